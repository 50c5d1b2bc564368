// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: use cases about
// the app's user as the chat knows it (ids, data, sign-in, logout).
package com.synevik.library.repository.use_cases

import android.app.Application
import android.content.Context
import android.os.Build
import com.synevik.library.repository.models.remote.chats.chat_list_item.NCustomer
import com.synevik.library.repository.remote.HcRemoteRepository
import com.synevik.library.repository.remote.api.AuthRequest
import com.synevik.library.repository.remote.messages.MessagesSender
import com.synevik.library.repository.socket.SocketRepository
import com.synevik.library.repository.storage.HcStorageRepository
import com.synevik.library.repository.storage.database.RoomRepository
import com.synevik.library.repository.storage.in_memory.InMemoryRepository
import com.synevik.library.repository.storage.in_memory.SdkState
import com.synevik.library.repository.storage.local.client.CustomerRepository
import com.synevik.library.repository.storage.local.domain.DomainRepository
import com.synevik.library.repository.storage.local.settings.SettingsRepository
import com.synevik.library.repository.storage.local.token.SecureRepository
import com.synevik.library.ui.models.chat.ChatData
import com.synevik.library.ui.models.chat.HcUserModel
import com.synevik.library.ui.screens.chats_list.delegates.ChatsUpdatesDelegate
import com.synevik.library.utils.constants.isValidId
import com.synevik.library.utils.logger.HcLogger

class HcCurrentCustomerIdUseCase(private val customerRepository: CustomerRepository) {
    operator fun invoke(): Int = customerRepository.getCustomerId()
}

class HcCurrentDeviceIdUseCase(private val customerRepository: CustomerRepository) {
    operator fun invoke(): String = customerRepository.getDeviceId()
}

/** True once the device has signed in and has a customer. */
class HcCustomerInitializedUseCase(
    private val currentCustomerIdUseCase: HcCurrentCustomerIdUseCase,
    private val currentDeviceIdUseCase: HcCurrentDeviceIdUseCase,
) {
    operator fun invoke(): Boolean = currentCustomerIdUseCase() > 0 && currentDeviceIdUseCase().isNotEmpty()
}

class HcGetUserModelUseCase(val repository: CustomerRepository) {
    operator fun invoke(): HcUserModel? = repository.getUserModel()
}

class HcSaveUserDataModelUseCase(private val customerRepository: CustomerRepository) {
    operator fun invoke(user: HcUserModel?) {
        customerRepository.saveUserModel(user)
    }
}

class HcSaveScreenTagUseCase(private val customerRepository: CustomerRepository) {
    operator fun invoke(tag: String?) {
        customerRepository.screenTag = tag
    }
}

class HcSaveLastChatIdUseCase(private val customerRepository: CustomerRepository) {
    operator fun invoke(chatId: Int) {
        customerRepository.lastChatId = chatId
    }
}

/** The web address of the last chat, for sharing. */
class HcGetLastChatUrlUseCase(
    private val customerRepository: CustomerRepository,
    private val domainRepository: DomainRepository,
) {
    operator fun invoke(): String? {
        val chatId = customerRepository.lastChatId
        val domain = domainRepository.getDomain() ?: return null
        return if (isValidId(chatId)) "https://$domain.synevik.com/chats/$chatId" else null
    }
}

class HcGetLastChatModelUseCase(
    private val secureRepository: SecureRepository,
    private val customerRepository: CustomerRepository,
    private val inMemoryRepository: InMemoryRepository,
) {
    /** The last chat as last seen in this run, or one holding only its id. */
    operator fun invoke(): ChatData? {
        if (!secureRepository.hasToken()) return null
        val chatId = customerRepository.lastChatId
        if (!isValidId(chatId)) return null
        return inMemoryRepository.currentChatState.value?.takeIf { it.id == chatId } ?: ChatData(id = chatId)
    }
}

/** The account the app starts the chat with. */
data class InitData(val organization: String, val appId: Int, val secret: String)

class HcSaveInitDataUseCase(
    private val secureRepository: SecureRepository,
    private val domainRepository: DomainRepository,
    private val settingsRepository: SettingsRepository,
    private val customerRepository: CustomerRepository,
    private val logger: HcLogger,
) {
    /** A different account than the stored one starts afresh: its tokens and customer are not ours. */
    operator fun invoke(data: InitData) {
        val changed = secureRepository.organization != data.organization || secureRepository.appId != data.appId
        if (changed) {
            logger.log("Init", "New account ${data.organization}/${data.appId}")
            secureRepository.clearTokens()
            customerRepository.clear()
        }
        secureRepository.organization = data.organization
        secureRepository.appId = data.appId
        secureRepository.secret = data.secret
        domainRepository.setDomain(data.organization)
    }
}

class HcGetInitDataUseCase(private val secureRepository: SecureRepository) {
    operator fun invoke(): InitData? {
        val organization = secureRepository.organization ?: return null
        val secret = secureRepository.secret ?: return null
        return InitData(organization, secureRepository.appId, secret)
    }
}

/** Facts about the device, sent with the sign-in and the pings. */
class HcGetUserDeviceDataUseCase(
    private val context: Context,
    private val customerRepository: CustomerRepository,
    private val secureRepository: SecureRepository,
    private val logger: HcLogger,
) {
    operator fun invoke(): Map<String, Any?> = mapOf(
        "deviceId" to customerRepository.getDeviceId(),
        "platform" to "android",
        "osVersion" to Build.VERSION.RELEASE,
        "model" to Build.MODEL,
        "appPackage" to context.packageName,
        "organization" to secureRepository.organization,
    )
}

/** Signs the device (and its user) in, keeps the tokens and opens the live connection. */
class HcAuthUseCase(
    private val domainRepository: DomainRepository,
    private val customerRepository: CustomerRepository,
    private val secureRepository: SecureRepository,
    private val remoteRepository: HcRemoteRepository,
    private val initSocketRepositoryUseCase: HcInitSocketRepositoryUseCase,
) {
    suspend operator fun invoke(user: HcUserModel? = customerRepository.getUserModel()): Boolean {
        val organization = secureRepository.organization ?: return false
        val reply = remoteRepository.authApi.authAsync(
            AuthRequest(
                organization = organization,
                appId = secureRepository.appId,
                secret = secureRepository.secret.orEmpty(),
                deviceId = customerRepository.getDeviceId(),
                user = user?.let {
                    NCustomer(id = 0, name = it.name, email = it.email, phone = it.phone, company = it.company,
                        userId = it.userId, custom = it.customData)
                },
            )
        )
        secureRepository.token = reply.token
        secureRepository.refreshToken = reply.refreshToken
        reply.customer?.let { customerRepository.setCustomerId(it.id) }
        if (domainRepository.getDomain() == null) domainRepository.setDomain(organization)
        initSocketRepositoryUseCase(reply.token)
        return reply.token.isNotEmpty()
    }

    /** Opens the live connection of a customer signed in on an earlier run, with its stored token. */
    fun connectStored() {
        val token = secureRepository.token
        if (customerRepository.getCustomerId() > 0 && !token.isNullOrEmpty()) initSocketRepositoryUseCase.ensureConnected(token)
    }
}

/** Stores the user's data, and tells the server (signing in first when the device has no customer). */
class HcUpdateUserUseCase(
    private val customerRepository: CustomerRepository,
    private val storageRepository: HcStorageRepository,
    private val inMemoryRepository: InMemoryRepository,
    private val getUserModelUseCase: HcGetUserModelUseCase,
    private val remoteRepository: HcRemoteRepository,
    private val getUserDeviceDataUseCase: HcGetUserDeviceDataUseCase,
    private val initSocketRepositoryUseCase: HcInitSocketRepositoryUseCase,
    private val authUseCase: HcAuthUseCase,
    private val logger: HcLogger,
) {
    /** Signs the device in when it has no customer yet, else opens the stored customer's live connection. */
    suspend fun ensureCustomer() {
        if (customerRepository.getCustomerId() <= 0) {
            authUseCase(getUserModelUseCase())
        } else {
            authUseCase.connectStored()
        }
    }

    suspend operator fun invoke(user: HcUserModel) {
        val previous = getUserModelUseCase()
        val merged = user.copy(
            attributesMap = (previous?.attributesMap.orEmpty() + user.attributesMap.orEmpty()),
            customData = user.customData ?: previous?.customData,
        )
        customerRepository.saveUserModel(merged)
        if (customerRepository.getCustomerId() <= 0) {
            authUseCase(merged)
            return
        }
        try {
            remoteRepository.api.updateCustomerAsync(
                NCustomer(id = customerRepository.getCustomerId(), name = merged.name, email = merged.email,
                    phone = merged.phone, company = merged.company, userId = merged.userId, custom = merged.customData)
            )
            authUseCase.connectStored()
        } catch (e: Exception) {
            logger.error("User", "Updating the user failed", e)
            throw e
        }
    }
}

/** Signs out of the chat: the server, the socket and every store are cleared. */
class HcLogoutUseCase(
    private val remoteRepository: HcRemoteRepository,
    private val socketRepository: SocketRepository,
    private val domainRepository: DomainRepository,
    private val secureRepository: SecureRepository,
    private val customerRepository: CustomerRepository,
    private val inMemoryRepository: InMemoryRepository,
    private val roomRepository: RoomRepository,
    private val messagesSender: MessagesSender,
    private val chatsUpdatesDelegate: ChatsUpdatesDelegate,
) {
    suspend operator fun invoke() {
        socketRepository.disconnect()
        messagesSender.clear()
        chatsUpdatesDelegate.stop()
        secureRepository.clearTokens()
        customerRepository.clear()
        inMemoryRepository.clear()
        roomRepository.clear()
    }
}

/** Tells the server the app is alive, with the device's facts. */
class HcPingUseCase(
    private val application: Application,
    private val customerInitializedUseCase: HcCustomerInitializedUseCase,
    private val remoteRepository: HcRemoteRepository,
    private val getSdkConfigUseCase: HcGetSdkConfigUseCase,
) {
    suspend operator fun invoke() {
        if (!customerInitializedUseCase()) return
        remoteRepository.api.pingAsync(mapOf("app" to application.packageName))
    }
}

/** Sends an event of the user ("opened the order screen") for the support team. */
class HcSendCustomerEventUseCase(
    private val customerRepository: CustomerRepository,
    private val remoteRepository: HcRemoteRepository,
) {
    suspend operator fun invoke(name: String, data: Map<String, Any?> = emptyMap()) {
        remoteRepository.api.sendCustomerEventAsync(
            mapOf("customer" to customerRepository.getCustomerId(), "name" to name, "data" to data)
        )
    }
}

class HcSaveOptionsUseCase(
    private val context: Context,
    private val settingsRepository: SettingsRepository,
    private val secureRepository: SecureRepository,
    private val inMemoryRepository: InMemoryRepository,
) {
    /** Puts the theme's colours where every chat view reads them. */
    operator fun invoke(options: com.synevik.library.core.options.SyneVikOptions) {
        com.synevik.library.utils.theme_controller.HcColorDelegate.mainColor = options.theme.mainColor
        if (inMemoryRepository.sdkState.value == SdkState.ERROR) {
            inMemoryRepository.sdkState.value = SdkState.NOT_INITIALIZED
        }
    }
}

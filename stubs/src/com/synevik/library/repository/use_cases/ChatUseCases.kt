// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: use cases of the
// chats (settings, chats and messages pages, reading, rating, ending, drafts, departments, pre-chat).
package com.synevik.library.repository.use_cases

import android.text.InputType
import com.synevik.library.repository.DraftMessagesRepositoryI
import com.synevik.library.repository.models.mappers.chat.NChatDataToChatInfoMapper
import com.synevik.library.repository.models.mappers.messages.MessageOutModelToMessageItemMapper
import com.synevik.library.repository.models.mappers.messages.NMessageToMessageItemMapper
import com.synevik.library.repository.models.remote.config.NDepartment
import com.synevik.library.repository.models.remote.config.SdkSettings
import com.synevik.library.repository.remote.HcRemoteRepository
import com.synevik.library.repository.remote.messages.MessageSenderCache
import com.synevik.library.repository.storage.in_memory.InMemoryRepository
import com.synevik.library.repository.storage.local.settings.AdvancedSettings
import com.synevik.library.repository.storage.local.settings.AdvancedSettingsRepository
import com.synevik.library.repository.storage.local.settings.SettingsRepository
import com.synevik.library.repository.storage.local.token.SecureRepository
import com.synevik.library.ui.models.chat.ChatData
import com.synevik.library.ui.models.messages.MessageModel
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.models.PreChatItem
import com.synevik.library.utils.logger.HcLogger
import kotlinx.coroutines.flow.Flow

/** The widget settings: the last ones loaded in this run, else the stored ones. */
class HcGetSdkConfigUseCase(
    val settingsRepository: SettingsRepository,
    private val inMemoryRepository: InMemoryRepository,
) {
    fun current(): SdkSettings = inMemoryRepository.settings ?: settingsRepository.get()
}

/** Loads the widget settings and the team's presence, and keeps them. */
class HcLoadApplicationUseCase(
    private val remoteRepository: HcRemoteRepository,
    private val secureRepository: SecureRepository,
    private val settingsRepository: SettingsRepository,
    private val inMemoryRepository: InMemoryRepository,
    private val setOrganizationOnlineUseCase: HcSetOrganizationOnlineUseCase,
    private val setChatVisibleUseCase: HcSetChatVisibleUseCase,
) {
    suspend operator fun invoke(): SdkSettings {
        val settings = remoteRepository.api.getConfigAsync()
        settingsRepository.save(settings)
        inMemoryRepository.settings = settings
        inMemoryRepository.departments = settings.departments
        val application = remoteRepository.api.loadApplicationAsync()
        setOrganizationOnlineUseCase(application.organizationOnline)
        setChatVisibleUseCase(application.chatVisible)
        return settings
    }
}

class HcLoadDepartmentsUseCase(
    private val secureRepository: SecureRepository,
    private val remoteRepository: HcRemoteRepository,
    private val inMemoryRepository: InMemoryRepository,
) {
    suspend operator fun invoke(): List<NDepartment> {
        val departments = remoteRepository.api.getDepartmentsAsync()
        inMemoryRepository.departments = departments
        return departments
    }
}

/** The most chats a user may have open at once (0: no limit). */
class HcGetChatsCreationThresholdUseCase(
    private val settingsRepository: SettingsRepository,
    private val logger: HcLogger,
) {
    operator fun invoke(): Int = settingsRepository.get().chatsThreshold
}

class HcGetAdvancedSettingsUseCase(private val advancedSettingsRepository: AdvancedSettingsRepository) {
    operator fun invoke(): AdvancedSettings = advancedSettingsRepository.get()
}

/** The rows of the pre-chat form, from the widget settings. */
class HcPreChatDataUseCase(
    private val settingsRepository: SettingsRepository,
    private val inMemoryRepository: InMemoryRepository,
) {
    fun getPreChatItems(isEditMode: Boolean): List<PreChatItem> {
        val settings = inMemoryRepository.settings ?: settingsRepository.get()
        val items = ArrayList<PreChatItem>()
        settings.preChatFields.forEach { field ->
            val fieldType = when (field.key) {
                "name" -> PreChatItem.FieldType.NAME
                "email" -> PreChatItem.FieldType.EMAIL
                "phone" -> PreChatItem.FieldType.PHONE
                "company" -> PreChatItem.FieldType.COMPANY
                else -> PreChatItem.FieldType.CUSTOM
            }
            val inputType = when (fieldType) {
                PreChatItem.FieldType.EMAIL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                PreChatItem.FieldType.PHONE -> InputType.TYPE_CLASS_PHONE
                PreChatItem.FieldType.NAME -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME
                else -> InputType.TYPE_CLASS_TEXT
            }
            items += PreChatItem(
                type = PreChatItem.Type.INPUT,
                fieldType = fieldType,
                label = field.label,
                value = field.key,
                inputType = inputType,
                isRequired = field.required,
            )
        }
        if (settings.departmentsEnabled && !isEditMode && settings.departments.isNotEmpty()) {
            items += PreChatItem(
                type = PreChatItem.Type.DEPARTMENT_PICKER,
                fieldType = PreChatItem.FieldType.DEPARTMENT,
                label = "Department",
                value = "department",
                isRequired = true,
            )
        }
        if (settings.gdprEnabled && !isEditMode) {
            items += PreChatItem(
                type = PreChatItem.Type.GDPR_CHECKBOX,
                value = "gdpr",
                isRequired = true,
                url = settings.gdprUrl,
            )
        }
        return items
    }
}

class HcChatsPageUseCase(
    private val mapper: NChatDataToChatInfoMapper,
    private val remoteRepository: HcRemoteRepository,
    private val inMemoryRepository: InMemoryRepository,
) {
    /** One page of the user's chats, newest first; [hasMore] tells whether another page follows. */
    data class Page(val chats: List<ChatData>, val hasMore: Boolean)

    suspend operator fun invoke(page: Int): Page {
        val reply = remoteRepository.api.getChatsAsync(page)
        if (page == 1) inMemoryRepository.customerHasChats = reply.chats.isNotEmpty()
        return Page(reply.chats.map { mapper.map(it) }, reply.hasMore)
    }
}

class HcLoadChatUseCase(
    private val remoteRepository: HcRemoteRepository,
    private val mapper: NChatDataToChatInfoMapper,
) {
    suspend operator fun invoke(chatId: Int): ChatData? =
        remoteRepository.api.getChatAsync(chatId).chat?.let { mapper.map(it) }
}

/** A page of a chat's messages, oldest first, with the messages of the chat that failed to go out. */
class HcMessagesPageUseCase(
    private val remoteRepository: HcRemoteRepository,
    private val messageMapper: NMessageToMessageItemMapper,
    private val getUnsentMessagesUseCase: GetUnsentMessagesUseCase,
) {
    data class Page(val messages: List<MessageModel>, val hasMore: Boolean)

    suspend operator fun invoke(chatId: Int, beforeId: Int? = null): Page {
        val reply = remoteRepository.api.getMessagesAsync(chatId, beforeId)
        val messages = reply.messages.map { messageMapper.map(it) }.sortedBy { it.createdAt }
        val unsent = if (beforeId == null) getUnsentMessagesUseCase.getUnsentMessages(chatId) else emptyList()
        return Page(messages + unsent, reply.hasMore)
    }
}

/** Outgoing messages of a chat that have not reached the server, shown as failed. */
class GetUnsentMessagesUseCase(
    private val messageSenderCache: MessageSenderCache,
    private val messageMapper: MessageOutModelToMessageItemMapper,
) {
    suspend fun getUnsentMessages(chatId: Int): List<MessageModel> =
        messageSenderCache.getChatMessages(chatId).map(messageMapper).map { it.copy(isSent = false, hasError = true) }
}

class HcReadChatUseCase(private val remoteRepository: HcRemoteRepository) {
    suspend operator fun invoke(chatId: Int, messageIds: List<Int>) {
        remoteRepository.api.readChatAsync(chatId, messageIds)
    }
}

class HcEndChatUseCase(private val remoteRepository: HcRemoteRepository) {
    suspend operator fun invoke(chatId: Int): ChatData.Status =
        ChatData.Status.of(remoteRepository.api.endChatAsync(chatId).chat?.status)
}

/** Rates a chat; the view model calls the API through [repository]. */
class HcRateChatUseCase(val repository: HcRemoteRepository) {
    suspend operator fun invoke(chatId: Int, rating: Int) {
        repository.api.updateChatAsync(chatId, mapOf("rating" to rating))
    }
}

class HcUnreadChatsCountUseCase(
    private val remoteRepository: HcRemoteRepository,
    private val inMemoryRepository: InMemoryRepository,
) {
    suspend operator fun invoke(): Int {
        val count = remoteRepository.api.getUnreadCountAsync().count
        inMemoryRepository.unreadCount.value = count
        return count
    }
}

class HcParseUrlUseCase(private val remoteRepository: HcRemoteRepository) {
    /** The page's "title" and "description". */
    suspend operator fun invoke(url: String): Map<String, String?> = remoteRepository.api.parseUrlAsync(url)
}

class HcSaveDraftMessageUseCase(private val draftRepository: DraftMessagesRepositoryI) {
    suspend operator fun invoke(chatId: Int, text: String?) {
        draftRepository.saveDraftMessage(chatId, text)
    }
}

class HcObserveDraftMessageUseCase(val storageRepository: DraftMessagesRepositoryI) {
    operator fun invoke(chatId: Int): Flow<String> = storageRepository.getDraftMessageFlow(chatId)
}

class HcObserveAllDraftMessagesUseCase(private val draftRepository: DraftMessagesRepositoryI) {
    operator fun invoke(): Flow<Map<Int, String>> = draftRepository.getAllDraftsFlow()
}

/** Turns on the chat's debug menu and its logs. */
class EnableDebugModeUseCase(val preferences: android.content.SharedPreferences) {

    operator fun invoke() {
        preferences.edit().putBoolean(KEY_LOGGER, true).putBoolean(KEY_DEBUG, true).apply()
    }

    fun isEnabled(): Boolean = preferences.getBoolean(KEY_DEBUG, false)

    companion object {
        const val KEY_LOGGER = "enable_logger_chat"
        const val KEY_DEBUG = "enable_debug"
    }
}

// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the work behind
// the SyneVik facade (start with an account, user updates, logout, unread count).
package com.synevik.library.core

import android.content.Context
import androidx.lifecycle.ViewModel
import com.synevik.library.core.options.SyneVikOptions
import com.synevik.library.repository.remote.messages.MessagesSender
import com.synevik.library.repository.storage.in_memory.SdkState
import com.synevik.library.repository.use_cases.HcCustomerInitializedUseCase
import com.synevik.library.repository.use_cases.HcGetInitDataUseCase
import com.synevik.library.repository.use_cases.HcGetLastChatModelUseCase
import com.synevik.library.repository.use_cases.HcGetLastChatUrlUseCase
import com.synevik.library.repository.use_cases.HcGetSdkConfigUseCase
import com.synevik.library.repository.use_cases.HcGetSdkStateUseCase
import com.synevik.library.repository.use_cases.HcGetUserModelUseCase
import com.synevik.library.repository.use_cases.HcLoadApplicationUseCase
import com.synevik.library.repository.use_cases.HcLogoutUseCase
import com.synevik.library.repository.use_cases.HcObserveSdkStateUseCase
import com.synevik.library.repository.use_cases.HcObserveSocketEventsUseCase
import com.synevik.library.repository.use_cases.HcPingUseCase
import com.synevik.library.repository.use_cases.HcSaveInitDataUseCase
import com.synevik.library.repository.use_cases.HcSaveLastChatIdUseCase
import com.synevik.library.repository.use_cases.HcSaveOptionsUseCase
import com.synevik.library.repository.use_cases.HcSendCustomerEventUseCase
import com.synevik.library.repository.use_cases.HcSetChatVisibilityUseCase
import com.synevik.library.repository.use_cases.HcSetSdkStateUseCase
import com.synevik.library.repository.use_cases.HcUnreadChatsCountUseCase
import com.synevik.library.repository.use_cases.HcUpdateUserUseCase
import com.synevik.library.repository.use_cases.InitData
import com.synevik.library.ui.models.chat.HcUserModel
import com.synevik.library.utils.logger.HcLogger
import com.synevik.library.utils.theme_controller.ThemeController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

@Suppress("LongParameterList")
class SyneVikViewModel(
    private val context: Context,
    private val messagesSender: MessagesSender,
    private val themeController: ThemeController,
    private val logoutUseCase: HcLogoutUseCase,
    private val updateUserUseCase: HcUpdateUserUseCase,
    private val loadApplicationUseCase: HcLoadApplicationUseCase,
    private val customerInitializedUseCase: HcCustomerInitializedUseCase,
    private val pingUseCase: HcPingUseCase,
    private val unreadChatsCountUseCase: HcUnreadChatsCountUseCase,
    private val getUserModelUseCase: HcGetUserModelUseCase,
    private val getSdkStateUseCase: HcGetSdkStateUseCase,
    private val observeSdkStateUseCase: HcObserveSdkStateUseCase,
    private val setSdkStateUseCase: HcSetSdkStateUseCase,
    private val setChatVisibilityUseCase: HcSetChatVisibilityUseCase,
    private val getSdkConfigUseCase: HcGetSdkConfigUseCase,
    private val saveOptionsUseCase: HcSaveOptionsUseCase,
    private val sendCustomerEventUseCase: HcSendCustomerEventUseCase,
    private val saveLastChatIdUseCase: HcSaveLastChatIdUseCase,
    private val getLastChatUrlUseCase: HcGetLastChatUrlUseCase,
    private val saveInitDataUseCase: HcSaveInitDataUseCase,
    private val getInitDataUseCase: HcGetInitDataUseCase,
    private val getLastChatModelUseCase: HcGetLastChatModelUseCase,
    private val observeSocketEventsUseCase: HcObserveSocketEventsUseCase,
    private val logger: HcLogger,
) : ViewModel() {

    /** The facade outlives screens, so its work runs on its own scope. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val sdkState: StateFlow<SdkState> get() = observeSdkStateUseCase()

    /** Keeps the account and options, signs the device in and loads the widget settings. */
    fun initialize(data: InitData, user: HcUserModel?, options: SyneVikOptions, callback: Callback<Any>?) {
        saveInitDataUseCase(data)
        saveOptionsUseCase(options)
        setSdkStateUseCase(SdkState.INITIALIZING)
        // Starts run one at a time (this view model is made anew for each call): a second one must not sign
        // the device in again while the first does, which would void the first one's token.
        val lock = SyneVik.startLock
        scope.launch {
            lock.withLock { start(user, callback) }
        }
    }

    private suspend fun start(user: HcUserModel?, callback: Callback<Any>?) {
        try {
            // A user given with the start is stored (and signs the device in with its data).
            if (user != null) updateUserUseCase(user) else updateUserUseCase.ensureCustomer()
            loadApplicationUseCase()
            setSdkStateUseCase(SdkState.READY)
            pingUseCase()
            withContext(Dispatchers.Main) { callback?.onSuccess(null) }
        } catch (e: Exception) {
            logger.error(TAG, "Start failed", e)
            setSdkStateUseCase(SdkState.ERROR)
            withContext(Dispatchers.Main) { callback?.onError(e.message ?: "SDK start failed") }
        }
    }

    fun isInitialized(): Boolean = getInitDataUseCase() != null

    fun updateUser(user: HcUserModel, callback: Callback<Any>?) {
        scope.launch {
            try {
                updateUserUseCase(user)
                withContext(Dispatchers.Main) { callback?.onSuccess(getUserModelUseCase()) }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { callback?.onError(e.message ?: "User update failed") }
            }
        }
    }

    fun logout(callback: Callback<Any>?) {
        scope.launch {
            try {
                logoutUseCase()
                withContext(Dispatchers.Main) { callback?.onSuccess(null) }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { callback?.onError(e.message ?: "Logout failed") }
            }
        }
    }

    fun unreadChatsCount(callback: Callback<Int>) {
        scope.launch {
            try {
                val count = unreadChatsCountUseCase()
                withContext(Dispatchers.Main) { callback.onSuccess(count) }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { callback.onError(e.message ?: "Unread count failed") }
            }
        }
    }

    fun setChatVisible(visible: Boolean) {
        setChatVisibilityUseCase(visible)
    }

    override fun onCleared() {
        // The facade's view model lives as long as the SDK; nothing is left running with a screen.
        super.onCleared()
    }

    private companion object {
        const val TAG = "SyneVik"
    }
}

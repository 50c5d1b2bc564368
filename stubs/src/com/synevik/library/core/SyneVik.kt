// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the SDK's entry
// point. It runs its own Koin application (the module bodies in app/di/factory and ModuleKt), apart from
// anything the app might start.
package com.synevik.library.core

import android.content.Context
import android.content.Intent
import app.callbacks2.KoinModuleLambda
import com.synevik.library.core.options.SyneVikOptions
import com.synevik.library.di.coreModule
import com.synevik.library.di.loggerModule
import com.synevik.library.di.metricsModule
import com.synevik.library.di.preChatModule
import com.synevik.library.di.socketRepositoryModule
import com.synevik.library.di.storageRepositoryModule
import com.synevik.library.di.uploadWardenModule
import com.synevik.library.repository.models.push.HCPushDataModel
import com.synevik.library.repository.storage.local.settings.HcSdkOptionsProvider
import com.synevik.library.repository.use_cases.InitData
import com.synevik.library.ui.models.chat.HcUserModel
import com.synevik.library.ui.screens.main.SyneVikMainActivity
import com.synevik.library.utils.notifications.HcNotificationsHelper
import kotlinx.coroutines.sync.Mutex
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.koin.dsl.module

object SyneVik {

    @Volatile
    private var application: KoinApplication? = null

    @Volatile
    private var appContext: Context? = null

    /** Whether the container was started with an account ([initialize]), not only to show a push. */
    @Volatile
    private var hasAccount = false

    /** Starts of the SDK run one at a time (SyneVikViewModel.initialize); one lock for each container. */
    @Volatile
    internal var startLock = Mutex()
        private set

    /** The SDK's own dependency container. */
    internal val koin: Koin
        get() = application?.koin ?: error("SyneVik.initialize() must be called first")

    /**
     * Module bodies 5 to 14 of KoinModuleLambda: theme, mappers, sender, network, use cases, view models,
     * ... The HTTP cache is body 8's (under the app's cache folder); ModuleKt's cacheModule is left out:
     * loaded later it would replace that definition with one that asks for a File nobody provides. So is
     * its notificationsModule: body 5 binds the notification helper with its channel, reply and screen.
     */
    private fun sdkModules(): List<Module> =
        (5..14).map { index -> module { KoinModuleLambda(index).invoke(this) } } + listOf(
            coreModule, loggerModule, preChatModule, socketRepositoryModule, storageRepositoryModule,
            uploadWardenModule, metricsModule,
        )

    @Synchronized
    private fun start(context: Context): KoinApplication {
        application?.let { return it }
        val app = context.applicationContext
        appContext = app
        startLock = Mutex()
        hasAccount = false
        return koinApplication {
            androidContext(app)
            modules(sdkModules())
        }.also { application = it }
    }

    fun isInitialized(): Boolean = application != null && hasAccount

    /**
     * Starts the SDK for the organisation's app ([organization], [appId], [secret]) and signs the device
     * in, with the app's [user] when there is one.
     */
    @JvmStatic
    @JvmOverloads
    fun initialize(
        context: Context,
        organization: String,
        appId: Int,
        secret: String,
        user: HcUserModel? = null,
        options: SyneVikOptions? = null,
        callback: Callback<Any>? = null,
    ) {
        val koin = start(context).koin
        hasAccount = true
        val chosen = options ?: SyneVikOptions.Builder().build()
        koin.get<HcSdkOptionsProvider>().options = chosen
        koin.get<SyneVikViewModel>().initialize(InitData(organization, appId, secret), user, chosen, callback)
    }

    /** Opens the chat screen (the last chat, or a new one). */
    @JvmStatic
    @JvmOverloads
    fun showChatScreen(options: SyneVikOptions? = null, callback: Callback<Any>? = null) {
        val context = appContext
        if (context == null || application == null) {
            callback?.onError("SyneVik.initialize() must be called first")
            return
        }
        options?.let { koin.get<HcSdkOptionsProvider>().options = it }
        context.startActivity(
            Intent(context, SyneVikMainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        callback?.onSuccess(null)
    }

    /**
     * Shows a push's [data] as a chat notification when it is a chat push (its "chatId" is set);
     * answers whether it was one. A push can start the SDK's container before the chat is opened; the
     * chat works once the app starts it with its account ([initialize]).
     */
    @JvmStatic
    fun showNotification(context: Context, data: Map<String, String>): Boolean {
        val chatId = data["chatId"]?.toIntOrNull() ?: return false
        val push = HCPushDataModel(
            chatId, data["messageId"]?.toIntOrNull() ?: 0, data["title"].orEmpty(), data["text"].orEmpty(),
            data["authorName"], data["avatarUrl"], data["avatarColor"] ?: "#2196F3",
        )
        start(context).koin.get<HcNotificationsHelper>(named("customer")).showNotification(push)
        return true
    }

    @JvmStatic
    @JvmOverloads
    fun updateUser(user: HcUserModel, callback: Callback<Any>? = null) {
        if (application == null) {
            callback?.onError("SyneVik.initialize() must be called first")
            return
        }
        koin.get<SyneVikViewModel>().updateUser(user, callback)
    }

    @JvmStatic
    @JvmOverloads
    fun logout(callback: Callback<Any>? = null) {
        if (application == null) {
            callback?.onSuccess(null)
            return
        }
        koin.get<SyneVikViewModel>().logout(callback)
    }

    @JvmStatic
    fun getUnreadChatsCount(callback: Callback<Int>) {
        if (application == null) {
            callback.onSuccess(0)
            return
        }
        koin.get<SyneVikViewModel>().unreadChatsCount(callback)
    }
}

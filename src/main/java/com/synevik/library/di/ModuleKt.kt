@file:JvmName("ModuleKt")

package com.synevik.library.di

import com.google.gson.Gson
import com.synevik.library.repository.DraftMessagesRepositoryI
import com.synevik.library.repository.remote.interceptors.ErrorHandlerInterceptor
import com.synevik.library.repository.remote.interceptors.HostSelectionInterceptor
import com.synevik.library.repository.remote.messages.UploadWarden
import com.synevik.library.repository.socket.SocketRepository
import com.synevik.library.repository.storage.HcStorageRepository
import com.synevik.library.repository.storage.local.domain.DomainRepository
import com.synevik.library.ui.screens.chat.delegates.MetricsDelegateImpl
import com.synevik.library.ui.screens.chat.delegates.PreChatDelegateImpl
import com.synevik.library.utils.hcAppState
import com.synevik.library.utils.logger.HcLogger
import com.synevik.library.utils.notifications.HcNotificationsHelper
import okhttp3.Authenticator
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

// Top-level domain zones
@JvmField
var primaryDomainZone = "com"

@JvmField
var secondaryDomainZone = "com"

val coreModule = module {
    single { createOkHttpClient(get()) }
}

val cacheModule = module {
    single { Cache(get(), DiskUtils.getCacheSize(get())) }
}

val sessionModule = module {
    // The trailing lambda runs HcSdkHolder.logOut() when the session calls it.
    single { HcSession(HcSdkHolder.instanceId, store = get(), encryptor = get()) { HcSdkHolder.logOut() } }
}

val socketRepositoryModule = module {
    single {
        SocketRepository(
            get(),
            get(), get(), get(), get()
        )
    }
}

val storageRepositoryModule = module {
    single {
        // Each named qualifier selects a different store. The order must match the constructor's
        // parameters, since all of them share one type.
        HcStorageRepository(
            get(HcStorageRepository.STORE_CHAT_INFO),
            get(HcStorageRepository.STORE_MESSAGES),
            get(HcStorageRepository.STORE_ATTACHMENTS),
            get(HcStorageRepository.STORE_ARTICLES),
            get(HcStorageRepository.STORE_AGENTS),
            get(HcStorageRepository.STORE_DRAFTS),
            get(),
        )
    } bind DraftMessagesRepositoryI::class
}

val dataSourceModule = module {
    single {
        createOkHttpClient(
            get(),
            get(),
            get(),
            get()
        )
    }
    single {
        NReposDataSource(
            get(),
            get(),
            get(),
            get()
        )
    }
    single {
        RepoNukeSocketEventSource(
            get()
        )
    }
}

val messagingModule = module {
    single { createOkHttpClient(get(), get(), get(), get())}
    single { createRetrofit(Hosts.apiBaseUrl, get(), get(), MHcMessagingService::class.java) as MHcMessagingService }
    single { MHcGlobalEventsListener(get()) }
}

val uploadWardenModule = module {
    single {
        UploadWarden(
            get(),
            get(),
            get()
        )
    }
}

val chatModule = module {
    single {
        createOkHttpClient(get(), get(), get(), get())
    }
    single {
        createRetrofit(Hosts.apiBaseUrl, get(), get(), ChatApi::class.java) as ChatApi
    }
    single {
        ChatNetworkDataSource(get(), get())
    }
}

val preChatModule = module {
    // A factory, so every injection gets a new delegate instead of a shared one.
    factory { PreChatDelegateImpl(get(), get(), get(), get(), get(), get(), get()) }
}

val viewModelModule = module {
    viewModel(definition = ChatsListViewModelFactory())
    viewModel(definition = PreChatViewModelFactory())
    viewModel(definition = KbArticleViewModelFactory())
    viewModel(definition = KbCategoriesViewModelFactory())
    viewModel(definition = KbCategoryDetailsViewModelFactory())
    viewModel(definition = KbBaseViewModelFactory())
    viewModel(definition = MediaPickerViewModelFactory())
    viewModel(definition = ParseUrlViewModelFactory())
    viewModel(definition = KbAuthenticationViewModelFactory())
}

val analyticsModule = module {
    single {
        AnalyticsWorker(context = get(), get())
    }

    single {
        AnalyticsTracker(get())
    }
}

val knowledgeBaseModule = module {
    single {  createOkHttpClient(get(), get(), get(), get()) }
    single { createRetrofit(Hosts.apiBaseUrl, get(), get(), HcKBApiService::class.java) as HcKBApiService }
    single {  HcKbNetworkDataSource(get(), get(), get(), get(), get(), get()) }
}

val notificationsModule = module {
    // Resolved only with the "customer" qualifier. It is a factory, so each request builds a new
    // helper.
    factory<HcNotificationsHelper>(qualifier = named("customer")) {
        HcNotificationsHelper(get(HcStorageRepository.STORE_NOTIFICATIONS), get(), get())
    }
}

val loggerModule = module {
    single { HcLogger(get(), clientToken = HcBuildConfigHolder.clientToken, isDebug = HcBuildConfigHolder.isDebug) }
}

val metricsModule = module {
    // Loading this module also registers every view model from viewModelModule.
    includes(viewModelModule)
    factory { MetricsDelegateImpl(get(), get(), get()) }
}

val sdkConfigModule = module {
    single {  createOkHttpClient(get(), get(), get(), get()) }
    single { createRetrofit(Hosts.sdkConfigurationBaseUrl, get(), get(), HcConfService::class.java) as HcConfService }
    single {  HcConfNetworkDataSource(get(), get()) }
}

/**
 * Returns the service as Any, so each caller casts to the class it passed. Gson handles both
 * request and response bodies.
 */
fun createRetrofit(baseUrl: String, gson: Gson, client: OkHttpClient, serviceClass: Class<*>): Any {
    return Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(client)
        .build()
        .create(serviceClass)
}

/**
 * Only the cache is required. Each null argument leaves its feature off, so the one-argument call
 * in coreModule builds a client with no host rewriting, extra interceptor or authenticator.
 */
fun createOkHttpClient(
    cache: Cache,
    repository: DomainRepository? = null,
    interceptor: Interceptor? = null,
    authenticator: Authenticator? = null
): OkHttpClient {
    // Connect, read and write each wait up to three minutes, which allows for slow uploads. Failed
    // connections are retried.
    val builder = OkHttpClient.Builder()
        .connectTimeout(3L, TimeUnit.MINUTES)
        .readTimeout(3L, TimeUnit.MINUTES)
        .writeTimeout(3L, TimeUnit.MINUTES)
        .retryOnConnectionFailure(true)
        .cache(cache)

    // Added first, so host rewriting happens before any other application interceptor sees the
    // request.
    if (repository != null) {
        builder.addInterceptor(HostSelectionInterceptor(repository))
    }
    // The authenticator is asked for credentials only when a response is an authentication
    // challenge.
    if (authenticator != null) {
        builder.authenticator(authenticator)
    }
    if (interceptor != null) {
        builder.addInterceptor(interceptor)
    }

    // Added after any caller interceptor, so it sees responses before that interceptor does on the
    // way back.
    builder.addInterceptor(ErrorHandlerInterceptor())

    // Added last, so the log shows the request after the host has been rewritten. BODY level logs
    // full payloads, so it depends on logsEnabled.
    if (hcAppState.logsEnabled) {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        builder.addInterceptor(loggingInterceptor)
    }

    return builder.build()
}

/*
 * Declares the SDK's Koin modules and the builders for its HTTP client and Retrofit APIs. The
 * client, socket, storage, upload and logger services are singles shared by every consumer, while
 * the pre-chat, metrics and notifications helpers are factories rebuilt on each lookup. Some
 * definitions depend on other modules, so those modules must be loaded together.
 */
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
var domainZone = "com"

@JvmField
var kbDomainZone = "com"

/**
 * Built with only a cache, so this client gets no host selection, registration interceptor or
 * authenticator, only error handling and optional logging; cacheModule must also be loaded.
 */
val coreModule = module {
    single { createOkHttpClient(get()) }
}

val cacheModule = module {
    // OkHttp's Cache takes a directory and a maximum size in bytes, with the size computed by
    // DiskUtils.getCacheSize.
    single { Cache(get(), DiskUtils.getCacheSize(get())) }
}

val socketRepositoryModule = module {
    single {
        SocketRepository(
            get(),
            get(), get(), get(), get(), get(), get()
        )
    }
}

/**
 * bind registers the same singleton under DraftMessagesRepositoryI, so a lookup by that interface
 * returns this instance instead of creating a second repository.
 */
val storageRepositoryModule = module {
    single {
        // One storage repository over the SDK's database; it is also the drafts repository.
        HcStorageRepository(
            get(),
        )
    } bind DraftMessagesRepositoryI::class
}

val uploadWardenModule = module {
    // The third argument needs a "customer"-qualified definition, and the only one here is the
    // notifications helper factory, so notificationsModule must be loaded too.
    single {
        UploadWarden(
            get(),
            get(),
            get(named("customer"))
        )
    }
}

val preChatModule = module {
    factory { PreChatDelegateImpl(get(), get()) }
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

val notificationsModule = module {
    // As a qualified factory it matches only get(named("customer")) and yields a new helper,
    // handler and Config on every resolution.
    factory<HcNotificationsHelper>(qualifier = named("customer")) {
        HcNotificationsHelper(get(), get(), NotificationsModuleHandler(), HcNotificationsHelper.Config())
    }
}

val loggerModule = module {
    // The coroutine scope must be registered under the "SDKCoroutineScope" qualifier, or Koin
    // throws when the logger is first resolved.
    single { HcLogger(get(), get(named("SDKCoroutineScope"))) }
}

val metricsModule = module {
    includes(viewModelModule)
    factory { MetricsDelegateImpl(get(named("SDKCoroutineScope")), get(), get(), get(), get(), get(), get()) }
}

/**
 * Returns Any, so callers cast to hcApiClass's type; Retrofit rejects a baseUrl whose path lacks a
 * trailing slash, e.g. path "/api" fails where "/api/" works.
 */
fun createRetrofit(baseUrl: String, gson: Gson, okHttpClient: OkHttpClient, hcApiClass: Class<*>): Any {
    return Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(okHttpClient)
        .build()
        .create(hcApiClass)
}

fun createOkHttpClient(
    cache: Cache,
    domainRepository: DomainRepository? = null,
    registrationInterceptor: Interceptor? = null,
    authenticator: Authenticator? = null
): OkHttpClient {
    val builder = OkHttpClient.Builder()
        .connectTimeout(3L, TimeUnit.MINUTES)
        .readTimeout(3L, TimeUnit.MINUTES)
        .writeTimeout(3L, TimeUnit.MINUTES)
        .retryOnConnectionFailure(true)
        .cache(cache)

    // Application interceptors run in the order they are added (host selection, registration,
    // error handling, then logging), so logging sees each request after the earlier interceptors
    // have changed it.
    if (domainRepository != null) {
        builder.addInterceptor(HostSelectionInterceptor(domainRepository))
    }
    // The authenticator is not an interceptor; OkHttp calls it only when a response demands
    // authentication, such as a 401.
    if (authenticator != null) {
        builder.authenticator(authenticator)
    }
    if (registrationInterceptor != null) {
        builder.addInterceptor(registrationInterceptor)
    }

    builder.addInterceptor(ErrorHandlerInterceptor())

    // The flag is read once during the build, so toggling it later leaves existing clients
    // unchanged; BODY logs headers and full bodies.
    if (hcAppState.logsEnabled) {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        builder.addInterceptor(loggingInterceptor)
    }

    return builder.build()
}

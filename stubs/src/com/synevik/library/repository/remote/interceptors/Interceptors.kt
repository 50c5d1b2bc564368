// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the OkHttp
// interceptors of the SDK's clients (host choice, credentials, errors).
package com.synevik.library.repository.remote.interceptors

import com.synevik.library.repository.storage.local.domain.DomainRepository
import com.synevik.library.repository.storage.local.token.SecureRepository
import com.synevik.library.utils.hcAppState
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * The SDK's hosts name the organisation as "_dps_": it is replaced by the organisation's name. When a
 * chat server is set (hcAppState.serverUrl) every call goes there instead, keeping its path.
 */
class HostSelectionInterceptor(private val repository: DomainRepository) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val server = hcAppState.serverUrl
        val url = if (server != null) {
            val base = server.toHttpUrl()
            request.url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
        } else {
            val domain = repository.getDomain()
            if (domain != null && request.url.host.contains(PLACEHOLDER)) {
                request.url.newBuilder().host(request.url.host.replace(PLACEHOLDER, domain)).build()
            } else {
                request.url
            }
        }
        return chain.proceed(request.newBuilder().url(url).build())
    }

    companion object {
        const val PLACEHOLDER = "_dps_"
    }
}

/** Signs a call as the device's customer, with the token the server gave. */
class TokenInterceptor(private val secureRepository: SecureRepository) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = secureRepository.token ?: return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
    }
}

/** Signs a call as the organisation's app: its id and secret. */
class RegistrationInterceptor(private val secureRepository: SecureRepository) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
            .header(HEADER_APP_ID, secureRepository.appId.toString())
        secureRepository.secret?.let { builder.header(HEADER_SECRET, it) }
        secureRepository.organization?.let { builder.header(HEADER_ORGANIZATION, it) }
        return chain.proceed(builder.build())
    }

    companion object {
        const val HEADER_APP_ID = "X-App-Id"
        const val HEADER_SECRET = "X-App-Secret"
        const val HEADER_ORGANIZATION = "X-Organization"
    }
}

/** Signs knowledge-base calls: the organisation, and the customer's token when there is one. */
class KbRegistrationInterceptor(private val secureRepository: SecureRepository) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        secureRepository.organization?.let { builder.header(RegistrationInterceptor.HEADER_ORGANIZATION, it) }
        secureRepository.token?.let { builder.header("Authorization", "Bearer $it") }
        return chain.proceed(builder.build())
    }
}

/** A reply of the chat server that is not a success, with the server's text. */
class HcApiException(val code: Int, message: String) : IOException(message)

/** Turns the server's failures into HcApiException, whose message is the server's error text. */
class ErrorHandlerInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // 401 goes on to the authenticator, which refreshes the token and tries again.
        if (response.isSuccessful || response.code == 401) {
            return response
        }
        val text = response.peekBody(MAX_ERROR_BODY).string()
        response.close()
        throw HcApiException(response.code, text.ifBlank { "HTTP ${response.code}" })
    }

    private companion object {
        const val MAX_ERROR_BODY = 4096L
    }
}

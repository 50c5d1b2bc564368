// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: renews the
// customer's token when the chat server answers 401.
package com.synevik.library.repository.remote.interceptors

import com.synevik.library.repository.remote.api.AuthApi
import com.synevik.library.repository.remote.api.RefreshRequest
import com.synevik.library.repository.storage.in_memory.InMemoryRepository
import com.synevik.library.repository.storage.in_memory.SdkState
import com.synevik.library.repository.storage.local.client.CustomerRepository
import com.synevik.library.repository.storage.local.domain.DomainRepository
import com.synevik.library.repository.storage.local.token.SecureRepository
import com.synevik.library.repository.use_cases.HcInitSocketRepositoryUseCase
import com.synevik.library.repository.use_cases.HcSetSdkStateUseCase
import com.synevik.library.utils.logger.HcLogger
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class HcAuthenticator(
    private val authApi: AuthApi,
    private val domainRepository: DomainRepository,
    private val customerRepository: CustomerRepository,
    private val secureRepository: SecureRepository,
    private val inMemoryRepository: InMemoryRepository,
    private val setSdkStateUseCase: HcSetSdkStateUseCase,
    private val initSocketRepositoryUseCase: HcInitSocketRepositoryUseCase,
    private val logger: HcLogger,
) : Authenticator {

    /** One refresh per 401; a second 401 after it means the account is no longer valid. */
    override fun authenticate(route: Route?, response: Response): Request? {
        if (response.request.header(RETRIED) != null) {
            setSdkStateUseCase(SdkState.ERROR)
            return null
        }
        val refreshToken = secureRepository.refreshToken ?: return null
        return try {
            val reply = authApi.refresh(RefreshRequest(refreshToken)).execute()
            val body = reply.body()
            if (!reply.isSuccessful || body == null) {
                logger.error(TAG, "Token refresh failed: HTTP ${reply.code()}")
                secureRepository.clearTokens()
                setSdkStateUseCase(SdkState.ERROR)
                null
            } else {
                secureRepository.token = body.token
                secureRepository.refreshToken = body.refreshToken
                body.customer?.let { customerRepository.setCustomerId(it.id) }
                // The socket signs in with the token too.
                initSocketRepositoryUseCase(body.token)
                response.request.newBuilder()
                    .header("Authorization", "Bearer ${body.token}")
                    .header(RETRIED, "1")
                    .build()
            }
        } catch (e: Exception) {
            logger.error(TAG, "Token refresh failed", e)
            null
        }
    }

    private companion object {
        const val TAG = "Auth"
        const val RETRIED = "X-Hc-Retried"
    }
}

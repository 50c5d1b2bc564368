// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the chat server's
// services, for the use cases.
package com.synevik.library.repository.remote

import com.synevik.library.repository.remote.api.AuthApi
import com.synevik.library.repository.remote.api.BotApi
import com.synevik.library.repository.remote.api.HcApi
import com.synevik.library.repository.remote.api.KbApi

/**
 * [api] signs its calls as the device's customer; [organizationApi] as the organisation (for calls made
 * before a customer exists).
 */
class HcRemoteRepository(
    val api: HcApi,
    val organizationApi: HcApi,
    val kbApi: KbApi,
    val botApi: BotApi,
    val authApi: AuthApi,
)

/*
 * Adds one call to the inherited sign-in repository: it sends this device's push token, tagged
 * "android", under a given authorization. It reuses responseBody for scheduling, error mapping and
 * cancellation.
 */
package com.app.foodmandu.mvpArch.feature.repository

import com.app.foodmandu.mvpArch.feature.shared.model.RegisterToken
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.extensions.RequestBodyExtensionKt
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

/**
 * Repository of the launcher. Besides the sign-in calls it inherits (the splash renews a stored
 * social session), it takes the guest token (RepositorySubscriber branch 1) and sends this
 * device's push token to the server.
 */
class SplashScreenRepository : LoginRepository() {

    /**
     * Registers the device's push token for the session that [authorization] names, so pushes
     * reach the user who is signed in now. Answers the server's message.
     */
    fun updateToken(authorization: String, compositeDisposable: CompositeDisposable?): Single<Any> {
        // The token comes from Util.getDeviceToken(null) and is wrapped with the platform name in
        // RegisterToken before it becomes the request body.
        val body = RequestBodyExtensionKt.toRequestBody(RegisterToken(Util.getDeviceToken(null), "android"))
        return responseBody(api.registerPushToken(authorization, body), compositeDisposable)
    }
}

/*
 * Reads one stored credentials row, builds a user model from the signed-in user if there is one,
 * and passes both to `SyneVik.initialize` with options. The context-only `initialize` is the entry
 * point and returns freshly built options after starting the SDK. `createOptions` is called again
 * inside, so both sets of options reflect the login state at the time of the call.
 */
package com.app.foodmandu.feature.bottomNav.home

import android.content.Context
import com.activeandroid.query.Select
import com.app.foodmandu.model.SyneVikCredentials
import com.app.foodmandu.util.Util
import com.synevik.library.core.SyneVik
import com.synevik.library.core.options.SyneVikOptions
import com.synevik.library.ui.models.chat.HcUserModel

/**
 * Starts the support-chat SDK with the organisation's credentials from the app info, signing in
 * the app's user when one is signed in.
 */
object HelpcrunchInitializerUtil {

    /** Starts the chat with the stored credentials; answers its options, or null without any. */
    @JvmStatic
    fun initialize(context: Context): SyneVikOptions? {
        // `executeSingle` gives null when no credentials row is stored, and the SDK is then not
        // started.
        val credentials = Select().from(SyneVikCredentials::class.java).executeSingle<SyneVikCredentials>()
            ?: return null
        initialize(context, credentials)
        return createOptions(context)
    }

    @JvmStatic
    fun initialize(context: Context, credentials: SyneVikCredentials) {
        val user = Util.getLoggedInUser()?.let {
            HcUserModel(
                name = it.fullName,
                email = it.email,
                phone = it.phoneNumber,
                userId = it.userId?.toString()
            )
        }
        // A null organisation or secret is passed as an empty string, and a guest as a null user.
        SyneVik.initialize(
            context, credentials.organisation ?: "", credentials.appId, credentials.secret ?: "",
            user, createOptions(context)
        )
    }

    /** A guest fills the pre-chat form; a signed-in user is known already. */
    @JvmStatic
    fun createOptions(context: Context): SyneVikOptions =
        SyneVikOptions.Builder().setPreChatEnabled(!Util.isLoggedIn()).build()
}

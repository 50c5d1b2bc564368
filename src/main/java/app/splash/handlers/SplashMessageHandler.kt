/*
 * Reacts to a confirmation message from a splash-screen dialog by resetting session state and
 * reloading splash data. Both kinds act only when message.what equals Util.DIALOG_CONFIRM, and
 * every other message is ignored. Each kind hides the progress indicator, resets the session,
 * removes the two age-related preferences and asks the presenter to load splash data with an empty
 * string. Kind 0 also marks the user logged out and the token invalid, and it posts a LoginEvent.
 */
package app.splash.handlers

import android.os.Handler
import android.os.Message
import com.app.foodmandu.model.event.LoginEvent
import com.app.foodmandu.mvpArch.feature.splashScreen.SplashScreenActivity
import com.app.foodmandu.mvpArch.feature.splashScreen.SplashScreenPresenter
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.prefs.Prefs
import org.greenrobot.eventbus.EventBus

class SplashMessageHandler(
    val activity: SplashScreenActivity,
    val kind: Int
) : Handler.Callback {

    override fun handleMessage(message: Message): Boolean {
        // Any kind other than 0 takes the lighter path.
        when (kind) {
            // Kind 0 also drops the access token and clears the stored preferences.
            0 -> if (message.what == Util.DIALOG_CONFIRM) {
                activity.setProgressVisible(false)
                Util.setUserLoggedIn(false)
                Util.setTokenValid(false)
                Prefs.remove("key_prefs_access_token")
                Prefs.remove("INTENT_SAVE_AGE_RANGE")
                Prefs.remove("INTENT_IS_USER_18_PLUS")
                Prefs.clear2()
                // The LoginEvent is posted after the preferences are cleared, so subscribers see
                // the reset state.
                EventBus.getDefault().post(LoginEvent())
                Util.resetSessionState()
                (activity.presenter as SplashScreenPresenter?)?.loadSplashData("")
            }
            else -> if (message.what == Util.DIALOG_CONFIRM) {
                activity.setProgressVisible(false)
                Util.resetSessionState()
                Prefs.remove("INTENT_SAVE_AGE_RANGE")
                Prefs.remove("INTENT_IS_USER_18_PLUS")
                (activity.presenter as SplashScreenPresenter?)?.loadSplashData("")
            }
        }
        // Returning false lets the Handler's own handleMessage run after this callback, even for
        // confirmed messages.
        return false
    }
}

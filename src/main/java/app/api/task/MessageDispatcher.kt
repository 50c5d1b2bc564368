/*
 * Kind 10 is handled on its own and returns before the dialog path. Every other kind goes through
 * the confirm check and casts target to the class its kind needs, so a target of the wrong class
 * fails there.
 */
package app.api.task

import android.os.Handler
import android.os.Message
import androidx.fragment.app.Fragment
import com.app.foodmandu.feature.http.MatchListListener
import com.app.foodmandu.apiInterface.RequestParams
import com.app.foodmandu.mvpArch.feature.account.AccountFragment
import com.app.foodmandu.mvpArch.feature.cart.cartFragment.CartFragment
import com.app.foodmandu.network.PrivoMexRestClient
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.prefs.Prefs
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailActivityK

/**
 * Answer to a message [target] is waiting for; [kind] says who waits. Dialog kinds act on the
 * confirm button: 0 closes a restaurant that could not be shown, 2 leaves the profile screen after
 * a saved update, 3 redraws the cart after a notice, 12 logs the user out. Kind 10 is the login
 * check of the match-list request: 1 sends it, 2 retries it, 4 renews a Google session first.
 */
class MessageDispatcher(private val target: Any?, private val kind: Int) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        when (kind) {
            10 -> {
                val handler = target as MatchListListener
                when (msg.what) {
                    // The URL is the fixed match-list path joined by buildUrl, and it is sent with
                    // empty parameters.
                    1 -> PrivoMexRestClient.httpClient.get(handler, RequestParams(), PrivoMexRestClient.buildUrl(MATCH_LIST_URL))
                    // The retry needs a thread with a Looper, like the other request handlers.
                    2 -> Handler().postDelayed({ PrivoMexRestClient.getMatchList(handler) }, 500)
                    // Renewal happens only for a logged-in user whose stored login-type flag is
                    // set; otherwise a what of 4 does nothing.
                    4 -> if (Util.isLoggedIn() && Prefs.getBoolean2("prefs_lg_type_google", false)) {
                        PrivoMexRestClient.GetAccessTokenTask(null) { PrivoMexRestClient.getMatchList(handler) }.execute()
                    }
                }
                // Returning false leaves the message unhandled as far as the Handler is concerned,
                // whatever its what.
                return false
            }
        }
        // Buttons other than confirm still count as handled, and kinds not listed below do nothing
        // on confirm.
        if (msg.what != Util.DIALOG_CONFIRM) return true
        when (kind) {
            0 -> (target as RestaurantDetailActivityK).finish()
            2 -> (target as Fragment).activity?.onBackPressedDispatcher?.onBackPressed()
            3 -> (target as CartFragment).refreshCartView()
            12 -> (target as AccountFragment).logOutAction()
        }
        return true
    }

    private companion object {
        const val MATCH_LIST_URL = "WC2018/GetMatches"
    }
}

/*
 * Handles messages from an Android Handler for a GET that may carry RequestParams. Message 1 sends
 * it, message 2 schedules a DeferredRequestRunnable with code 3 after 500 ms, and message 4
 * refreshes the Google token through GetTokenListener, which is given the same params and url.
 */
package app.network.handlers

import android.content.Context
import android.os.Handler
import android.os.Message
import androidx.work.impl.DeferredRequestRunnable
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.app.foodmandu.apiInterface.RequestParams
import com.app.foodmandu.network.PrivoMexRestClient
import com.app.foodmandu.network.GetTokenListener
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.prefs.Prefs

class RequestParamsMessageHandler(private val context: Context, private val responseHandler: AsyncHttpResponseHandler, private val params:RequestParams?, private val url:String)
    : Handler.Callback{
    // Message codes: 1 sends the request, 2 retries it after a delay, 4 refreshes the Google access token.
    override fun handleMessage(msg: Message): Boolean {
        val model= PrivoMexRestClient.httpClient
        when (msg.what) {
            1 -> {
                // When params is null, an empty RequestParams is sent in its place, so the GET
                // still goes out with no parameters.
                params?.let { model.get(responseHandler, it,PrivoMexRestClient.buildUrl(url)) }?:model.get(responseHandler,RequestParams(),PrivoMexRestClient.buildUrl(url))

            }
            2 -> {
                val h = Handler()
                h.postDelayed(DeferredRequestRunnable(context, url, params, responseHandler, 3), 500)
            }
            4 -> if (Util.isLoggedIn() && Prefs.getBoolean2("prefs_lg_type_google", false)) {
                // The !! throws if getSocialLogin() returns null, so the token task is then never
                // started.
                Util.getSocialLogin()!!.token
                // Unlike the other handlers, this token task gets the context instead of null.
                PrivoMexRestClient.GetAccessTokenTask(context, GetTokenListener(context, responseHandler,params,url)).execute()
            }
        }
        // Returning false lets the Handler's own handleMessage see the message too.
        return false
    }

}

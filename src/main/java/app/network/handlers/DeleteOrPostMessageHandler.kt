/*
 * Handles messages from an Android Handler for one request, sending it as a DELETE when branch is
 * 0 and as a POST for any other branch. The branch is fixed at construction, and msg.what picks
 * the action: send now, schedule a retry, or refresh the Google access token through a listener
 * that holds the same url, params and response handler.
 */
package app.network.handlers

import android.os.Handler
import android.os.Message
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.app.foodmandu.apiInterface.DeleteCallback
import com.app.foodmandu.apiInterface.RequestParams
import com.app.foodmandu.network.PrivoMexRestClient
import com.app.foodmandu.network.DeleteTokenListener
import com.app.foodmandu.network.PostTokenListener
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.prefs.Prefs

/**
 * branch is only compared with 0: 0 takes the DELETE path, and every other value, negatives
 * included, takes the POST path.
 */
class DeleteOrPostMessageHandler(private val url:String, private val params:RequestParams,private val responseHandler: AsyncHttpResponseHandler,private val branch: Int)
    :Handler.Callback{
    // Message codes: 1 sends the request, 2 retries it after a delay, 4 refreshes the Google access token.
    override fun handleMessage(msg: Message): Boolean {
        when(branch){
            0->{
                when (msg.what) {
                    1 -> {
                        // The header is the token type, a space, then the access token, so type
                        // "Bearer" and token "abc" give "Bearer abc"; params.urlParams goes out as
                        // the query map.
                        val call=PrivoMexRestClient.httpClient.service.delete(Util.getTokenType()+" "+Util.getAccessToken(),PrivoMexRestClient.buildUrl(url),params.urlParams)
                        // If service.delete returns null, the safe call skips enqueue, so no
                        // request is sent and responseHandler is never called.
                        call?.enqueue(DeleteCallback(responseHandler,PrivoMexRestClient.httpClient))

                    }
                    2 -> {
                        // Handler() binds to the calling thread's Looper, so this handler must run
                        // on a thread that has one.
                        val h = Handler()
                        // The retry task gets 1 on this DELETE path and 0 on the POST path, and
                        // runs 500 ms later.
                        h.postDelayed(RestRequestTask(url, params,responseHandler, 1), 500)
                    }
                    4 -> {
                        // Unless the user is logged in with the Google flag set, message 4 does
                        // nothing and the token listener never runs.
                        if(Util.isLoggedIn() && Prefs.getBoolean2("prefs_lg_type_google", false))
                            PrivoMexRestClient.GetAccessTokenTask(null, DeleteTokenListener(responseHandler, params,url)).execute()
                    }
                }
                // Returning false means the Handler still passes the message to its own
                // handleMessage.
                return false
            }
            else->{
                when (msg.what) {
                    1 -> {
                        PrivoMexRestClient.httpClient.post(PrivoMexRestClient.buildUrl(url), params, "", responseHandler)

                    }
                    2 -> {
                        val h = Handler()
                        h.postDelayed(RestRequestTask(url, params,responseHandler, 0), 500)
                    }
                    4 -> if (Util.isLoggedIn() && Prefs.getBoolean2("prefs_lg_type_google", false)) {
                        // The token is read and dropped; the !! throws if getSocialLogin() returns
                        // null, so the token task is then never started.
                        Util.getSocialLogin()!!.token
                        PrivoMexRestClient.GetAccessTokenTask(null, PostTokenListener(responseHandler, params,url)).execute()
                    }
                }
                return false
            }
        }


    }


}

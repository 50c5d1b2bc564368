/*
 * Handles messages from an Android Handler for a GET request, in one of two modes fixed by branch.
 * Branch 0 sends a plain GET with empty RequestParams through the shared client. It retries
 * through TaskRunnable code 5 and refreshes the token with GetTokenListener. Any other branch
 * treats responseHandler as a GetWithTagEmitter. It sends an authorized GET through the service,
 * keeps the call in the client's pending map under "Suggestion", and retries with code 4. In each
 * mode, message 4 only acts for a logged-in Google user.
 */
package app.network.handlers

import android.content.Context
import android.os.Handler
import android.os.Message
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.app.foodmandu.apiInterface.GetWithTagCallback
import com.app.foodmandu.apiInterface.RequestParams
import com.app.foodmandu.feature.shared.repository.HostActivityRepository.GetWithTagEmitter
import com.app.foodmandu.mvpArch.feature.orderHistory.TaskRunnable
import com.app.foodmandu.network.PrivoMexRestClient
import com.app.foodmandu.network.GetTokenListener
import com.app.foodmandu.network.GetWithTagTokenListener
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.prefs.Prefs
import java.util.concurrent.ConcurrentSkipListMap

/**
 * branch is only compared with 0, so every nonzero value selects the tagged mode.
 */
class GetMessageHandler(private val url:String, private val responseHandler: AsyncHttpResponseHandler,private val context: Context,private val branch:Int)
    : Handler.Callback{

    // Message codes: 1 sends the request, 2 retries it after a delay, 4 refreshes the Google access token.
    override fun handleMessage(msg: Message): Boolean {
        when(branch){
            0->{
                when (msg.what) {
                    1 -> {
                        PrivoMexRestClient.httpClient.get(responseHandler, RequestParams(), PrivoMexRestClient.buildUrl(url))
                    }
                    2 -> {
                        val h = Handler()
                        h.postDelayed(TaskRunnable(context, 5, url,responseHandler), 500)
                    }
                    4 -> {
                        if(Util.isLoggedIn() && Prefs.getBoolean2("prefs_lg_type_google", false))
                            // Passing null for the params makes the listener resend with no
                            // request parameters.
                            PrivoMexRestClient.GetAccessTokenTask(null, GetTokenListener(context, responseHandler, null, url)).execute()
                    }
                }

                return false
            }
            else->{
                // The cast runs before msg.what is checked, so in this mode messages 2 and 4 also
                // throw ClassCastException if responseHandler is not a GetWithTagEmitter.
                val response=responseHandler as GetWithTagEmitter
                when (msg.what) {
                    1 -> {
                        // The query map is a new empty ConcurrentSkipListMap, so this GET carries
                        // no parameters beyond the url.
                        val call=PrivoMexRestClient.httpClient.service.get(Util.getTokenType()+" "+Util.getAccessToken(),PrivoMexRestClient.buildUrl(url ?: ""),ConcurrentSkipListMap())
                        call?.enqueue(GetWithTagCallback(response,PrivoMexRestClient.httpClient))
                        // Every message 1 in this mode writes the same "Suggestion" key, so each
                        // new call replaces the one stored before it.
                        PrivoMexRestClient.httpClient.pending["Suggestion"]=call
                    }
                    2 -> {
                        val h = Handler()
                        // Code 4 sends the retry back into the tagged mode, 500 ms later on the
                        // calling thread's Looper.
                        h.postDelayed(TaskRunnable(context, 4, url,response), 500)
                    }
                    4 -> {
                        if(Util.isLoggedIn() && Prefs.getBoolean2("prefs_lg_type_google", false))
                            PrivoMexRestClient.GetAccessTokenTask(null, GetWithTagTokenListener(response,context,url)).execute()
                    }
                }

                return false
            }
        }


    }

}

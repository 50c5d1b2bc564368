/*
 * Four untyped slots carry each kind's values, and the casts below fix what a caller must pass.
 * Kind 3 needs the context, URL, parameters and response handler; the other kinds need the
 * response, activity and callback.
 */
package androidx.work.impl

import android.content.Context
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.app.foodmandu.apiInterface.RequestParams
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.model.response.homePageLayout.HomePageLayoutResponse
import com.app.foodmandu.mvpArch.feature.orderHistory.TaskRunnable
import com.app.foodmandu.mvpArch.feature.splashScreen.HomePageLayoutCallback
import com.app.foodmandu.network.PrivoMexRestClient

/**
 * Deferred work run on a handler or an executor. Kind 3 sends a GET again, through the login
 * check, with its original parameters. Kinds 2 (home) and 7 (account) store a fetched home layout
 * off the main thread, as the splash screen does, and then tell the presenter's callback.
 */
class DeferredRequestRunnable(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            3 -> {
                val context = first as Context
                val url = second as String
                val params = third as RequestParams?
                val responseHandler = fourth as AsyncHttpResponseHandler
                // A request first sent without parameters is sent again with empty ones.
                PrivoMexRestClient.get(context, responseHandler, params ?: RequestParams(), url)
            }
            else -> {
                // Every kind other than 3 lands here. The second slot is not read, and a null
                // response is passed on as it is.
                val response = first as HomePageLayoutResponse?
                val activity = third as BaseMvpActivity<*, *>
                val callback = fourth as HomePageLayoutCallback
                // run is called directly, so the storing happens on whatever thread runs this
                // runnable rather than on a new one.
                TaskRunnable(response, null, activity, callback).run()
            }
        }
    }
}

package com.app.foodmandu.feature.http

import android.app.Activity
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.app.foodmandu.apiInterface.ErrorResponseBuilder
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.model.response.homePageLayout.HomePageLayoutResponse
import com.app.foodmandu.mvpArch.feature.orderHistory.TaskRunnable
import com.app.foodmandu.util.Util
import com.google.gson.Gson
import java.io.IOException

/**
 * Answer of the home layout request made from the location picker: the layout is stored in the
 * local tables off the main thread, then the progress dialog closes and [callback] gets the
 * layout (or the failure as a Throwable).
 */
class HomeCategoriesCallback(
    private val target: Activity,
    private val callback: ((Any?) -> Any?)?
) : AsyncHttpResponseHandler {

    override fun onServiceUnavailable(responseString: String) {
        fail(readable(responseString) ?: "Service unavailable")
    }

    override fun onSuccess(responseBody: ByteArray?, requestId: Int) {
        val response = try {
            Gson().fromJson(responseBody?.let { String(it) } ?: "", HomePageLayoutResponse::class.java)
        } catch (e: Exception) {
            null
        }
        if (response == null) {
            fail("Something went wrong. Please try again later")
            return
        }
        val activity = target as? BaseMvpActivity<*, *>
        Thread {
            if (activity != null) {
                TaskRunnable(response, null, activity, null).run()
            }
            target.runOnUiThread {
                Util.dismissProgress()
                callback?.invoke(response)
            }
        }.start()
    }

    override fun onFinish() {}

    override fun onFailure(responseCode: Int, responseString: String?, throwable: Throwable) {
        fail(readable(responseString) ?: throwable.message)
    }

    private fun fail(message: String?) {
        Util.dismissProgress()
        Util.showToast(target, message)
        callback?.invoke(Throwable(message))
    }

    private fun readable(body: String?): String? = try {
        ErrorResponseBuilder.parseErrorMessage(body)
    } catch (e: IOException) {
        null
    }
}

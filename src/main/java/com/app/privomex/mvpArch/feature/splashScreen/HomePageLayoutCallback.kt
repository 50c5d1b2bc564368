/*
 * A result callback that is also a two-argument function, so it can be passed where a plain (Int,
 * String?) lambda is expected while implementers write only onResult.
 */
package com.app.foodmandu.mvpArch.feature.splashScreen

import com.app.foodmandu.feature.http.HomeCategoriesHttpService

/**
 * Told on the main thread once the home layout has been written to the local tables
 * (TaskRunnable's getAllCategories): code 200 with an empty message when it was stored, any other
 * code with the reason it was not.
 */
interface HomePageLayoutCallback : (Int, String?) -> Unit {
    fun onResult(code: Int, message: String?)

    /** The same call as a function, for the layout writers that invoke it directly. */
    override fun invoke(code: Int, message: String?) = onResult(code, message)

    /** Passes the result on to a HomeCategoriesListener: onSuccess, or onError with the reason. */
    class ListenerCallback(
        private val listener: HomeCategoriesHttpService.HomeCategoriesListener
    ) : HomePageLayoutCallback {
        override fun onResult(code: Int, message: String?) {
            // Only 200 counts as success: code 500 with "timeout" reaches onError("timeout").
            if (code == 200) listener.onSuccess() else listener.onError(message)
        }
    }
}

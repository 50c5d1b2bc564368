/*
 * Log-out Callback whose success and error handlers both ignore what they receive.
 */
package com.app.foodmandu.mvpArch.feature.account

import com.synevik.library.core.Callback

class LogOutCallback : Callback<Any>() {

    override fun onSuccess(data: Any?) {

    }

    override fun onError(message: String) {}
}

/*
 * A PaymentViewActivity whose URL, form, return URL and reference all come from one ConnectIpsMain
 * extra. The getter reads the intent again on every call. A missing extra, or one of another type,
 * makes every value null, so the base class cancels.
 */
package com.app.foodmandu.mvpArch.feature.webView.paymentView

import com.app.foodmandu.model.connectips.ConnectIpsMain

/**
 * The connectIPS page: the form in the request object is posted to the gateway, which returns to
 * the request's return URL.
 */
class ConnectIpsPaymentViewActivity : PaymentViewActivity() {

    private val request: ConnectIpsMain?
        get() = intent.getSerializableExtra("intent_request_obj") as? ConnectIpsMain

    override fun requestUrl(): String? = request?.requestUrl

    override fun formData(): Map<String, String>? = request?.formData

    override fun returnUrl(): String? = request?.returnUrl

    override fun paymentReference(): String? = request?.prn
}

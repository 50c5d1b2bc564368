/*
 * A PaymentViewActivity fed from a CyberSourceMain extra. If that extra is missing or of another
 * type, every value is null and the payment is cancelled at start. Its encode is the same URL
 * encoding the base class applies to every posted form field.
 */
package com.app.foodmandu.mvpArch.feature.webView.paymentView

import com.app.foodmandu.model.cyberSource.CyberSourceMain

/**
 * The card payment (CyberSource) page: the signed form in the request object is posted to the
 * gateway, which returns to the request's return URL.
 */
class CyberSourcePaymentViewActivity : PaymentViewActivity() {

    private val request: CyberSourceMain?
        get() = intent.getSerializableExtra("intent_request_obj") as? CyberSourceMain

    override fun requestUrl(): String? = request?.requestUrl

    override fun formData(): Map<String, String>? = request?.formData

    override fun returnUrl(): String? = request?.returnUrl

    override fun paymentReference(): String? = request?.prn

    companion object {
        /** A signed field as the gateway expects it, URL-encoded. */
        @JvmStatic
        fun encode(value: String): String = PaymentViewActivity.encode(value)
    }
}

package com.app.foodmandu.mvpArch.feature.webView.paymentView

/**
 * The IME Pay gateway's page; it takes the same extras as every URL gateway
 * (intent_request_url, intent_request_prn, INTENT_RETURN_URL).
 */
class ImePaymentViewActivity : PaymentViewActivity()

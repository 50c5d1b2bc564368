/*
 * Runs a gateway page in a web view and ends the screen exactly once. If the request URL is empty,
 * the screen cancels at once. Otherwise the page is fetched with GET, or with POST when subclasses
 * supply form fields. GatewayClient compares each navigation with the return URL and calls
 * complete on a match. Back calls cancel. The finished flag makes the first of complete or cancel
 * win. Every way out goes through finish, which clears BaseMvpActivity.isPaymentInProgress.
 */
package com.app.foodmandu.mvpArch.feature.webView.paymentView

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.app.foodmandu.databinding.ActivityPaymentViewBinding
import com.app.foodmandu.feature.base.BaseMvpActivity
import java.net.URLEncoder

/**
 * A payment gateway's page in a web view (Fonepay, Nabil and the others that take a URL). When the
 * gateway sends the user to the return URL the payment is over: the screen closes with RESULT_OK
 * and the payment reference ("intent_prn") for the checkout to verify. Back cancels the payment.
 */
open class PaymentViewActivity : AppCompatActivity() {

    protected var binding: ActivityPaymentViewBinding? = null
    /**
     * Set by whichever of complete or cancel runs first, so a later redirect or back press cannot
     * change the result already set.
     */
    private var finished = false

    /** The gateway page: its URL, and the form fields to post to it (a GET when there are none). */
    protected open fun requestUrl(): String? = intent.getStringExtra("intent_request_url")

    protected open fun formData(): Map<String, String>? = null

    /** Where the gateway sends the user once the payment is done. */
    protected open fun returnUrl(): String? = intent.getStringExtra("INTENT_RETURN_URL")

    /** The payment's reference. */
    protected open fun paymentReference(): String? = intent.getStringExtra("intent_request_prn")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentViewBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // Without a web view the screen stays open and no result is set.
        val webView = binding?.webView ?: return
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = GatewayClient()
        val url = requestUrl()
        if (url.isNullOrEmpty()) {
            cancel()
            return
        }
        val form = formData()
        // A null or empty map means a plain GET of the URL.
        if (form.isNullOrEmpty()) {
            webView.loadUrl(url)
        } else {
            // The body is form-encoded. For example, {a="1 2", b="x&y"} becomes "a=1+2&b=x%26y".
            val body = form.entries.joinToString("&") { encode(it.key) + "=" + encode(it.value) }
            webView.postUrl(url, body.toByteArray())
        }
    }

    @Deprecated("Back cancels the payment")
    override fun onBackPressed() {
        // The base back handling is not called, so finishing only happens through cancel.
        cancel()
    }

    override fun finish() {
        super.finish()
        // Clearing the flag here covers complete, cancel and any other finish.
        BaseMvpActivity.isPaymentInProgress = false
    }

    private fun complete() {
        if (finished) return
        finished = true
        setResult(Activity.RESULT_OK, Intent().putExtra("intent_prn", paymentReference()))
        finish()
    }

    private fun cancel() {
        if (finished) return
        finished = true
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /** Watches the gateway's redirects for the return URL. */
    private inner class GatewayClient : WebViewClient() {
        /**
         * Returning true for the return URL stops the web view from loading it.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
            checkReturn(request.url.toString())

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            binding?.progressBar?.visibility = View.VISIBLE
            // This catches loads that shouldOverrideUrlLoading did not report. The finished flag
            // keeps a second match from doing anything.
            if (url != null) checkReturn(url)
        }

        override fun onPageFinished(view: WebView, url: String?) {
            binding?.progressBar?.visibility = View.GONE
        }

        private fun checkReturn(url: String): Boolean {
            val back = returnUrl()
            // A prefix match, so a return URL R also matches "R?status=0". An empty return URL
            // never completes the payment.
            if (!back.isNullOrEmpty() && url.startsWith(back)) {
                complete()
                return true
            }
            return false
        }
    }

    companion object {
        /** A form value as a URL-encoded string. */
        @JvmStatic
        fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")
    }
}

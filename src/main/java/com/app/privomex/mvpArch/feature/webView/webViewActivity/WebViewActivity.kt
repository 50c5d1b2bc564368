/*
 * Opens a page chosen by the intent in a web view with a toolbar. The menu type picks either the
 * caller's URL or a fixed server page through PrivoMexRestClient.buildUrl. The title comes from
 * the caller or from the type's default string. A progress bar shows from page start to page
 * finish. Closing plays a slide-out animation.
 */
package com.app.foodmandu.mvpArch.feature.webView.webViewActivity

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.app.foodmandu.R
import com.app.foodmandu.databinding.ActivityWebViewBinding
import com.app.foodmandu.enums.MenuType
import com.app.foodmandu.network.PrivoMexRestClient

/**
 * Shows a web page: one of the information pages that [MenuType] names (FAQs, about us, delivery
 * charges, terms, privacy policy), served by the app's server, or any URL ("intent_url") under a
 * caller's title.
 */
class WebViewActivity : AppCompatActivity() {

    private var binding: ActivityWebViewBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        // A missing extra, or one of another type, is treated as MenuType.URL, so the page comes
        // from "intent_url".
        val type = intent.getSerializableExtra("intent_menu_type") as? MenuType ?: MenuType.URL
        // "customTitle" wins when both title keys are present.
        val title = intent.getStringExtra("customTitle") ?: intent.getStringExtra("intent_custom_title")
        binding?.toolbar?.title?.text = title ?: getString(defaultTitle(type))
        binding?.toolbar?.backButton?.visibility = View.VISIBLE
        // The back arrow goes through the back dispatcher, so it behaves like the system back
        // button.
        binding?.toolbar?.backButton?.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        val webView = binding?.webView ?: return
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                binding?.progressBar?.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView, url: String?) {
                binding?.progressBar?.visibility = View.GONE
            }
        }
        // Other types ignore "intent_url".
        val url = pageUrl(type, intent.getStringExtra("intent_url"))
        if (url.isNullOrEmpty()) {
            // With no URL the view stays blank and the spinner is hidden, because no page events
            // will arrive to hide it.
            binding?.progressBar?.visibility = View.GONE
        } else {
            webView.loadUrl(url)
        }
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish, so every way of closing plays the same exit animation.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right)
    }

    companion object {
        /** The page of [type]: the given URL for URL types, otherwise the server's page. */
        @JvmStatic
        fun pageUrl(type: MenuType, url: String?): String? = when (type) {
            // For these types the result is null when the caller gave no URL.
            MenuType.URL, MenuType.URL_CUS_TITLE -> url
            MenuType.FAQS -> PrivoMexRestClient.buildUrl("Page/FAQs")
            MenuType.ABOUTUS -> PrivoMexRestClient.buildUrl("Page/AboutUs")
            MenuType.DELIVERYCHARGE -> PrivoMexRestClient.buildUrl("Page/DeliveryCharge")
            MenuType.TERMSANDCONDITION -> PrivoMexRestClient.buildUrl("Page/TermsAndConditions")
            MenuType.PRIVACYPOLICY -> PrivoMexRestClient.buildUrl("Page/PrivacyPolicy")
        }

        /**
         * URL types fall to the app name when the caller gave no title.
         */
        private fun defaultTitle(type: MenuType): Int = when (type) {
            MenuType.FAQS -> R.string.web_title_faqs
            MenuType.ABOUTUS -> R.string.web_title_about
            MenuType.DELIVERYCHARGE -> R.string.web_title_delivery_charge
            MenuType.TERMSANDCONDITION -> R.string.web_title_terms
            MenuType.PRIVACYPOLICY -> R.string.privacy_policy
            else -> R.string.app_name
        }
    }
}

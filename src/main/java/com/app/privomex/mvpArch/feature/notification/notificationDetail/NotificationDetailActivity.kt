/*
 * Shows one notification's HTML content in a WebView under a toolbar that carries its title.
 * onCreate reads the content, url and title extras, loads the content with url as the base URL,
 * and installs a WebViewClient. That client stops the WebView from following links itself and
 * hands each requested URL to Routes.navigateTo as a URL menu item.
 */
package com.app.foodmandu.mvpArch.feature.notification.notificationDetail

import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.enableEdgeToEdge
import com.app.foodmandu.databinding.ActivityNotificationDetailBinding
import com.app.foodmandu.enums.MenuType
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.model.listener.OnClickListener
import com.app.foodmandu.util.extensions.applyWindowInsets
import com.app.foodmandu.util.extensions.setClickListener
import com.app.foodmandu.util.routes.Routes

class NotificationDetailActivity : BaseMvpActivity<NotificationDetailView, NotificationDetailPresenter>(),NotificationDetailView {

    override fun createPresenter(): NotificationDetailPresenter {
        return NotificationDetailPresenter()
    }

    private var binding: ActivityNotificationDetailBinding? = null
    private var content: String? = null
    private var url: String? = null
    private var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val inflater = layoutInflater
        binding = ActivityNotificationDetailBinding.inflate(inflater)
        // binding was assigned on the line above, so the non-null assertion cannot fail here.
        setContentView(binding!!.root)
        binding?.root?.applyWindowInsets()


        // Missing extras come back as null; a null content is loaded as an empty page below.
        content = intent.getStringExtra("content")
        url = intent.getStringExtra("url")
        title = intent.getStringExtra("title")

        binding?.toolbar?.ivBack?.setClickListener(object : OnClickListener {
            override fun onClicked() {
                onBackPressedDispatcher.onBackPressed()
            }
        })
        binding?.toolbar?.title?.text = title

        // The url extra is the base URL, so relative links and resources inside the notification
        // HTML resolve against it.
        binding?.webView?.loadDataWithBaseURL(url, content?:"", "text/html", "UTF-8", null)
        binding?.webView?.webViewClient = object : WebViewClient() {
            // Every navigation the page attempts is sent to app routing instead of loading inside
            // this WebView.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                Routes.navigateTo(this@NotificationDetailActivity, MenuType.URL, request.url.toString(), "")
                // Returning true tells the WebView the request is handled, so it stays on the
                // notification content.
                return true
            }
        }
    }


}

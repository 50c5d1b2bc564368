/*
 * Sets up the login screen by inflating its layout by hand, checking that the container and
 * toolbar views exist before showing a LoginFragment, and failing fast when either is missing. It
 * otherwise follows the base activity's lifecycle, starting a session and tracking the screen on
 * each resume and closing without animation.
 */
package com.app.foodmandu.mvpArch.feature.login

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.activity.enableEdgeToEdge
import androidx.viewbinding.ViewBindings

import com.app.foodmandu.databinding.ToolbarDefaultBinding
import com.app.foodmandu.feature.base.BaseActivityPresenter
import com.app.foodmandu.feature.base.BaseActivityView
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.mvpArch.feature.login.fragment.LoginFragment
import com.app.foodmandu.util.extensions.applyWindowInsets

class LoginActivity : BaseMvpActivity<BaseActivityView, BaseActivityPresenter>(), BaseActivityView {
    override fun createPresenter(): BaseActivityPresenter {
        return   BaseActivityPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent so the root can be checked before it becomes the content view.
        val view = layoutInflater.inflate(com.app.foodmandu.R.layout.activity_login, null, false)
        // id of the first required child that turned out to be missing
        var missingId = com.app.foodmandu.R.id.container
        if (ViewBindings.findChildViewById<FrameLayout>(view, com.app.foodmandu.R.id.container) != null) {
            // The root is assumed to be a RelativeLayout; any other root type throws
            // ClassCastException here.
            val layout = view as RelativeLayout
            val toolbarView = ViewBindings.findChildViewById<View>(view, com.app.foodmandu.R.id.toolbar)
            if (toolbarView != null) {
                ToolbarDefaultBinding.bind(toolbarView)
                enableEdgeToEdge()
                setContentView(layout)
                layout.applyWindowInsets()
                // The light status bar flag asks for dark status bar icons over a light
                // background.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                showFragment(LoginFragment())
                initializeViews()
                return
            }
            missingId = com.app.foodmandu.R.id.toolbar
        }
        // For example, if the container exists but the toolbar does not, missingId holds the
        // toolbar id and the exception names that resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onResume() {
        super.onResume()
        startSession()
        trackScreenView()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(com.app.foodmandu.R.anim.no_animation, com.app.foodmandu.R.anim.no_animation)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}

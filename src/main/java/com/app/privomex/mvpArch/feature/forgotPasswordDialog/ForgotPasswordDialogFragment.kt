/*
 * Shows a borderless forgot-password dialog whose submit and cancel buttons each hand off to a
 * ForgotPasswordSubmitCallback, with repeated taps throttled. The presenter reports back through
 * the view methods, which show errors on the email field, in dialogs or as toasts. On success the
 * dialog posts a fragment result under RESULT_KEY to the parent fragment manager and closes
 * itself, so the opening screen must register a listener for that key to learn the outcome.
 */
package com.app.foodmandu.mvpArch.feature.forgotPasswordDialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import com.app.foodmandu.databinding.ChangePasswordFragmentDialogBinding
import com.app.foodmandu.feature.analytics.FirebaseAnalyticsHelper
import com.app.foodmandu.feature.base.BaseDialogFragmentNew
import com.app.foodmandu.model.response.GeneralSuccessMessageResponse
import com.app.foodmandu.util.Util
import app.login.callback.ForgotPasswordSubmitCallback
import android.widget.Toast
import androidx.core.os.bundleOf
import com.jakewharton.rxbinding.view.RxView

import java.util.concurrent.TimeUnit

class ForgotPasswordDialogFragment : BaseDialogFragmentNew<ForgotPasswordDialogView, ForgotPasswordDialogPresenter>(), ForgotPasswordDialogView {
    override fun createPresenter(): ForgotPasswordDialogPresenter = ForgotPasswordDialogPresenter()

    /**
     * Exposed as a plain field for Java callers, and null until onCreateView inflates it.
     */
    @JvmField
    var binding: ChangePasswordFragmentDialogBinding? = null

    override fun showErrorMessage() {
        Util.showDialogMessage(activity, getString(com.app.foodmandu.R.string.error_reset_password))
    }

    override fun showNetworkError() {
        Util.showDialogMessage(activity, getString(com.app.foodmandu.R.string.error_no_internet))
    }

    override fun onPasswordResetSuccess(response: GeneralSuccessMessageResponse?) {
        // The message action is a no-op, and the dialog closes at once, reporting success without
        // cancellation.
        Util.showMessageWithAction(context, response?.message) {}
        dismissDialog(true, false)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ChangePasswordFragmentDialogBinding.inflate(layoutInflater)
        // The title bar is dropped and the window background cleared so only the inflated layout
        // is visible.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        val screenName = getString(com.app.foodmandu.R.string.screen_forgot_password)
        // The helper is created lazily on the first resume and reused after that.
        if (firebaseAnalyticsHelper == null) {
            firebaseAnalyticsHelper = FirebaseAnalyticsHelper(context)
        }
        firebaseAnalyticsHelper!!.logScreen(screenName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let {
            // throttleFirst passes the first tap and drops others for 1000 ms, so taps at 0, 400
            // and 1200 ms fire the callback twice. Submit passes 0 and cancel passes 1 as the
            // second argument.
            RxView.clicks(it.submitButton)
                    .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                    .subscribe { ForgotPasswordSubmitCallback(this, 0).invoke(it) }
        }

        binding?.let {
            RxView.clicks(it.cancelButton)
                    .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                    .subscribe { ForgotPasswordSubmitCallback(this, 1).invoke(it) }
        }

    }



    override fun showMessage4(message: String?) {
        // Null or empty messages show nothing.
        if (!message.isNullOrEmpty()) Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun onPasswordResetFailed(message: String?) {
        // Falls back to the generic reset error when the presenter gives no message.
        Util.showDialogMessage(activity, message ?: getString(com.app.foodmandu.R.string.error_reset_password))
    }

    override fun showInvalidEmailError() {
        binding?.emailEditText?.error = getString(com.app.foodmandu.R.string.forgot_password_invalid_email)
    }

    override fun showEmptyEmailError() {
        binding?.emailEditText?.error = getString(com.app.foodmandu.R.string.forgot_password_empty_email)
    }

    /**
     * Closes the dialog and tells the screen that opened it how it ended: [success] when the
     * reset was sent, [cancelled] when the user closed it.
     */
    fun dismissDialog(success: Boolean, cancelled: Boolean) {
        // Both flags are always sent, so a listener can read them without checking for absent
        // keys; dismissAllowingStateLoss lets this run even after the host has saved its state.
        parentFragmentManager.setFragmentResult(RESULT_KEY, bundleOf("success" to success, "cancelled" to cancelled))
        dismissAllowingStateLoss()
    }

    companion object {
        const val RESULT_KEY = "forgot_password_result"
    }
}

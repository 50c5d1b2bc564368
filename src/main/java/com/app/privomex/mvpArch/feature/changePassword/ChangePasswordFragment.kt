/*
 * Runs the change-password screen, with old, new and confirm fields, a submit button and a toolbar
 * back arrow. The base class gets its presenter from createPresenter, and each throttled submit
 * hands the three field texts to that presenter. The presenter answers through the
 * ChangePasswordView callbacks, which show or hide one error label per field and a mismatch label,
 * or open success and error dialogs. setChangePasswordStatus handles a status-coded result. The
 * binding is set in onCreateView and read only through safe calls, so callbacks that arrive
 * without a view do nothing.
 */
package com.app.foodmandu.mvpArch.feature.changePassword

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.api.task.ClickDispatcher
import com.app.foodmandu.R
import com.app.foodmandu.databinding.FragmentChangePasswordBinding
import com.app.foodmandu.model.listener.ChangePasswordListener
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.mvpArch.feature.base.MasterFragmentNew
import com.app.foodmandu.util.Util
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit

class ChangePasswordFragment : MasterFragmentNew<ChangePasswordView, ChangePasswordPresenter>(),
    ChangePasswordView, ChangePasswordListener {

    internal var binding: FragmentChangePasswordBinding? = null

    override fun createPresenter(): ChangePasswordPresenter = ChangePasswordPresenter()

    override fun showSuccess(response: GeneralSuccessResponse?) {
        // Closing the success dialog leaves this screen, as its back arrow does.
        Util.showMessageDialog(context, response?.msgText){
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    override fun showErrorMessage(message: String?) {
        // The empty callback means closing this dialog leaves the screen as it is.
        Util.showMessageDialog(context, message) {}
    }

    override fun showOldPasswordError() {
        binding?.oldPasswordError?.text = context?.resources?.getString(R.string.error_old_password)
        binding?.oldPasswordError?.visibility = View.VISIBLE
    }

    override fun showNewPasswordError() {
        binding?.newPasswordError?.text = context?.resources?.getString(R.string.error_new_password)
        binding?.newPasswordError?.visibility = View.VISIBLE

    }

    override fun showConfirmPasswordError() {
        binding?.confirmPasswordError?.text = context?.resources?.getString(R.string.error_confirm_password)
        binding?.confirmPasswordError?.visibility = View.VISIBLE
    }

    override fun hideNewPasswordError() {
        // The new, confirm and mismatch labels become INVISIBLE and keep their space, but the
        // old-password label becomes GONE, so the layout below it moves up when it hides.
        binding?.newPasswordError?.visibility = View.INVISIBLE
    }

    override fun hideMismatchError() {
        binding?.mismatchError?.visibility = View.INVISIBLE
    }

    override fun showMismatchError() {
        // The mismatch label uses the same string resource as the confirm-password error.
        binding?.mismatchError?.text = context?.resources?.getString(R.string.error_confirm_password)
        binding?.mismatchError?.visibility = View.VISIBLE
    }

    override fun hideOldPasswordError() {
        binding?.oldPasswordError?.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View = FragmentChangePasswordBinding.inflate(
        layoutInflater
    ).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.includeToolbar?.backBtn?.visibility = View.VISIBLE
        binding?.includeToolbar?.backBtn?.setOnClickListener {
            ClickDispatcher(this, 26).onClick(it)
        }
        binding?.includeToolbar?.titleTxt?.text = "Change Password"
        // The submit subscription needs the binding, so it must be bound after onCreateView has
        // set it.
        bindSubmitButton()
    }

    override fun hideConfirmPasswordError() {
        binding?.confirmPasswordError?.visibility = View.INVISIBLE
    }

    internal fun bindSubmitButton() {
        binding?.let {
            // at most one submit per second
            RxView.clicks(it.submitBtn).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
                // The texts are read at click time, and a null binding passes nulls for all three.
                presenter.getViewMoList(oldPassword = binding?.oldPassword?.text?.toString(),
                    newPassword = binding?.newPassword?.text?.toString(),
                    confirmPassword = binding?.confirmPassword?.text?.toString())
            }
        }
    }

    override fun setChangePasswordStatus(message: String?, statusCode: Int) {
        // Loading is hidden first, for every outcome.
        Util.hideLoading()
        // Success needs both a non-empty message and status 200: it shows an info dialog and
        // clears all three fields. A 200 with an empty message goes to showMessage, 401 goes to
        // unauthorizedAccess, and any other code shows the message.
        if (!TextUtils.isEmpty(message) && statusCode == 200) {
            Util.showInfoDialog(context, message) {}
            binding?.oldPassword?.setText("")
            binding?.newPassword?.setText("")
            binding?.confirmPassword?.setText("")

        }else if (statusCode == 401) {
            unauthorizedAccess()
        }else {
            showMessage(message)
        }
    }
}

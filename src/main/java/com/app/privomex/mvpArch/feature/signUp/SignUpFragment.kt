/*
 * Runs the sign-up form: it inflates and binds the layout, marks the six inputs as required in
 * their hints, and sends throttled back and submit clicks onward. On submit it reads the field
 * texts and passes them to the presenter's signUpProcess. The presenter then calls the show and
 * clear methods here to set or remove field errors, open a success dialog or show a failure
 * message. Every step after onCreateView reads the shared binding through safe calls.
 */
package com.app.foodmandu.mvpArch.feature.signUp

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.foodmandu.R
import com.app.foodmandu.databinding.SignupFragmentBinding
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.mvpArch.feature.base.MasterFragmentNew
import com.app.foodmandu.util.KeyboardUtils
import com.app.foodmandu.util.libs.sweetAlertDialog.SweetAlertDialog
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit

class SignUpFragment : MasterFragmentNew<SignUpView, SignUpPresenter>(), SignUpView {

  /**
   * Null until onCreateView binds it, so every use goes through safe calls and does nothing while
   * it is unset.
   */
  @JvmField
  var binding: SignupFragmentBinding? = null

  override fun showLastNameError() {
    binding?.lastName?.error = getString(R.string.error_field_required)
  }

  override fun clearEmailError() {
    binding?.email?.error = null
  }

  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    // The cast needs the fragment to be attached, because a null activity makes it throw.
    KeyboardUtils(activity as Activity).setupUI(binding?.layout)
    binding?.toolbar?.backButton?.visibility = View.VISIBLE
    binding?.toolbar?.title?.text = getString(R.string.sign_up)

    // throttleFirst lets the first click through and drops any others in the next second, so a
    // double tap backs out only once. The empty error handler keeps stream errors from going to
    // Rx's default handler.
    binding?.toolbar?.backButton?.let { RxView.clicks(it) }
        ?.throttleFirst(1000, TimeUnit.MILLISECONDS)
        ?.subscribe({ activity?.onBackPressed() }, {})

    // Uses the same one-second throttle, so a double tap on submit sends a single sign-up call
    // with the texts read at click time.
    binding?.submit?.let { RxView.clicks(it) }
        ?.throttleFirst(1000, TimeUnit.MILLISECONDS)?.subscribe({
          // The order of arguments is first name, last name, phone, password, confirm password,
          // then email, and it must match signUpProcess.
          presenter.signUpProcess(
              binding?.firstName?.text.toString(),
              binding?.lastName?.text.toString(),
              binding?.phone?.text.toString(),
              binding?.password?.text.toString(),
              binding?.confirmPassword?.text.toString(),
              binding?.email?.text.toString()
          )
        }, {})

    binding?.phone?.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable) {

      }

      override fun beforeTextChanged(
          s: CharSequence,
          start: Int,
          count: Int,
          after: Int
      ) {
      }

      override fun onTextChanged(
          s: CharSequence,
          start: Int,
          before: Int,
          count: Int
      ) {
      }
    })

    // Each hint is built from HTML so that an asterisk in a coloured font follows the label. The
    // same pattern repeats for all six inputs. FROM_HTML_MODE_LEGACY needs API 24 or later.
    binding?.firstName?.setHint(
        Html.fromHtml(
            "First Name <font color='#FF0000'> *</font>",
            Html.FROM_HTML_MODE_LEGACY
        )
    )
    binding?.lastName?.setHint(
        Html.fromHtml(
            "Last Name <font color='#FF0000'> *</font>",
            Html.FROM_HTML_MODE_LEGACY
        )
    )
    binding?.phone?.setHint(
        Html.fromHtml(
            "Phone Number <font color='#FF0000'> *</font>",
            Html.FROM_HTML_MODE_LEGACY
        )
    )
    binding?.email?.setHint(Html.fromHtml("Email <font color='#FF0000'> *</font>", Html.FROM_HTML_MODE_LEGACY))
    binding?.password?.setHint(
        Html.fromHtml(
            "Password <font color='#FF0000'> *</font>",
            Html.FROM_HTML_MODE_LEGACY
        )
    )
    binding?.confirmPassword?.setHint(
        Html.fromHtml(
            "Confirm Password <font color='#FF0000'> *</font>",
            Html.FROM_HTML_MODE_LEGACY
        )
    )
  }

  /**
   * Builds a new presenter on every call; the base class decides when to call it.
   */
  override fun createPresenter() = SignUpPresenter()

  override fun showEmailError(message: String?) {
    binding?.email?.error = message
  }

  override fun showPasswordError(message: String?) {
    binding?.password?.error = message
  }

  override fun showConfirmPasswordError(message: String?) {
    binding?.confirmPassword?.error = message
  }

  override fun showPhoneError() {
    // Always uses a fixed invalid-phone string, while the email and password errors show whatever
    // text the presenter passes.
    binding?.phone?.error = requireContext().resources.getString(R.string.error_invalid_phone)
  }

  override fun clearPhoneError() {
    binding?.phone?.error = null
  }

  override fun showFirstNameError() {
    binding?.firstName?.error = getString(R.string.error_field_required)
  }

  override fun clearPasswordError() {
    binding?.password?.error = null
  }

  override fun clearConfirmPasswordError() {
    binding?.confirmPassword?.error = null
  }

  override fun clearFirstNameError() {
    binding?.firstName?.error = null
  }

  override fun clearLastNameError() {
    binding?.lastName?.error = null
  }

  override fun showSignUpSuccess(response: GeneralSuccessResponse?) {
    val msgText = response?.msgText
    // The dialog is only shown when the server sent a message
    if (!msgText.isNullOrEmpty()) {
      // The confirm button triggers a back press, so the screen closes only after the user accepts
      // the success message.
      SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText("Success!")
          .setContentText(msgText)
          .setConfirmClickListener {
            activity?.onBackPressed()
          }
          .show()
    }
  }

  override fun showErrorMessage(message: String?) {
    // A null message falls back to the generic sign-up failure string, which is the string
    // showFailure always uses.
    displayError(message ?: getString(R.string.error_signup_failed))
  }

  override fun showFailure() {
    displayError(getString(R.string.error_signup_failed))
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    // Inflates with no parent and uses the fragment's own layoutInflater instead of the inflater
    // parameter. It then binds the view so that later steps can reach it through binding.
    val view = layoutInflater.inflate(R.layout.signup_fragment, null, false)
    binding = SignupFragmentBinding.bind(view)
    return view
  }

  override fun onResume() {
    super.onResume()
    // Reports the screen name on every resume, so coming back to this screen counts again.
    trackScreen("User Register")
  }
}

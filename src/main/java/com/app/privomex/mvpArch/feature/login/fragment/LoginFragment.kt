/*
 * Each sign-in path ends in one of two presenter calls. The email button sends the trimmed email
 * and the raw password. Google picks an account through an activity-result launcher and fetches
 * its token off the main thread. Facebook logs in through LoginManager and then a Graph /me
 * request. A success saves the token and login type, marks the session logged in and asks for the
 * profile. Failures dismiss the progress dialog and show a message. The fragment listens on
 * EventBus only between onStart and onStop.
 */
package com.app.foodmandu.mvpArch.feature.login.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.ripple.ActionRunnable
import app.login.callback.DispatchingCallback
import com.app.foodmandu.R
import com.app.foodmandu.databinding.FragmentLoginBinding
import com.app.foodmandu.enums.SocialLoginType
import com.app.foodmandu.model.LoginType
import com.app.foodmandu.model.SocialLogin
import com.app.foodmandu.model.event.LoginEvent
import com.app.foodmandu.model.event.SocialLoginEvent
import com.app.foodmandu.model.login.LoginResponseDto
import com.app.foodmandu.model.login.SocialLoginRequest
import com.app.foodmandu.model.response.userinfo.UserInfoResponse
import com.app.foodmandu.mvpArch.feature.base.MasterFragmentNew
import com.app.foodmandu.mvpArch.feature.forgotPasswordDialog.ForgotPasswordDialogFragment
import com.app.foodmandu.mvpArch.feature.login.LoginPresenter
import com.app.foodmandu.mvpArch.feature.login.LoginView
import com.app.foodmandu.mvpArch.feature.login.reqClass.GetGoogleAuthToken
import com.app.foodmandu.mvpArch.feature.login.reqClass.GoogleAsync
import com.app.foodmandu.mvpArch.feature.signUp.SignUpFragment
import com.app.foodmandu.network.PrivoMexRestClient
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.routes.Routes
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Sign-in screen: email and password, Google or Facebook, and the ways to sign up or reset the
 * password. A successful sign-in stores the session, loads the profile, syncs the cart and then
 * leaves (ActionRunnable kind 14): inside the main screen the account replaces this screen, any
 * other host closes.
 */
class LoginFragment : MasterFragmentNew<LoginView, LoginPresenter>(), LoginView {

    var binding: FragmentLoginBinding? = null

    /** The Facebook access token of the sign-in under way; the Graph /me reply is matched to it. */
    var loginSource: String? = null

    /** Hands Facebook's login result to the callback registered with LoginManager. */
    private val callbackManager = CallbackManager.Factory.create()

    /** The Google account chooser; its result holds the chosen account. */
    private val googleSignIn = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onGoogleAccountChosen(result.data)
    }

    override fun createPresenter() = LoginPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_login, container, false)
        binding = FragmentLoginBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The email is trimmed, but the password is sent exactly as typed, spaces included. A
        // missing view gives empty strings, which the presenter's validation then sees.
        binding?.loginButton?.setOnClickListener {
            presenter.login(
                binding?.emailInput?.text?.toString()?.trim() ?: "",
                binding?.passwordInput?.text?.toString() ?: ""
            )
        }
        binding?.forgotPassword?.setOnClickListener {
            ForgotPasswordDialogFragment().show(childFragmentManager, "ForgotPasswordDialogFragment")
        }
        binding?.signUp?.setOnClickListener {
            Routes.replaceFragment(R.id.container, activity, SignUpFragment(), true)
        }
        binding?.googleButton?.setOnClickListener { signInWithGoogle() }
        binding?.facebookButton?.setOnClickListener { signInWithFacebook() }
    }

    override fun onStart() {
        super.onStart()
        // The check avoids a second register call, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        // Unregistered at stop, so a SocialLoginEvent posted while the fragment is stopped does
        // not reach it.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroyView() {
        // The binding is cleared, and every use of it is null-safe, so callbacks that arrive after
        // the view is gone leave the screen alone.
        binding = null
        super.onDestroyView()
    }

    /** The Google account chooser, then its token (GetGoogleAuthToken). */
    private fun signInWithGoogle() {
        // requestEmail makes the chosen account carry its email for the social request.
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
        googleSignIn.launch(GoogleSignIn.getClient(requireActivity(), options).signInIntent)
    }

    private fun onGoogleAccountChosen(data: Intent?) {
        // getResult throws ApiException when the choice is cancelled or fails; the account then
        // becomes null and takes the failure path.
        val account = try {
            GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
        } catch (e: ApiException) {
            null
        }
        val deviceAccount = account?.account
        // Both the Google account and its Android Account are needed, because GoogleAsync takes
        // the device account for the token fetch.
        if (account == null || deviceAccount == null) {
            onSocialLoginFailed()
            return
        }
        // The token is fetched off the main thread; its result comes back as a SocialLoginEvent.
        val request = GoogleAsync(deviceAccount, account.email, account.displayName, account.photoUrl?.toString(), account.id)
        Util.showProgressDialog(context)
        val task = GetGoogleAuthToken()
        task.context = context
        task.execute(request)
    }

    /** The manifest leaves the SDK's start-up to the app: Facebook's Graph calls wait for it. */
    private fun signInWithFacebook() {
        FacebookSdk.fullyInitialize()
        // Registers a fresh callback on each tap, tied to the fragment's single callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, FacebookLoginCallback(this))
        LoginManager.getInstance().logInWithReadPermissions(this, callbackManager, listOf("email", "public_profile"))
    }

    /** The Google token has come (GetGoogleAuthToken posts it). */
    @Subscribe
    fun onSocialLoginEvent(event: SocialLoginEvent) {
        if (event.isSuccess) loginWithSocial(event.socialLogin) else onSocialLoginFailed()
    }

    /** Exchanges a Google or Facebook sign-in for a session of this app. */
    fun loginWithSocial(socialLogin: SocialLogin) {
        // Any type other than FACEBOOK is sent as Google, the only other path here.
        val provider = if (socialLogin.socialLoginType == SocialLoginType.FACEBOOK) "Facebook" else "Google"
        val request = SocialLoginRequest(
            socialLogin.userName,
            socialLogin.email,
            socialLogin.fullName,
            "Android",
            provider,
            socialLogin.token,
            false,
            socialLogin.providerId
        )
        // The success callbacks here leave this dialog shown; only the failure and error callbacks
        // dismiss it.
        Util.showProgressDialog(context)
        presenter.loginWithSocial(request, socialLogin)
    }

    override fun onLoginSuccess(response: LoginResponseDto) {
        // The token is saved before getUserInfo, whose steps are chained on the token single.
        saveToken(response)
        // Email sign-in clears the social flag, while social sign-in sets it and saves the
        // SocialLogin, so only one kind is recorded at a time.
        PrivoMexRestClient.saveLoginType(LoginType.Type.EMAIL)
        Util.setSocialLogin(false)
        Util.setLoggedIn(true)
        presenter.getUserInfo()
    }

    override fun onSocialLoginSuccess(response: LoginResponseDto, socialLogin: SocialLogin) {
        saveToken(response)
        PrivoMexRestClient.saveLoginType(
            if (socialLogin.socialLoginType == SocialLoginType.FACEBOOK) LoginType.Type.FACEBOOK else LoginType.Type.GOOGLE
        )
        Util.saveSocialLogin(socialLogin)
        Util.setSocialLogin(true)
        Util.setLoggedIn(true)
        presenter.getUserInfo()
    }

    /** The profile is stored (the profile load keeps it); the cart sync comes next. */
    override fun onUserInfoLoaded(response: UserInfoResponse?) {
    }

    private fun saveToken(response: LoginResponseDto) {
        // A missing expiresIn is stored as 0.
        Util.saveToken(response.accessToken, response.tokenType, response.refreshToken, response.expiresIn ?: 0L)
    }

    /**
     * The cart is synced: the sign-in is complete. Everyone listening sees it (the main screen shows
     * the account in place of this screen), then ActionRunnable 14 registers the push token for
     * the user; until now this screen's requests must run, since leaving it ends them.
     */
    override fun showProgress() {
        EventBus.getDefault().post(LoginEvent())
        // ActionRunnable runs on a later turn of the main thread, after this callback and any
        // listener that EventBus ran inline with the post.
        Handler(Looper.getMainLooper()).post(ActionRunnable(this, 14))
    }

    override fun onLoginFailed() {
        Util.dismissProgressDialog()
        // A failed email sign-in shows a fixed connection message; other server text comes through
        // showErrorMessage.
        displayError(getString(R.string.str_unable_to_connect_to_server))
    }

    override fun onSocialLoginFailed() {
        Util.dismissProgressDialog()
        displayError(getString(R.string.login_social_failed))
    }

    override fun showErrorMessage(message: String) {
        Util.dismissProgressDialog()
        displayError(message)
    }

    override fun showMessageResId(resId: Int) {
        // Field errors go to the fields: showMessageResId marks the email and showErrorResId the
        // password. Neither one dismisses the progress dialog.
        binding?.emailInput?.error = getString(resId)
    }

    override fun showErrorResId(resId: Int) {
        binding?.passwordInput?.error = getString(resId)
    }

    /** Carries the Facebook result to the Graph /me request, whose reply DispatchingCallback reads. */
    private class FacebookLoginCallback(private val fragment: LoginFragment) : FacebookCallback<LoginResult> {
        override fun onSuccess(result: LoginResult) {
            fragment.loginSource = result.accessToken.token
            Util.showProgressDialog(fragment.context)
            // The reply goes to DispatchingCallback kind 0 on this fragment, and the fields
            // parameter limits it to id, name and email.
            val request = GraphRequest.newMeRequest(result.accessToken, DispatchingCallback(fragment, 0))
            request.parameters = Bundle().apply { putString("fields", "id,name,email") }
            request.executeAsync()
        }

        override fun onCancel() {
            // Cancelling, like an SDK error, ends in the same message as a failed Google sign-in.
            fragment.onSocialLoginFailed()
        }

        override fun onError(error: FacebookException) {
            fragment.onSocialLoginFailed()
        }
    }
}

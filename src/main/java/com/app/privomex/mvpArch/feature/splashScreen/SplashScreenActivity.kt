/*
 * Runs start-up as a chain of callbacks: token, then the signed-in profile, then location, then
 * the stored home layout, and finally the main screen. Each step ends in a callback from the
 * presenter, the settings client or the layout loader that starts the next step. Presenter and
 * layout failures end in showErrorMessage. The navigated flag and finish() keep the main screen
 * from being started twice and keep back from returning here.
 */
package com.app.foodmandu.mvpArch.feature.splashScreen

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.callback.ReactiveCallback
import app.splash.SplashCallbackDispatcher
import app.splash.handlers.SplashMessageHandler
import app.splash.handlers.SplashResultHandler
import app.splash.handlers.SplashScreenTask
import com.app.foodmandu.databinding.ActivitySplashBinding
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.feature.bottomNav.MainActivity
import com.app.foodmandu.feature.http.HomeCategoriesHttpService
import com.app.foodmandu.model.SocialLogin
import com.app.foodmandu.model.login.LoginResponseDto
import com.app.foodmandu.model.login.SocialLoginRequest
import com.app.foodmandu.model.response.userinfo.UserInfoResponse
import com.app.foodmandu.mvpArch.feature.preferredLocation.PreferredLocationActivity
import com.app.foodmandu.util.FusedLocationUtil
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.constants.HttpConstants
import com.app.foodmandu.util.prefs.PrefUtils
import com.app.foodmandu.util.routes.Routes
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority

/**
 * The launcher. It takes a token (the social re-login when a Facebook session is stored, a guest
 * token otherwise), loads the signed-in user's profile, finds where the user is, stores the home
 * layout and then opens the main screen. A server in maintenance (HTTP 503) opens the maintenance
 * screen instead.
 */
class SplashScreenActivity : BaseMvpActivity<SplashScreenView, SplashScreenPresenter>(),
    SplashScreenView, HomeCategoriesHttpService.HomeCategoriesListener {

    /**
     * Nullable because it is only set in onCreate, after the activity object exists.
     */
    private var binding: ActivitySplashBinding? = null

    /** Set once the main screen has been started, so late callbacks do not start it again. */
    private var navigated = false

    /** Runs the system dialog that turns location on; its result goes to SplashResultHandler. */
    val intentSenderLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), SplashResultHandler(this))

    override fun createPresenter(): SplashScreenPresenter = SplashScreenPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // Coming back from maintenance restarts the whole chain; the flag only matters once.
        BaseMvpActivity.skipSplash = false
        // The spinner shows before the chain starts; showErrorMessage and onError hide it again.
        setProgressVisible(true)
        // Kind 0 decides between the social re-login and the guest token.
        SplashScreenTask(this, 0).run()
    }

    fun setProgressVisible(visible: Boolean) {
        // Does nothing while binding is still null.
        binding?.progressBar?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Called by SplashScreenTask: a stored social session goes through loginWithSocial, anything
     * else takes a guest token (refreshing the stored one when there is one).
     */
    fun handleSocialLogin(isSocial: Boolean, socialLogin: SocialLogin?) {
        // Both conditions must hold; a social flag without a stored session falls back to the
        // guest token.
        if (isSocial && socialLogin != null) {
            loginWithSocial(socialLogin)
        } else {
            presenter.loadSplashData(Util.getUserCredentials()?.refreshToken ?: "")
        }
    }

    fun loginWithSocial(socialLogin: SocialLogin?) {
        // A null session takes the guest path instead, so this call always ends in a token
        // request.
        if (socialLogin == null) {
            handleSocialLogin(false, null)
            return
        }
        // Any login type other than FACEBOOK is sent under the second provider name.
        val provider = if (socialLogin.socialLoginType == com.app.foodmandu.enums.SocialLoginType.FACEBOOK) "Facebook" else "Google"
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
        presenter.loginWithSocial(request, socialLogin)
    }

    override fun showLoginSuccess(loginResponse: LoginResponseDto?) {
        // The token is stored before afterToken, so every request that follows starts after it is
        // saved.
        saveToken(loginResponse)
        // A token taken without a signed-in user is a guest session.
        if (!Util.isLoggedIn()) Util.setGuestLogin(true)
        afterToken()
    }

    override fun showSocialLoginSuccess(loginResponse: LoginResponseDto?, socialLogin: SocialLogin?) {
        saveToken(loginResponse)
        // Clears the guest flag and marks the user signed in before afterToken, which then takes
        // the profile branch.
        Util.setGuestLogin(false)
        Util.saveSocialLogin(socialLogin)
        Util.setLoggedIn(true)
        afterToken()
    }

    private fun saveToken(loginResponse: LoginResponseDto?) {
        // A missing expiry is saved as 0.
        Util.saveToken(loginResponse?.accessToken, loginResponse?.tokenType, loginResponse?.refreshToken,
            loginResponse?.expiresIn ?: 0L)
    }

    /** A signed-in user's profile is refreshed before going on; a guest goes on at once. */
    private fun afterToken() {
        // Both branches end in checkLocation; the signed-in one gets there through showUserInfo.
        if (Util.isLoggedIn()) {
            presenter.getUserInfo()
        } else {
            checkLocation()
        }
    }

    override fun showUserInfo(userInfo: UserInfoResponse?) {
        // The profile itself is not used here; its arrival only moves the chain on.
        checkLocation()
    }

    /**
     * With location permission, the location settings are checked: when they suffice the current
     * place is read (ReactiveCallback kind 17), otherwise SplashResultHandler asks the user to turn
     * location on and, if they don't, to pick where to deliver. Without permission the home loads
     * as it is.
     */
    private fun checkLocation() {
        // Either fine or coarse permission is enough to try for a location.
        val granted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
        if (granted) {
            val request = LocationSettingsRequest.Builder()
                .addLocationRequest(LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10_000L).build())
                .build()
            // Listeners registered with the activity are removed when it stops, so a late answer
            // does not act on a stopped screen.
            LocationServices.getSettingsClient(this).checkLocationSettings(request)
                .addOnSuccessListener(this, SplashCallbackDispatcher(ReactiveCallback(this, 17), 17))
                .addOnFailureListener(this, SplashResultHandler(this))
        } else {
            // Without permission, location is skipped and the chain goes straight to the home
            // layout.
            loadHomeLayout()
        }
    }

    /** Reads the last known location (SplashScreenTask kind 1), then loads the home layout. */
    fun startLocationUpdates() {
        SplashScreenTask(this, 1).run()
    }

    /** Called with the last known location, or null when there is none. */
    fun onLastLocation(location: Location?) {
        if (location != null) {
            // Saving is skipped for a null location.
            PrefUtils.saveCurrentLocation(location)
        }
        // Runs with or without a location, so a device with no last fix still reaches the home
        // screen.
        loadHomeLayout()
    }

    private fun loadHomeLayout() {
        // This activity is both the context and the listener; onSuccess or onError answers.
        presenter.getHomeCategories(this, this)
    }

    /** The home layout is stored: the main screen can draw it. */
    override fun onSuccess() {
        navigateToHome()
    }

    override fun onError(message: String?) {
        // Layout failures take the same path as other errors, including the maintenance check.
        setProgressVisible(false)
        showErrorMessage(message)
    }

    fun navigateToPreferredLocation() {
        startActivity(Intent(this, PreferredLocationActivity::class.java))
        // Finished so back does not return to the splash.
        finish()
    }

    override fun navigateToHome() {
        // Late or repeated successes, such as a second location result, stop here once navigated
        // is set or the activity is finishing.
        if (navigated || isFinishing) return
        navigated = true
        // A link opened before the app ran (DeepLinkActivity sent it here) goes on to the main screen.
        startActivity(Intent(this, MainActivity::class.java).setData(intent?.data))
        // Finished so back from the main screen does not come back to this screen.
        finish()
    }

    /**
     * "503" is the server's maintenance answer (the maintenance screen shows its message); other
     * failures offer a retry, which resets the session and asks for a fresh guest token
     * (SplashMessageHandler, message 3).
     */
    override fun showErrorMessage(message: String?) {
        setProgressVisible(false)
        // Only the exact text "503" opens maintenance; any other message, null included, shows the
        // retry dialog.
        if (message == "503") {
            Routes.openMaintenanceMode(this, HttpConstants.maintenanceMessage)
            // Finished so the splash is not left under the maintenance screen.
            finish()
            return
        }
        // A null message falls back to the string resource for a server that cannot be reached.
        Util.showErrorDialog(this, message ?: getString(com.app.foodmandu.R.string.str_unable_to_connect_to_server),
            SplashMessageHandler(this, 1))
    }

    override fun showError(message: String?) {
        // General errors take the same path, so a maintenance answer is caught there too.
        showErrorMessage(message)
    }

    override fun showLoading() {
        setProgressVisible(true)
    }

    override fun hideLoading() {
        setProgressVisible(false)
    }

    override fun showMessage(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun hasNetwork(): Boolean = Util.isConnected(this)

    override fun getContext2(): android.content.Context = this

    /** Hands the last known location from FusedLocationUtil back to the activity. */
    class LastLocationCallback(private val activity: SplashScreenActivity) : FusedLocationUtil.LocationResultListener {
        /**
         * Each result posts its own call; the flag in navigateToHome keeps several results from
         * opening the main screen more than once.
         */
        override fun onLocationResult(location: Location?) {
            // The location may arrive off the main thread; the activity continues on it.
            Handler(Looper.getMainLooper()).post { activity.onLastLocation(location) }
        }
    }

    companion object {
        /** Placeholder value the splash callbacks read; it carries no state. */
        const val DEFAULT_INT = 0
    }
}

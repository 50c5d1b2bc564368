/*
 * Collects app-wide static helpers over three stores: Prefs for the token and sign-in flags, the
 * stored UserInfo profile, and a weak reference to the resumed activity. Requests rely on
 * saveToken having written the token and its expiry, which getAuthorization and isTokenExpired
 * then read; clearSession removes them again. Dialogs, snackbars and progress go through
 * findActivity and isActivityAlive and fall back to a toast when no live activity is found. Many
 * public methods are aliases of one implementation, so changing that implementation changes every
 * alias.
 */
package com.app.foodmandu.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.app.foodmandu.PrivoMexApplication
import com.app.foodmandu.model.SocialLogin
import com.app.foodmandu.model.UserAddress
import com.app.foodmandu.model.UserInfo
import com.app.foodmandu.model.login.LoginResponseDto
import com.app.foodmandu.model.response.userinfo.UserInfoResponse
import com.app.foodmandu.mvpArch.feature.login.LoginActivity
import com.app.foodmandu.util.constants.Constants
import com.app.foodmandu.util.constants.StateConstants
import com.app.foodmandu.util.prefs.PrefUtils
import com.app.foodmandu.util.prefs.Prefs
import com.app.foodmandu.util.progresswheel.ProgressDialog
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import java.lang.ref.WeakReference

/**
 * App-wide helpers: the session (the REST server's token and who is signed in, kept in Prefs),
 * network checks, the shared progress dialog, and the message dialogs and toasts screens show.
 *
 * Dialog buttons answer a Handler.Callback with a Message whose what is [DIALOG_CONFIRM] and obj
 * "Yes" for the confirming button, or what [DIALOG_DECLINE] and obj "No" for the other one.
 */
object Util {
    /**
     * Message.what of the confirming button, whatever its label (OK, Yes, Retry).
     */
    const val DIALOG_CONFIRM = 3
    /**
     * Message.what of the second button; single-button dialogs never send it.
     */
    const val DIALOG_DECLINE = 0

    private const val TAG = "Util"
    /**
     * Every value, the expiry included, is stored as a string; prefLong parses the expiry back.
     */
    private const val KEY_ACCESS_TOKEN = "key_prefs_access_token"
    private const val KEY_TOKEN_TYPE = "key_prefs_token_type"
    private const val KEY_REFRESH_TOKEN = "key_prefs_refresh_token"
    private const val KEY_TOKEN_EXPIRY = "key_prefs_token_expiry"
    /**
     * These flags are read through prefBoolean, which falls back to false.
     */
    private const val KEY_LOGGED_IN = "prefs_is_logged_in"
    private const val KEY_GUEST_LOGIN = "prefs_is_guest_login"
    private const val KEY_SOCIAL_LOGIN = "prefs_is_social_login"
    private const val KEY_SOCIAL_LOGIN_DATA = "prefs_social_login_data"

    private const val NO_INTERNET = "Please check your internet connection and try again."

    /**
     * A weak reference, so holding it does not keep a finished activity in memory.
     */
    private var currentActivity: WeakReference<Activity>? = null

    // region session

    /** True when a user (not a guest) is signed in. */
    @JvmStatic
    fun isLoggedIn(): Boolean = prefBoolean(KEY_LOGGED_IN)

    /**
     * The context is not used; this gives the same answer as isLoggedIn().
     */
    @JvmStatic
    fun isLoggedIn(context: Context?): Boolean = isLoggedIn()

    @JvmStatic
    fun isUserLoggedIn(): Boolean = isLoggedIn()

    @JvmStatic
    fun isAuthenticated(): Boolean = isLoggedIn()

    @JvmStatic
    fun isLogin(context: Context?): Boolean = isLoggedIn()

    @JvmStatic
    fun setLoggedIn(loggedIn: Boolean) {
        Prefs.putBoolean(KEY_LOGGED_IN, loggedIn)
        // Signing in clears the guest flag; signing out does not set it again.
        if (loggedIn) Prefs.putBoolean(KEY_GUEST_LOGIN, false)
    }

    @JvmStatic
    fun setUserLoggedIn(loggedIn: Boolean) = setLoggedIn(loggedIn)

    /** True when nobody is signed in, so requests run on a guest token. */
    @JvmStatic
    fun isGuestUser(): Boolean = !isLoggedIn()

    /**
     * Alias of isGuestUser.
     */
    @JvmStatic
    fun isGuest(): Boolean = isGuestUser()

    /** True when the guest token is missing or past its expiry. */
    @JvmStatic
    fun isGuestExpired(): Boolean = isGuestUser() && isTokenExpired()

    @JvmStatic
    fun setGuestLogin(guest: Boolean) {
        // Stored apart from the logged-in flag, which is the flag isGuestUser reads.
        Prefs.putBoolean(KEY_GUEST_LOGIN, guest)
    }

    @JvmStatic
    fun isSocialLogin(): Boolean = prefBoolean(KEY_SOCIAL_LOGIN)

    @JvmStatic
    fun setSocialLogin(social: Boolean) {
        Prefs.putBoolean(KEY_SOCIAL_LOGIN, social)
    }

    /** True while the held token may still be sent: the user is signed in and it has not expired. */
    @JvmStatic
    fun isSessionValid(activity: Activity?): Boolean = isLoggedIn() && !isTokenExpired()

    /** True when no token is held or the held one has expired. */
    @JvmStatic
    fun isTokenExpired(): Boolean {
        val token = getAccessToken()
        // A missing token counts as expired, whatever the stored expiry says.
        if (token.isNullOrEmpty()) return true
        // A missing or unreadable expiry parses as 0, so the token is treated as expired.
        return System.currentTimeMillis() >= prefLong(KEY_TOKEN_EXPIRY)
    }

    /** Invalidating the token makes the next request fetch a new one first. */
    @JvmStatic
    fun setTokenValid(valid: Boolean) {
        // Writing "0" puts the expiry in the past; passing true changes nothing.
        if (!valid) Prefs.putString(KEY_TOKEN_EXPIRY, "0")
    }

    @JvmStatic
    fun getAccessToken(): String? = prefString(KEY_ACCESS_TOKEN)

    /**
     * Falls back to "bearer" when no type has been stored.
     */
    @JvmStatic
    fun getTokenType(): String? = prefString(KEY_TOKEN_TYPE) ?: "bearer"

    /** The value of the Authorization header for the held token. */
    @JvmStatic
    fun getAuthorization(): String = getTokenType() + " " + (getAccessToken() ?: "")

    /**
     * Stores a token answer of the server's token endpoint; expiresIn is in seconds. Kept a
     * minute short of the real expiry so a request never leaves with a token about to lapse.
     */
    @JvmStatic
    fun saveToken(accessToken: String?, tokenType: String?, refreshToken: String?, expiresIn: Long) {
        // An answer without a token stores nothing and keeps the previous token.
        if (accessToken.isNullOrEmpty()) return
        Prefs.putString(KEY_ACCESS_TOKEN, accessToken)
        Prefs.putString(KEY_TOKEN_TYPE, if (tokenType.isNullOrEmpty()) "bearer" else tokenType)
        // An answer without a refresh token keeps the one stored before.
        if (!refreshToken.isNullOrEmpty()) Prefs.putString(KEY_REFRESH_TOKEN, refreshToken)
        // 3600 s becomes (3600 - 60) × 1000 = 3,540,000 ms; 60 s or less is kept whole, so 30 s
        // gives 30,000 ms and 0 gives an expiry equal to now.
        val lifetime = if (expiresIn > 60) (expiresIn - 60) * 1000 else expiresIn * 1000
        Prefs.putString(KEY_TOKEN_EXPIRY, (System.currentTimeMillis() + lifetime).toString())
    }

    /** Keeps a token answer (guest, e-mail or social login) as the session's credentials. */
    @JvmStatic
    fun saveUserCredentials(loginResponse: LoginResponseDto?) {
        val response = loginResponse ?: return
        // A missing expiresIn is saved as 0, so the token counts as expired right after it is
        // stored.
        saveToken(response.accessToken, response.tokenType, response.refreshToken, response.expiresIn ?: 0L)
    }

    /** The held token, or null before the first token answer. */
    @JvmStatic
    fun getUserCredentials(): UserCredentials? {
        val token = getAccessToken()
        if (token.isNullOrEmpty()) return null
        // The expiry is in epoch milliseconds and is 0 when it cannot be read.
        return UserCredentials(token, getTokenType() ?: "bearer", prefString(KEY_REFRESH_TOKEN), prefLong(KEY_TOKEN_EXPIRY))
    }

    /** Forgets the token and who was signed in; the next request starts a new guest session. */
    @JvmStatic
    fun clearSession() {
        // The guest flag and the device id stay; removing the token is what makes isTokenExpired
        // true.
        Prefs.remove(KEY_ACCESS_TOKEN)
        Prefs.remove(KEY_TOKEN_TYPE)
        Prefs.remove(KEY_REFRESH_TOKEN)
        Prefs.remove(KEY_TOKEN_EXPIRY)
        Prefs.remove(KEY_SOCIAL_LOGIN_DATA)
        Prefs.putBoolean(KEY_LOGGED_IN, false)
        Prefs.putBoolean(KEY_SOCIAL_LOGIN, false)
    }

    /** Keeps the social account so that its server session can be renewed without the user. */
    @JvmStatic
    fun saveSocialLogin(socialLogin: SocialLogin?) {
        // A null account removes the stored data but leaves the social flag as it was.
        if (socialLogin == null) {
            Prefs.remove(KEY_SOCIAL_LOGIN_DATA)
            return
        }
        // Stored as JSON and read back by getSocialLogin.
        Prefs.putString(KEY_SOCIAL_LOGIN_DATA, Gson().toJson(socialLogin))
        setSocialLogin(true)
    }

    @JvmStatic
    fun getSocialLogin(): SocialLogin? {
        val json = prefString(KEY_SOCIAL_LOGIN_DATA)
        if (json.isNullOrEmpty()) return null
        return try {
            // Gson errors on stored data are logged and read as no account.
            Gson().fromJson(json, SocialLogin::class.java)
        } catch (e: Exception) {
            Log.w(TAG, "Stored social login unreadable", e)
            null
        }
    }

    /**
     * Alias of getSocialLogin.
     */
    @JvmStatic
    fun getSocialLoginData(): SocialLogin? = getSocialLogin()

    /** The signed-in user's profile as last stored, with addresses. */
    @JvmStatic
    fun getUserInfo(): UserInfo? = try {
        // saveUserInfo deletes all entries before saving, so the first entry is the profile; read
        // errors give null.
        UserInfo.getAll().firstOrNull()
    } catch (e: Exception) {
        Log.w(TAG, "User info unreadable", e)
        null
    }

    /**
     * Null for guests, even if a profile is still stored.
     */
    @JvmStatic
    fun getLoggedInUser(): UserInfo? = if (isLoggedIn()) getUserInfo() else null

    /** Replaces the stored profile (and its addresses) with the one the server sent. */
    @JvmStatic
    fun saveUserInfo(response: UserInfoResponse?) {
        val info = response ?: return
        // A fresh object is filled instead of updating the stored one, so fields missing from the
        // answer do not carry over.
        val userInfo = UserInfo()
        userInfo.userId = info.userId
        userInfo.userName = info.userName
        userInfo.firstName = info.firstName
        userInfo.lastName = info.lastName
        userInfo.fullName = info.fullName
        userInfo.email = info.email
        userInfo.phoneNumber = info.phoneNumber
        userInfo.orderHistoryCount = info.orderHistoryCount
        userInfo.totalLoyaltyPoints = info.totalLoyaltyPoints
        userInfo.redeemableLoyaltyPoints = info.redeemableLoyaltyPoints
        userInfo.ageRangeId = info.ageRange?.id
        userInfo.ageRangeText = info.ageRange?.range
        // A null flag counts as not 18-plus.
        userInfo.setIsUser18Plus(info.isUser18Plus == true)
        for (address in info.userAddresses) {
            val userAddress = UserAddress()
            userAddress.setUserId(address.userId)
            userAddress.setAddressId(address.addressId)
            userAddress.setFirstName(address.firstName)
            userAddress.setLastName(address.lastName)
            userAddress.setFullName(address.fullName)
            userAddress.setEmail(address.email)
            userAddress.setPhone1(address.phone1)
            userAddress.setPhone2(address.phone2)
            // Coordinates are kept as their string form; for example, 27.7 becomes "27.7".
            userAddress.setLocationLat(address.locationLat.toString())
            userAddress.setLocationLng(address.locationLng.toString())
            userAddress.setAddressTitle(address.addressTitle)
            userAddress.setDefault(address.isDefault)
            userAddress.setOrganization(address.organization)
            userAddress.setAddress1(address.address1)
            userAddress.setAddress2(address.address2)
            userInfo.getUserAddresses().add(userAddress)
        }
        try {
            // Deleting first keeps a single profile; if saving then fails, no profile remains and
            // the error is only logged.
            UserInfo.deleteAll()
            userInfo.saveAll()
        } catch (e: Exception) {
            Log.w(TAG, "User info not stored", e)
        }
    }

    /** The push token stored for this device. */
    @JvmStatic
    fun getDeviceId(): String = PrefUtils.getDeviceId()

    /**
     * The context is not used.
     */
    @JvmStatic
    fun getDeviceToken(context: Context?): String = PrefUtils.getDeviceId()

    @JvmStatic
    fun getDeviceToken(): String = PrefUtils.getDeviceId()

    /** Describes the device for order records: OS version, maker and model. */
    @JvmStatic
    fun getDeviceInfo(context: Context?): String =
        "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + "); " +
            Build.MANUFACTURER + " " + Build.MODEL

    /** Clears the double-tap guards, so the next tap on an item is handled again. */
    @JvmStatic
    fun resetState() {
        // These flags stop a second tap while one is being handled; resetting them lets the next
        // tap through.
        Constants.isClicked = false
        Constants.isClickBlocked = false
        Constants.isMenuClickLocked = false
        Constants.isFoodDialogOpen = false
        StateConstants.isCartOpened = false
        StateConstants.isItemClicked = false
    }

    /** Drops per-session screen state after the stored session was reset. */
    @JvmStatic
    fun resetSessionState() {
        resetState()
        // The search goes back to the server's default order, and the location prompt may show
        // again.
        LocationPreference.sortByType = null
        LocationPreference.dialogDismissed = false
        dismissProgress()
    }

    /** Closes what is loading before the login screen opens over it. */
    @JvmStatic
    fun prepareForLogin() {
        // Same steps as onMaintenanceMode and handleError.
        dismissProgress()
        resetState()
    }

    /** The maintenance screen replaces whatever was loading. */
    @JvmStatic
    fun onMaintenanceMode() {
        dismissProgress()
        resetState()
    }

    /** A sign-in step failed: take down its progress dialog and let the user tap again. */
    @JvmStatic
    fun handleError() {
        dismissProgress()
        resetState()
    }

    /** Nothing to do for results nobody asked for. */
    @JvmStatic
    fun performDefaultAction() {
    }

    /** Favourites need a signed-in user, so their tab only exists then. */
    @JvmStatic
    fun isFavouritesEnabled(): Boolean = isLoggedIn()

    /** With the favourites tab in front, the first category is the second tab. */
    @JvmStatic
    fun shouldSelectSecondTab(): Boolean = isFavouritesEnabled()

    /**
     * Alias of shouldSelectSecondTab.
     */
    @JvmStatic
    fun shouldSelectSecond(): Boolean = shouldSelectSecondTab()

    /** Opens the login screen. */
    @JvmStatic
    fun promptLogin(context: Context?) {
        val ctx = context ?: return
        val intent = Intent(ctx, LoginActivity::class.java)
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }

    @JvmStatic
    fun trackFavourite(context: Context?, name: String?, added: Boolean) {
        // Falls back to the application context; with neither, no event is logged.
        val ctx = context ?: appContext() ?: return
        val params = Bundle()
        params.putString("item_name", name ?: "")
        // The event name carries the direction; item_name is "" when the name is null.
        FirebaseAnalytics.getInstance(ctx).logEvent(if (added) "add_to_favourite" else "remove_from_favourite", params)
    }

    @JvmStatic
    fun showFavouriteMessage(context: Context?, name: String?, added: Boolean) {
        // A null or empty name reads as "Item", giving for example "Item added to favourites".
        val subject = if (name.isNullOrEmpty()) "Item" else name
        showToast(context, if (added) "$subject added to favourites" else "$subject removed from favourites")
    }

    /** The named text shipped in the app's assets (e.g. the privacy policy), or "" when absent. */
    @JvmStatic
    fun fetchInfoFromAssets(name: String): String {
        val ctx = appContext() ?: return ""
        // For "terms" it tries "terms", "terms.html" and "terms.txt" in that order and returns the
        // first that opens.
        for (candidate in listOf(name, "$name.html", "$name.txt")) {
            try {
                // The whole file is read as UTF-8 text, and use closes the stream.
                return ctx.assets.open(candidate).bufferedReader().use { it.readText() }
            } catch (e: java.io.IOException) {
                // try the next name
            }
        }
        // Also returned when there is no application context.
        return ""
    }

    // endregion

    // region activity state

    @JvmStatic
    fun setCurrentActivity(activity: Activity?) {
        // Null clears the reference.
        currentActivity = if (activity == null) null else WeakReference(activity)
    }

    /** The activity last resumed, while it is still alive. */
    @JvmStatic
    fun getCurrentActivity(): Activity? {
        val activity = currentActivity?.get() ?: return null
        // A finishing or destroyed activity reads as none.
        return if (isActivityAlive(activity)) activity else null
    }

    @JvmStatic
    fun isActivityAlive(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    @JvmStatic
    fun isContextAlive(context: Context?): Boolean {
        if (context == null) return false
        val activity = findActivity(context) ?: return true
        // A context with no activity behind it, such as the application, counts as alive.
        return isActivityAlive(activity)
    }

    @JvmStatic
    fun canNavigate(activity: Activity?): Boolean = isActivityAlive(activity)

    /** Another screen can be loaded only with a connection. */
    @JvmStatic
    fun isReady(context: Context?): Boolean = isNetworkAvailable(context)

    @JvmStatic
    fun showNotReadyMessage(context: Context?) {
        showToast(context, NO_INTERNET)
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity?) {
        if (activity == null) return
        // The focused view supplies the token; the decor view is used when nothing has focus.
        val view: View = activity.currentFocus ?: activity.window?.decorView ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    // endregion

    // region network

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        val ctx = context ?: appContext() ?: return false
        // activeNetworkInfo is deprecated, hence the suppression; no connectivity service means no
        // network.
        val manager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        val info = manager.activeNetworkInfo
        // This reports a connected network, not that the server can be reached.
        return info != null && info.isConnected
    }

    /**
     * A null context falls back to the application context.
     */
    @JvmStatic
    fun isNetworkAvailable(): Boolean = isNetworkAvailable(null)

    @JvmStatic
    fun isConnected(context: Context?): Boolean = isNetworkAvailable(context)

    @JvmStatic
    fun isConnected(): Boolean = isNetworkAvailable(null)

    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean = isNetworkAvailable(context)

    @JvmStatic
    fun hasInternetConnection(context: Context?): Boolean = isNetworkAvailable(context)

    @JvmStatic
    fun checkInternetConnection(context: Context?): Boolean = isNetworkAvailable(context)

    /** Like isNetworkAvailable, and tells the user when there is no connection. */
    @JvmStatic
    fun checkNetwork(context: Context?): Boolean {
        val available = isNetworkAvailable(context)
        // The message is a toast and shows only on failure.
        if (!available) showNoInternetMessage(context)
        return available
    }

    @JvmStatic
    fun showNoInternetMessage(context: Context?) {
        showToast(context, NO_INTERNET)
    }

    // endregion

    // region progress

    /** Shows the app's one progress dialog over the given activity. */
    @JvmStatic
    fun showProgressDialog(context: Context?) {
        // The context is unwrapped to its activity; without a live one, nothing shows.
        val activity = findActivity(context) ?: return
        if (!isActivityAlive(activity)) return
        ProgressDialog(activity).show()
    }

    @JvmStatic
    fun showLoader(context: Context?) = showProgressDialog(context)

    @JvmStatic
    fun showProgress(context: Context?) = showProgressDialog(context)

    /**
     * Dismissing is static, so no context is needed, and the context overload ignores its
     * argument.
     */
    @JvmStatic
    fun hideProgressDialog() = ProgressDialog.dismiss()

    @JvmStatic
    fun hideProgressDialog(context: Context?) = ProgressDialog.dismiss()

    @JvmStatic
    fun dismissProgress() = ProgressDialog.dismiss()

    @JvmStatic
    fun dismissProgressDialog() = ProgressDialog.dismiss()

    @JvmStatic
    fun hideLoading() = ProgressDialog.dismiss()

    @JvmStatic
    fun hideLoader() = ProgressDialog.dismiss()

    @JvmStatic
    fun hideProgress() = ProgressDialog.dismiss()

    // endregion

    // region toasts

    @JvmStatic
    fun showToast(context: Context?, message: String?) {
        val ctx = context ?: appContext() ?: return
        // A null or empty message shows nothing.
        if (message.isNullOrEmpty()) return
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showToastMessage(context: Context?, message: String?) = showToast(context, message)

    @JvmStatic
    fun showMessage(context: Context?, message: String?) = showToast(context, message)

    @JvmStatic
    fun showErrorMessage(context: Context?, message: String?) = showToast(context, message)

    /** A snackbar at the bottom of the activity's content, or a toast without an activity. */
    @JvmStatic
    fun showSnackMessage(context: Context?, message: String?) {
        if (message.isNullOrEmpty()) return
        val activity = findActivity(context)
        val content = activity?.findViewById<View>(android.R.id.content)
        // A snackbar needs a view to attach to; without a live activity's content view, the
        // message becomes a toast.
        if (content == null || !isActivityAlive(activity)) {
            showToast(context, message)
            return
        }
        Snackbar.make(content, message, Snackbar.LENGTH_SHORT).show()
    }

    // endregion

    // region dialogs

    @JvmStatic
    fun showMessageDialog(context: Context?, message: String?, callback: Handler.Callback?) {
        // One OK button, cancelable; OK answers DIALOG_CONFIRM.
        showDialog(context, null, message, "OK", null, true, callback, null)
    }

    @JvmStatic
    fun showMessageDialog(context: Context?, message: String?, onOk: () -> Any?) {
        // The lambda runs only on OK, not when the dialog is cancelled.
        showDialog(context, null, message, "OK", null, true, null, onOk)
    }

    /**
     * A message with a title; OK answers the callback, then onOk runs (also when the dialog is
     * dismissed another way, if it is cancelable).
     */
    @JvmStatic
    fun showMessageDialog(
        context: Context?,
        message: String?,
        title: String?,
        onOk: (() -> Any?)?,
        cancelable: Boolean,
        callback: Handler.Callback?
    ) {
        val dialog = showDialog(context, title, message, "OK", null, cancelable, callback, null)
        // The dismiss listener fires on every dismissal, OK included, so onOk runs after the
        // callback; when no dialog was shown, it never runs.
        if (onOk != null) dialog?.setOnDismissListener { onOk() }
    }

    @JvmStatic
    fun showInfoDialog(
        context: Context?,
        message: String?,
        title: String?,
        callback: Handler.Callback?,
        cancelable: Boolean,
        onDismiss: (() -> Any?)?
    ) {
        val dialog = showDialog(context, title, message, "OK", null, cancelable, callback, null)
        // onDismiss runs on any dismissal, the OK button included.
        if (onDismiss != null) dialog?.setOnDismissListener { onDismiss() }
    }

    @JvmStatic
    fun showInfoDialog(context: Context?, message: String?, onOk: () -> Any?) {
        showDialog(context, null, message, "OK", null, true, null, onOk)
    }

    @JvmStatic
    fun showDialog(context: Context?, message: String?, callback: Handler.Callback?) {
        showDialog(context, null, message, "OK", null, true, callback, null)
    }

    @JvmStatic
    fun showDialogMessage(context: Context?, message: String?) {
        showDialog(context, null, message, "OK", null, true, null, null)
    }

    @JvmStatic
    fun showAlertMessage(context: Context?, message: String?) {
        showDialog(context, null, message, "OK", null, true, null, null)
    }

    @JvmStatic
    fun showAlertDialog(context: Context?, message: String?, callback: Handler.Callback?) {
        // Not cancelable: back and outside taps do not close it, so OK is the only way out.
        showDialog(context, null, message, "OK", null, false, callback, null)
    }

    @JvmStatic
    fun showMessage(context: Context?, message: String?, onOk: () -> Any?) {
        showDialog(context, null, message, "OK", null, true, null, onOk)
    }

    @JvmStatic
    fun showMessageWithAction(context: Context?, message: String?, onOk: () -> Any?) {
        showDialog(context, null, message, "OK", null, true, null, onOk)
    }

    @JvmStatic
    fun showError(context: Context?, message: String?) {
        // Titled "Error" and cancelable, unlike the overloads below, which require OK.
        showDialog(context, "Error", message, "OK", null, true, null, null)
    }

    @JvmStatic
    fun showError(context: Context?, message: String?, callback: Handler.Callback?) {
        showDialog(context, "Error", message, "OK", null, false, callback, null)
    }

    @JvmStatic
    fun showErrorAlert(context: Context?, message: String?, onOk: () -> Any?) {
        showDialog(context, "Error", message, "OK", null, false, null, onOk)
    }

    @JvmStatic
    fun showErrorDialog(context: Context?, message: String?, callback: Handler.Callback?) {
        showDialog(context, "Error", message, "OK", null, false, callback, null)
    }

    @JvmStatic
    fun showErrorDialog(context: Context?, message: String?, onOk: () -> Any?) {
        showDialog(context, "Error", message, "OK", null, false, null, onOk)
    }

    /** Retry answers the callback with DIALOG_CONFIRM, Cancel with DIALOG_DECLINE. */
    @JvmStatic
    fun showRetryDialog(context: Context?, message: String?, callback: Handler.Callback?) {
        // A null or empty message gets a generic text.
        val text = if (message.isNullOrEmpty()) "Something went wrong. Please try again." else message
        // Not cancelable, so the user must pick Retry or Cancel.
        showDialog(context, null, text, "Retry", "Cancel", false, callback, null)
    }

    /** Yes answers the callback with DIALOG_CONFIRM and obj "Yes", No with obj "No". */
    @JvmStatic
    fun showConfirmDialog(context: Context?, message: String?, callback: Handler.Callback?) {
        // Cancelling by back or an outside tap sends no message at all.
        showDialog(context, null, message, "Yes", "No", true, callback, null)
    }

    @JvmStatic
    fun showConfirmDialog(context: Context?, message: String?, onYes: () -> Any?) {
        showDialog(context, null, message, "Yes", "No", true, null, onYes)
    }

    /** Offers the store page of this app; Later closes the dialog. */
    @JvmStatic
    fun showUpdateDialog(context: Context?, message: String?) {
        val activity = findActivity(context) ?: return
        // The store opens only on Update; Later just dismisses, since there is no callback.
        showDialog(activity, "Update available", message, "Update", "Later", true, null) {
            openStorePage(activity)
        }
    }

    /** The only way on is the store page: the dialog cannot be dismissed and the screen closes. */
    @JvmStatic
    fun showForceUpdateDialog(context: Context?, message: String?) {
        val activity = findActivity(context) ?: return
        showDialog(activity, "Update required", message, "Update", null, false, null) {
            openStorePage(activity)
            // The activity finishes even if no store app could be opened.
            activity.finish()
        }
    }

    private fun openStorePage(activity: Activity) {
        // The market scheme needs a store app on the device; without one the start throws and the
        // error is logged.
        val uri = Uri.parse("market://details?id=" + activity.packageName)
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            Log.w(TAG, "No store app to open", e)
        }
    }

    /**
     * Builds and shows an AlertDialog over the context's activity; without a live activity the
     * message goes to a toast and no answer is given.
     */
    private fun showDialog(
        context: Context?,
        title: String?,
        message: String?,
        confirmText: String,
        declineText: String?,
        cancelable: Boolean,
        callback: Handler.Callback?,
        onConfirm: (() -> Any?)?
    ): AlertDialog? {
        val activity = findActivity(context)
        // Without a live activity the message goes to a toast, and neither the callback nor
        // onConfirm ever runs.
        if (activity == null || !isActivityAlive(activity)) {
            showToast(context, message)
            return null
        }
        val builder = AlertDialog.Builder(activity)
            .setMessage(message ?: "")
            .setCancelable(cancelable)
            .setPositiveButton(confirmText) { dialog, _ ->
                dialog.dismiss()
                // On confirm the order is dismiss, then the callback, then onConfirm; obj is "Yes"
                // even when the button reads OK or Retry.
                callback?.handleMessage(answer(DIALOG_CONFIRM, "Yes"))
                onConfirm?.invoke()
            }
        // An empty title is left out, so the dialog shows no title.
        if (!title.isNullOrEmpty()) builder.setTitle(title)
        // Without a decline label the dialog has one button, and DIALOG_DECLINE is never sent.
        if (declineText != null) {
            builder.setNegativeButton(declineText) { dialog, _ ->
                dialog.dismiss()
                callback?.handleMessage(answer(DIALOG_DECLINE, "No"))
            }
        }
        return try {
            // If showing throws, the error is logged and null is returned, so callers skip their
            // dismiss listeners.
            builder.show()
        } catch (e: Exception) {
            Log.w(TAG, "Dialog could not be shown", e)
            null
        }
    }

    private fun answer(what: Int, text: String): Message {
        // Taken from the platform's message pool.
        val message = Message.obtain()
        message.what = what
        message.obj = text
        return message
    }

    // endregion

    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        var ctx = context
        while (ctx != null) {
            if (ctx is Activity) return ctx
            // Unwraps ContextWrapper layers until an activity is found; any other context yields
            // null.
            ctx = if (ctx is ContextWrapper) ctx.baseContext else null
        }
        return null
    }

    private fun appContext(): Context? = try {
        PrivoMexApplication.instance
    } catch (e: UninitializedPropertyAccessException) {
        null
    }

    private fun prefString(key: String): String? = try {
        Prefs.getString(key, null)
    } catch (e: RuntimeException) {
        null
    }

    private fun prefBoolean(key: String): Boolean = try {
        Prefs.getBoolean2(key, false)
    } catch (e: RuntimeException) {
        false
    }

    /**
     * Missing or non-numeric text gives 0; "1700" gives 1700.
     */
    private fun prefLong(key: String): Long = prefString(key)?.toLongOrNull() ?: 0L
}

/*
 * Routes an incoming link. Each start or new intent opens a link session whose callback ends in
 * onBranchInitialized, where stored credentials decide between the splash screen and the next
 * steps, which end in setLocation. setLocation stores a known location and calls routeToTarget.
 * That method starts the main screen, opens the target from branchReferringParams over it and
 * finishes. The routed flag makes routing happen at most once per link, however many times a
 * location arrives, and openTarget is static, taking any Activity and nothing from this one's
 * state.
 */
package com.app.foodmandu.mvpArch.feature.deepLink

import account.MultiCallback
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.app.foodmandu.enums.MenuType
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.feature.bottomNav.MainActivity
import com.app.foodmandu.mvpArch.feature.splashScreen.SplashScreenActivity
import com.app.foodmandu.mvpArch.feature.vendorTypeChecker.VendorTypeCheckerActivity
import com.app.foodmandu.util.FusedLocationUtil
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.prefs.PrefUtils
import com.app.foodmandu.util.routes.Routes
import io.branch.referral.Branch
import org.json.JSONObject

/**
 * Opens a shared link (through the deep-link service): the session is checked, the device's
 * location is read, and then the link's target opens — a vendor, a web page, or the main screen.
 * With no session yet the app starts from the splash screen instead.
 */
class DeepLinkActivity : AppCompatActivity() {

    /** The device's location service, read by DeepLinkLocationTask. */
    @JvmField
    var locationManager: LocationManager? = null

    /**
     * routeToTarget reads branchReferringParams; while it is null an empty object is used and only
     * the main screen opens.
     */
    var isBranchInitialized = false
    var branchReferringParams: JSONObject? = null

    /**
     * Set once routing starts and reset for each new intent, so each link routes once.
     */
    private var routed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A bare spinner is the whole layout while the session and location are resolved.
        setContentView(ProgressBar(this))
        locationManager = getSystemService(LOCATION_SERVICE) as LocationManager?
        Branch.getAutoInstance(this).initSession(MultiCallback(this, 0), intent?.data, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent, such as the data passed on to the splash screen,
        // see the new link rather than the first.
        setIntent(intent)
        routed = false
        Branch.getAutoInstance(this).initSession(MultiCallback(this, 0), intent.data, this)
    }

    /** The link's parameters are in: the session is renewed if needed (DeepLinkLocationTask kind 0). */
    fun onBranchInitialized() {
        // Without stored credentials the link's data goes to the splash screen, and this screen
        // ends without routing.
        if (Util.getUserCredentials() == null) {
            // No session at all yet: the app has to start normally first.
            startActivity(Intent(this, SplashScreenActivity::class.java).setData(intent?.data))
            finish()
            return
        }
        DeepLinkLocationTask(this, 0).run()
    }

    /** Renews a Facebook session; this screen only needs the stored one, so it goes on. */
    fun loginWithSocialToken(deviceId: String?) {
        // No network call here: it goes straight on as a successful login with the same deviceId.
        onSocialLoginResult(true, deviceId)
    }

    /** The session is settled; the location comes next (DeepLinkLocationTask kind 1). */
    fun onSocialLoginResult(success: Boolean, deviceId: String?) {
        // success and deviceId are not read; the next step runs the same way either way.
        DeepLinkLocationTask(this, 1).run()
    }

    /** The device's location (null when unknown); the link opens with it. */
    fun setLocation(location: Location?) {
        // A null location is not stored, so the previously saved one stays; routing goes on either
        // way.
        if (location != null) PrefUtils.saveCurrentLocation(location)
        routeToTarget()
    }

    private fun routeToTarget() {
        // Skips a second call for the same link, and any call once finishing has begun.
        if (routed || isFinishing) return
        routed = true
        BaseMvpActivity.isInternalNavigation = true
        // MainActivity starts first and the target second, so the target sits over the main screen
        // and back returns there.
        startActivity(Intent(this, MainActivity::class.java))
        openTarget(this, branchReferringParams ?: JSONObject())
        // Finishing removes the spinner screen from the back stack.
        finish()
    }

    /** Hands the last known location from FusedLocationUtil back to the activity. */
    class LastLocationCallback(private val activity: DeepLinkActivity) : FusedLocationUtil.LocationResultListener {
        override fun onLocationResult(location: Location?) {
            // Posted to the main looper so setLocation and routing run on the main thread,
            // whatever thread delivers the result.
            Handler(Looper.getMainLooper()).post { activity.setLocation(location) }
        }
    }

    companion object {
        /** Placeholder value the deep-link tasks read; it carries no state. */
        const val stable = 0

        /**
         * Opens what a link's parameters name over the main screen: a vendor (through the screen
         * that checks its type) or a web page.
         */
        @JvmStatic
        fun openTarget(activity: Activity, params: JSONObject) {
            // vendorId wins over vendor_id, and with neither the id is empty; for
            // {"vendor_id":"42"} it is "42".
            val vendorId = params.optString("vendorId", params.optString("vendor_id", ""))
            val url = params.optString("url", "")
            BaseMvpActivity.isInternalNavigation = true
            // A vendor id wins over url; with neither key nothing opens over the main screen.
            when {
                vendorId.isNotEmpty() -> {
                    val intent = Intent(activity, VendorTypeCheckerActivity::class.java)
                    intent.putExtra("vendorId", vendorId)
                    // Added only when positive: a missing key gives -1 and adds nothing, "7" adds
                    // 7, and 0 adds nothing.
                    val menuCategoryId = params.optLong("menuCategoryId", -1L)
                    if (menuCategoryId > 0) intent.putExtra("menuCategoryId", menuCategoryId)
                    activity.startActivity(intent)
                }
                // A missing title is passed as null.
                url.isNotEmpty() -> Routes.openWebViewWithTitle(activity, MenuType.URL_CUS_TITLE, url, params.optString("title", null))
            }
        }
    }
}

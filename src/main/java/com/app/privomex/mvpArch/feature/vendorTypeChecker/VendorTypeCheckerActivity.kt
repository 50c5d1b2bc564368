/*
 * Resolves a vendor id into the right detail screen. onCreate leaves at once without an id.
 * getVendorDetails sets the coordinates from the delivery location, then waits up to three seconds
 * for the device location, or looks the vendor up at once when there is no permission.
 * onVendorChecked picks the store or restaurant screen by vendorType, forwards all extras and
 * finishes, so back returns to the screen that opened this one.
 */
package com.app.foodmandu.mvpArch.feature.vendorTypeChecker

import android.content.Intent
import android.location.Location
import android.os.CountDownTimer
import app.startup.AppInfoDispatcher
import com.app.foodmandu.util.PermissionUtil
import com.google.android.gms.location.LocationServices
import android.os.Bundle
import com.app.foodmandu.databinding.ActivityVendorTypeCheckerBinding
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.model.restaurant.VendorDetailDto
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailActivityK
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailRevampActivity
import com.app.foodmandu.util.LocationPreference
import com.app.foodmandu.util.Util

/**
 * Opened for a vendor id from home, search and notifications: looks the vendor up, then opens the
 * store screen for a store and the restaurant screen for any other vendor, handing on the extras
 * it was given (foodId, menuCategoryId, isFromSearch, keyword, review_and_add), and closes itself.
 * An unknown vendor shows the server's message and closes.
 */
class VendorTypeCheckerActivity :
    BaseMvpActivity<VendorTypeCheckerView, VendorTypeCheckerPresenter>(),
    VendorTypeCheckerView {

    private var binding: ActivityVendorTypeCheckerBinding? = null
    var latitude = 0.0
    var longitude = 0.0

    override fun createPresenter(): VendorTypeCheckerPresenter = VendorTypeCheckerPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflated = ActivityVendorTypeCheckerBinding.inflate(layoutInflater)
        binding = inflated
        setContentView(inflated.root)
        // A null or empty vendorId finishes without a lookup; the return is needed because
        // finish() does not stop onCreate.
        if (intent.getStringExtra("vendorId").isNullOrEmpty()) {
            finish()
            return
        }
        getVendorDetails()
    }

    /**
     * The vendor is seen from the device's last known location when the app may read it, else
     * from the chosen delivery location (0,0 when none is set); without an answer within three
     * seconds the delivery location is used.
     */
    fun getVendorDetails() {
        // A stored value that is not a number becomes 0.0; "27.7" becomes 27.7.
        latitude = LocationPreference.latitude.toDoubleOrNull() ?: 0.0
        longitude = LocationPreference.longitude.toDoubleOrNull() ?: 0.0
        val timer = VendorDetailsTimer(this)
        if (PermissionUtil.hasLocationPermission(this)) {
            timer.start()
            // The success listener is tied to this activity, so the Tasks API removes it when the
            // activity stops; the timer is cancelled once a location answer arrives.
            LocationServices.getFusedLocationProviderClient(this).lastLocation
                .addOnSuccessListener(this) { location: Location? ->
                    timer.cancel()
                    AppInfoDispatcher(this, timer, 24).invoke(location)
                }
            return
        }
        // Without permission, onFinish is called directly, so the lookup runs at once with the
        // delivery coordinates; the timer is never started.
        timer.onFinish()
    }

    private fun checkVendor() {
        val vendorId = intent.getStringExtra("vendorId") ?: return
        presenter.checkVendor(vendorId, latitude, longitude)
    }

    override fun onVendorChecked(vendor: VendorDetailDto?, message: String?) {
        hideProgressBar()
        if (vendor == null) {
            Util.showToast(this, message ?: "Restaurant is unavailable")
            finish()
            return
        }
        // The type is compared ignoring case, so "store" and "Store" also open the store screen;
        // any other type opens the restaurant screen.
        val target = if (vendor.vendorType.equals(STORE, ignoreCase = true)) {
            StoreDetailRevampActivity::class.java
        } else {
            RestaurantDetailActivityK::class.java
        }
        val next = Intent(this, target)
        // All incoming extras are copied first; vendorId is then overwritten with the server's id,
        // or with the incoming one when the server gives none.
        intent.extras?.let { next.putExtras(it) }
        next.putExtra("vendorId", vendor.id?.toString() ?: intent.getStringExtra("vendorId"))
        BaseMvpActivity.isInternalNavigation = true
        startActivity(next)
        finish()
    }

    /** Ends the wait for the location: the vendor is looked up with the coordinates known then. */
    class VendorDetailsTimer(private val activity: VendorTypeCheckerActivity) : CountDownTimer(3000L, 3000L) {
        /**
         * With both durations at 3000 ms, onTick has nothing to do; the work is onFinish after
         * three seconds.
         */
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            activity.checkVendor()
        }
    }

    companion object {
        /** The vendor type of a grocery store; any other type is a restaurant. */
        const val STORE = "STORE"
    }
}

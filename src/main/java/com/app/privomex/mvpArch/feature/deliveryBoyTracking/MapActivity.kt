/*
 * Shows a map for a TrackedOrder. onCreate adds the map fragment and starts LocationUpdatesService
 * with the order; onMapReady pins the vendor and starts RiderUpdate; onDestroy stops both. The
 * service writes the rider's position into Constants.overrideLat and overrideLng, and RiderUpdate
 * reads them every 5 s on the main looper and moves riderMarker there. Marker clicks go to a
 * TaskDispatcher holding this activity.
 */
package com.app.foodmandu.mvpArch.feature.deliveryBoyTracking

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.compose.material.ripple.ActionRunnable
import app.api.task.TaskDispatcher
import com.app.foodmandu.util.moreConstants.Constants
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import kotlin.jvm.internal.Ref

/**
 * Follows the rider of an order on a map: the vendor is pinned, and the rider's marker is placed
 * (and kept current) every few seconds while the screen is shown, at the position that
 * LocationUpdatesService, started for the order, takes from the tracking socket. A tap on the
 * vendor's pin shows its info window.
 */
class MapActivity : AppCompatActivity(), OnMapReadyCallback {

    /** The order being followed (intent extra "order"); null shows the map without pins. */
    var order: TrackedOrder? = null
    /**
     * Set in onMapReady; null before the map is ready.
     */
    var googleMap: GoogleMap? = null
    /** The vendor's pin. */
    var marker: Marker? = null
    /** The rider's pin, once placed. */
    var riderMarker: Marker? = null
    /** Whether the rider's position has been placed since the screen opened. */
    var isFirstFix = false
    /**
     * Zoom level used when the camera first centres on the vendor.
     */
    val zoom = 15

    private val handler = Handler(Looper.getMainLooper())
    /**
     * One runnable instance, so removeCallbacks in onDestroy finds it and stops the loop.
     */
    private val riderUpdate = RiderUpdate(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        order = intent.getSerializableExtra("order") as TrackedOrder?
        val container = FrameLayout(this)
        // A layout built in code has no id, and the fragment transaction needs one to place the
        // map.
        container.id = View.generateViewId()
        setContentView(container)
        val mapFragment = SupportMapFragment.newInstance()
        // commitNow adds the fragment within this call, before getMapAsync is asked.
        supportFragmentManager.beginTransaction().replace(container.id, mapFragment).commitNow()
        mapFragment.getMapAsync(this)
        // Without an order no tracking service starts.
        if (order != null) startService(Intent(this, LocationUpdatesService::class.java).putExtra("order", order))
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // With no order the map stays empty and no rider updates are scheduled.
        val order = order ?: return
        val vendor = LatLng(order.vendorLat, order.vendorLng)
        // A null order number gives an empty title.
        marker = googleMap.addMarker(MarkerOptions().position(vendor).title(order.orderNumber ?: ""))
        googleMap.setOnMarkerClickListener(TaskDispatcher(Ref.BooleanRef(), this, 0))
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(vendor, zoom.toFloat()))
        // The update loop starts only once the map exists.
        handler.post(riderUpdate)
    }

    override fun onDestroy() {
        // Stops the loop before the service that feeds it, so no further step is queued for this
        // activity.
        handler.removeCallbacks(riderUpdate)
        // Stopping the service also clears the shared position fields in its onDestroy.
        stopService(Intent(this, LocationUpdatesService::class.java))
        super.onDestroy()
    }

    /** The drawable [resId] drawn into a bitmap, for a marker icon. */
    fun bitmapFromDrawable(resId: Int): Bitmap {
        val drawable = ContextCompat.getDrawable(this, resId)
        // A null drawable, or one without intrinsic size (reported as -1), gets 48 pixels on that
        // side; a null drawable yields an empty 48 by 48 bitmap.
        val width = drawable?.intrinsicWidth?.takeIf { it > 0 } ?: 48
        val height = drawable?.intrinsicHeight?.takeIf { it > 0 } ?: 48
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Bounds must be set before draw, or the drawable draws into its previous bounds.
        drawable?.setBounds(0, 0, width, height)
        drawable?.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Places the rider, or moves the placed rider to the socket's latest position, then runs again
     * after [INTERVAL_MS] while the screen lives.
     */
    class RiderUpdate(private val activity: MapActivity) : Runnable {
        override fun run() {
            ActionRunnable(activity, 12).run()
            // Read on the main thread, where the service also writes them.
            val lat = Constants.overrideLat
            val lng = Constants.overrideLng
            // Nothing moves until both coordinates are set and a rider marker exists.
            if (lat != null && lng != null) activity.riderMarker?.position = LatLng(lat, lng)
            // Reposts itself; only onDestroy's removeCallbacks ends the loop.
            activity.handler.postDelayed(this, INTERVAL_MS)
        }
    }

    companion object {
        /**
         * 5000 ms between rider updates.
         */
        private const val INTERVAL_MS = 5000L
    }
}

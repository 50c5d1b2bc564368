/*
 * Shows one restaurant's position on a lite-mode Google map with a single marker. onViewCreated
 * reads the restaurant from the arguments, adds a SupportMapFragment into the R.id.map view and
 * requests the map asynchronously. onMapReady then keeps the map and, if a restaurant is present,
 * centres the camera at zoomLevel, sets the UI options and adds a scaled marker with the name and
 * address. Without a restaurant the map is stored but left untouched.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail.map

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.app.foodmandu.R
import com.app.foodmandu.model.Restaurant
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.RuntimeRemoteException

class RestaurantLocationFragment : Fragment(), OnMapReadyCallback {

    private var mapFragment: SupportMapFragment? = null
    private var googleMap: GoogleMap? = null
    private var restaurant: Restaurant? = null
    /**
     * Zoom passed to newLatLngZoom in onMapReady.
     */
    val zoomLevel: Float = 16f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View? {
        val root = inflater.inflate(R.layout.activity_map, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            // Without the key, restaurant stays null; a stored value of another type would make
            // the cast throw.
            if(it.containsKey("intent_restaurant_data"))
                restaurant = it.getSerializable("intent_restaurant_data") as Restaurant?
        }


        mapFragment = SupportMapFragment.newInstance(GoogleMapOptions().liteMode(true))
        // Added through the activity's fragment manager, targeting the map container inflated by
        // this fragment's own layout.
        activity?.supportFragmentManager?.beginTransaction()?.add(R.id.map, mapFragment!!)?.commit()
        mapFragment?.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // The async callback can arrive after the fragment is detached; returning early avoids
        // touching a gone context.
        if(!isAdded) return

        this.googleMap = googleMap

        restaurant?.let { restaurant->
            val cameraUpdate = CameraUpdateFactory.newLatLngZoom(LatLng(restaurant.latitude, restaurant.longitude), zoomLevel)
            try {
                googleMap.moveCamera(cameraUpdate)
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
            // Clearing before adding leaves exactly one marker on the map after this call.
            googleMap.clear()
            googleMap.uiSettings?.setMapToolbarEnabled(false)
            googleMap.uiSettings?.setZoomControlsEnabled(true)
            googleMap.uiSettings?.let {
                try {
                    it.setScrollGesturesEnabled(true)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
            }
            googleMap.uiSettings?.let {
                try {
                    it.setZoomGesturesEnabled(true)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
            }
            googleMap.uiSettings?.let {
                try {
                    it.setRotateGesturesEnabled(true)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
            }
            // Switches on every gesture at once, including ones not set individually above.
            googleMap.uiSettings?.setAllGesturesEnabled(true)

            //Add Marker
            val markerOptions = MarkerOptions()
            // Only a BitmapDrawable yields a bitmap; any other drawable leaves bitmap null, and
            // icon(null) then keeps the default marker.
            var bitmap: Bitmap? = context?.getDrawable(R.drawable.marker_restaurant_location)
                ?.let {
                    (it as? BitmapDrawable)?.bitmap
                }
            if(bitmap!=null) {
                // With a factor of 1 the size is fixed in pixels: 32*1+0.5 truncates to 32 and
                // 46*1+0.5 to 46.
                val width = (32 * 1f + 0.5f).toInt()
                val height = (46 * 1f + 0.5f).toInt()
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false)
            }
            markerOptions.icon(bitmap?.let { BitmapDescriptorFactory.fromBitmap(it) })
            // Anchor (0, 1) pins the icon's bottom-left corner, not its bottom centre, to the
            // position.
            markerOptions.anchor(0.0f,
                1.0f)
            markerOptions.position(LatLng(restaurant.latitude, restaurant.longitude))
            markerOptions.title(restaurant.name)
            markerOptions.snippet(restaurant.address1)
            // Opens the title and address bubble straight away; if addMarker returns null nothing
            // is shown.
            googleMap.addMarker(markerOptions)?.showInfoWindow()
        }
    }
}

/*
 * Base activity that turns on edge-to-edge drawing when it is created. Each time it resumes with
 * location permission granted, it asks the fused location provider for the last known location and
 * ignores the result.
 */
package com.app.foodmandu

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import com.app.foodmandu.util.PermissionUtil
import com.google.android.gms.location.LocationServices

open class GodFatherActivity : AppCompatActivity() {

    public override fun onResume() {
        super.onResume()
        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        if (PermissionUtil.hasLocationPermission(this)) {
            // Passing the activity ties the listener to its lifecycle.
            fusedLocationClient.lastLocation.addOnSuccessListener(this) { }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
    }

    companion object {
        const val initialFlag = 0
    }
}

/*
 * Gives Google Maps one prepared view as the whole info window for any marker. While infoView is
 * null, both methods return null and the map draws its default window.
 */
package com.app.foodmandu.mvpArch.feature.shared.helper

import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

/**
 * Info window of the rider's marker while the rider is offline: the tracking screen inflates the
 * window's view and hands it over before the marker is added.
 */
class RiderOfflineInfoAdapter : GoogleMap.InfoWindowAdapter {
    var infoView: View? = null

    override fun getInfoWindow(marker: Marker): View? = infoView

    /** The whole window is infoView, so there are no separate contents. */
    override fun getInfoContents(marker: Marker): View? = null
}

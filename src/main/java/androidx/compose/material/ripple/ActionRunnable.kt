/*
 * Runs one deferred step chosen by the action code: run() casts the single stored target to the
 * type that code expects and calls into it, so whoever posts the runnable must pair each code with
 * a matching object. Apart from the target, the codes touch only global helpers such as the map
 * override constants, the progress dialog helper, the instance-ID lookup and the default event
 * bus. The class keeps no state beyond its two constructor values, so one instance can be run
 * repeatedly, repeating the same step each time.
 */
package androidx.compose.material.ripple

import android.app.Activity
import android.os.RemoteException
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.app.foodmandu.feature.bottomNav.MainActivity
import com.app.foodmandu.feature.http.MatchPredictionGetMatchList
import com.app.foodmandu.feature.offersOnShake.OffersOnDeviceShakeActivity
import com.app.foodmandu.mvpArch.feature.account.AccountFragment
import com.app.foodmandu.mvpArch.feature.deliveryBoyTracking.MapActivity
import com.app.foodmandu.mvpArch.feature.login.fragment.LoginFragment
import com.app.foodmandu.mvpArch.feature.shared.helper.RiderOfflineInfoAdapter
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.CategoryDetailViewHolder
import com.app.foodmandu.mvpArch.feature.storeDetail.IndexedAction
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchActivity
import com.app.foodmandu.network.PrivoMexRestClient
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.moreConstants.Constants
import com.app.foodmandu.util.progresswheel.LoadProgressWheel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.synevik.library.utils.cancel_popup.HcBottomPopupView
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus
import app.synevik.format.StaticHelpers
import app.privomex.tasks.EmitterAction
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.InstanceIdResult

/**
 * Runs one of several deferred actions on [target], selected by [actionCode].
 */
class ActionRunnable(val target: Any?, val actionCode: Int) : Runnable {
    override fun run() {
        // Each code casts target to one fixed type, so a wrong pairing fails with
        // ClassCastException. Any code not listed below treats target as a StoreSearchActivity.
        when (actionCode) {
            1 -> {
                // A null Job is accepted and skipped; cancel(null) cancels without a specific
                // cause.
                val result = target as Job?
                if (result != null) {
                    result.cancel(null)
                }
            }
            2 -> {
                // Only the wheel's refresh layout is touched; if it has none, nothing happens.
                val progressWheel = target as LoadProgressWheel;
                val refreshLayout = progressWheel.refreshLayout;
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }
            }
            // The target is handed straight to the REST client and no result is read here.
            11 -> PrivoMexRestClient.getMatchList(target as MatchPredictionGetMatchList)
            12 -> {
                val mapActivity = target as MapActivity;
                // The live branch places the rider marker once, while the simulated branch below
                // only removes an existing marker.
                if (!Constants.isSimulated) {
                    // Sets the flag the first time; later runs see true and leave it.
                    if (mapActivity.isFirstFix == false) {
                        mapActivity.isFirstFix = true;
                    }
                    // An override coordinate wins; otherwise the vendor position is nudged by
                    // 0.0001, so a vendor latitude of 27.7 gives 27.7001, and with no order the
                    // coordinate falls back to 0.0.
                    val overrideLat = Constants.overrideLat;
                    val lat = if (overrideLat == null) {
                        val order = mapActivity.order;
                        if (order != null) order.getVendorLat() + .0001 else 0.toDouble()
                    } else overrideLat;
                    val overrideLng = Constants.overrideLng;
                    val lng = if (overrideLng == null) {
                        val order = mapActivity.order;
                        if (order != null) order.getVendorLng() + .0001 else 0.toDouble()
                    } else overrideLng;
                    // The marker is created only while none exists, so repeated runs neither add a
                    // second marker nor move the first.
                    if (mapActivity.riderMarker == null) {
                        val googleMap = mapActivity.googleMap;
                        if (googleMap != null) {
                            // The adapter gets its view inflated without a parent before it is
                            // installed, so the map's info windows show that layout.
                            val riderOfflineInfoAdapter = RiderOfflineInfoAdapter();
                            mapActivity.layoutInflater.inflate(com.app.foodmandu.R.layout.rider_offline_info_window, null).also({ riderOfflineInfoAdapter.infoView = it });
                            googleMap.setInfoWindowAdapter(riderOfflineInfoAdapter);
                            val markerOptions = MarkerOptions();
                            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mapActivity.bitmapFromDrawable(com.app.foodmandu.R.drawable.ic_rider_marker)));
                            markerOptions.title(mapActivity.getString(com.app.foodmandu.R.string.rider_location));
                            var marker: Marker? = null;
                            // The map is read again; if it is null here, the marker stays null and
                            // null is stored as the rider marker.
                            val currentMap = mapActivity.googleMap;
                            if (currentMap != null) {
                                markerOptions.position(LatLng(lat, lng));
                                marker = currentMap.addMarker(markerOptions);
                            }
                            mapActivity.riderMarker = marker;
                            marker?.showInfoWindow();
                            // The camera moves to the same point at the activity's zoom level,
                            // converted to float.
                            mapActivity.googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), mapActivity.zoom.toFloat()));
                        }
                    }
                } else {
                    val riderMarker = mapActivity.riderMarker;
                    if (riderMarker != null) {
                        // A RemoteException from the map service is rethrown wrapped in the maps
                        // library's RuntimeRemoteException.
                        val shown = try {
                            riderMarker.isInfoWindowShown
                        } catch (e: RemoteException) {
                            throw RuntimeRemoteException(e)
                        }
                        // The marker is removed and cleared only while its info window is showing;
                        // otherwise it stays on the map.
                        if (shown) {
                            mapActivity.riderMarker?.remove();
                            mapActivity.riderMarker = null;
                        }
                    }
                }
            }
            13 -> {
                val imageView = (target as CategoryDetailViewHolder).imageView;
                // The height is set to half the current width, so a width of 400 gives 200; before
                // layout the width is 0 and both come out 0. New RelativeLayout params replace the
                // old ones, dropping any earlier rules or margins.
                val layoutParams = RelativeLayout.LayoutParams(imageView.getWidth(), (imageView.getWidth() * 0.5).toInt());
                imageView.setLayoutParams(layoutParams);
            }
            14 -> {
                val loginFragment = target as LoginFragment;
                // The progress dialog is dismissed first, whatever state the fragment is in.
                Util.dismissProgressDialog();
                // With no host activity, navigation is skipped, but the instance-ID request and
                // the cart event below still run.
                if (loginFragment.activity != null) {
                    // Inside the main activity, the account screen replaces the container and the
                    // transaction goes on the back stack under the same tag, so Back reverses the
                    // replace; any other host activity is finished.
                    if (loginFragment.getActivity() is MainActivity) {
                        val mainActivity = loginFragment.context as AppCompatActivity?;
                        val accountFragment = AccountFragment();
                        mainActivity?.supportFragmentManager
                            ?.beginTransaction()
                            ?.apply {
                                setTransition(4099);
                                addToBackStack("AccountFragment");
                                replace(com.app.foodmandu.R.id.container, accountFragment, "AccountFragment")
                            }
                            ?.commit()
                    } else {
                        loginFragment.getActivity()?.finish()
                    }
                }
                val instance = FirebaseInstanceId.getInstance(FirebaseApp.getInstance());
                // The instance-ID result goes to an EmitterAction built with the fragment and code
                // 0; the unchecked cast is needed to pass it as a completion listener.
                @Suppress("UNCHECKED_CAST")
                instance.instanceId.addOnCompleteListener(EmitterAction(loginFragment, 0) as OnCompleteListener<InstanceIdResult>)
                // A cart-change event is posted on the default bus on every run of this code.
                StaticHelpers.postCartChange(EventBus.getDefault());
            }
            16 -> {
                // A null media player is skipped.
                val result = (target as OffersOnDeviceShakeActivity).mediaPlayer;
                if (result != null) {
                    result.start()
                }
            }
            19 -> {
                (target as HcBottomPopupView).hide(100L);
                (target as HcBottomPopupView).cancelPending();
            }
            else -> (target as StoreSearchActivity).hideProgress()
        }
    }
}

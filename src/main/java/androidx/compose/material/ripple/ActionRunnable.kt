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
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.FlushReason
import com.facebook.appevents.codeless.CodelessMatcher
import com.facebook.appevents.codeless.internal.SensitiveUserDataUtils
import com.facebook.appevents.internal.AppEventUtility
import com.facebook.appevents.suggestedevents.SuggestedEventViewHierarchy
import com.facebook.appevents.suggestedevents.ViewObserver
import com.facebook.appevents.suggestedevents.ViewOnClickListener
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.google.android.material.button.MaterialButton
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.synevik.library.ui.screens.knowledge_base.article.ArticleWebView
import com.synevik.library.utils.a
import com.synevik.library.utils.cancel_popup.HcBottomPopupView
import com.synevik.library.utils.extensions.b
import com.synevik.library.utils.text.DebounceTypingWatcher
import com.synevik.library.utils.text.ThrottleTypingWatcher
import com.synevik.library.utils.views.toolbar.chat.HCAgentsView
import com.synevik.library.utils.views.under_keyboard.KeyboardHeightProvider
import com.synevik.library.utils.views.under_keyboard.UnderKeyboardView
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus
import app.synevik.format.StaticHelpers
import callbacks.EmitterAction

/**
 * Runs one of several deferred actions on [target], selected by [actionCode].
 */
class ActionRunnable(val target: Any?, val actionCode: Int) : Runnable {
    override fun run() {
        // Each code casts target to one fixed type, so a wrong pairing fails with
        // ClassCastException. Any code outside 0 to 19 treats target as a StoreSearchActivity.
        when (actionCode) {
            0 -> RippleHostView.a(target as RippleHostView)
            1 -> {
                // A null Job is allowed here and is simply ignored.
                val result = target as Job?
                if (result != null) {
                    result.cancel(null)
                }
            }
            2 -> {
                val progressWheel = target as LoadProgressWheel;
                val refreshLayout = progressWheel.refreshLayout;
                // The refresh layout may be absent, in which case nothing happens.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }
            }
            3 -> {
                val reason = target as FlushReason
                // The crash shield is checked first. If the class is already flagged, nothing
                // runs, and any throwable is reported to the shield rather than escaping run().
                if (!CrashShieldHandler.b(AppEventQueue::class.java)) {
                    try {
                        AppEventQueue.d(reason)
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(AppEventQueue::class.java, e)
                    }
                }
            }
            4 -> {
                val codelessMatcher = target as CodelessMatcher
                // This follows the same crash-shield pattern as code 3, keyed on CodelessMatcher.
                if (!CrashShieldHandler.b(CodelessMatcher::class.java)) {
                    try {
                        codelessMatcher.b()
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(CodelessMatcher::class.java, e)
                    }
                }
            }
            5 -> {
                val workInitializer = target as WorkInitializer
                // Work is handed to d, wrapped as action 26 with this initializer.
                workInitializer.d.b(IndexedAction(workInitializer, 26));
            }
            6 -> MaterialButton.a(target as MaterialButton)
            7 -> (target as CarouselLayoutManager).i1()
            8 -> {
                val result = (target as ArticleWebView.JavaScriptInterface).a
                // The call is made only when field a is set.
                if (result != null) {
                    result.f()
                }
            }
            9 -> {
                // Fires only once at least the debounce delay, less a 500 ms margin, has passed
                // since the time stored in c. For example, with a delay of 1000 ms and c = 10000,
                // the callback runs only when the clock reads past 10500.
                if (System.currentTimeMillis() > (target as DebounceTypingWatcher).c + (target as DebounceTypingWatcher).a - 500) {
                    (target as DebounceTypingWatcher).b.invoke()
                }
            }
            10 -> {
                // Uses a fixed 1000 ms window with the same 500 ms margin, so the typing flag
                // clears only after more than 500 ms have passed since the time stored in d. Both
                // the flag and the listener are reset together.
                if (System.currentTimeMillis() > (target as ThrottleTypingWatcher).d + 1000L - 500) {
                    (target as ThrottleTypingWatcher).c = false
                    (target as ThrottleTypingWatcher).a.a(false)
                }
            }
            11 -> PrivoMexRestClient.getMatchList(target as MatchPredictionGetMatchList)
            12 -> {
                val mapActivity = target as MapActivity;
                if (!Constants.isSimulated) {
                    if (mapActivity.isFirstFix == false) {
                        mapActivity.isFirstFix = true;
                    }
                    // An override coordinate takes priority. Without one, the marker sits 0.0001
                    // degrees north and east of the vendor, so it does not cover the vendor's own
                    // pin. With no order at all, it falls back to 0.0.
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
                    if (mapActivity.riderMarker == null) {
                        val googleMap = mapActivity.googleMap;
                        if (googleMap != null) {
                            val riderOfflineInfoAdapter = RiderOfflineInfoAdapter();
                            mapActivity.layoutInflater.inflate(2131624486, null).also({ riderOfflineInfoAdapter.infoView = it });
                            googleMap.setInfoWindowAdapter(riderOfflineInfoAdapter);
                            val markerOptions = MarkerOptions();
                            markerOptions.d = BitmapDescriptorFactory.a(mapActivity.bitmapFromDrawable(2131231662));
                            markerOptions.b = mapActivity.getString(2132018322);
                            var marker: Marker? = null;
                            // The map is read a second time here. If it is null, the marker stays
                            // null and riderMarker is set to null as well.
                            val currentMap = mapActivity.googleMap;
                            if (currentMap != null) {
                                markerOptions.a = LatLng(lat, lng);
                                marker = currentMap.addMarker(markerOptions);
                            }
                            mapActivity.riderMarker = marker;
                            marker?.c();
                            // The camera centres on the same computed point, so the new marker is
                            // in view at the activity's zoom level.
                            mapActivity.googleMap?.c(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), mapActivity.zoom.toFloat()));
                        }
                    }
                } else {
                    val riderMarker = mapActivity.riderMarker;
                    if (riderMarker != null) {
                        // A RemoteException from the marker is rethrown unchecked as
                        // RuntimeRemoteException, so this Runnable does not declare it.
                        val shown = try {
                            riderMarker.a.n()
                        } catch (e: RemoteException) {
                            throw RuntimeRemoteException(e)
                        }
                        // In simulated mode, the rider marker is removed only if that check
                        // returns true. Clearing the field afterwards lets the first branch create
                        // a fresh marker later.
                        if (shown) {
                            mapActivity.riderMarker?.b();
                            mapActivity.riderMarker = null;
                        }
                    }
                }
            }
            13 -> {
                val imageView = (target as CategoryDetailViewHolder).imageView;
                // The image height is set to half its current width. A width of 400 gives a height
                // of 200, and a width of 0 gives a height of 0.
                val layoutParams = RelativeLayout.LayoutParams(imageView.getWidth(), (imageView.getWidth() * 0.5).toInt());
                imageView.setLayoutParams(layoutParams);
            }
            14 -> {
                val loginFragment = target as LoginFragment;
                // The progress dialog is dismissed before any fragment or activity change. It is
                // dismissed even if the fragment is already detached.
                Util.dismissProgressDialog();
                if (loginFragment.activity != null) {
                    // Inside MainActivity, AccountFragment replaces the login screen in the
                    // fragment transaction. Any other host activity is finished instead.
                    if (loginFragment.getActivity() is MainActivity) {
                        val mainActivity = loginFragment.context as AppCompatActivity?;
                        val accountFragment = AccountFragment();
                        mainActivity?.supportFragmentManager
                            ?.d()
                            ?.apply {
                                h = 4099;
                                d("AccountFragment");
                                m(2131427723, accountFragment, "AccountFragment")
                            }
                            ?.f()
                    } else {
                        loginFragment.getActivity()?.finish()
                    }
                }
                // This runs whether or not the fragment is still attached, as does the cart-change
                // event posted after it.
                val instance = FirebaseInstanceId.getInstance(FirebaseApp.getInstance());
                instance.g().b(EmitterAction(loginFragment, 0))
                StaticHelpers.postCartChange(EventBus.getDefault());
            }
            15 -> {
                // Each agent is handled on its own. An exception for one index is printed, and the
                // loop moves on to the rest.
                for (i in 0 until (target as HCAgentsView).f) {
                    try {
                        val isShowStatus = (target as HCAgentsView).c.get(i).s ||
                                a.a()
                        (target as HCAgentsView).e.a(i, isShowStatus)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
            16 -> {
                val result = (target as OffersOnDeviceShakeActivity).mediaPlayer;
                // Playback starts only when the media player exists.
                if (result != null) {
                    result.start()
                }
            }
            17 -> UnderKeyboardView.d(target as KeyboardHeightProvider)
            18 -> {
                val viewObserver = target as ViewObserver
                if (!CrashShieldHandler.b(ViewObserver::class.java)) {
                    try {
                        val activityReference = viewObserver.a
                        // The weak reference is read twice. If the activity has been collected,
                        // either read may be null, and the scan is then skipped.
                        val rootView = AppEventUtility.a(activityReference.get() as Activity?)
                        val activity = activityReference.get() as Activity?
                        if (rootView != null && activity != null) {
                            val views = SuggestedEventViewHierarchy.a(rootView)
                            val size = views.size
                            var index = 0
                            // A plain Exception is silently dropped by the catch below, while any
                            // other Throwable goes to the crash shield.
                            while (index < size) {
                                val view = views[index] as View
                                index++
                                if (SensitiveUserDataUtils.a(view)) {
                                    continue
                                }
                                val text = SuggestedEventViewHierarchy.d(view)
                                // Only views with non-empty text of at most 300 characters get a
                                // click listener attached.
                                if (text.length > 0 && text.length <= 300) {
                                    val localClassName = activity.localClassName
                                    ViewOnClickListener.Companion.b(view, rootView, localClassName)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Failures while scanning the view hierarchy are ignored.
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(ViewObserver::class.java, e)
                    }
                }
            }
            // The popup is hidden with a 100 ms argument, and then every pending callback and
            // message on its handler is cleared.
            19 -> {
                (target as HcBottomPopupView).b(100L);
                (target as HcBottomPopupView).a.removeCallbacksAndMessages(null);
            }
            else -> (target as StoreSearchActivity).hideProgress()
        }
    }
}

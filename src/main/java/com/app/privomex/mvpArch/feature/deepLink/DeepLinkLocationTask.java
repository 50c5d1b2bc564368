/*
 * A Runnable bound to DeepLinkActivity that does one of two jobs, picked by type. Type 0 reads the
 * current Facebook access token. If there is none, it reports failure through onSocialLoginResult;
 * otherwise it saves the token in prefs and logs in with the device id. Any other type picks a
 * last known location from the LocationManager's enabled providers. If none is found, it falls
 * back to a fused-location lookup with a callback; if one is found, it passes it to setLocation.
 */
package com.app.foodmandu.mvpArch.feature.deepLink;

import android.location.Location;
import android.location.LocationManager;

import com.app.foodmandu.util.FusedLocationUtil;
import com.app.foodmandu.util.PermissionUtil;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.prefs.Prefs;
import com.facebook.AccessToken;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public final class DeepLinkLocationTask implements Runnable {
    public final int type;
    public final DeepLinkActivity activity;

    public DeepLinkLocationTask(DeepLinkActivity deepLinkActivity, int type) {
        this.type = type;
        this.activity = deepLinkActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Location location;
        DeepLinkActivity activity = this.activity;
        switch (this.type) {
            case 0:
                int stable = DeepLinkActivity.stable;
                Date date = new Date();
                AccessToken token = AccessToken.Companion.getCurrentAccessToken();
                // With no current access token, str stays null and the failure path below is
                // taken.
                String str = token != null ? token.getToken() : null;
                if (null == str) {
                    activity.onSocialLoginResult(false, null);
                    return;
                }
                // The token is written to prefs before loginWithSocialToken is called, which
                // itself receives only the device id.
                Prefs.putString("pref_social_token", str);
                activity.loginWithSocialToken(Util.getDeviceId());
                return;
            default:
                LocationManager locationManager = activity.locationManager;
                // getProviders(true) returns only the enabled providers. A null manager yields
                // null here and leads to the fused fallback.
                List<String> providers = locationManager != null ? locationManager.getProviders(true) : null;
                // Without location permission, or with no provider list, no provider is queried
                // and location stays null.
                if (!PermissionUtil.hasLocationPermission(activity) || providers == null) {
                    location = null;
                } else {
                    location = null;
                    // keeps the most accurate last known location among the enabled providers
                    for (String provider : providers) {
                        LocationManager locationManager2 = activity.locationManager;
                        Location lastKnownLocation = locationManager2 != null ? locationManager2.getLastKnownLocation(provider) : null;
                        Objects.toString(lastKnownLocation);
                        // Accuracy is a radius in metres, so smaller is better. For example, gps
                        // at 8 m and then network at 30 m keeps gps. On equal accuracy, the
                        // provider seen first is kept.
                        if (lastKnownLocation != null && (location == null || lastKnownLocation.getAccuracy() < location.getAccuracy())) {
                            lastKnownLocation.toString();
                            location = lastKnownLocation;
                        }
                    }
                }
                if (location == null) {
                    // The fallback is asynchronous, so run returns at once and the result reaches
                    // the activity through LastLocationCallback.
                    FusedLocationUtil.getLastLocation(activity, new DeepLinkActivity.LastLocationCallback(activity));
                    return;
                }
                // A location is applied synchronously only when one of the providers returned it.
                activity.setLocation(location);
                return;
        }
    }
}

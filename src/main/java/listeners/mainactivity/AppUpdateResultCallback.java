package listeners.mainactivity;

import com.app.foodmandu.feature.bottomNav.MainActivity;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Handles app update info for MainActivity.
 */

public final class AppUpdateResultCallback implements Function1 {

    /**
     * Selects the handling: 0 checks field a against 2 and 3, while any other value checks the
     * immediate-update option.
     */
    private final int type;
    private final MainActivity activity;

    public AppUpdateResultCallback(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public Object invoke(Object o) {

        Unit result = Unit.INSTANCE;
        MainActivity activity = this.activity;
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) o;

        switch (type) {
            case 0:
                int i = MainActivity.DEFAULT_TAB;

                // A snackbar is shown only when a is 2 and b is 11; when a is 3, the update flow
                // starts directly.
                if (appUpdateInfo.a == 2) {
                    if (appUpdateInfo.b == 11) {
                        activity.showUpdateSnackbar();
                    }
                } else if (appUpdateInfo.a == 3) {
                    activity.startUpdateFlow(appUpdateInfo);
                }

                return result;

            default:
                int i1 = MainActivity.DEFAULT_TAB;

                // Both conditions must hold: a equals 2, and the info returns a non-null result
                // for the options built with 0.
                boolean updateAvailable = appUpdateInfo.a != 2 ? false : true;
                boolean immediateUpdateAllowed = appUpdateInfo.a(AppUpdateOptions.c(0).a()) != null;

                if (updateAvailable && immediateUpdateAllowed) {
                    activity.startUpdateFlow(appUpdateInfo);
                }

                return result;
        }
    }
}

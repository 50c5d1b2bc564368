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
     * Selects the handling: 0 checks the update availability against 2 and 3, while any other
     * value checks the immediate-update option.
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

                // A snackbar is shown only when the availability is 2 and the install status is
                // 11; when the availability is 3, the update flow starts directly.
                if (appUpdateInfo.updateAvailability() == 2) {
                    if (appUpdateInfo.installStatus() == 11) {
                        activity.showUpdateSnackbar();
                    }
                } else if (appUpdateInfo.updateAvailability() == 3) {
                    activity.startUpdateFlow(appUpdateInfo);
                }

                return result;

            default:
                // Both conditions must hold: the availability equals 2, and the info allows the
                // update type 0 (immediate).
                boolean updateAvailable = appUpdateInfo.updateAvailability() != 2 ? false : true;
                boolean immediateUpdateAllowed = appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.newBuilder(0).build());

                if (updateAvailable && immediateUpdateAllowed) {
                    activity.startUpdateFlow(appUpdateInfo);
                }

                return result;
        }
    }
}

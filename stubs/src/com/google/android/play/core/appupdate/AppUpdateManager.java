package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.model.AppUpdateType;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Play's in-app update service, which needs the Play Store on the device. The system
 * property {@value #UPDATE} names the update types that the store allows for a newer version
 * ("immediate" for a forced update, "flexible", or both, comma-separated); unset, no update is
 * available. An update flow opens the app's page in the store, for a result.
 */
public class AppUpdateManager {
    /** The update types allowed for the available update; unset or empty: none available. */
    public static final String UPDATE = "play.update";

    AppUpdateManager() {
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        Set<Integer> allowed = new HashSet<>();
        for (String type : System.getProperty(UPDATE, "").split(",")) {
            if (type.trim().equals("immediate")) {
                allowed.add(AppUpdateType.IMMEDIATE);
            } else if (type.trim().equals("flexible")) {
                allowed.add(AppUpdateType.FLEXIBLE);
            }
        }
        return Tasks.forResult(new AppUpdateInfo(allowed));
    }

    /** Starts the update flow when [info] allows the options' type; false when it does not. */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, Activity activity, AppUpdateOptions options,
                                            int requestCode) {
        if (!info.isUpdateTypeAllowed(options)) {
            return false;
        }
        // Unlike Play, which shows its own update screen and installs the update, this only opens
        // the store listing.
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())), requestCode);
        return true;
    }

    /** Installs a downloaded flexible update; none is ever downloaded here. */
    public Task<Void> completeUpdate() {
        return Tasks.forException(new IllegalStateException("No update has been downloaded."));
    }
}

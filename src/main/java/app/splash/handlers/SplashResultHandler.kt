/*
 * Drives the splash screen's location-settings flow. When a settings check fails and the system
 * can resolve it, onFailure launches the resolution dialog. onActivityResult then chooses the next
 * step. A RESULT_OK result starts location updates, and any other result sends the user to the
 * preferred-location screen. Failures that are not ApiException, or ApiException failures with any
 * other status code, launch nothing.
 */
package app.splash.handlers

import android.app.Activity
import android.content.IntentSender
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.IntentSenderRequest
import com.app.foodmandu.mvpArch.feature.splashScreen.SplashScreenActivity
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.OnFailureListener

class SplashResultHandler(val activity: SplashScreenActivity) :
    OnFailureListener, ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        // Cancelling the dialog returns a code other than RESULT_OK, which takes the fallback
        // branch.
        if (result.resultCode == Activity.RESULT_OK) {
            activity.startLocationUpdates()
        } else {
            activity.navigateToPreferredLocation()
        }
    }

    override fun onFailure(exception: Exception) {
        if (exception is ApiException) {
            // Only RESOLUTION_REQUIRED is handled, so other status codes end here without action.
            when (exception.statusCode) {
                // Let the user resolve the settings problem through the system dialog.
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> try {
                    // A RESOLUTION_REQUIRED status is expected to come as a
                    // ResolvableApiException, which supplies the resolution PendingIntent used
                    // below.
                    val resolvable = exception as ResolvableApiException
                    activity.intentSenderLauncher.launch(
                        IntentSenderRequest.Builder(resolvable.resolution.intentSender).build()
                    )
                } catch (e: IntentSender.SendIntentException) {
                    // A failed launch is logged only, so neither handler path runs afterwards.
                    e.printStackTrace()
                }
            }
        } else {
            exception.localizedMessage
        }
    }
}

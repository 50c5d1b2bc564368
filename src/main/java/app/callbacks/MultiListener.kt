/*
 * Implements many single-method callback interfaces in one class, and [kind] chooses the behaviour
 * for the overrides that branch: the easing curve, the double-valued curves, dialog clicks,
 * Consumer checks and task completion. The other overrides ignore [kind]: they apply insets
 * padding, filter text as identity, fail a completer, run the API 34 bitmap probe, return a no-op
 * image EventListener and answer shouldPause. No state is held beyond [kind]. The shared state it
 * touches is GlobalUtils.isAlertShowing, Prefs and Constants.deviceId.
 */
package app.callbacks

import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import android.view.View

import androidx.compose.animation.core.Easing
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

import coil3.EventListener
import coil3.request.ImageRequest

import com.app.foodmandu.util.GlobalUtils
import com.app.foodmandu.util.constants.Constants
import com.app.foodmandu.util.libs.sweetAlertDialog.SweetAlertDialog
import com.app.foodmandu.util.prefs.PrefUtils
import com.app.foodmandu.util.prefs.Prefs
import com.bumptech.glide.util.GlideSuppliers
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

import io.reactivex.Completable
import io.reactivex.functions.Consumer

import kotlin.math.pow


/** One class serving many small callbacks; [kind] selects the behaviour. */
class MultiListener(val kind: Int) :
    OnApplyWindowInsetsListener,
    Easing,
    OnCompleteListener<Any?>,
    EventListener.Factory,
    Consumer<Any?>,
    VisualTransformation,
    CallbackToFutureAdapter.Resolver<Any?>,
    SweetAlertDialog.OnSweetClickListener,
    GlideSuppliers.GlideSupplier<Boolean>
{

    /**
     * The owner argument is ignored; the instance behaves the same as one built from kind alone.
     */
    constructor(owner: Any?, kind: Int) : this(kind)

    /**
     * Kinds 3 and 4 apply mutually inverse piecewise curves, each a straight line near zero and a
     * power curve beyond it; any other kind returns p0 unchanged. Each curve works on the absolute
     * value and puts the sign back with copySign, so negative inputs mirror positive ones.
     */
    fun invoke(p0: Double): Double {
        when (kind) {
            3 -> {
                val sign = if (p0 < 0) -1 else 1
                val absX = sign * p0
                val convertedX =
                    if (absX >= 0.0031308049535603718) {
                        (absX.pow(0.4166666666666667) - 0.05213270142180095) / 0.9478672985781991
                    } else {
                        // Below the threshold the curve is linear: an input of 0.002 maps to about
                        // 0.0258.
                        absX / 0.07739938080495357
                    }

                return Math.copySign(convertedX, p0)
            }
            4 -> {
                val sign = if (p0 < 0) -1 else 1
                val absX = sign * p0
                // Inverse of kind 3. An input of 0.5 gives (0.9479 * 0.5 + 0.0521)^2.4 =
                // 0.526^2.4, about 0.214, and kind 3 maps 0.214 back to about 0.5.
                val convertedX =
                    if (absX >= 0.04045) {
                        (0.9478672985781991 * absX + 0.05213270142180095).pow(2.4)
                    } else {
                        absX * 0.07739938080495357
                    }

                return Math.copySign(convertedX, p0)
            }
            else -> {
                return p0
            }
        }
    }

    /**
     * Leaves the text unchanged; the identity offset mapping fits because no characters are added
     * or removed.
     */
    override fun filter(text: AnnotatedString): TransformedText =
        TransformedText(text, OffsetMapping.Identity)

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // Fails the future at once, so every caller waiting on it gets this IllegalStateException.
        completer.setException(
            IllegalStateException(
                "Expedited WorkRequests require a ListenableWorker" +
                    " to provide an implementation for" +
                    "`getForegroundInfoAsync()`"
            )
        )
        return "default failing getForegroundInfoAsync"
    }

    override fun onClick(dialog: SweetAlertDialog) {
        // Kinds 17 and 18 call dismiss(). Kinds 22-25 and 27 use dismissDialog(true) without
        // touching the flag. Kind 26 and every other kind reset GlobalUtils.isAlertShowing before
        // dismissing.
        when (kind) {
            17 -> {
                dialog.dismiss()
            }
            18 -> {
                dialog.dismiss()
            }
            22, 23, 24, 25, 27 -> {
                dialog.dismissDialog(true)
            }
            26 -> {
                GlobalUtils.isAlertShowing = false
                dialog.dismissDialog(true)
            }
            else -> {
                GlobalUtils.isAlertShowing = false
                dialog.dismissDialog(true)
            }
        }
    }

    override fun accept(t: Any?) {
        // Only type-checks the item: kind 13 expects a Completable and every other kind a
        // Throwable. A mismatch throws ClassCastException, and nothing else happens.
        when (kind) {
            13 -> t as Completable
            else -> t as Throwable
        }
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Ignores kind. The view's bottom padding follows the system bars' bottom inset, and the
        // insets are returned unconsumed so child views still receive them.
        v.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
        return insets
    }

    override fun transform(t: Float): Float {
        when (kind) {
            1 -> {
                // Bounce-out curve
                val n = 7.5625f
                // Four parabolic arcs meet at t = 1/d, 2/d and 2.5/d; t = 0 gives 0 and t = 1
                // gives about 1.0. For t = 0.5 the second arc applies: 7.5625 * (0.5 - 0.5455)^2 +
                // 0.75 is about 0.766.
                val d = 2.75f
                return if (t < 1f / d) {
                    n * t * t
                } else if (t < 2f / d) {
                    n * (t - 1.5f / d) * (t - 1.5f / d) + 0.75f
                } else if (t < 2.5f / d) {
                    n * (t - 2.25f / d) * (t - 2.25f / d) + 0.9375f
                } else {
                    n * (t - 2.625f / d) * (t - 2.625f / d) + 0.984375f
                }
            }
            else -> {
                // Any kind other than 1 is linear.
                return t
            }
        }
    }

    override fun onComplete(completedTask: Task<Any?>) {
        when (kind) {
            // Kind 15 reads the token but stores nothing, and a failed task is ignored in both
            // branches.
            15 -> {
                if (completedTask.isSuccessful) {
                    val token = completedTask.result as String?
                }
            }
            else -> {
                if (completedTask.isSuccessful) {
                    val token = completedTask.result as String?
                    if (!token.isNullOrEmpty()) {
                        // Writes the token only when it is non-null and non-empty, and refreshes
                        // Constants.deviceId through PrefUtils only after that write.
                        Prefs.putString("PREF_DEVICE_ID", token)
                        Constants.deviceId = PrefUtils.getDeviceId()
                    }
                }
            }
        }
    }

    // On API 34, a failed ALPHA_8 -> HARDWARE copy signals that gainmap decoding needs the workaround.
    override fun get(): Boolean {
        var needsWorkaround = false
        // No probe runs on any other API level, and the result stays false.
        if (Build.VERSION.SDK_INT == 34) {
            val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
            // Bitmap.copy returns null when the conversion is unsupported. The 1x1 source is
            // recycled straight after the attempt, and the copy, if there is one, after logging.
            val hardwareCopy = bitmap.copy(Bitmap.Config.HARDWARE, false)
            bitmap.recycle()
            if (hardwareCopy == null) {
                needsWorkaround = true
            }
            if (Log.isLoggable("GainmapWorkaroundCalc", Log.VERBOSE)) {
                Log.v("GainmapWorkaroundCalc", "calculateNeedsGainmapDecodeWorkaround=$needsWorkaround")
            }
            hardwareCopy?.recycle()
        }
        return needsWorkaround
    }

    override fun create(request: ImageRequest): EventListener {
        // Every request gets the shared no-op listener, whatever the kind.
        return EventListener.NONE
    }

    fun shouldPause(): Boolean {
        // Always false, for every kind.
        return false
    }
}

/*
 * Adapter that lets one object act as an RxJava 2 Consumer or Function, an RxJava 1 Action1, a
 * commit-content listener or a map-click listener, forwarding each call to target. For the Rx
 * interfaces, target must be a one-argument Kotlin function; commit-content needs a RichEditText
 * and map clicks need a CartDeliverToFragment. In the shown methods, every branch of a type switch
 * makes the same call.
 */
package app.privomex.wiring

import android.os.Bundle
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import com.app.foodmandu.mvpArch.feature.customLocation.cartDeliveryToAddress.CartDeliverToFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.synevik.library.utils.uri.SUri
import com.synevik.library.utils.views.edit_text.RichEditText
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import rx.functions.Action1

// Each type wraps a different function target; the type picks which one is invoked.
class DelegatingCallback(
    val target: Any,
    val type: Int,
) : Consumer<Any?>, Function<Any, Any>, InputConnectionCompat.OnCommitContentListener, Action1<Any?>, GoogleMap.OnMapClickListener {
    /**
     * Every branch, including else, invokes target with p0 and drops its result, so type does not
     * change the outcome.
     */
    @Suppress("UNCHECKED_CAST")
    override fun accept(p0: Any?) {
        when (type) {
            0 -> (target as (Any?) -> Any?).invoke(p0)
            1 -> (target as (Any?) -> Any?).invoke(p0)
            2 -> (target as (Any?) -> Any?).invoke(p0)
            3 -> (target as (Any?) -> Any?).invoke(p0)
            5 -> (target as (Any?) -> Any?).invoke(p0)
            6 -> (target as (Any?) -> Any?).invoke(p0)
            7 -> (target as (Any?) -> Any?).invoke(p0)
            8 -> (target as (Any?) -> Any?).invoke(p0)
            9 -> (target as (Any?) -> Any?).invoke(p0)
            11 -> (target as (Any?) -> Any?).invoke(p0)
            12 -> (target as (Any?) -> Any?).invoke(p0)
            19 -> (target as (Any?) -> Any?).invoke(p0)
            20 -> (target as (Any?) -> Any?).invoke(p0)
            23 -> (target as (Any?) -> Any?).invoke(p0)
            24 -> (target as (Any?) -> Any?).invoke(p0)
            26 -> (target as (Any?) -> Any?).invoke(p0)
            else -> (target as (Any?) -> Any?).invoke(p0)
        }
    }
    /**
     * Returns target's result, which must be a SingleSource or the cast throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(p0: Any): Any {
        return when (type) {
            4 -> (target as (Any?) -> Any?).invoke(p0) as SingleSource<*>
            10 -> (target as (Any?) -> Any?).invoke(p0) as SingleSource<*>
            13 -> (target as (Any?) -> Any?).invoke(p0) as SingleSource<*>
            18 -> (target as (Any?) -> Any?).invoke(p0) as SingleSource<*>
            22 -> (target as (Any?) -> Any?).invoke(p0) as SingleSource<*>
            else -> (target as (Any?) -> Any?).invoke(p0) as SingleSource<*>
        }
    }
    override fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        val richE = target as RichEditText
        // Read permission is requested only when the grant flag is set; if that request throws,
        // the content is refused by returning false.
        if ((flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                return false
            }
        }
        val uri = inputContentInfo.linkUri

        val urlString = uri?.toString()

        // A null or blank link URI falls through to the content URI.
        if (urlString?.isNotBlank() == true) {
            richE.listener?.onFileInserted(SUri(richE.context, uri))
            return true
        }

        val contentUri = inputContentInfo.contentUri

        // Returns true even when no listener is set.
        richE.listener?.onFileInserted(SUri(richE.context, contentUri))
        return true
    }
    /**
     * Same forwarding as accept, for RxJava 1 callers.
     */
    @Suppress("UNCHECKED_CAST")
    override fun call(p0: Any?) {
        when (type) {
            15 -> (target as (Any?) -> Any?).invoke(p0)
            16 -> (target as (Any?) -> Any?).invoke(p0)
            17 -> (target as (Any?) -> Any?).invoke(p0)
            28 -> (target as (Any?) -> Any?).invoke(p0)
            else -> (target as (Any?) -> Any?).invoke(p0)
        }
    }
    /**
     * Ignores the clicked coordinates, and does nothing while the fragment's binding is null.
     */
    override fun onMapClick(p0: LatLng) {
        val fragment = target as CartDeliverToFragment
        val binding = fragment.binding ?: return
        binding.mapClickTarget?.performClick()
    }
}

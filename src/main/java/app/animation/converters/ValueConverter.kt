/*
 * Maps one untyped argument to a result, with [kind] picking one of many small conversions fixed
 * at construction. Most kinds come in pairs that convert Compose value types (Float, Int, Dp,
 * DpOffset, Size, Offset, IntOffset, IntSize, Rect) to and from the AnimationVector1D, 2D or 4D
 * forms, so each pair should round-trip a value. The other kinds read the night-mode flag from
 * Resources, find the hosting Activity from a composition-local scope, run a callback or
 * drawContent, or give a class's full name. Each branch casts p1 without a check, so an argument
 * of the wrong type throws ClassCastException.
 */
package app.animation.converters

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources

import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.runtime.CompositionLocalAccessorScope
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import kotlin.reflect.KClass

import org.koin.ext.getFullName

/** Shared function object whose behaviour is chosen by [kind]. */
class ValueConverter(val kind: Int) : Function1<Any?, Any?> {

    /**
     * Any kind without its own branch falls to the else branch, which casts to InspectorInfo and
     * then throws.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val kClass = p1 as KClass<*>
            kClass.getFullName()
        }
        1 -> {
            // True only when the night bits of uiMode equal UI_MODE_NIGHT_YES; both NIGHT_NO and
            // UNDEFINED give false.
            val resources = p1 as Resources

            (resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        }
        2 -> {
            val scope = p1 as CompositionLocalAccessorScope
            // Walk the ContextWrapper chain until an Activity is found
            var activity: Context? = null
            // Starts from the Context supplied through LocalContext in the given scope; the result
            // is null when the chain reaches a Context that is not a ContextWrapper before any
            // Activity turns up.
            var current: Context? = with(scope) { LocalContext.currentValue }
            while (current is ContextWrapper) {
                if (current is Activity) {
                    activity = current
                    break
                }
                current = current.baseContext
            }
            // The variable only ever holds an Activity or null, so this cast just narrows the
            // type.
            activity as Activity?
        }
        3 -> {
            // Only checks the argument type; the result is Unit.
            p1 as AnimationScope<*, *>
            Unit
        }
        5 -> {
            (p1 as Function0<*>).invoke()
            Unit
        }
        6 -> {
            val a = p1 as Float
            AnimationVector1D(a)
        }
        7 -> {
            AnimationVector1D((p1 as Int).toFloat())
        }
        // toInt truncates toward zero, so 2.9 gives 2 and -2.9 gives -2, unlike the rounding used
        // for IntOffset and IntSize.
        8 -> {
            (p1 as AnimationVector1D).value.toInt()
        }
        9 -> {
            AnimationVector1D((p1 as Dp).value)
        }
        10 -> {
            val v = p1 as AnimationVector1D
            v.value.dp
        }
        11 -> {
            val offset = p1 as DpOffset
            AnimationVector2D(offset.x.value, offset.y.value)
        }
        12 -> {
            val vector = p1 as AnimationVector2D
            DpOffset(vector.v1.dp, vector.v2.dp)
        }
        13 -> {
            val size = p1 as Size
            AnimationVector2D(size.width, size.height)
        }
        14 -> {
            val vector = p1 as AnimationVector2D
            Size(vector.v1, vector.v2)
        }
        15 -> {
            val offset = p1 as Offset
            AnimationVector2D(offset.x, offset.y)
        }
        16 -> {
            val vector = p1 as AnimationVector2D
            Offset(vector.v1, vector.v2)
        }
        17 -> {
            val offset = p1 as IntOffset
            AnimationVector2D(offset.x.toFloat(), offset.y.toFloat())
        }
        18 -> {
            val vector = p1 as AnimationVector2D
            // Math.round rounds half up, so a vector of (2.5, -2.5) becomes IntOffset(3, -2).
            IntOffset(Math.round(vector.v1), Math.round(vector.v2))
        }
        19 -> {
            val size = p1 as IntSize
            AnimationVector2D(size.width.toFloat(), size.height.toFloat())
        }
        20 -> {
            val vector = p1 as AnimationVector2D
            // Negative components clamp to 0 after rounding: v1 = -2.6 rounds to -3 and becomes
            // width 0, while 3.4 gives 3.
            IntSize(maxOf(Math.round(vector.v1), 0), maxOf(Math.round(vector.v2), 0))
        }
        21 -> {
            p1 as Rect
            // The component order left, top, right, bottom matches the Rect constructor used by
            // kind 22, so the pair round-trips.
            AnimationVector4D(p1.left, p1.top, p1.right, p1.bottom)
        }
        22 -> {
            val vector = p1 as AnimationVector4D
            Rect(vector.v1, vector.v2, vector.v3, vector.v4)
        }
        // Unwraps the float unchanged, the reverse of kind 6.
        23 -> {
            (p1 as AnimationVector1D).value
        }
        24 -> {
            // Accepts every drag event by returning true once the type check passes.
            p1 as DragAndDropEvent
            true
        }
        // Draws only the node's own content and adds nothing.
        25 -> {
            (p1 as ContentDrawScope).drawContent()
            Unit
        }
        26 -> {
            // Both this kind and the else branch cast first, so an argument of the wrong type
            // raises ClassCastException before the NullPointerException.
            p1 as DragAndDropEvent
            throw NullPointerException()
        }
        else -> {
            p1 as InspectorInfo
            throw NullPointerException()
        }
    }
}

/*
 * The click handler never calls onClick itself. invoke hands it to the cutter's processEvent,
 * which runs it or drops it.
 */
package callbacks

import com.app.foodmandu.util.MultipleEventsCutter

/**
 * A Compose click bound to its screen's event cutter: kind 11 lets the click through only when
 * the cutter accepts it, so a double tap runs [onClick] once.
 */
class BoundCallback(
    private val cutter: MultipleEventsCutter,
    private val onClick: () -> Unit,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        cutter.processEvent(onClick)
    }
}

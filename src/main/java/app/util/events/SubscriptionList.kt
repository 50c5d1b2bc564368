/*
 * Keeps listeners in an untyped list, and resetSignals disables every non-null entry by casting it
 * to ListenerList, so any other element type throws.
 */
package app.util.events

import com.melderel.utils.EmptyUtil

class SubscriptionList {
    val signals = ArrayList<Any>()

    fun resetSignals() {
        if (EmptyUtil.isNotEmpty(signals))
            for (`object` in signals) {
                if (EmptyUtil.isNotNull(`object`))
                    (`object` as ListenerList<*>).enabled = false
            }
    }
}

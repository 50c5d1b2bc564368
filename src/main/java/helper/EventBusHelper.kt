package helper

import com.app.foodmandu.model.event.CartChangeEvent
import org.greenrobot.eventbus.EventBus

/**
 * Tells every screen showing the cart (badges, cart bars, lists) that the local cart changed.
 */
object EventBusHelper {
    @JvmStatic
    fun postCartChanged(eventBus: EventBus) {
        eventBus.post(CartChangeEvent())
    }

    /** The same notice, under the name the store menu uses. */
    @JvmStatic
    fun notifyCartUpdated(eventBus: EventBus) {
        postCartChanged(eventBus)
    }
}

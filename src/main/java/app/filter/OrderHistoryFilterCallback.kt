/*
 * Delivers an order-history filter result to the view. Kind 0 shows the value as a list of
 * strings; any other kind treats it as a Throwable and shows its message. Progress is hidden first
 * in both cases.
 */
package app.filter

import com.app.foodmandu.mvpArch.feature.orderHistoryFilter.OrderHistoryFilterView

class OrderHistoryFilterCallback(private val view: OrderHistoryFilterView, private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                val list = o as List<String>?
                view.hideProgress()
                view.showFilterList(list!!)
            }
            else -> {
                val e = o as Throwable
                view.hideProgress()
                view.showError(e.message)
            }
        }
    }
}

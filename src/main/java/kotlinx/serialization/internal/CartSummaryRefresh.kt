package kotlinx.serialization.internal

import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchActivity

/**
 * A no-argument callback handed to a list or a dialog; kind 14 (the store search product list)
 * refreshes the search screen's cart summary after a product's cart line changed. Every kind reads
 * target as that screen.
 */
class CartSummaryRefresh(private val target: Any?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val activity = target as StoreSearchActivity
        activity.updateCartSummary()
    }
}

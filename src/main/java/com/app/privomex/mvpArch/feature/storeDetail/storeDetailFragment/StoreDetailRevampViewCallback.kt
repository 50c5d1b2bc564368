/*
 * Implements the store tab's result consumer as a function of one value. The kind fixed at
 * construction picks which view methods run, and every branch ends the progress state first.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment

import com.app.foodmandu.model.StoreConfig
import com.app.foodmandu.model.restaurant.storeProduct.StoreProductResponse
import com.app.foodmandu.util.enums.StoreScrollNavigationEnum

/**
 * Results of the store tab's requests, handed to its view; kind picks the request: 8 the store
 * configuration was read again (after the app info was stored), 10 the server cart was read (the tab redraws its cart bar and rows), 11 reading it failed, 12 a category's
 * products arrived (shown, then scrolled as navigation says, then a banner's waiting product opened); any other kind reports an error.
 */
class StoreDetailRevampViewCallback(
    private val view: StoreDetailRevampFragmentView,
    private val navigation: StoreScrollNavigationEnum?,
    private val kind: Int
) : (Any?) -> Unit {

    /**
     * Without a navigation argument it is null, so kind 12 then calls scrollToNavigation(null).
     */
    constructor(view: StoreDetailRevampFragmentView, kind: Int) : this(view, null, kind)

    override fun invoke(value: Any?) {
        when (kind) {
            8 -> {
                view.hideProgress()
                // value must be a non-null StoreConfig here; anything else throws on the cast.
                view.showStoreConfig(value as StoreConfig)
            }
            10 -> {
                view.hideProgress()
                view.refreshCart()
            }
            11 -> {
                view.hideProgress()
                // A non-Throwable value throws on this cast, whereas the else branch uses a safe
                // cast and shows a null message for it.
                view.showMessage((value as Throwable?)?.message)
                view.refreshCart()
            }
            12 -> {
                view.hideProgress()
                view.showStoreProducts(value as StoreProductResponse?)
                // Products are shown before scrolling, so the scroll acts on the list just filled.
                view.scrollToNavigation(navigation)
                // A banner's product waiting for this category is scrolled to and opened.
                view.showMoreStoreProducts(value as StoreProductResponse?)
            }
            else -> {
                view.hideProgress()
                view.showMessage((value as? Throwable)?.message)
            }
        }
    }
}

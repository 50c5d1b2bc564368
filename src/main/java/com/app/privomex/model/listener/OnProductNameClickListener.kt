/*
 * Two callbacks without arguments, so the implementer must already know its product.
 */
package com.app.foodmandu.model.listener

/**
 * Clicks on a product's name or on its delivery-schedule icon.
 */
interface OnProductNameClickListener {
    fun onNameClicked()

    fun onIconClicked()
}

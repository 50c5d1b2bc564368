/*
 * Exposes the dialog's single cart repository under two property names that return the same
 * instance.
 */
package com.app.foodmandu.mvpArch.feature.shoppingCartDialog

import com.app.foodmandu.mvpArch.feature.repository.ShoppingCartRepository

/**
 * Data access of the add-to-cart dialog: adding an item to the server cart, changing a line and
 * toggling an item's favourite. Callers know the one repository under both names.
 */
class ShoppingCartDialogInteractor {
    val repository = ShoppingCartRepository()

    val shoppingCartRepository: ShoppingCartRepository
        get() = repository
}

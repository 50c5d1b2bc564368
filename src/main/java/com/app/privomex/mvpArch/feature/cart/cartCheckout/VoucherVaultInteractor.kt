package com.app.foodmandu.mvpArch.feature.cart.cartCheckout

import com.app.foodmandu.mvpArch.feature.repository.VoucherVaultRepository

/**
 * Data access for adding a voucher code to the user's vault from the checkout voucher sheet.
 */
class VoucherVaultInteractor {
    val repository = VoucherVaultRepository()
}

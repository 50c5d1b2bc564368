/*
 * Callbacks through which the voucher vault presenter returns voucher pages and success messages
 * to its screen.
 */
package com.app.foodmandu.mvpArch.feature.voucherVault

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.response.GeneralSuccessResponse

interface VoucherVaultView : BaseView {
    fun showVouchers(vouchers: List<Voucher>?)
    fun showMessage(generalSuccessResponse: GeneralSuccessResponse?)
}

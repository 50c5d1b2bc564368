package com.app.foodmandu.mvpArch.feature.voucherVault

import com.app.foodmandu.model.response.voucherListResponse.VoucherListResponse

/**
 * A voucher of the vault: the server's voucher list entry (code, title, description).
 */
typealias Voucher = VoucherListResponse

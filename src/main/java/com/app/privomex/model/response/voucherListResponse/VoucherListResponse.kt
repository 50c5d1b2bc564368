package com.app.foodmandu.model.response.voucherListResponse

/**
 * A voucher the user can apply at checkout: its code, title and description.
 */
class VoucherListResponse(
    var voucherCode: String? = null,
    var title: String? = null,
    var description: String? = null
)

/*
 * Gson request body that names a voucher code and its type id; both fields are optional and start
 * as null.
 */
package com.app.foodmandu.model.voucher

import com.google.gson.annotations.SerializedName

@Suppress("PropertyName")
data class AddVoucherRequest(

		@field:SerializedName("voucherCode")
		var voucherCode: String? = null,

		@field:SerializedName("voucherTypeId")
		var voucherTypeId: String? = null
)

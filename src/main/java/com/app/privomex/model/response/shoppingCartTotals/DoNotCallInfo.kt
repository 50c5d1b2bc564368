package com.app.foodmandu.model.response.shoppingCartTotals

import java.io.Serializable

/**
 * A "do not call" notice of the cart totals: the verified one when doNotCallVerification is true,
 * else the unverified one.
 */
class DoNotCallInfo(
    var doNotCallVerification: Boolean? = null,
    var title: String? = null,
    var description: String? = null
) : Serializable

package com.app.foodmandu.model.event

/**
 * Posted when a vendor was made a favourite (fav true) or no longer one, with the position of its
 * row in the list it was changed from.
 */
class FavouriteVendorEvent(val vendorId: Int, val fav: Boolean?, val position: Int?)

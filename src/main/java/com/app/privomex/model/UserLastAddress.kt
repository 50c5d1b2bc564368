/*
 * Holds four nullable texts, with the coordinates kept as strings rather than numbers.
 */
package com.app.foodmandu.model

/**
 * The delivery address last used at checkout, kept in Prefs as JSON.
 */
class UserLastAddress {
    var addressTitle: String? = null
    var address1: String? = null
    var locationLat: String? = null
    var locationLng: String? = null
}

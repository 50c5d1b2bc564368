/*
 * Holds defaultState, which OffersOnDeviceShakeActivity copies into its own companion.
 */
package com.app.foodmandu.feature.offersOnShake

class FestConstants {
    companion object{
        const val defaultState = 0
    }
}

/*
 * There are exactly two receiving modes, so a when over OrderType needs two branches.
 */
package com.app.foodmandu.enums

/**
 * How the customer receives an order: delivered to an address or picked up at the vendor.
 */
enum class OrderType {
    HOMEDELIVERY,
    PICKUP
}

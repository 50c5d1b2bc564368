/*
 * Three filter values; Java serializes an enum by its constant name.
 */
package com.app.foodmandu.enums

/**
 * Order history filter; carried in intents as a Serializable extra.
 */
enum class OrderStatus {
    PENDING,
    COMPLETED,
    CANCELLED
}

/*
 * Two constants, compared by identity; ADDRESS1 has ordinal 0 and ADDRESS2 has ordinal 1.
 */
package com.app.foodmandu.enums

/**
 * Which of the two saved address slots a UserDetail is read from or written to.
 */
enum class AddressWhich {
    ADDRESS1,
    ADDRESS2
}

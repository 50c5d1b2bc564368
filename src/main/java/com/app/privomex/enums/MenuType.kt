/*
 * Seven constants in declaration order: the five fixed pages come first, then the two URL cases.
 */
package com.app.foodmandu.enums

/**
 * The page a web view screen opens: the fixed information pages, a plain URL, or a URL shown with
 * a caller-supplied title.
 */
enum class MenuType {
    FAQS,
    ABOUTUS,
    DELIVERYCHARGE,
    TERMSANDCONDITION,
    PRIVACYPOLICY,
    URL,
    URL_CUS_TITLE
}

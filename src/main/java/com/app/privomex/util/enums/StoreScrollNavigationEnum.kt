/*
 * Two plain constants; NONE has ordinal 0.
 */
package com.app.foodmandu.util.enums

/**
 * Whether the store screen scrolls its product list to a category once the list has loaded.
 */
enum class StoreScrollNavigationEnum {
    NONE,
    SCROLL_BY_CATEGORY
}

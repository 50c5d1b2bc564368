/*
 * The constants use mixed case, so name() yields, for example, "Distance".
 */
package com.app.foodmandu.enums

/**
 * Sort order picked on the search screens; Relevance is the server's own order.
 */
enum class SortByType {
    Relevance,
    Distance,
    Favourites,
    Vendors
}

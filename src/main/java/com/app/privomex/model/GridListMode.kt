/*
 * Maps the two menu layouts to their text values, and flips between them ignoring case, so "grid"
 * and "GRID" both turn into "List".
 */
package com.app.foodmandu.model

/**
 * The two ways a menu category can be laid out, as the menu's defaultView names them.
 */
enum class GridListMode(val type: String) {
    LIST("List"),
    GRID("Grid");

    companion object {
        /** The other layout: "Grid" gives "List", anything else (also none) gives "Grid". */
        @JvmStatic
        fun toggleType(current: String?): String =
            if (GRID.type.equals(current, ignoreCase = true)) LIST.type else GRID.type
    }
}

package com.app.foodmandu

/**
 * One home shortcut: its title and the drawable shown above it.
 */
data class ShortCuts(
    var title: String? = null,
    var icon: Int = 0
)

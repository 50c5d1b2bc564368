/*
 * One callback per state, so the screen can switch both to and from its empty view.
 */
package com.app.foodmandu.model.listener

/**
 * Told whether a list being shown turned out empty, so the screen can show its empty state.
 */
interface EmptyListener {
    fun onEmpty()

    fun onNotEmpty()
}

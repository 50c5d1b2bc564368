/*
 * The callback a suggestion adapter uses to report the tapped row's position.
 */
package com.app.foodmandu.mvpArch.feature.universalSearch.suggestion

/**
 * A suggestion row was tapped.
 */
interface SuggestionFragmentListener {
    fun onSuggestionClicked(position: Int)
}

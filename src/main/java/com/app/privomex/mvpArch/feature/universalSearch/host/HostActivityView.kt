/*
 * Declares the callbacks the search host's presenter work reaches: the loaded store configuration,
 * the auto-suggest results, errors, and a liveness check that lets late answers be dropped.
 */
package com.app.foodmandu.mvpArch.feature.universalSearch.host

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.StoreConfig
import com.app.foodmandu.model.SuggestCategoryModel

/**
 * The search host: the store configuration for its bottom bar and the auto-suggest results.
 */
interface HostActivityView : BaseView {
    /**
     * Called with the loaded configuration; refreshNavigation covers the case where loading
     * failed.
     */
    fun onStoreConfigLoaded(storeConfig: StoreConfig)

    /** Redraws the bottom bar from what is known (also when the store configuration failed). */
    fun refreshNavigation()

    fun onSuggestionsLoaded(data: List<SuggestCategoryModel>)

    /** Asks for suggestions for the current text. */
    fun fetchSuggestions()

    fun showError()

    /** False once the screen is closing, so late answers are dropped. */
    fun isViewActive(): Boolean
}

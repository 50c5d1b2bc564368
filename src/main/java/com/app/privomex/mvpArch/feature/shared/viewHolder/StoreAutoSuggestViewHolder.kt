/*
 * Shows one suggested search term and hands it to the row's click callback when the row is tapped.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewHolder

import androidx.recyclerview.widget.RecyclerView
import app.api.task.ClickDispatcher
import com.app.foodmandu.databinding.ItemStoreAutoSuggestBinding

/**
 * One suggested product name under the store search field; a tap searches for it.
 */
class StoreAutoSuggestViewHolder(
    private val binding: ItemStoreAutoSuggestBinding,
    @JvmField val onItemClick: (String?) -> Any?
) : RecyclerView.ViewHolder(binding.root) {

    /** The suggestion this row shows. */
    @JvmField var item: String? = null

    init {
        // ClickDispatcher 27 passes this row's suggestion to onItemClick.
        binding.root.setOnClickListener(ClickDispatcher(this, 27))
    }

    fun bind(suggestion: String?) {
        // Stored so the row's click reports the suggestion now bound, not one from an earlier use
        // of the recycled row.
        item = suggestion
        // A null suggestion shows as blank text.
        binding.suggestionText.text = suggestion ?: ""
    }
}

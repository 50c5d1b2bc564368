/*
 * Binds each suggestion string to a StoreAutoSuggestViewHolder that carries onItemClick. The
 * adapter reads the caller's list directly, so after the screen refills it the screen must notify
 * the adapter before the rows change.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter.storeAutoSuggestAdapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.databinding.ItemStoreAutoSuggestBinding
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.StoreAutoSuggestViewHolder

/**
 * The product names suggested while the user types in the store search; the list is the screen's
 * own, refilled in place.
 */
class StoreAutoSuggestAdapter(
    private val suggestions: List<String>?,
    private val onItemClick: (String?) -> Any?
) : RecyclerView.Adapter<StoreAutoSuggestViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreAutoSuggestViewHolder =
        StoreAutoSuggestViewHolder(
            ItemStoreAutoSuggestBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onItemClick
        )

    override fun onBindViewHolder(holder: StoreAutoSuggestViewHolder, position: Int) {
        holder.bind(suggestions?.getOrNull(position))
    }

    /**
     * A null list shows no rows; a position beyond the list binds null.
     */
    override fun getItemCount(): Int = suggestions?.size ?: 0
}

/*
 * Shows suggestion rows in a list, each with an icon picked from the suggestion's type and the
 * suggestion's name as its title. Rows are inflated with the context given at construction. The
 * listener is handed to each holder when it is created, and binding sets no click handler itself.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter.suggestionAdapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.app.foodmandu.R
import com.app.foodmandu.feature.UniversalSearch.SuggestionModel
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.suggestionViewHolder.SuggestionViewHolder
import com.app.foodmandu.mvpArch.feature.universalSearch.suggestion.SuggestionFragmentListener
import com.bumptech.glide.Glide

class SuggestionAdapter(
    private val context: Context,
    private val suggestionModels: ArrayList<*>,
    private val listener: SuggestionFragmentListener
) : RecyclerView.Adapter<SuggestionViewHolder>() {
    override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) {
        // The list is untyped, so each element is cast to a nullable SuggestionModel. A null
        // element returns early, and a recycled row then keeps whatever it showed before.
        val suggestionModel = suggestionModels[position] as SuggestionModel?
        suggestionModel ?: return
        with(holder) {
            val ivSearch = imageView
            // Only the exact, case-sensitive type "Vendor" gets the restaurant icon. Any other
            // type gets the search icon.
            if (suggestionModel.type == "Vendor") {
                Glide.with(ivSearch.context)
                    .load(R.drawable.ic_restaurant_regular)
                    .into(ivSearch)
            } else {
                Glide.with(ivSearch.context)
                    .load(R.drawable.ic_search)
                    .into(ivSearch)
            }

            title.text = suggestionModel.name
        }
    }

    override fun getItemCount() = suggestionModels.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionViewHolder {
        val view =
            LayoutInflater.from(context).inflate(
                R.layout.inflate_suggestion_item,
                parent,
                false
            )
        return SuggestionViewHolder(view, listener)
    }
}

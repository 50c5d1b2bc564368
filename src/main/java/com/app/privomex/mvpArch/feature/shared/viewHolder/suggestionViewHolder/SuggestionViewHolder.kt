/*
 * Shows one search suggestion and reports each tap by adapter position to the fragment's listener.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewHolder.suggestionViewHolder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.mvpArch.feature.universalSearch.suggestion.SuggestionFragmentListener

/**
 * One search suggestion: its kind icon and text; a tap reports the row's position.
 */
class SuggestionViewHolder(view: View, listener: SuggestionFragmentListener) : RecyclerView.ViewHolder(view) {
    val imageView: ImageView = view.findViewById(R.id.imageView)
    val title: TextView = view.findViewById(R.id.title)

    init {
        view.setOnClickListener {
            // Read at tap time, not at bind, so a row that moved reports where it is now.
            // NO_POSITION, given while the row is being removed or its data is changing, sends
            // nothing.
            val position = bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) listener.onSuggestionClicked(position)
        }
    }
}

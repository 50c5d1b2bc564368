/*
 * A feedback-image row whose delete icon reports the row's adapter position to an
 * ActionDispatcher. The click listener is set once in init, so it survives rebinding without being
 * replaced.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewHolder.feedback

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.model.listener.OnClickListener
import com.app.foodmandu.util.extensions.setClickListener
import com.synevik.library.ui.screens.chats_list.ActionDispatcher

class FeedbackGetImagesViewHolder(view: View, private val listener: ActionDispatcher)
    : RecyclerView.ViewHolder(view) {

    init {
        val deleteButton: ImageView = view.findViewById(R.id.imageview_delete)
        deleteButton.setClickListener(object : OnClickListener {
            // The position is read at click time rather than captured at construction, so it
            // follows the row after items move. When the holder has no current position,
            // RecyclerView reports NO_POSITION (-1), and that value is passed on unchanged.
            override fun onClicked() {
                listener.invoke(absoluteAdapterPosition)
            }
        })
    }
}

/*
 * Shows each picked feedback photo with Glide. Each holder is built with ActionDispatcher 8, which
 * reports the position of the photo to remove through imageClickListener. The adapter keeps the
 * caller's list, so the screen changes that list and notifies the adapter itself.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter.feedback

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.feedback.FeedbackGetImagesViewHolder
import com.bumptech.glide.Glide
import com.synevik.library.ui.screens.chats_list.ActionDispatcher

/**
 * The photos picked for a feedback, each with a remove button; imageClickListener gets the
 * position of the photo to remove (ActionDispatcher 8).
 */
class FeedbackGetImagesAdapter(
    // Each photo as Glide loads it: a Uri, a file path or a Bitmap.
    private val images: List<Any?>,
    @JvmField val imageClickListener: (Int) -> Unit
) : RecyclerView.Adapter<FeedbackGetImagesViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedbackGetImagesViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_feedback_image, parent, false)
        // One dispatcher per holder, made at creation; it links the holder's remove button to
        // imageClickListener.
        return FeedbackGetImagesViewHolder(view, ActionDispatcher(this, 8))
    }

    override fun onBindViewHolder(holder: FeedbackGetImagesViewHolder, position: Int) {
        val image = holder.itemView.findViewById<ImageView>(R.id.imageview_feedback)
        // Glide takes each photo in whatever form it is stored. Loading into the same ImageView
        // replaces any earlier request made for a recycled row.
        Glide.with(image.context).load(images.getOrNull(position)).placeholder(R.drawable.ic_placeholder).into(image)
    }

    override fun getItemCount(): Int = images.size
}

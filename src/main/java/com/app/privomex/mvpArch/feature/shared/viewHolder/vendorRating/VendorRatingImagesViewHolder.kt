/*
 * Sets up one photo in a vendor rating row: a tap on ratingImage goes to a ClickDispatcher built
 * with this holder and the fixed argument 5. The listener, which may be null, is exposed as a Java
 * field.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewHolder.vendorRating

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.dispatch.ClickDispatcher
import com.app.foodmandu.R
import com.synevik.library.ui.screens.chats_list.ActionDispatcher

class VendorRatingImagesViewHolder(view: View, @JvmField val listener: ActionDispatcher?) : RecyclerView.ViewHolder(view) {

    init {
        val imageView: ImageView = view.findViewById(R.id.ratingImage)
        imageView.setOnClickListener(ClickDispatcher(this, 5))
    }
}

/*
 * Shows a rating's attached images as a list, loading each URL with Glide into the row's image
 * view. Elements are cast to nullable strings at bind time. Each holder is created with an
 * ActionDispatcher that wraps this adapter.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter.vendorRating

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import app.callbacks2.LambdaDispatcher

import com.app.foodmandu.R
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.vendorRating.VendorRatingImagesViewHolder
import com.bumptech.glide.Glide
import com.synevik.library.ui.screens.chats_list.ActionDispatcher

class VendorRatingImagesAdapter(
    private val context: Context,
    private val imageUrls: ArrayList<*>,
    internal val listener: LambdaDispatcher
) :
    RecyclerView.Adapter<VendorRatingImagesViewHolder>() {
    override fun onBindViewHolder(holder: VendorRatingImagesViewHolder, position: Int) {
        // The image view is looked up by id on every bind, and the load uses the context of the
        // holder's own view.
        holder.itemView.context.let { it1 ->
            Glide.with(it1)
                .load(imageUrls[position] as String?)
                .into(holder.itemView.findViewById<ImageView>(R.id.ivImage))
        }
    }

    override fun getItemCount() = imageUrls.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VendorRatingImagesViewHolder {

        val view =
            LayoutInflater.from(context).inflate(
                R.layout.vendor_rating_image_item_model,
                parent,
                false
            )

        return VendorRatingImagesViewHolder(view, ActionDispatcher(this, 12))
    }


}

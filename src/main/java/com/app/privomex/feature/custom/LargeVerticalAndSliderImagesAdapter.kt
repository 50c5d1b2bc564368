package com.app.foodmandu.feature.custom

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ActiveOrderClickListener
import com.app.foodmandu.model.ReferenceItem
import com.bumptech.glide.Glide

/**
 * The picture slider of a home block: one full-width picture for each element, and a tap reports
 * the element to [clickListener].
 */
class LargeVerticalAndSliderImagesAdapter(
    val items: List<ReferenceItem>,
    val clickListener: OnLayoutElementClickListener,
) : RecyclerView.Adapter<LargeVerticalAndSliderImagesAdapter.LargeVerticalAndSliderImageViewHolder>() {

    class LargeVerticalAndSliderImageViewHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LargeVerticalAndSliderImageViewHolder {
        val density = parent.context.resources.displayMetrics.density
        val image = ImageView(parent.context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        image.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (160 * density).toInt())
        return LargeVerticalAndSliderImageViewHolder(image)
    }

    override fun onBindViewHolder(holder: LargeVerticalAndSliderImageViewHolder, position: Int) {
        Glide.with(holder.image.context).load(items[position].imageUrl).into(holder.image)
        holder.itemView.setOnClickListener(ActiveOrderClickListener(this, holder, 25))
    }

    override fun getItemCount(): Int = items.size
}

package com.app.foodmandu.feature.custom

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ActiveOrderClickListener
import com.app.foodmandu.model.ReferenceItem
import com.bumptech.glide.Glide

/**
 * The large vertical cards of a home block: each card shows the element's picture and title, and
 * a tap reports the element to [clickListener]. A null entry draws an empty card.
 */
class LargeVerticalAndSliderAdapter(
    val items: List<ReferenceItem?>,
    val clickListener: OnLayoutElementClickListener,
) : RecyclerView.Adapter<LargeVerticalAndSliderAdapter.LargeVerticalViewHolder>() {

    class LargeVerticalViewHolder(
        view: LinearLayout,
        val image: ImageView,
        val title: TextView,
    ) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LargeVerticalViewHolder {
        val context = parent.context
        val density = context.resources.displayMetrics.density
        val card = LinearLayout(context)
        card.orientation = LinearLayout.VERTICAL
        card.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        card.addView(image, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (180 * density).toInt()))
        val title = TextView(context)
        card.addView(title)
        return LargeVerticalViewHolder(card, image, title)
    }

    override fun onBindViewHolder(holder: LargeVerticalViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item?.title ?: ""
        Glide.with(holder.image.context).load(item?.imageUrl).into(holder.image)
        holder.itemView.setOnClickListener(ActiveOrderClickListener(this, holder, 24))
    }

    override fun getItemCount(): Int = items.size
}

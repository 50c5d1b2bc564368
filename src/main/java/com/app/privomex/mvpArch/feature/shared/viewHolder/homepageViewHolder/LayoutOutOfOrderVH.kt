package com.app.foodmandu.mvpArch.feature.shared.viewHolder.homepageViewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.model.Link

/**
 * Home layout shown when the service is out of order; its tap follows the layout's link (link,
 * the link's layout name, the tapped position).
 */
class LayoutOutOfOrderVH(
    view: View,
    val onLinkClick: (Link, String?, Int) -> Unit,
) : RecyclerView.ViewHolder(view)

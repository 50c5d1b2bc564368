package com.app.foodmandu.mvpArch.feature.shared.viewHolder.homepageViewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.model.Link

/**
 * Home layout O: a single banner whose tap follows its link (link, the link's layout name, the
 * tapped position).
 */
class LayoutOVH(
    view: View,
    val onLinkClick: (Link, String?, Int) -> Unit,
) : RecyclerView.ViewHolder(view)

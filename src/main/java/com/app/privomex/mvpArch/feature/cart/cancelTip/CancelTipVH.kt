package com.app.foodmandu.mvpArch.feature.cart.cancelTip

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.dispatch.ClickDispatcher
import com.app.foodmandu.model.listener.OnItemClickListener

/**
 * One row of the tip options: a tap reports the row's position to [tipClickListener].
 */
class CancelTipVH(view: View, @JvmField val tipClickListener: OnItemClickListener) : RecyclerView.ViewHolder(view) {
    init {
        itemView.setOnClickListener(ClickDispatcher(this, 15))
    }
}

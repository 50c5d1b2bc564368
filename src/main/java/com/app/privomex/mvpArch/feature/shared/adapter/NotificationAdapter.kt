/*
 * Binds one tab's notification rows. Each row shows the item's title, and as its label the link's
 * layout name, or the tab's type when there is none. Items are read as UserNotificationDTO, and
 * any other item gets a row with no click listener. A tap goes through ActiveOrderClickListener
 * back to onNotificationClick, which reports to the tab and opens the link through
 * NotificationFragment.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ActiveOrderClickListener
import com.app.foodmandu.R
import com.app.foodmandu.model.UserNotificationDTO
import com.app.foodmandu.mvpArch.feature.notification.NotificationFragment

/**
 * One notification tab's list ([type] is "All", "General", "Offers" or "Order"). The list is the
 * tab's own, shared by reference, so the tab only has to notify changes. Tapping a notification
 * tells [onItemClicked] its id (or -1) and opens it.
 */
class NotificationAdapter(
    private val context: Context?,
    private val items: List<*>,
    private val type: String,
    private val onItemClicked: (Any?) -> Unit
) : RecyclerView.Adapter<NotificationAdapter.NotificationHolder>() {

    class NotificationHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes a layout that lacks these ids fail when the holder is created, not later
         * when it is bound.
         */
        val title: TextView = view.findViewById(R.id.notification_title)!!
        val type: TextView = view.findViewById(R.id.notification_type)!!
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        NotificationHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false))

    override fun onBindViewHolder(holder: NotificationHolder, position: Int) {
        // The cast is safe. An item of another class gets no title, the tab's type as its label,
        // and no click listener below.
        val notification = items[position] as? UserNotificationDTO
        holder.title.text = notification?.messageTitle
        holder.type.text = notification?.link?.layoutName ?: type
        // The shared row listener (kind 1) hands the row's notification to onNotificationClick.
        holder.itemView.setOnClickListener(
            if (notification != null) ActiveOrderClickListener(this, notification, 1) else null
        )
    }

    /** A tapped notification: the tab hears its id, then the notification's link opens. */
    val onNotificationClick: (UserNotificationDTO) -> Unit = { notification ->
        onItemClicked(notification.id ?: -1)
        val ctx = context
        if (ctx != null) {
            // Opening needs a context. With a null context the id is still reported, but nothing
            // opens. A missing layout name is passed as an empty string.
            NotificationFragment.open(ctx, notification.link,
                notification.link?.layoutName ?: "", notification.messageTitle)
        }
    }
}

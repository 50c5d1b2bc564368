/*
 * Inflates one shortcut layout per row and tints the row at currentPosition with the accent color.
 * A click on a row is passed to ShortCutClickListener with that row's ShortCuts item.
 */
package com.app.foodmandu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class SimpleRVAdapter constructor(private val context: Context, private val currentPosition: Int) : RecyclerView.Adapter<SimpleRVAdapter.SimpleViewHolder>() {
    /**
     * Each SimpleViewHolder init reassigns title and icon, so they always point at the views of
     * the most recently created holder. onBindViewHolder recolors that title, not the one in the
     * holder it is given.
     */
    private lateinit var title: TextView
    private lateinit var icon: ImageView
    private var ar: MutableList<ShortCuts> = ArrayList()
    /**
     * This is lateinit, so a click before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var shortCutClickListener: ShortCutClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.home_shortcut_layout, parent, false)
        return SimpleViewHolder(view)
    }

    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        // Only position == currentPosition changes the color. Any other position leaves the text
        // color unchanged.
        if (position == currentPosition) {
            title.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
        }
    }

    override fun getItemCount(): Int {
        return ar.size
    }

    interface ShortCutClickListener {
        fun onShortCutClicked(shortCuts: ShortCuts?)
    }

    inner class SimpleViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        init {

            view.setOnClickListener(this)
            title = view.findViewById<View>(R.id.bottom_nav_item_title) as TextView
            icon = view.findViewById<View>(R.id.bottom_nav_item_iv) as ImageView
        }

        override fun onClick(view: View) {
            // getItem indexes ar directly, so a layoutPosition of NO_POSITION (-1) throws
            // IndexOutOfBoundsException.
            shortCutClickListener.onShortCutClicked(getItem(layoutPosition))
        }
    }

    private fun getItem(position: Int): ShortCuts {
        return ar[position]
    }
}

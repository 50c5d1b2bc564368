/*
 * Shows a list of phone strings as plain text rows built in code rather than inflated from a
 * layout. Each row view is a bare TextView held by CorporateCallViewHolder. Its click handling is
 * attached each time the row is bound.
 */
package com.app.foodmandu.util.callDialog

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ActiveOrderClickListener

/**
 * The phone numbers of the call-us dialog; a tap on a row gives its position to the listener.
 */
class PhoneListAdapter(
    private val phones: List<String>,
    val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<CorporateCallViewHolder>() {

    interface OnItemClickListener {
        fun onClick(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CorporateCallViewHolder {
        val text = TextView(parent.context)
        // 16 dp converted to pixels for the screen's density, for example 32 px at density 2.0,
        // then truncated by toInt.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, parent.resources.displayMetrics).toInt()
        text.setPadding(padding, padding, padding, padding)
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        // The row spans the full width, so the tappable area covers the whole row; the height fits
        // the text.
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return CorporateCallViewHolder(text)
    }

    override fun onBindViewHolder(holder: CorporateCallViewHolder, position: Int) {
        holder.phoneText.text = phones[position]
        // Set on every bind, replacing the listener a recycled row had before.
        holder.itemView.setOnClickListener(ActiveOrderClickListener(this, holder, 22))
    }

    /**
     * Reads the size of the constructor's list each time RecyclerView asks.
     */
    override fun getItemCount(): Int = phones.size
}

package com.app.foodmandu.util.callDialog

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * One phone number row of the call-us list.
 */
class CorporateCallViewHolder(val phoneText: TextView) : RecyclerView.ViewHolder(phoneText)

/*
 * Built from a bare view; binding must be assigned before use, because reading the unset lateinit
 * throws UninitializedPropertyAccessException.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.databinding.ItemDeleteAccountNoteBinding

/**
 * One note of the delete-account screen; the adapter sets the binding right after creating it.
 */
class DeleteAccountNoteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var binding: ItemDeleteAccountNoteBinding
}

/*
 * Shows delete-account notes as a RecyclerView list, one text row per InfoList entry. Each holder
 * gets its binding right after creation. Binding a row shows the note's info text, or hides tvNote
 * when that text is null or empty.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.databinding.ItemDeleteAccountNoteBinding
import com.app.foodmandu.model.response.deleteAccount.InfoList
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.DeleteAccountNoteViewHolder

class DeleteAccountNoteAdapter(val notes: List<InfoList?>?) :
    RecyclerView.Adapter<DeleteAccountNoteViewHolder>() {
    /**
     * A null list gives zero rows.
     */
    override fun getItemCount(): Int = notes?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeleteAccountNoteViewHolder {
        val binding = ItemDeleteAccountNoteBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The binding is assigned before the holder is returned, so it is set before any
        // onBindViewHolder call.
        return DeleteAccountNoteViewHolder(binding.root).apply {
            this.binding = binding
        }
    }

    override fun onBindViewHolder(holder: DeleteAccountNoteViewHolder, position: Int) {
        notes?.let {
            val currentItem = it.get(position)
            holder.apply {
                binding.apply {
                    // Because let and apply are inline, this return leaves onBindViewHolder
                    // itself; setting VISIBLE below restores holders that an empty note had
                    // hidden.
                    if (currentItem?.info.isNullOrEmpty()) {
                        tvNote.visibility = View.GONE
                        return
                    }
                    tvNote.visibility = View.VISIBLE
                    tvNote.text = currentItem?.info
                }
            }
        }
    }
}

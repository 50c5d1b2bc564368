// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the picker's grid
// of the device's files.
package com.synevik.library.ui.screens.file_picker.adapters

import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.ui.screens.file_picker.models.MediaFile

class MediaAdapter(private val listener: Listener) : RecyclerView.Adapter<MediaAdapter.Holder>() {

    interface Listener {
        /** A tap on the grid's own tile, which names no file. */
        fun a()

        /** A tap on one of the files. */
        fun b(file: MediaFile)
    }

    private var files: List<MediaFile> = emptyList()

    fun submit(list: List<MediaFile>) {
        files = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = files.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ImageView(parent.context).apply { adjustViewBounds = true })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val file = files[position]
        (holder.itemView as ImageView).setImageURI(Uri.parse(file.uri))
        holder.itemView.contentDescription = file.name
        holder.itemView.setOnClickListener { listener.b(file) }
    }

    class Holder(view: ImageView) : RecyclerView.ViewHolder(view)
}

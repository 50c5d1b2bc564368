// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the rows of a
// knowledge-base category (sub-categories, articles).
package com.synevik.library.ui.screens.knowledge_base.categories.details.adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.ui.models.knowledge_base.CategoryDetailBlock

class CategoriesDetailsAdapter(private val listener: InnerListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface InnerListener {
        fun onBlockClick(block: CategoryDetailBlock)
    }

    class BlockHolder(view: TextView) : RecyclerView.ViewHolder(view)

    /** The row after the last block ("Was this helpful?" and the like). */
    class FooterHolder(view: TextView) : RecyclerView.ViewHolder(view)

    private var blocks: List<CategoryDetailBlock> = emptyList()

    fun submit(list: List<CategoryDetailBlock>) {
        blocks = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = blocks.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        BlockHolder(TextView(parent.context))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val block = blocks[position]
        (holder.itemView as TextView).text = when (block) {
            is CategoryDetailBlock.Category -> "${block.title} (${block.articlesCount})"
            is CategoryDetailBlock.Article -> block.title
        }
        holder.itemView.setOnClickListener { listener.onBlockClick(block) }
    }
}

/*
 * `setRows` replaces all rows at once. `getItemViewType` maps each row's section type to a view
 * type, and `onCreateViewHolder` builds the matching `LayoutXVH` from one shared layout and wires
 * the callbacks into it. `onBindViewHolder` fills the shared title, tagline, see-more link and
 * inner horizontal list, pairing the holder with the matching `LayoutXVHClickListener`. Each inner
 * list is a `CardAdapter` of plain `Card` values that reports taps by position to that listener,
 * which reaches the adapter's callbacks through the holder's handlers.
 */
package com.app.foodmandu.feature.bottomNav.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.feature.custom.OnHomeElementClickListener
import com.app.foodmandu.model.HomeCategoryItems
import com.app.foodmandu.model.Link
import com.app.foodmandu.model.ReferenceItem
import com.app.foodmandu.model.ResItemSlider
import com.app.foodmandu.model.listener.CategoryItem
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.homepageViewHolder.LayoutAVH
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.homepageViewHolder.LayoutAVHClickListener
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.homepageViewHolder.LayoutBVH
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.homepageViewHolder.LayoutBVHClickListener
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.homepageViewHolder.LayoutCVH
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.homepageViewHolder.LayoutCVHClickListener
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.homepageViewHolder.LayoutCategoryVH
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.homepageViewHolder.LayoutCategoryVHClickListener
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.homepageViewHolder.LayoutDVH
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.homepageViewHolder.LayoutDVHClickListener
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.homepageViewHolder.LayoutEVH
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.homepageViewHolder.LayoutEVHClickListener
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.homepageViewHolder.LayoutFVH
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.homepageViewHolder.LayoutFVHClickListener
import com.bumptech.glide.Glide
import wiring.ElementClickCallback
import wiring.FragmentCallback

/**
 * The home page: one row per stored section, drawn by the view holder of its layout type (A to F)
 * with its items (or, for a section of banners only, its slider images) in a horizontal list, and
 * the categories row. Taps go through each layout's click listener to [onLink] (an item's link, or
 * a banner's target), [onSecondaryLink] (layouts whose items open in place) and [onSeeMore] (a
 * section's "see all", or a category id).
 */
class HomeAdapter(
    private val onLink: ElementClickCallback,
    private val onSecondaryLink: ElementClickCallback,
    private val onSeeMore: FragmentCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** A section with its items and banners, or the categories row when [section] is null. */
    class Row(
        val section: HomeCategoryItems?,
        val items: List<ReferenceItem>,
        val categories: List<CategoryItem>,
        val sliders: List<ResItemSlider> = emptyList()
    )

    /**
     * `setRows` copies the given list, so later changes to the caller's list do not show.
     */
    private val rows = ArrayList<Row>()

    fun setRows(newRows: List<Row>) {
        rows.clear()
        rows.addAll(newRows)
        /**
         * Every row is redrawn, as no per-row difference is worked out.
         */
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int): Int {
        // A row with no section is always the categories row.
        val section = rows[position].section ?: return TYPE_CATEGORY
        // Matching ignores case and takes three spellings: "layout_c" becomes "LAYOUT_C" and gives
        // `TYPE_C`. A null or unknown type falls back to layout A.
        return when (section.type?.uppercase()) {
            "B", "LAYOUTB", "LAYOUT_B" -> TYPE_B
            "C", "LAYOUTC", "LAYOUT_C" -> TYPE_C
            "D", "LAYOUTD", "LAYOUT_D" -> TYPE_D
            "E", "LAYOUTE", "LAYOUT_E" -> TYPE_E
            "F", "LAYOUTF", "LAYOUT_F" -> TYPE_F
            else -> TYPE_A
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // All layouts share one row layout; they differ only in holder class and in the handlers
        // each gets.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_home_section, parent, false)
        return when (viewType) {
            // B, E and F get all three handlers, C and D no see-more handler, and the categories
            // row no secondary handler.
            TYPE_B -> LayoutBVH(view).also {
                it.categoryClickHandler = onLink
                it.secondaryClickHandler = onSecondaryLink
                it.seeMoreHandler = onSeeMore
            }
            TYPE_C -> LayoutCVH(view).also {
                it.categoryClickHandler = onLink
                it.secondaryClickHandler = onSecondaryLink
            }
            TYPE_D -> LayoutDVH(view).also {
                it.categoryClickHandler = onLink
                it.secondaryClickHandler = onSecondaryLink
            }
            TYPE_E -> LayoutEVH(view).also {
                it.categoryClickHandler = onLink
                it.secondaryClickHandler = onSecondaryLink
                it.seeMoreHandler = onSeeMore
            }
            TYPE_F -> LayoutFVH(view).also {
                it.categoryClickHandler = onLink
                it.secondaryClickHandler = onSecondaryLink
                it.seeMoreHandler = onSeeMore
            }
            TYPE_CATEGORY -> LayoutCategoryVH(view).also {
                it.categoryClickHandler = onLink
                it.seeMoreHandler = onSeeMore
            }
            else -> LayoutAVH(view, onLink, onLink, onSeeMore)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        val view = holder.itemView
        val section = row.section
        // The `!!` makes a view missing from the row layout fail here, at bind time.
        val title = view.findViewById<TextView>(R.id.section_title)!!
        val tagline = view.findViewById<TextView>(R.id.section_tagline)!!
        val seeMore = view.findViewById<TextView>(R.id.see_more)!!
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Each bind gives the inner list a new layout manager and adapter, so a recycled row does
        // not keep the previous row's cards.
        list.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)

        if (section == null) {
            title.setText(R.string.home_categories)
            tagline.visibility = View.GONE
            seeMore.visibility = View.GONE
            // The cast holds because a row without a section always gets `TYPE_CATEGORY` and so a
            // `LayoutCategoryVH`.
            val listener = LayoutCategoryVHClickListener(holder as LayoutCategoryVH, ArrayList(row.categories))
            // Category cards show a title and icon, with no subtitle.
            list.adapter = CardAdapter(row.categories.map { Card(it.title, null, it.icon) }, listener)
            return
        }

        title.text = section.title
        tagline.text = section.tagLine
        tagline.visibility = if (section.tagLine.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Widened to `List<Any>`, the type the click listeners take.
        val items: List<Any> = row.items
        // The listener follows the holder class made in `onCreateViewHolder`, so the `else`
        // branch's cast to `LayoutAVH` only meets type A rows.
        val listener: OnHomeElementClickListener = when (holder) {
            is LayoutBVH -> LayoutBVHClickListener(items, holder, section)
            is LayoutCVH -> LayoutCVHClickListener(items, holder)
            is LayoutDVH -> LayoutDVHClickListener(items, holder)
            is LayoutEVH -> LayoutEVHClickListener(items, holder, section)
            is LayoutFVH -> LayoutFVHClickListener(items, holder, section)
            else -> LayoutAVHClickListener(items, holder as LayoutAVH, section)
        }
        // "See all" shows only for a positive setting id: null or 0 hides it.
        seeMore.visibility = if (section.seeMoreSettingId != null && section.seeMoreSettingId!! > 0) View.VISIBLE else View.GONE
        // The tap goes through the row's listener rather than straight to `onSeeMore`, so each
        // layout decides what it passes on.
        seeMore.setOnClickListener { listener.onSeeMoreClicked() }
        // A section with banners and no items shows the banners as image-only cards; a section
        // with items shows the items, and its banners are not shown.
        list.adapter = if (row.items.isEmpty() && row.sliders.isNotEmpty()) {
            CardAdapter(row.sliders.map { Card(null, null, it.sliderImage) }, SliderClickListener(row.sliders, section))
        } else {
            // Each card takes the item's `imageUrl`, or its `logo` when `imageUrl` is null.
            CardAdapter(row.items.map { Card(it.title, it.subtitle1, it.imageUrl ?: it.logo) }, listener)
        }
    }

    /** A banner tap follows its target: the vendor and menu, or the action, keyword and type of its link. */
    private inner class SliderClickListener(
        private val sliders: List<ResItemSlider>,
        private val section: HomeCategoryItems
    ) : OnHomeElementClickListener {
        override fun onSeeMoreClicked() {
            onSeeMore.invoke(section)
        }

        override fun onItemClicked(position: Int, secondaryPosition: Int) {
            // The card index equals the slider index, because the cards were mapped from the
            // sliders in order.
            val slider = sliders[position]
            val link = Link()
            // The target ids are turned into `Long`, and a null `menuCategoryId` becomes 0.
            link.vendor_id = slider.targetVendorId.toLong()
            link.menu_id = slider.targetMenuId.toLong()
            link.action = slider.action
            link.keyword = slider.keyword
            link.type = slider.type
            link.menuCategoryId = slider.menuCategoryId ?: 0
            // Reported under the section's type, with the secondary position passed through
            // unchanged.
            onLink.invoke(link, section.type, secondaryPosition)
        }
    }

    /** What one card shows. */
    private class Card(val title: String?, val subtitle: String?, val image: String?)

    /** The horizontal list of one row; a tap reports the card's position to the row's listener. */
    private class CardAdapter(
        private val cards: List<Card>,
        private val listener: OnHomeElementClickListener
    ) : RecyclerView.Adapter<CardAdapter.CardHolder>() {

        class CardHolder(view: View) : RecyclerView.ViewHolder(view) {
            val image: ImageView = view.findViewById(R.id.card_image)!!
            val title: TextView = view.findViewById(R.id.card_title)!!
            val subtitle: TextView = view.findViewById(R.id.card_subtitle)!!
        }

        override fun getItemCount() = cards.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            CardHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_card, parent, false))

        override fun onBindViewHolder(holder: CardHolder, position: Int) {
            val card = cards[position]
            holder.title.text = card.title
            holder.subtitle.text = card.subtitle
            // `GONE` makes the empty subtitle take no space.
            holder.subtitle.visibility = if (card.subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (!card.image.isNullOrEmpty()) {
                Glide.with(holder.image.context).load(card.image).into(holder.image)
            }
            holder.itemView.setOnClickListener {
                // The position is read at tap time rather than bind time, so it stays right after
                // items move; `NO_POSITION`, as during a removal, is ignored.
                val at = holder.bindingAdapterPosition
                // The card's index goes as both the item and the secondary position.
                if (at != RecyclerView.NO_POSITION) listener.onItemClicked(at, at)
            }
        }
    }

    companion object {
        /**
         * 0 to 5 are layouts A to F and 6 is the categories row; only their being distinct
         * matters.
         */
        private const val TYPE_A = 0
        private const val TYPE_B = 1
        private const val TYPE_C = 2
        private const val TYPE_D = 3
        private const val TYPE_E = 4
        private const val TYPE_F = 5
        private const val TYPE_CATEGORY = 6
    }
}

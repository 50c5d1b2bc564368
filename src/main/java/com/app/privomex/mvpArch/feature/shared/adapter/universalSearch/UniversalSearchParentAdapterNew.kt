/*
 * Shows restaurant search results as rows, each with a logo, a name, an address, a horizontal list
 * of matching food items and a view-all button. A null entry in the list becomes a footer row with
 * a progress layout. Each content row builds a new child adapter and passes its own position to
 * it, so item clicks can be traced back to the restaurant. Row clicks and item clicks both go to
 * the same listener.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter.universalSearch

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.foodmandu.R
import com.app.foodmandu.model.RestaurantSearchDTO
import com.app.foodmandu.model.listener.FoodItemSearchListener
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.universalSearch.ParentAdapterUniversalSearchViewHolder
import com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch.UniversalSearchActivity
import com.app.foodmandu.util.customView.VerticalDividerItemDecoration
import com.bumptech.glide.Glide

class UniversalSearchParentAdapterNew(
    private val activity: UniversalSearchActivity,
    private val mList: ArrayList<RestaurantSearchDTO?>,
    private val foodItemSearchListener: FoodItemSearchListener
) : RecyclerView.Adapter<ParentAdapterUniversalSearchViewHolder>() {
    override fun onBindViewHolder(holder: ParentAdapterUniversalSearchViewHolder, position: Int) {
        // Footer rows belong to null entries, so they fall through with nothing to bind.
        if (getItemViewType(position) == ViewType.CONTENT.ordinal) {
            val restaurantSearchDTO = mList[position]
            restaurantSearchDTO?.let {
                holder.apply {
                    val restaurantImage = imageView
                    if (restaurantSearchDTO is RestaurantSearchDTO) {
                        // Logo side: first dimension divided by sqrt(2), less the second dimension
                        val target = activity.resources.getDimensionPixelSize(R.dimen.dp_90)
                        // Worked example: where dp_90 resolves to 90 px, 90 / 1.414 is about
                        // 63.64. Less 25 px from dp_25 that gives 38.64, which truncates to 38 px
                        // for both sides, so the logo is square.
                        val newWidth = target.toDouble() / Math.sqrt(2.0)

                        val valueTaget =
                            activity.resources.getDimensionPixelSize(R.dimen.dp_25).toDouble()

                        val newWidthReal: Int =
                            (newWidth - valueTaget).toInt()
                        val newheight =
                            (target.toDouble() / Math.sqrt(2.0) - valueTaget).toInt()
                        restaurantImage.layoutParams =
                            LinearLayout.LayoutParams(newWidthReal, newheight)
                    }

                    // A logo that is empty after trimming spaces and control characters loads the
                    // placeholder directly. Otherwise the URL is loaded, and the placeholder
                    // appears only if that load fails.
                    if (restaurantSearchDTO.logo.trim { it <= ' ' }.isEmpty())
                        Glide.with(restaurantImage.context)
                            .load(R.drawable.ic_placeholder).into(restaurantImage)
                    else
                        Glide.with(restaurantImage.context)
                            .load(restaurantSearchDTO.logo)
                            .error(R.drawable.ic_placeholder)
                            .into(restaurantImage)

                    titleText.text = restaurantSearchDTO.shortName
                    subtitleText.text = restaurantSearchDTO.address
                    childRecycler.apply {
                        layoutManager =
                            LinearLayoutManager(
                                context,
                                LinearLayoutManager.HORIZONTAL,
                                false
                            )
                        // The divider is added on the row's first bind only, so a recycled row
                        // keeps one.
                        val itemDecor = VerticalDividerItemDecoration().apply {
                            divider =
                                activity.getDrawable(R.drawable.rv_divider)
                        }
                        if (itemDecorationCount == 0) addItemDecoration(
                            itemDecor
                        )
                        isNestedScrollingEnabled = false
                        // A fresh child adapter is created on each bind with the row's position at
                        // bind time. If rows shift without a rebind, item clicks report that older
                        // index.
                        adapter = UniversalSearchChildAdapterNew(
                            restaurantSearchDTO.foodItemDTOs,

                            absoluteAdapterPosition,
                            foodItemSearchListener
                        )
                    }

                    // Unlike the child adapter, this reads the position when the button is
                    // clicked, so it follows the row if it moves.
                    btnViewAll.setOnClickListener {
                        foodItemSearchListener.onParentItemClicked(absoluteAdapterPosition)
                    }
                }
            }
        }
    }

    override fun getItemCount() = mList.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ParentAdapterUniversalSearchViewHolder {
        // The view type comes from getItemViewType. The FOOTER ordinal gets the progress layout,
        // and any other value gets the content layout; both use the same holder class.
        return when (viewType) {
            ViewType.FOOTER.ordinal ->
                ParentAdapterUniversalSearchViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.inflate_progress_model, parent, false),
                    foodItemSearchListener
                )

            else ->
                ParentAdapterUniversalSearchViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_universal_search_parent_new, parent, false),
                    foodItemSearchListener
                )
        }
    }

    // A null entry is shown as the footer row
    override fun getItemViewType(position: Int): Int {
        return if (mList[position] == null) {
            ViewType.FOOTER.ordinal
        } else {
            ViewType.CONTENT.ordinal
        }
    }

    /**
     * Only the ordinals are used as view types: FOOTER is 0 and CONTENT is 1, so reordering these
     * constants changes those values.
     */
    enum class ViewType {
        FOOTER,
        CONTENT
    }
}

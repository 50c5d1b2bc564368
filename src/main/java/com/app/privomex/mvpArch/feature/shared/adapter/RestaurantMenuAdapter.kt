/*
 * Shows a restaurant's menu in a RecyclerView, mixing subcategory header rows with food rows, and
 * draws the food rows as a list or a grid according to the viewType string. Users can search the
 * rows by keyword. The filter reads the full foodMenus list and replaces displayList, which every
 * count, bind and click reads, then tells the fragment whether anything is left. Taps on a row or
 * a product name go through handleMenuClick, which uses the shared flags
 * Constants.isMenuClickLocked and StateConstants.isCartOpened to choose between the add-to-cart
 * and edit-basket dialogs. Taps on the delivery icon go to the supplied click listener.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.model.FoodMenu
import com.app.foodmandu.model.Restaurant
import com.app.foodmandu.model.listener.OnClickListener
import com.app.foodmandu.model.listener.OnProductNameClickListener
import com.app.foodmandu.mvpArch.database.FoodDbManager
import com.app.foodmandu.model.listener.OnItemClickListener
import com.app.foodmandu.mvpArch.feature.restaurantDetail.fragment.RestaurantMenuFragment
import com.app.foodmandu.mvpArch.feature.restaurantDetail.menuSearch.RestaurantMenuSearchActivity
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.RestaurantDetailMainVH
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.RestaurantDetailSubVH
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.RestaurantDetailViewHolder
import com.app.foodmandu.util.DensityUtils
import com.app.foodmandu.util.ImageLoadUtil
import com.app.foodmandu.util.ImageLoadUtils
import com.app.foodmandu.util.StrikeThroughText
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.constants.Constants
import com.app.foodmandu.util.constants.StateConstants
import com.app.foodmandu.util.extensions.setClickListener
import com.app.foodmandu.util.routes.Routes
import com.bumptech.glide.Glide
import java.text.DecimalFormat
import java.util.Locale

/**
 * The display mode comes from viewType, which must be "Grid" or "List" in any case for food rows
 * to be created. pageType, searchFlag and tag change the tag, click and message behaviour at the
 * places where they are read.
 */
class RestaurantMenuAdapter(
    context: Context,
    foodMenus: ArrayList<FoodMenu>,
    restaurant: Restaurant,
    searchFlag: String?,
    tag: String,
    fragment: RestaurantMenuFragment,
    viewType: String,
    gridWidth: Float,
    gridHeight: Float,
    pageType: String,
    clickListener: OnItemClickListener
) : androidx.recyclerview.widget.RecyclerView.Adapter<RestaurantDetailMainVH>(), Filterable {

    private val pageType: String = pageType

    private val context: Context = context
    private val viewType: String = viewType
    /**
     * Full unfiltered list; the filter always searches this one.
     */
    private val foodMenus: ArrayList<FoodMenu> = foodMenus
    /**
     * Starts as the same list object as foodMenus and is replaced only in publishResults. Every
     * position in this adapter indexes into this list.
     */
    private var displayList: ArrayList<FoodMenu> = foodMenus
    private val restaurant: Restaurant = restaurant
    private val searchFlag: String? = searchFlag
    private val fragment: RestaurantMenuFragment = fragment
    /**
     * -1 means no row is waiting to be highlighted; it is checked and cleared near the end of
     * onBindViewHolder.
     */
    private var selectedPosition = -1
    private val tag: String = tag
    private val gridWidth: Float = gridWidth
    private val gridHeight: Float = gridHeight
    private val clickListener: OnItemClickListener = clickListener
    /**
     * Created lazily by getFilter.
     */
    private var filter: FoodMenuFilter? = null

    companion object {
        /**
         * These values are returned by getItemViewType and matched in onCreateViewHolder. A row
         * counts as a subcategory only when food.type equals "subCategory".
         */
        private const val TYPE_ITEM = 1
        private const val TYPE_SUBCATEGORY = 0
    }

    /**
     * Subcategory rows get the header layout in either display mode. Food rows pick the grid or
     * list layout by comparing this.viewType, the adapter's mode string rather than the int
     * parameter, without regard to case. Any other mode string throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RestaurantDetailMainVH {
        return when (viewType) {
            TYPE_SUBCATEGORY -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.restaurant_detail_sub_list_item, parent, false)
                return RestaurantDetailSubVH(view)
            }
            else -> {
                when {
                    this.viewType.equals("Grid", true) -> {
                        val view = LayoutInflater.from(parent.context)
                            .inflate(R.layout.restaurant_detail_grid_item, parent, false)
                        return RestaurantDetailViewHolder(view)
                    }
                    this.viewType.equals("List", true) -> {
                        val view = LayoutInflater.from(parent.context)
                            .inflate(R.layout.restaurant_detail_item_v2, parent, false)
                        return RestaurantDetailViewHolder(view)
                    }
                    else -> throw NullPointerException()
                }
            }
        }
    }

    /**
     * Builds one FoodMenuFilter on the first call and returns the same instance afterwards.
     */
    override fun getFilter(): Filter {
        if (filter == null)
            filter = FoodMenuFilter()

        return filter!!
    }

    override fun getItemCount(): Int {
        return displayList.size
    }

    /**
     * Out-of-range positions return NO_POSITION, which is neither of the two constants.
     */
    override fun getItemViewType(position: Int): Int {
        if (position < 0 || position >= displayList.size)
            return RecyclerView.NO_POSITION

        if (displayList[position].food.type != null && displayList[position].food.type == "subCategory")
            return TYPE_SUBCATEGORY

        return TYPE_ITEM
    }

    /**
     * Fills either a header row or a food row from displayList. Out-of-range positions and entries
     * with a null food are left unbound.
     */
    override fun onBindViewHolder(mainViewHolder: RestaurantDetailMainVH, position: Int) {

        if (position < 0 || position >= displayList.size)
            return

        val foodMenu = displayList[position]

        if (foodMenu.food == null)
            return


        if (getItemViewType(position) == TYPE_SUBCATEGORY) {
            val subFoodHolder: RestaurantDetailSubVH = mainViewHolder as RestaurantDetailSubVH
            val foodImage: ImageView? = subFoodHolder.foodImage
            val description: TextView? = subFoodHolder.description
            val foodItemName: TextView? = subFoodHolder.name
            foodItemName?.text = foodMenu.food.name

            // A description that is null, empty or the literal text "null" in any case hides the
            // view, so a recycled header never shows stale text.
            if (foodMenu.food.description != null && !foodMenu.food.description.equals("null", true)
                && foodMenu.food.description.isNotEmpty()
            ) {
                description?.visibility = View.VISIBLE
                description?.text = foodMenu.food.description
            } else {
                description?.visibility = View.GONE
            }

            // The header image follows the same null, "null" and empty rule; without a usable URL
            // the view is hidden, not given a placeholder.
            if (foodMenu.food.foodImage != null && !foodMenu.food.foodImage.equals("null", true)
                && foodMenu.food.foodImage.isNotEmpty()
            ) {
                ImageLoadUtil.loadImage(foodMenu.food.foodImage, foodImage, R.drawable.globular_placeholder)
                foodImage?.visibility = View.VISIBLE
            } else {
                foodImage?.visibility = View.GONE
            }

        } else {
            val foodMenuHolder: RestaurantDetailViewHolder = mainViewHolder as RestaurantDetailViewHolder
            val foodName: TextView? = foodMenuHolder.name
            val itemTag: TextView? = foodMenuHolder.tagView
            val foodLogo: ImageView? = foodMenuHolder.listImage
            val foodGridImage: ImageView? = foodMenuHolder.gridImage
            val tDescription: TextView? = foodMenuHolder.description
            val foodOldPrice: TextView? = foodMenuHolder.oldPrice

            foodName?.text = foodMenu.food.name
            val decimalFormat = DecimalFormat("0.00")
            // show the price per unit when the item holds more than one
            val price =
                (if (foodMenu.food.quantity > 1) (foodMenu.food.price) / foodMenu.food.quantity else foodMenu.food.price)
            // For example, price 500 with quantity 2 shows "Rs. 250.00". A quantity of 1 or less
            // shows the price unchanged, so the division never runs with zero.
            foodMenuHolder.price?.text = "Rs. ${decimalFormat.format(price)}"

            // An oldprice of exactly 0.0 hides the old price. Any other value is shown at half
            // opacity with a strike-through.
            when (foodMenu.food.oldprice) {
                0.0 -> {
                    foodOldPrice?.visibility = View.GONE
                }

                else -> {
                    foodOldPrice?.visibility = View.VISIBLE
                    foodOldPrice?.alpha = 0.5f
                    foodOldPrice?.text = "Rs. ${decimalFormat.format(foodMenu.food.oldprice)}"
                    StrikeThroughText.applyTo(foodOldPrice)
                }
            }


            // Descriptions appear only in list mode; grid rows always hide the view.
            if (viewType.equals("List", true)) {

                if (foodMenu.food.description?.isNotEmpty() == true
                    && !foodMenu.food.description.equals("null", true)
                ) {
                    tDescription?.text = foodMenu.food.description
                    tDescription?.visibility = View.VISIBLE
                } else {
                    tDescription?.visibility = View.GONE
                }

            } else {
                tDescription?.visibility = View.GONE
            }

            // List mode shows the logo only for a non-empty URL. Its height is set to the screen
            // density times a fixed factor, and the width is left to the layout.
            if (viewType.equals("List", true)) {
                if (foodMenu.food.foodImage != null
                    && foodMenu.food.foodImage.isNotEmpty()
                ) {
                    ImageLoadUtils.loadFoodImage(foodMenu.food.foodImage, foodLogo, R.drawable.ic_food_placeholder)
                    foodLogo?.visibility = View.VISIBLE
                    val scale: Float = DensityUtils.getDensity(mainViewHolder.itemView.context) * 0.46356f
                    val layoutParams: ViewGroup.LayoutParams = foodLogo!!.layoutParams

                    layoutParams.height = scale.toInt()
                    foodLogo.layoutParams = layoutParams

                } else {
                    foodLogo?.visibility = View.GONE
                }

            } else if (viewType.equals("Grid", true)) {
                val imageUrl = foodMenu.food.foodGridImage
                if (foodGridImage != null) {
                    // The cast requires the grid image's layout params to be RelativeLayout
                    // params. The configured size is applied only when both dimensions are
                    // positive; otherwise the layout's own size stays.
                    val layoutParams = foodGridImage.layoutParams as RelativeLayout.LayoutParams
                    if (gridWidth > 0 && gridHeight > 0) {
                        layoutParams.width = gridWidth.toInt()
                        layoutParams.height = gridHeight.toInt()
                    }
                }
                // Glide shows the placeholder while loading and on failure. A null or empty URL
                // sets the placeholder directly, so a recycled view drops the previous image.
                if (imageUrl != null && imageUrl.isNotEmpty()) {
                    Glide.with(foodGridImage!!.context)
                        .load(imageUrl)
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(foodGridImage)
                } else {
                    foodGridImage?.setImageResource(R.drawable.placeholder)
                }
            }

            // highlight the selected row once, then reset the selection
            if (selectedPosition != -1 && selectedPosition == position) {

                selectedPosition = -1
                foodMenuHolder.itemView.setBackgroundColor(context.getColor(R.color.grey100))

            } else {
                // Every other row gets the light background explicitly, so a recycled view never
                // keeps grey100.
                foodMenuHolder.itemView.setBackgroundColor(context.getColor(R.color.cardview_light_background))
            }

            // The position is read again at tap time because filtering can replace displayList
            // after this bind. A row tap clears isMenuClickLocked first, so an earlier lock never
            // blocks it. It also passes true, which asks for the cart dialog even when one is
            // marked open.
            foodMenuHolder.itemView.setClickListener(object : OnClickListener {
                override fun onClicked() {
                    val mposition = foodMenuHolder.adapterPosition
                    if (mposition != RecyclerView.NO_POSITION) {
                        Constants.isMenuClickLocked = false
                        handleMenuClick(displayList[mposition], true)
                    }
                }
            })

            if (viewType.equals("List", true)) {

                // The tag text shows only on the search page in list mode; in grid mode this view
                // is not touched.
                if (pageType == "RES_DETAIL_TYPE_SEARCH" && foodMenu.food.itemDisplayTag != null
                    && foodMenu.food.itemDisplayTag.isNotEmpty()
                ) {
                    itemTag?.visibility = View.VISIBLE
                    itemTag?.text = foodMenu.food.itemDisplayTag
                } else {
                    itemTag?.visibility = View.GONE
                }
            }

            val productName = foodMenu.food.name ?: ""
            val deliveryScheduleIcon = foodMenu.food.deliveryScheduleIcon
            // When a delivery schedule icon exists, ImageLoadUtils.loadDeliveryIcon receives the
            // product name and the name view together with the icon. Its callbacks send name taps
            // to handleMenuClick without forcing the cart. They send icon taps to the outer click
            // listener with the item's delivery target id.
            if ((viewType.equals("List", true) || viewType.equals("Grid", true))
                && deliveryScheduleIcon != null && deliveryScheduleIcon.isNotEmpty()
            ) {
                ImageLoadUtils.loadDeliveryIcon(
                    mainViewHolder.itemView.context,
                    productName,
                    foodName,
                    deliveryScheduleIcon,
                    object : OnProductNameClickListener {
                        // Unlike a row tap, this leaves isMenuClickLocked as it is. It therefore
                        // does nothing while the lock is set, and opens nothing while
                        // StateConstants.isCartOpened is true.
                        override fun onNameClicked() {
                            val mposition = foodMenuHolder.adapterPosition
                            if (mposition != RecyclerView.NO_POSITION)
                                handleMenuClick(displayList[mposition], false)
                        }

                        override fun onIconClicked() {
                            val mposition = foodMenuHolder.adapterPosition
                            if (mposition != RecyclerView.NO_POSITION) {
                                clickListener.onClick(displayList[mposition].food.productDeliveryTargetId)
                            }
                        }
                    })
            }
        }
    }

    /**
     * Decides which cart dialog, if any, to open for a tapped item. When searchFlag is "true" it
     * shows the tag as a message and stops; otherwise it stops while the menu click lock is set. A
     * dialog opens when no cart is marked open or the caller requires one. Both flags are then
     * set, so name taps are ignored until the flags are reset.
     */
    private fun handleMenuClick(foodMenu: FoodMenu, shoppingCartRequired: Boolean) {
        val mContext = context

        if (searchFlag != null && searchFlag.equals("true", true)) {
            Util.showMessage(mContext, tag)
            return
        }

        if (Constants.isMenuClickLocked) {
            return
        }


        // Whether a stored copy of this food exists decides between adding a new item and editing
        // an existing basket entry.
        val productId = foodMenu.food?.foodId
        val foodFromDB = productId?.let { FoodDbManager.getFoodById(it) }

        // The image and favourite state are read from the menu item before foodMenu.food is
        // replaced below, so the stored copy gets the menu's values.
        val foodImage = foodMenu.food?.foodImage
        val foodIsFavorite = foodMenu.food?.isFavourite

        if (!StateConstants.isCartOpened || shoppingCartRequired) {
            StateConstants.isCartOpened = true
            Constants.isMenuClickLocked = true

            if (foodFromDB == null) {
                Routes.openShoppingCartDialog(
                    mContext,
                    foodMenu,
                    restaurant,
                    mContext is RestaurantMenuSearchActivity
                )

            } else {

                // keep the menu's own tree, target, image and favourite state on the stored item
                foodFromDB.categoryTree = foodMenu.food.categoryTree
                foodFromDB.productDeliveryTargetId = foodMenu.food.productDeliveryTargetId
                // This replaces the food object on the displayed FoodMenu itself, so later binds
                // of this row read the stored copy. A null favourite value becomes false.
                foodMenu.food = foodFromDB

                foodMenu.food?.apply {
                    this.foodImage = foodImage
                    isFavourite = foodIsFavorite ?: false
                }

                // The "UPDATE_BASKET" mode and the flag for whether the context is the search
                // activity go to the edit dialog.
                Routes.openEditShoppingCartDialog(
                    mContext, foodMenu, restaurant.restaurantId, "UPDATE_BASKET",
                    mContext is RestaurantMenuSearchActivity
                )
            }
        }
    }

    /**
     * android.widget.Filter runs performFiltering off the main thread and publishResults on it.
     */
    inner class FoodMenuFilter : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {

            val results = FilterResults()
            val allFoodMenus = foodMenus
            // An empty constraint returns the full list object itself, which brings the
            // subcategory headers back. A non-empty constraint keeps food rows whose type is not
            // "subCategory" in any case, and whose comma-separated keywords contain the
            // constraint, ignoring case with the default locale. For example, keyword "veg
            // momo,dumpling" matches "MOMO". The break adds each item at most once even when
            // several keywords match.
            if (constraint.isNotEmpty()) {
                val tempList = ArrayList<FoodMenu>()
                for (foodMenu in allFoodMenus) {
                    if (!foodMenu.food.type.equals("subCategory", true)) {
                        val keywords: Array<String> = foodMenu.food.keyword.split(",").toTypedArray()
                        for (k in keywords) {
                            if (k.lowercase(Locale.getDefault())
                                    .contains(constraint.toString().lowercase(Locale.getDefault()))
                            ) {
                                tempList.add(foodMenu)
                                break
                            }
                        }
                    }

                }
                results.count = tempList.size
                results.values = tempList
            } else {
                results.count = allFoodMenus.size
                results.values = allFoodMenus
            }
            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // displayList takes the result list object directly. After the adapter is notified,
            // the fragment receives onEmpty when nothing matched and onNotEmpty otherwise.
            if (results.values != null) {
                displayList = results.values as ArrayList<FoodMenu>
                notifyDataSetChanged()

                val mFragment = fragment

                if (displayList.isEmpty())
                    mFragment.onEmpty()
                else
                    mFragment.onNotEmpty()
            }

        }
    }


}

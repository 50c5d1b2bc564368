/*
 * Builds a TabLayout of category tabs, each with an image and a two-line name, and reports
 * selections back through two callbacks. setupTabs clears the layout and the shared categories
 * list, then inflates one custom view per category. It then adds end margins to the tab strip's
 * children, attaches a listener that restyles tabs and reports category ids, and finally picks the
 * starting tab. A Ref.BooleanRef flag keeps the listener from reporting ids during this setup, and
 * every exit path clears it. The starting tab is either selected here or, on the early-return
 * paths, handed to onPosSelected for the caller to select.
 */
package com.app.foodmandu.mvpArch.feature.shared

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.app.foodmandu.R
import com.app.foodmandu.databinding.LayoutCustomStoreDetailTabBinding
import com.app.foodmandu.model.restaurant.storeCategory.StoreCategoryResponseItem
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.extensions.dpToPx
import com.app.foodmandu.util.extensions.loadImage
import com.google.android.material.tabs.TabLayout
import kotlin.jvm.internal.Ref

class OneMartCustomTabLayout {
    /**
     * Mirrors the tabs in order, so a tab's position indexes its category; the listener reads this
     * same list later, so it is cleared and refilled rather than replaced.
     */
    val categories = ArrayList<StoreCategoryResponseItem?>()

    fun setupTabs(
        context: Context,
        layout: TabLayout?,
        categoryList: List<StoreCategoryResponseItem?>,
        onCategorySelected: (categoryId: Int?) -> Unit,
        categoryIdToSelect: Int?,
        onPosSelected: (position: Int) -> Unit,
        ignoreSelectedId: Boolean
    ) {
        // Removing old tabs and listeners first keeps repeated setupTabs calls from stacking
        // duplicate tabs or listeners.
        layout?.removeAllTabs()
        layout?.clearOnTabSelectedListeners()
        categories.clear()
        categories.addAll(categoryList)

        // Default starting position: index 1 when Util.shouldSelectSecondTab() returns true,
        // otherwise 0.
        var tabToSelect = if (Util.shouldSelectSecondTab()) 1 else 0
        // A BooleanRef gives the anonymous listener a mutable flag it still sees after setup;
        // while true, onTabSelected only restyles.
        val isInitialSetup = Ref.BooleanRef().apply { element = true }

        // PHASE 1: Build initial tabs UI
        categories.forEachIndexed { index, item ->
            val tab = layout?.newTab() ?: return@forEachIndexed
            val tabBinding =
                LayoutCustomStoreDetailTabBinding.bind(
                    LayoutInflater.from(context).inflate(R.layout.layout_custom_store_detail_tab, null, false)
                )
            val img = tabBinding.ivCategory
            val txt = tabBinding.tvCategory

            // Split the category name over two lines
            val words = item?.category.orEmpty().split(" ")
            // Example: "Fresh Fruit And Vegetables" has 4 words, half = 2, giving "Fresh
            // Fruit\nAnd Vegetables"; a single word gives half = 0, so the first line is empty; a
            // null name becomes "\n".
            val half = words.size / 2
            txt.text = words.take(half).joinToString(" ") + "\n" + words.drop(half).joinToString(" ")

            // The first tab is styled as selected up front because addTab below selects it.
            if (index == 0) {
                img.loadImage(item?.imageUrl)
                txt.setTextColor(context.getColor(R.color.orange_900))
                txt.typeface = ResourcesCompat.getFont(context, R.font.body_bold)
            } else {
                img.loadImage(item?.imageUrl)
                txt.setTextColor(context.getColor(R.color.black_600))
            }

            tab.setCustomView(tabBinding.root)
            // The second argument is true only for the first tab added, so tab 0 starts selected;
            // no listener is attached yet, so nothing fires.
            layout.addTab(tab, layout.tabCount == 0)
        }

        // PHASE 2: Set margins between tabs AFTER they have been added
        val tabStrip = layout?.getChildAt(0) as? LinearLayout
        tabStrip?.let {
            for (i in 0 until it.childCount) {
                val tabChild = it.getChildAt(i)
                val layoutParams = tabChild.layoutParams as? LinearLayout.LayoutParams
                layoutParams?.let { lp ->
                    lp.marginEnd = context.dpToPx(16f)
                    tabChild.layoutParams = lp
                }
            }
        }

        // Tab selection listener
        layout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val binding = tab.customView?.let { LayoutCustomStoreDetailTabBinding.bind(it) }
                binding?.tvCategory?.typeface = ResourcesCompat.getFont(context, R.font.body_bold)
                binding?.tvCategory?.setTextColor(context.getColor(R.color.orange_900))
                // Selections made during setup only restyle; onCategorySelected fires for later
                // selections.
                if (!isInitialSetup.element) {
                    // getOrNull turns an out-of-range position into a null id instead of throwing.
                    val selectedId = categories.getOrNull(tab.position)?.categoryId
                    onCategorySelected(selectedId)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val binding = tab?.customView?.let { LayoutCustomStoreDetailTabBinding.bind(it) }
                binding?.tvCategory?.typeface = ResourcesCompat.getFont(context, R.font.body_regular)
                binding?.tvCategory?.setTextColor(context.getColor(R.color.black_600))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // PHASE 3: Select tab based on categoryId
        val selectedIndex = if (categoryIdToSelect != null && categoryIdToSelect != 0) {
            val selectedIndex = categories.indexOfFirst {
                it?.categoryId == categoryIdToSelect
            }
            if (selectedIndex != -1) {
                onPosSelected(selectedIndex)
                isInitialSetup.element = false
                return
            } else {
                if (ignoreSelectedId) {
                    onPosSelected(tabToSelect)
                    isInitialSetup.element = false
                    return
                }
                tabToSelect
            }
        } else {
            if (categories.size > 1) {
                if (ignoreSelectedId) {
                    onPosSelected(tabToSelect)
                    isInitialSetup.element = false
                    return
                }
                tabToSelect
            } else {
                if(ignoreSelectedId){
                    onPosSelected(0)
                    isInitialSetup.element = false
                    return
                }
                0
            }
        }

        // The flag is still true, so this selection restyles tabs without calling
        // onCategorySelected. getTabAt returns null for an out-of-range index, and then no tab is
        // selected.
        layout?.getTabAt(selectedIndex)?.select()
        isInitialSetup.element = false
    }
}

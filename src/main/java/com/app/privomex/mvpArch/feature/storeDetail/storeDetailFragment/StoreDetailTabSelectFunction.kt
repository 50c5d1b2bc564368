/*
 * Handles a category tab pick or a favourite toggle for either store detail fragment, and via
 * chooses both the fragment type and the action. via 0 moves the revamp fragment's tab layout, and
 * via 1 and 2 toggle a favourite. Any other value moves StoreDetailFragment's view pager. Both
 * scroll paths set the shared BaseMvpActivity scroll flag and collapse the app bar before moving.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment

import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.feature.base.BaseMvpFragment
import com.app.foodmandu.util.enums.StoreScrollNavigationEnum

class StoreDetailTabSelectFunction(
  val originator: BaseMvpFragment<*, *>,
  val via: Int
) : (Any?, Any?) -> Unit {
  override operator fun invoke(productIdValue: Any?, value: Any?) {
    when (via) {
      0 -> {
        // The bare cast smart-casts originator to the revamp fragment for the rest of this branch,
        // and it throws if via and type disagree.
        originator as StoreDetailRevampFragment
        val productId = productIdValue as Int?
        val categoryId = value as Int?
        BaseMvpActivity.isScrollToAnotherCategory = true
        // The scroll source and target category are stored on the fragment before any scroll
        // starts, so the scroll code that follows can read them.
        originator.searchSource = StoreScrollNavigationEnum.SCROLL_BY_CATEGORY
        originator.scrollCategoryId = categoryId
        originator.storeFilterBottomSheet?.dismiss()
        originator.binding?.appBarLayout.apply {
            this?.setExpanded(false)
        }
        val tabIdx = originator.findTabIndex(productId)
        // With no binding or tab layout, the selected position counts as 0. A target index of 0
        // then scrolls within the current tab instead of selecting a tab.
        if (tabIdx == (originator.binding?.tabLayoutCategory?.selectedTabPosition ?: 0)) {
            originator.scrollToSelectedCategory()
        } else {
            originator.storeDetailTabLayout.let {
                val tabLayout = originator.binding?.tabLayoutCategory
                tabLayout?.selectTab(tabLayout.getTabAt(tabIdx), true)
            }
        }
      }
      // via 2 and 1 differ only in the final flag passed to toggleFavourite.
      2 -> (originator as StoreDetailRevampFragment).toggleFavourite((productIdValue as Int?).toString(), value as Boolean?, true)
      1 -> (originator as StoreDetailRevampFragment).toggleFavourite((productIdValue as Int?).toString(), value as Boolean?, false)
      else -> {
        originator as StoreDetailFragment
        val productId = productIdValue as Int?
        val categoryId = value as Int?
        BaseMvpActivity.isScrollToAnotherCategory = true
        originator.filterSheet?.dismiss()
        originator.binding?.appBarLayout.apply {
            this?.setExpanded(false)
        }
        // productId and categoryId are passed on unchecked, so nulls reach selectCategory as they
        // are.
        originator.storeDetailViewPager?.selectCategory(originator.binding?.viewPager, productId, categoryId)
      }
    }
  }
}

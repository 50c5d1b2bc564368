/*
 * Builds the tabbed product pager of a store detail screen and moves it to a chosen category.
 * setupViewPager stores the categories and fills a ViewPagerAdapter with an optional favourites
 * page at 0 and one StoreMenuFragment per category, each configured only through its argument
 * Bundle. It then picks the start page. selectCategory later maps a category id to a page through
 * the stored list, adding one for the favourites page, and has that page's fragment scroll to a
 * subcategory.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewPager

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import com.app.foodmandu.model.Restaurant
import com.app.foodmandu.model.restaurant.storeCategory.StoreCategoryResponseItem
import com.app.foodmandu.mvpArch.feature.storeDetail.storeFavouriteFragment.StoreMenuFavouriteFragment
import com.app.foodmandu.mvpArch.feature.storeDetail.storeMenuFragment.StoreMenuFragment
import com.app.foodmandu.util.Util

class StoreDetailViewPager {

    class ViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        val fragments: ArrayList<Fragment> = ArrayList<Fragment>()
        val titles: ArrayList<String> = ArrayList<String>()

        override fun getItem(i: Int): Fragment {
            return try {
                fragments.get(i)
            } catch (e: Exception) {
                fragments.get(0)
            }
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        override fun getPageTitle(i: Int): CharSequence? {
            return titles.get(i)
        }
    }

    var adapter: ViewPagerAdapter? = null
    var owner: StoreDetailViewPager? = null
    /**
     * Appended to on every setupViewPager call and never cleared here, so selectCategory's indices
     * match the adapter only while both hold the same categories in the same order.
     */
    val categories = arrayListOf<StoreCategoryResponseItem?>()

    /**
     * Util.isFavouritesEnabled() must give the same answer as it did during setup, or the
     * favourites offset is wrong. Example: with favourites on, the category at index 2 maps to
     * page 3. An unknown id gives -1, or the index of a null entry: that is page 0 with favourites
     * on, and ViewPager treats -1 as 0 otherwise.
     */
    fun selectCategory(viewPager: ViewPager?, category: Int?, select: Int?) {
        val categoryFound = categories.firstOrNull { it?.categoryId == category }
        var index = categories.indexOf(categoryFound)

        if (Util.isFavouritesEnabled()) {
            index += 1
        }
        viewPager?.setCurrentItem(index)
        // Reads the page ViewPager actually selected. The favourites page is not a
        // StoreMenuFragment, so the cast gives null there and nothing scrolls.
        val fragment = adapter?.fragments?.get(viewPager?.currentItem ?: 0) as? StoreMenuFragment

        // -1 means no subcategory, while null passes through. The target stays on the fragment
        // when its subcategory list is null or empty, and is reset to -1 only after the scroll
        // runs here.
        if (select == null || select != -1) {
            fragment?.targetSubCategoryId = select
            if (fragment?.subCategories?.isNotEmpty() == true) {
                fragment?.scrollToSubCategory()
                fragment?.targetSubCategoryId = -1
            }
        }
    }

    fun setupViewPager(viewPager: ViewPager, mFragmentManager: FragmentManager, categoryList: ArrayList<StoreCategoryResponseItem?>, restaurant: Restaurant?, sortBy: String?, brand: ArrayList<Int?>?, isOutOfStock: Boolean, selectedCategoryId: Int?) {
        categories?.addAll(categoryList)
        adapter = ViewPagerAdapter(mFragmentManager)
        if (Util.isFavouritesEnabled()) {
            adapter?.apply {
                val favoriteMenuFragment = StoreMenuFavouriteFragment()
                val bundle = Bundle()
                bundle.putSerializable("vendorData", restaurant)
                favoriteMenuFragment.arguments = bundle
                fragments?.add(0, favoriteMenuFragment)
                titles?.add(0, "My Favourites")
            }
        }

        categoryList.forEach {
            adapter?.apply {
                // A null item or id becomes the string "null" through Kotlin's nullable toString.
                val id: String? = it?.categoryId.toString()
                val restaurantMenuFragment = StoreMenuFragment()
                val bundle = Bundle()
                bundle.putString("menuCategoryId", id)
                bundle.putSerializable("vendorData", restaurant)
                bundle.putString("sortBy", sortBy)
                bundle.putIntegerArrayList("brand", brand)
                bundle.putBoolean("showSoldOutAtBottom", isOutOfStock)
                restaurantMenuFragment.arguments = bundle
                val title: String = it?.category ?: ""
                fragments?.add(restaurantMenuFragment)
                titles?.add(title)
            }
        }

        viewPager.setAdapter(adapter)

        // An unknown id or -1 opens the first category page: 1 with favourites, 0 without.
        // Example: with favourites on, a match at list index 0 opens page 1.
        if (selectedCategoryId == null || selectedCategoryId != -1) {
            val categoryFound = categoryList.firstOrNull { it?.categoryId == selectedCategoryId }
            val index = categoryList.indexOf(categoryFound)

            if (index != -1) {
                var categoryIndex = index
                if (Util.isFavouritesEnabled()) {
                    categoryIndex = index + 1
                }
                viewPager.currentItem = categoryIndex
            } else {
                if (Util.isFavouritesEnabled()) {
                    viewPager.currentItem = 1
                } else {
                    viewPager.currentItem = 0
                }
            }
        } else {
            if (Util.isFavouritesEnabled()) {
                viewPager.currentItem = 1
            } else {
                viewPager.currentItem = 0
            }
        }

        // Keeps one page on each side of the shown page alive.
        viewPager.offscreenPageLimit = 1

        viewPager.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

}

/*
 * Builds and drives the tabbed menu pager of a restaurant detail screen. setupViewPager must run
 * first: it fills a ViewPagerAdapter with a favourites page at index 0 and one
 * RestaurantMenuFragment per visible category. It then attaches the adapter, picks the start page
 * and keeps currentPosition in step through a page listener. updateFabForPage and
 * toggleCurrentCategoryView use that adapter and position to show, hide or flip the activity's
 * grid/list button. onEvent updates the favourites page and the shared favourites list when a
 * food's favourite flag changes, then refreshes the pager.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewPager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import com.app.foodmandu.model.Category
import com.app.foodmandu.model.FoodMenu
import com.app.foodmandu.model.GridListMode
import com.app.foodmandu.model.Restaurant
import com.app.foodmandu.model.event.FavouriteEvent
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailActivityK
import com.app.foodmandu.mvpArch.feature.restaurantDetail.fragment.RestaurantMenuFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RestaurantDetailViewPager {

    companion object {
        /**
         * Kept on the companion, so every instance shares one list; each setupViewPager call
         * replaces it, and onEvent removes unfavourited foods from it.
         */
        var favouriteFoodMenus: ArrayList<FoodMenu> = ArrayList<FoodMenu>()
    }

    class ViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        @JvmField
        val fragments = ArrayList<Fragment>()

        @JvmField
        val titles = ArrayList<String>()

        /**
         * An index outside fragments falls back to the favourites page at 0 instead of throwing;
         * getPageTitle has no such fallback.
         */
        override fun getItem(i: Int): Fragment {
            return try {
                fragments[i]
            } catch (e: Exception) {
                fragments[0]
            }
        }

        override fun getCount(): Int {
            return fragments.size
        }

        /**
         * POSITION_NONE makes ViewPager drop and rebuild every page on each notifyDataSetChanged,
         * so onEvent's list changes appear after its refresh.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        override fun getPageTitle(i: Int): CharSequence? {
            return titles[i]
        }
    }

    var activity: RestaurantDetailActivityK? = null
    var adapter: ViewPagerAdapter? = null
    var restaurant: Restaurant? = null
    var currentPosition = 0
    var owner: RestaurantDetailViewPager? = null

    /**
     * Flips the first category's mode on the shown page, stores it on the category so
     * updateFabForPage later shows the matching icon, and lays the fragment out again. Example:
     * with no favourites and currentPosition 0, page 1 is used, because page 0 is the empty
     * favourites page.
     */
    fun toggleCurrentCategoryView() {
        // Get Fragment Position
        val currentPagerPosition =
            if (currentPosition == 0 && favouriteFoodMenus.size == 0) 1 else currentPosition
        // Find Fragment
        val fragment: RestaurantMenuFragment =
            (adapter?.getItem(currentPagerPosition) as RestaurantMenuFragment)
        // Get first category
        val firstCategory = fragment.firstCategory
        if (firstCategory != null) {
            // Toggle value
            firstCategory.defaultView = GridListMode.toggleType(firstCategory.defaultView)
            // Pass new type to fragment
            fragment.updateLayout(firstCategory.defaultView)
            // Update activity FAB if available
            activity?.setFabGridListIcon(firstCategory.defaultView)
        }
    }

    /**
     * Recognises the favourites page by its title, not its index, and always hides the FAB there.
     * Other pages show the FAB only if their first category exists and allows grid view, with the
     * icon taken from that category's current mode.
     */
    fun updateFabForPage(position: Int) {
        val fragment: RestaurantMenuFragment = adapter?.getItem(position) as RestaurantMenuFragment
        if (fragment.title == "My Favourites") {
            activity?.onHideFab()
            return
        }
        val category: Category? = fragment.firstCategory
        if (category != null && category.isGridViewAvailable) {
            activity?.onShowFab()
            activity?.setFabGridListIcon(category.defaultView)
        } else {
            activity?.onHideFab()
        }
    }

    fun setupViewPager(
        viewPager: ViewPager,
        mFragmentManager: FragmentManager,
        foodCategoryList: ArrayList<Category>,
        restaurant: Restaurant?,
        favouriteFoodMenus: ArrayList<FoodMenu>,
        category: Category?,
        subcategory: FoodMenu?,
        scrollToCategory: Boolean,
        scrollToFavourite: Boolean
    ) {
        // The page shown; the page listener below keeps it in step.
        currentPosition = 0
        this.restaurant = restaurant
        // The companion now refers to the caller's list, so onEvent's removals reach that list
        // from here on.
        RestaurantDetailViewPager.favouriteFoodMenus = favouriteFoodMenus
        adapter = ViewPagerAdapter(mFragmentManager)
        val favoriteMenuFragment = RestaurantMenuFragment()
        favoriteMenuFragment.restaurant = this.restaurant
        favoriteMenuFragment.menuItems = RestaurantDetailViewPager.favouriteFoodMenus
        favoriteMenuFragment.searchText = "RES_DETAIL_TYPE_PRODUCT"
        favoriteMenuFragment.title = "My Favourites"
        // Added even when the list is empty, so every category page sits one index later; the
        // start page, the category scroll and toggleCurrentCategoryView all rely on this.
        adapter!!.fragments.add(0, favoriteMenuFragment)
        adapter!!.titles.add(0, "My Favourites")
        for (category2 in foodCategoryList) {
            // Hidden categories get no page, and fragments and titles are appended in pairs so
            // their indices stay aligned.
            if (!category2.isHidden && adapter != null) {
                val restaurantMenuFragment = RestaurantMenuFragment()
                restaurantMenuFragment.restaurant = restaurant
                restaurantMenuFragment.menuItems = category2.foodMenus
                restaurantMenuFragment.title = category2.getName()
                restaurantMenuFragment.searchText = "RES_DETAIL_TYPE_PRODUCT"
                val enableLayout = category2.isGridViewAvailable
                val defaultLayout = category2.getDefaultView()
                restaurantMenuFragment.layoutEnabled = enableLayout
                // A grid-capable category must have a default view, since a null one throws on the
                // !! below.
                if (enableLayout) {
                    restaurantMenuFragment.layoutType = defaultLayout!!
                }
                val title = category2.getName()
                adapter?.fragments?.add(restaurantMenuFragment)
                adapter!!.titles.add(title)
            }
        }
        viewPager.setAdapter(adapter)
        if (favouriteFoodMenus.isEmpty()) {
            currentPosition = 1
        }
        viewPager.setCurrentItem(currentPosition)
        // ViewPager raises limits below 1 to 1, so neighbouring pages are still kept alive.
        viewPager.setOffscreenPageLimit(0)
        // Called directly because the listener below is added after setCurrentItem and never sees
        // the start page.
        updateFabForPage(currentPosition)
        viewPager.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                currentPosition = position
                updateFabForPage(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        if (scrollToCategory) {
            // Delayed 500 ms so the fragments exist before scrolling. A category's page is its
            // visible-category index plus one, after the favourites page.
            viewPager.postDelayed(Runnable {
                // Example: for categories A (shown), B (hidden) and C (shown) with target C, A
                // raises page to 2, B leaves it at 2, and C selects page 2. With no match the page
                // stays as it is, and the current fragment still receives the subcategory scroll.
                var page = 1
                for (i in foodCategoryList.indices) {
                    if (foodCategoryList[i].id == category?.id) {
                        viewPager.setCurrentItem(page)
                        break
                    }
                    if (!foodCategoryList[i].isHidden) page++
                }
                (adapter?.getItem(viewPager.getCurrentItem()) as RestaurantMenuFragment)
                    .scrollToSubCategory(subcategory)
            }, 500)
        }
        // Runs at once, while the category scroll waits 500 ms, so the category page wins when
        // both flags are set. Page 0 opens only if it carries the favourites title and the list is
        // non-empty; otherwise page 1 opens.
        if (scrollToFavourite) {
            if (adapter?.getPageTitle(0).toString()
                    .equals("My Favourites", ignoreCase = true) && !favouriteFoodMenus.isEmpty())
                viewPager.setCurrentItem(0) else viewPager.setCurrentItem(1)
        }
    }

    /**
     * Because the subscription is sticky, the last FavouriteEvent posted is also delivered on
     * registration; the handler does nothing until setupViewPager has created the adapter.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: FavouriteEvent) {
        if (adapter != null) {
            val foodMenu: FoodMenu? = event.foodMenu
            if (adapter!!.titles[0] == "My Favourites") {
                val fragment =
                    adapter!!.fragments[0] as RestaurantMenuFragment
                try {
                    val food = foodMenu?.getFood()
                    // A newly favourited food is appended to both item lists of page 0 without a
                    // duplicate check. Any other event scans those items for the same food id and
                    // removes the event's FoodMenu.
                    if (foodMenu != null && food != null && food.isFavourite) {
                        fragment.menuItems
                            .add(foodMenu)
                        fragment.visibleItems
                            .add(foodMenu)
                        if (fragment.adapter != null) fragment.adapter!!.notifyDataSetChanged()
                        fragment.updateEmptyState()
                    } else {
                        for (favouriteFoodMenu in fragment.menuItems) {
                            val food1 = foodMenu?.getFood()
                            if (foodMenu != null && food1 != null && favouriteFoodMenu.getFood().getFoodId() == food1.getFoodId()) {
                                fragment.menuItems
                                    .remove(foodMenu)
                                fragment.visibleItems
                                    .remove(foodMenu)
                                if (fragment.adapter != null) fragment.adapter!!.notifyDataSetChanged()
                            }
                            fragment.updateEmptyState()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Apart from page 0, an unfavourited food is also taken out of the companion list when
            // its food id matches an entry, stopping at the first match.
            val food = foodMenu?.getFood()
            if (foodMenu != null && food != null && !food.isFavourite) {
                for (i in favouriteFoodMenus) {
                    val food1 = i?.getFood()
                    if (i != null && food1 != null && food1.getFoodId() == foodMenu.getFood()
                            .getFoodId()
                    ) {
                        favouriteFoodMenus.remove(foodMenu)
                        break
                    }
                }
            }
            adapter!!.notifyDataSetChanged()
        }
    }
}

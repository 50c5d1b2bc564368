package com.app.foodmandu.model.response.homePageLayout

import com.app.foodmandu.model.Link

/**
 * The home page's layout reply: whether delivery is out of service, the sections (layouts) with
 * their items, sliders and "see more" buttons, and the food categories with their sliders.
 */
class HomePageLayoutResponse(
    var outOfService: Boolean? = null,
    var layouts: List<LayoutsItem?>? = null,
    var categories: List<CategoriesItem?>? = null
)

/**
 * One section of the home page: its layout type, title, tag line and image ratio, in display
 * order, with its items, sliders and "see more" button.
 */
class LayoutsItem(
    var layoutId: Int? = null,
    var displayOrder: Int? = null,
    var layout: String? = null,
    var title: String? = null,
    var tagline: String? = null,
    var ratio: String? = null,
    var seeMore: SeeMore? = null,
    var items: List<ItemsItem?>? = null,
    var sliders: List<SlidersItem?>? = null
)

/**
 * The "see more" button of a home section and where it leads.
 */
class SeeMore(
    var action: String? = null,
    var type: String? = null,
    var keyword: String? = null,
    var vendorId: Int? = null,
    var image: String? = null,
    var icon: String? = null,
    var title: String? = null,
    var link: SeeMoreLink? = null
)

/**
 * Where a "see more" button leads; layoutId names the layout to open.
 */
class SeeMoreLink(
    var vendorId: Long? = null,
    var menuId: Long? = null,
    var layoutId: String? = null,
    var type: String? = null,
    var keyword: String? = null,
    var action: String? = null,
    var categoryId: Long? = null,
    var url: String? = null
)

/**
 * One item (vendor, banner or offer card) of a home section and where it leads.
 */
class ItemsItem(
    var layoutItemId: Int? = null,
    var title: String? = null,
    var subtitle1: String? = null,
    var subtitle2: String? = null,
    var subtitle3: String? = null,
    var type: String? = null,
    var image: String? = null,
    var logo: String? = null,
    var displayOrder: Int? = null,
    var featured: Boolean? = null,
    var menuId: Int? = null,
    var vendorId: Int? = null,
    var extraInfo1: String? = null,
    var extraInfo2: String? = null,
    var link: ItemLink? = null
)

/**
 * Where a home item leads: a vendor, menu, category or order, a search keyword or a web page.
 */
class ItemLink(
    var vendorId: Long? = null,
    var menuId: Long? = null,
    var layoutName: String? = null,
    var type: String? = null,
    var keyword: String? = null,
    var action: String? = null,
    var categoryId: Long? = null,
    var url: String? = null,
    var menuCategoryId: Long? = null,
    var orderId: Long? = null
)

/**
 * One slide of a home section's slider: the vendor and menu it opens and its image.
 */
class SlidersItem(
    var vendorId: Int? = null,
    var menuId: Int? = null,
    var image: String? = null
)

/**
 * A food category of the home page and side menu: where it is placed ("HOME", "MENU"), its
 * vendors, icons and sliders.
 */
class CategoriesItem(
    var id: Long? = null,
    var displayOrder: Int? = null,
    var title: String? = null,
    var icon: String? = null,
    var menuIcon: String? = null,
    var featured: Boolean? = null,
    var vendors: List<Int>? = null,
    var placements: List<String>? = null,
    var sliders: List<CategorySlider?>? = null
)

/**
 * One slide of a category's slider: its image and link.
 */
class CategorySlider(
    var image: String? = null,
    var link: Link? = null
)

/*
 * Wraps one of several jobs in a Runnable whose three untyped slots hold that job's arguments,
 * with an integer task type that run() uses to pick the job. Each job casts the slots back to the
 * types it needs. The jobs are: appending a page of order history to a fragment's list and
 * adapter, sizing an ad image from its dialog's width, starting network requests, reporting an
 * empty list to a listener, and replacing the stored home-page tables with the contents of a
 * layout response before reporting the result on the UI thread. The two secondary constructors put
 * their arguments into the slot order their job reads and fix the type. Whoever uses the primary
 * constructor must place values of the expected types in each slot, or the casts throw
 * ClassCastException when run() executes.
 */
package com.app.foodmandu.mvpArch.feature.orderHistory

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.app.foodmandu.enums.OrderStatus
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.feature.shared.repository.GetWithTagCallback
import com.app.foodmandu.model.HomeCategoryItems
import com.app.foodmandu.model.OrderHistory
import com.app.foodmandu.model.Link
import com.app.foodmandu.model.ReferenceItem
import com.app.foodmandu.model.ResItemSlider
import com.app.foodmandu.model.SeeMoreSetting
import com.app.foodmandu.model.listener.CategoryItem
import com.app.foodmandu.model.listener.EmptyListener
import com.app.foodmandu.model.response.HomeInfo
import com.app.foodmandu.model.response.homePageLayout.HomePageLayoutResponse
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.CategoryDetailViewHolder
import com.app.foodmandu.mvpArch.feature.splashScreen.HomePageLayoutCallback
import com.app.foodmandu.mvpArch.feature.splashScreen.SplashScreenPresenter
import com.app.foodmandu.network.PrivoMexRestClient
import com.app.foodmandu.util.LocationPreference
import com.app.foodmandu.util.Util
import app.network.handlers.GetMessageHandler

/**
 * The meaning of primary, secondary and tertiary depends entirely on taskType, and nothing is
 * checked until the chosen job casts them.
 */
class TaskRunnable(
    val primary: Any?,
    val taskType: Int,
    val secondary: Any?,
    val tertiary: Any?) : Runnable {

    /**
     * Puts the response in primary, the activity in secondary and the callback in tertiary, with
     * type 10, which run() sends to getAllCategories through its else branch.
     */
    constructor(
        response: HomePageLayoutResponse?,
        presenter: SplashScreenPresenter?,
        activity: BaseMvpActivity<*, *>?,
        callback: HomePageLayoutCallback?) : this(response, 10, activity, callback)

    /**
     * The holder goes to primary and the items to secondary, so the slot order differs from the
     * parameter order; type 6 makes run() call notifyEmptyState.
     */
    constructor(
        items: ArrayList<*>?,
        holder: CategoryDetailViewHolder?,
        listener: EmptyListener?) : this(holder, 6, items, listener)

    /**
     * Calls onEmpty only when the list has no items, and dismisses the progress indicator whether
     * or not the list is empty.
     */
    private fun notifyEmptyState() {
        val items = secondary as ArrayList<*>
        val holder = primary as CategoryDetailViewHolder
        val listener = tertiary as EmptyListener
        if (items.size == 0) {
            if (items.size == 0) {
                listener.onEmpty()
            } else {
                listener.onNotEmpty()
            }
        }
        Util.dismissProgress()
    }

    /**
     * The first call, when the fragment has no adapter yet, fills page.orders and builds the
     * adapter around that same list, with item actions told apart by the indexes 0, 1 and 2. Later
     * calls change the list in place and send the matching adapter notifications.
     */
    private fun updateOrderList() {
        val page = primary as OrderHistoryFragmentNew
        val pageOrders = secondary as List<OrderHistory?>?
        val orderStatus = tertiary as OrderStatus
        if (page.adapter == null) {
            if (pageOrders != null) {
                page.orders.addAll(pageOrders)
            }
            // If the fragment has no context, the adapter stays null, so the next call takes this
            // first-call branch again.
            page.adapter = page.context?.let {
                OrderHistoryAdapterNew(it, page.orders, orderStatus,
                    OrderClickListener(page, 0),
                    OrderHistoryItemAction(page, 0),
                    OrderHistoryItemAction(page, 1),
                    OrderHistoryItemAction(page, 2))
            }
            page.binding?.orderRecyclerView?.setAdapter(page.adapter)
        } else {
            // A null in the list is treated as a trailing placeholder, and the last element is
            // removed. For example, with [a, b, null] the call removeAt(2) runs, then
            // notifyItemRemoved(2), because the new size equals the removed index.
            if (page.orders.contains(null)) {
                page.orders.removeAt(page.orders.size - 1)
                page.adapter?.notifyItemRemoved(page.orders.size)
            }
            if (pageOrders != null) {
                page.orders.addAll(pageOrders)
            }
            // Page 1 refreshes the whole list. Other pages report only the inserted range: 10
            // existing orders plus 5 new ones give a size of 15, so the range starts at 15 - 5 =
            // 10 with a count of 5.
            if (page.page == 1) {
                page.adapter?.notifyDataSetChanged()
            } else {
                if (pageOrders != null) {
                    page.adapter?.notifyItemRangeInserted(page.orders.size - pageOrders.size,
                        pageOrders.size)
                }
            }
        }
        // setListVisible gets false when there are orders and true when the list is empty. The
        // check below shows the no-data text in exactly the case where this one passes true.
        if (page.orders.size > 0) {
            page.setListVisible(false)
            page.binding?.noDataTxt?.visibility = View.GONE
        } else {
            page.setListVisible(true)
        }
        if (page.orders.size < 1) {
            page.binding?.noDataTxt?.visibility = View.VISIBLE
        }
    }

    /**
     * Type 4 passes a handler built from the string in secondary, the callback in tertiary, the
     * context in primary and the literal 1.
     */
    private fun dispatchRequest() {
        PrivoMexRestClient.checkLogin(GetMessageHandler(
            secondary as String,
            tertiary as GetWithTagCallback,
            primary as Context,
            1))
    }

    /**
     * Runs on whichever thread executes this Runnable, and posts each result to the UI thread. The
     * callback gets 200 with an empty message on success, or 0 with a message on failure.
     */
    private fun getAllCategories() {
        val ressponse = primary as HomePageLayoutResponse?
        val act = secondary as BaseMvpActivity<*, *>
        val callback = tertiary as (Int, String?) -> Unit

        try {
            // After posting the failure, the task stops and the stored tables are left as they
            // were.
            if (ressponse == null) {
                // For a null response, the location cache is cleared before the failure is posted.
                LocationPreference.cache = null
                val msg = act.getString(com.app.foodmandu.R.string.problem_loading_home)
                act.runOnUiThread { callback(0, msg) }
                return
            }
            // All seven tables are emptied before inserting, so the stored rows come only from
            // this response. If an exception is thrown partway, the tables stay partly filled and
            // the catch block reports code 0.
            SeeMoreSetting.deleteAll()
            HomeCategoryItems.deleteAll()
            CategoryItem.deleteAll()
            Link.deleteAll()
            ReferenceItem.deleteAll()
            ResItemSlider.deleteAll()
            HomeInfo.deleteAll()

            // A single HomeInfo row is written, and outOfService is false when the response omits
            // it.
            val homeInfo = HomeInfo()
            homeInfo.outOfService = ressponse?.outOfService ?: false
            homeInfo.save()

            // Each layout becomes one HomeCategoryItems row. A missing layoutId becomes -1, a
            // missing displayOrder becomes 0, and null or empty text becomes "".
            ressponse?.layouts?.forEach { layout ->
                val homeCategoryItems = HomeCategoryItems()
                homeCategoryItems.layoutId = layout?.layoutId ?: -1
                homeCategoryItems.displayOrder = layout?.displayOrder ?: 0
                homeCategoryItems.type = layout?.layout
                homeCategoryItems.title = if (layout?.title.isNullOrEmpty())
                    ""
                else
                    layout?.title
                homeCategoryItems.tagLine = if (layout?.tagline.isNullOrEmpty())
                    ""
                else
                    layout?.tagline
                homeCategoryItems.ratio = if (layout?.ratio.isNullOrEmpty())
                    ""
                else
                    layout?.ratio

                // A SeeMoreSetting row is saved for every layout, even one without seeMore, so
                // each category row always gets a seeMoreSettingId. Without seeMore, its fields
                // keep their defaults.
                val seeMore = layout?.seeMore
                val seeMoreSetting = SeeMoreSetting()
                seeMore?.let { see ->
                    seeMoreSetting.action = see.action as String?
                    seeMoreSetting.type = see.type as String?
                    seeMoreSetting.keyword = see.keyword as String?
                    seeMoreSetting.vendorId = see.vendorId ?: -1
                    seeMoreSetting.image = see.image
                    seeMoreSetting.icon = see.icon
                    seeMoreSetting.title = see.title

                    val link = see.link

                    if (link != null) {
                        val linkObj = Link()
                        linkObj.vendor_id = link.vendorId ?: -1
                        linkObj.menu_id = link.menuId ?: -1
                        linkObj.layoutName = link.layoutId
                        linkObj.type = link.type ?: ""
                        linkObj.keyword = link.keyword ?: ""
                        linkObj.action = link.action ?: ""
                        linkObj.category_id = link.categoryId ?: -1
                        linkObj.url = link.url ?: ""
                        // Uses the id returned by save() when it is non-null, and otherwise the
                        // object's own id field.
                        val linkId = linkObj.save()
                        if (linkId != null)
                            seeMoreSetting.linkId = linkId
                        else
                            seeMoreSetting.linkId = linkObj.id
                    } else {
                        seeMoreSetting.linkId = -1
                    }
                }
                // The order matters: the setting is saved before the category row so its id can be
                // stored there, and the category row is saved before its children so
                // homecategoryid exists for them.
                seeMoreSetting.save()
                homeCategoryItems.seeMoreSettingId = seeMoreSetting.id
                val homecategoryid = homeCategoryItems.save()

                // Each ReferenceItem points at its layout row through homeCategorydtoId. Missing
                // numbers become -1 (layoutItemId becomes 0), and featured is set to 1 or 0 only
                // when present.
                val items = layout?.items ?: listOf()

                if (items.isNotEmpty()) {
                    items.forEach { it ->
                        val item = ReferenceItem()
                        item.homeCategorydtoId = homecategoryid
                        item.subtitle2 = if (it?.subtitle2.isNullOrEmpty())
                            ""
                        else
                            it?.subtitle2
                        item.title = if (it?.title.isNullOrEmpty())
                            ""
                        else
                            it?.title
                        item.subtitle1 = if (it?.subtitle1.isNullOrEmpty())
                            ""
                        else
                            it?.subtitle1
                        item.subtitle3 = if (it?.subtitle3.isNullOrEmpty())
                            ""
                        else
                            it?.subtitle3
                        item.type = if (it?.type.isNullOrEmpty())
                            ""
                        else
                            it?.type
                        item.imageUrl = if (it?.image.isNullOrEmpty())
                            ""
                        else
                            it?.image
                        item.displayOrder = it?.displayOrder ?: -1
                        it?.featured?.let { fea ->
                            item.featured = if (fea) 1 else 0
                        }
                        item.menuId = it?.menuId ?: -1
                        item.vendorId = it?.vendorId ?: -1
                        item.logo = if (it?.logo.isNullOrEmpty())
                            ""
                        else
                            it?.logo
                        item.extraInfo1 = it?.extraInfo1 ?: ""
                        item.extraInfo2 = it?.extraInfo2 ?: ""
                        item.layoutItemId = it?.layoutItemId ?: 0


                        // Item links also carry menuCategoryId and orderId, and take layoutName
                        // from link.layoutName, whereas the see-more link above takes it from
                        // link.layoutId.
                        val link = it?.link
                        if (link != null) {
                            val linkObj = Link()
                            linkObj.vendor_id = link.vendorId ?: -1
                            linkObj.menu_id = link.menuId ?: -1
                            linkObj.layoutName = link.layoutName ?: ""
                            linkObj.type = link.type ?: ""
                            linkObj.keyword = link.keyword ?: ""
                            linkObj.action = link.action ?: ""
                            linkObj.category_id = link.categoryId ?: -1
                            linkObj.url = link.url ?: ""
                            linkObj.menuCategoryId = link.menuCategoryId ?: -1
                            linkObj.orderId = link.orderId ?: -1
                            val linkId = linkObj.save()
                            if (linkId != null)
                                item.linkId = linkId
                            else
                                item.linkId = linkObj.id
                        } else {
                            item.linkId = -1
                        }
                        // The item is saved first so item.id exists when the extra reference data
                        // is stored against it.
                        item.save()
                        SplashScreenPresenter.saveReferenceItemData(it, item.id)
                    }
                }

                // Layout sliders are tied to the layout row through homecategoryid, with -1 or ""
                // for missing values.
                val sliders = layout?.sliders ?: listOf()

                if (sliders.isNotEmpty()) {
                    sliders.forEach { slider ->
                        val res = ResItemSlider()
                        res.homeCategorydtoId = homecategoryid
                        res.targetVendorId = slider?.vendorId ?: -1
                        res.targetMenuId = slider?.menuId ?: -1
                        res.sliderImage = slider?.image ?: ""
                        res.save()
                    }
                }
            }

            // Unlike the layout fields, a missing featured flag here defaults to true. Vendors and
            // placements default to empty lists.
            val categories = ressponse?.categories
            if (categories != null) {
                categories.forEach {
                    val categoryItem = CategoryItem()
                    categoryItem.categoryId = it?.id ?: -1
                    categoryItem.displayOrder = it?.displayOrder ?: -1
                    categoryItem.title = if (it?.title.isNullOrEmpty())
                        ""
                    else
                        it?.title
                    categoryItem.icon = if (it?.icon.isNullOrEmpty())
                        ""
                    else
                        it?.icon
                    categoryItem.menuIcon = if (it?.menuIcon.isNullOrEmpty())
                        ""
                    else
                        it?.menuIcon
                    categoryItem.isFeatured = it?.featured ?: true

                    categoryItem.setVendors(it?.vendors ?: listOf())
                    categoryItem.setPlacements(it?.placements ?: listOf())

                    categoryItem.save()

                    // Category sliders reuse homeCategorydtoId to hold the category row's id.
                    // Vendor and menu ids come from the slider's link, converted with toInt, and
                    // are -1 when absent.
                    val sliders = it?.sliders ?: listOf()

                    if (sliders.isNotEmpty()) {
                        sliders.forEach { slider ->
                            val res = ResItemSlider()
                            res.homeCategorydtoId = categoryItem.id
                            res.targetVendorId =
                                slider?.link?.vendor_id?.toInt() ?: -1
                            res.targetMenuId =
                                if (slider?.link?.menu_id == null) -1 else slider?.link?.menu_id!!.toInt()
                            res.sliderImage = slider?.image ?: ""
                            res.action = slider?.link?.action
                            res.keyword = slider?.link?.keyword
                            res.type = slider?.link?.type
                            res.menuCategoryId = slider?.link?.menuCategoryId
                            res.save()
                        }
                    }
                }
            }

            // Success is posted only after every table has been written.
            act.runOnUiThread { callback(200, "") }

        } catch (e: Exception) {
            e.printStackTrace()
            // Failures report code 0 with the exception's message, which may be null.
            act.runOnUiThread { callback(0, e.message) }
        }
    }

    /**
     * Sets the image height to 1.3 times the decor view's width, truncated: a width of 1080 gives
     * 1404. Nothing changes unless the dialog is showing and its decor view is attached.
     */
    private fun resizeAdImage() {
        val dialog = primary as AlertDialog
        val window = secondary as Window
        val adImage = tertiary as ImageView
        if (dialog.isShowing && window.decorView.isAttachedToWindow) {
            val width =
                window.decorView.width
            val layoutParams = adImage.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.height =
                (width * 1.3).toInt()
            adImage.layoutParams = layoutParams
        }
    }

    override fun run() {
        // The task type picks which job runs with the three stored arguments.
        when (taskType) {
            0 -> { updateOrderList(); return }
            1 -> { resizeAdImage(); return }
            4 -> { dispatchRequest(); return }
            5 -> {
                // Type 5 passes the context from primary, the handler from tertiary and the tag
                // from secondary, which is not the slot order.
                PrivoMexRestClient.getWithTag(primary as Context, tertiary as AsyncHttpResponseHandler, secondary as String)
                return
            }
            6 -> { notifyEmptyState(); return }
            // Any type not listed, including 10 from the layout constructor, runs
            // getAllCategories.
            else -> { getAllCategories(); return }
        }
    }
}

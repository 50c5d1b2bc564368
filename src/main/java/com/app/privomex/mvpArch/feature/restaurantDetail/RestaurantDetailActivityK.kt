/*
 * Shows one vendor's page: the header with name, address, promo, closed and not-delivering
 * notices, the opening hours, delivery distance, time, charge and rating, a tabbed menu pager and
 * a cart bar at the bottom. onCreate reads the intent extras, wires every clickable view and
 * starts the first presenter request, either straight away with a 0,0 location or after the last
 * known device location arrives. The presenter answers through the RestaurantDetailView callbacks.
 * A restaurant arriving in onRestaurantDetailFetchComplete fills the header and queues two more
 * presenter tasks, timings land in onGetRestaurantDetails, and menu DTOs land in showFoodMenus,
 * which rebuilds the shared foodMenus, categories and favouriteFoodMenus lists and hands them to
 * setupPager. The cart bar is recomputed from the local cart database whenever a CartChangeEvent
 * is posted or onCartUpdated is called, and this activity stays registered on EventBus from
 * onCreate to onDestroy.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail

import app.product.click.DefaultUnitAction
import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks2.LambdaDispatcher as ThrottledClick
import com.app.foodmandu.databinding.ActivityRestaurantDetailNewBinding
import com.app.foodmandu.feature.analytics.FirebaseAnalyticsHelper
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.model.Category
import com.app.foodmandu.model.Food
import com.app.foodmandu.model.FoodMenu
import com.app.foodmandu.model.Restaurant
import com.app.foodmandu.model.TimeTable
import com.app.foodmandu.model.appInfo.DeliverySchedule
import com.app.foodmandu.model.event.CartChangeEvent
import com.app.foodmandu.model.listener.FabListener
import com.app.foodmandu.model.restaurant.FoodMenuDto
import com.app.foodmandu.model.restaurant.VendorDetailDto
import com.app.foodmandu.model.restaurant.VendorTimingDto
import com.app.foodmandu.model.viewModel.foodMenu.FoodMenuVM
import com.app.foodmandu.mvpArch.database.FoodDbManager
import com.app.foodmandu.mvpArch.database.ShoppingCartDbManager
import com.app.foodmandu.mvpArch.feature.login.LoginActivity
import com.app.foodmandu.mvpArch.feature.restaurantDetail.menuSearch.RestaurantMenuSearchActivity
import com.app.foodmandu.mvpArch.feature.shared.adapter.TimeTableAdapter
import com.app.foodmandu.mvpArch.feature.shared.viewPager.RestaurantDetailViewPager
import com.app.foodmandu.util.DataResult
import com.app.foodmandu.util.DensityUtils
import com.app.foodmandu.util.DialogUtil
import com.app.foodmandu.util.DialogUtils
import com.app.foodmandu.util.LocationPreference
import com.app.foodmandu.util.PermissionUtil
import com.app.foodmandu.util.SlideViewAnimation
import com.app.foodmandu.util.UIUtil
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.customView.HorizontalDividerItemDecoration
import com.app.foodmandu.util.customView.spannnableString.SpannableStringBuilders
import com.app.foodmandu.util.extensions.applySystemBarInsets
import com.app.foodmandu.util.extensions.clicks
import com.app.foodmandu.util.extensions.hideView
import com.app.foodmandu.util.extensions.loadImage
import com.app.foodmandu.util.extensions.showView
import com.bumptech.glide.Glide
import com.google.android.gms.location.LocationServices
import com.google.firebase.IgnoredClickError
import com.jakewharton.rxbinding.view.RxView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import subscriber.SubscriberAction
import app.api.task.CheckoutRequestFunction
import app.api.task.DelayedRunnable
import app.api.task.MessageDispatcher
import app.api.task.PresenterTask
import app.api.task.ClickDispatcher as RatingClickListener
import app.api.task.ResultCallback
import app.api.task.SheetStateCallback
import app.api.task.TaskDispatcher
import app.api.task.VendorDetailTask
import app.api.task.WinArRatingTask
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Serves as the MVP view that the presenter reports to and as the FabListener that shows or hides
 * the grid/list button; nearly every UI access goes through the nullable binding with ?. so calls
 * made before inflation do nothing.
 */
class RestaurantDetailActivityK : BaseMvpActivity<RestaurantDetailView?, RestaurantDetailPresenter?>(),
    RestaurantDetailView, FabListener {

    /**
     * Taken in onCreate from the owner of a fresh RestaurantDetailViewPager, registered on
     * EventBus there and unregistered in onDestroy; setupPager builds the menu pages through it.
     */
    var viewPager: RestaurantDetailViewPager? = null

    /**
     * Actually tracks the opening-hours list: false means expanded, so the first
     * toggleCategoryView call collapses it.
     */
    var isCategoryViewHidden = false

    var pendingFlag = false
    /**
     * These four icons stay null until the end of onCreate loads them.
     */
    var listDrawable: Drawable? = null
    var gridDrawable: Drawable? = null
    var gridSmallDrawable: Drawable? = null
    var listSmallDrawable: Drawable? = null
    /**
     * Set by showTimeTables to the last entry whose isToday is true; it is not cleared between
     * calls, so a later list with no entry for today keeps the earlier value.
     */
    var todayTimeTable: TimeTable? = null

    /**
     * Inflated in onCreate before setContentView; every later access is null-safe except the !! on
     * the cover image and the layout-params cast in onCreate.
     */
    @JvmField var binding: ActivityRestaurantDetailNewBinding? = null
    /**
     * Created lazily on the first onResume and reused afterwards.
     */
    private var analyticsHelper: FirebaseAnalyticsHelper? = null

    /**
     * From the "foodId" extra, -1 when absent; setupPager preselects the first menu item whose
     * food id equals it.
     */
    var foodId: Long = 0

    /**
     * From the "menuCategoryId" extra; the default -1 switches off the category lookup in
     * setupPager.
     */
    var menuCategoryId: Long = 0
    /**
     * The key for cart lookups, every presenter task and the analytics screen name; it stays null
     * when the extra is missing.
     */
    var vendorId: String?=null
    var position: Int? = null
    /**
     * Stays null until a non-null restaurant reaches onRestaurantDetailFetchComplete, so menu
     * search and the phone lookup can see null before then.
     */
    @JvmField var restaurant: Restaurant? = null

    /** Whether the app bar has scrolled far enough that the collapsed header replaced the expanded one (SheetStateCallback kind 0). */
    @JvmField var isHeaderCollapsed = false
    /**
     * Both stay 0.0 when location permission is missing and are passed unchanged to
     * VendorDetailTask and WinArRatingTask.
     */
    var latitude = 0.0
    var longitude = 0.0

    /**
     * True from onCreate until the first showFoodMenus call, which passes it to setupPager once
     * and then clears it.
     */
    var isFirstLoad: Boolean = false

    /**
     * Passed to the pager on each setupPager call and reset to false right after it.
     */
    var isPendingSelect: Boolean = false

    /**
     * These three lists are val and are only emptied and refilled in showFoodMenus, so any holder
     * of these references sees the new contents. A favourite item is the same FoodMenu object in
     * foodMenus, favouriteFoodMenus and its category's list.
     */
    val foodMenus: ArrayList<FoodMenu> = ArrayList()
    val categories: ArrayList<Category> = ArrayList()
    val favouriteFoodMenus: ArrayList<FoodMenu> = ArrayList()
    /**
     * Only appended to in onGetRestaurantDetails, so each timing response adds to any entries
     * already present.
     */
    val timeTables: ArrayList<TimeTable> = ArrayList()

    /**
     * Sent as the id argument of WinArRatingTask in onResume.
     */
    private val noId = -1

    /**
     * Starts enabled; the first back press consumes it and then hands the press on.
     */
    private val onBackPressedCallback =
        object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Runs DelayedRunnable(0) on the main thread one second (1000 ms) later, after the
                // back navigation has begun.
                Handler(Looper.getMainLooper()).postDelayed(DelayedRunnable(0), 1000)
                BaseMvpActivity.isNavigating = true
                // Must be disabled before re-dispatching: OnBackPressedDispatcher only calls
                // enabled callbacks, so the next onBackPressed skips this one and reaches the
                // default handling instead of looping back here.
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        }

    /**
     * Sent with the menu request; "CATEGORY" unless changed elsewhere.
     */
    var sortKind: String = "CATEGORY"

    /**
     * Both panels become visible before the null check, and the else branch hides the detail panel
     * again, so a failed load ends with only the menu area and the message dialog.
     */
    override fun onRestaurantDetailFetchComplete(restaurant: Restaurant?, msg: String?) {
        binding?.rlRestaurantDetail?.visibility = View.VISIBLE
        binding?.rlMenu?.visibility = View.VISIBLE
        if (restaurant != null) {
            // Vendor timings are requested only after a non-null restaurant arrives, so
            // onGetRestaurantDetails never runs for a failed load.
            val restaurantPresenter = presenter!!
            restaurantPresenter.ifViewAttached(TaskDispatcher(restaurantPresenter, vendorId, 0))

            // Turning off nested scrolling makes the timetable scroll with the outer layout rather
            // than on its own. Each successful load adds another divider decoration.
            binding?.layoutOpeningHours?.rvTimeTable?.isNestedScrollingEnabled = false
            val linearLayoutManager = LinearLayoutManager(this)
            binding?.layoutOpeningHours?.rvTimeTable?.layoutManager = linearLayoutManager
            binding?.layoutOpeningHours?.rvTimeTable?.addItemDecoration(
                HorizontalDividerItemDecoration(
                    this
                )
            )


            this.restaurant = restaurant
            binding?.tvTitle?.text = this.restaurant?.name
            // restaurant was just assigned a non-null value, so these null checks always pass.
            // With the sort row shown the title wraps its text; otherwise it takes the full width.
            if (this.restaurant != null && this.restaurant!!.isAllowSortByCategory) {
                binding?.rlSortByCategory?.visibility = View.VISIBLE
                binding?.tvMenuTitle?.layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
            } else {
                binding?.rlSortByCategory?.visibility = View.GONE
                binding?.tvMenuTitle?.layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
            }
            // The closed banner joins the prefix string and closeNotice; a null closeNotice is
            // joined as the text "null".
            if (this.restaurant != null && this.restaurant!!.ifIsVendorClosed()) {
                binding?.flClosedNotice?.visibility = View.VISIBLE
                binding?.flClosedNotice?.setBackgroundResource(com.app.foodmandu.R.drawable.bg_closed_notice)
                val spannableString = SpannableString(getString(com.app.foodmandu.R.string.closed_notice_prefix) + this.restaurant?.closeNotice)

                val images: Drawable? = getDrawable(com.app.foodmandu.R.drawable.ic_closed_info)
                if (images != null) {
                    // ImageSpan draws at the drawable's bounds, so without setBounds the icon
                    // would have zero size.
                    images.setBounds(0, 0, images.getIntrinsicWidth(), images.getIntrinsicHeight())
                }
                // Alignment 1 is ImageSpan.ALIGN_BASELINE.
                val imageSpan = images?.let { ImageSpan(it, 1) }
                // The icon replaces the first three characters of the text, so the prefix plus
                // notice must be at least 3 characters long, or setSpan throws.
                spannableString.setSpan(imageSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                binding?.tvClosedNotice?.text = spannableString
            } else {
                binding?.flClosedNotice?.visibility = View.GONE
            }
            // The promo is hidden when the title is null, empty or the literal text "null"; a null
            // promoText shows as an empty line.
            if (!this.restaurant?.promoTitle.isNullOrEmpty() && !this.restaurant?.promoTitle.equals("null")) {
                binding?.llPromo?.setVisibility(View.VISIBLE)
                binding?.tvPromoTitle?.setText(this.restaurant?.promoTitle)
                binding?.tvPromoText?.setText(this.restaurant?.promoText?:"")
            } else {
                binding?.llPromo?.setVisibility(View.GONE)
            }
            // When isDelivering is false but the message is null or empty, the view's visibility
            // is left as it was. A color that Color.parseColor cannot read throws
            // IllegalArgumentException.
            if (this.restaurant?.isDelivering == false) {
                if (this.restaurant?.notDeliveryMessage != null && this.restaurant?.notDeliveryMessage!!.isNotEmpty()) {
                    binding?.tvNotDeliveryMessage?.setText(this.restaurant?.notDeliveryMessage)
                    if (this.restaurant?.notDeliveryMessageColor != null && this.restaurant?.notDeliveryMessageColor!!.isNotEmpty()) binding?.tvNotDeliveryMessage?.setTextColor(
                        Color.parseColor(this.restaurant?.notDeliveryMessageColor)
                    )
                    binding?.tvNotDeliveryMessage?.visibility = View.VISIBLE
                }
            } else {
                binding?.tvNotDeliveryMessage?.visibility = View.GONE
            }
            binding?.tvRestaurantName?.text = this.restaurant?.name
            binding?.tvCuisine?.text = this.restaurant?.cuisine
            if (this.restaurant?.minimumOrderAmount != null && this.restaurant?.minimumOrderAmount!!
                    .isNotEmpty() && this.restaurant?.minimumOrderAmount != "0"
            ) {
                binding?.tvMinimumOrder.showView()
                binding?.tvMinimumOrder?.text = String.format(
                    Locale.getDefault(),
                    "Min Order Rs. %.2f",
                    this.restaurant?.minimumOrderAmount?.toDouble()
                )
            } else binding?.tvMinimumOrder.hideView()

            // The address always starts with address1; for a single vendor with a saved current
            // location, a space and a colored span are appended.
            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append(SpannableString(this.restaurant?.address1))
            if (LocationPreference.getCurrent() != null) {
                if (this.restaurant?.isMultivendor == false) {
                    val distance = SpannableString("")
                    distance.setSpan(
                        ForegroundColorSpan(getColor(com.app.foodmandu.R.color.distance_text)),
                        0,
                        distance.length,
                        0
                    )
                    spannableStringBuilder.append(" $distance")
                }
            }
            binding?.tvAddress?.text = spannableStringBuilder

            if (this.restaurant?.description != null && this.restaurant?.description!!
                    .isNotEmpty()
            ) {
                binding?.tvDescriptionLabel?.visibility = View.VISIBLE
                binding?.tvDescription?.visibility = View.VISIBLE
                binding?.tvDescription?.text = this.restaurant?.description
                SpannableStringBuilders.addReadMore(binding?.tvDescription, 3, "Read More", true)
            } else {
                binding?.tvDescriptionLabel?.visibility = View.GONE
                binding?.tvDescription?.visibility = View.GONE
            }
            val isUserLoggedIn = Util.isUserLoggedIn()
            // The favourite icon is set only for a signed-in user; for guests the layout default
            // stays.
            if (isUserLoggedIn) {
                binding?.layoutRestaurantInfo?.ivFavourite?.setImageResource(if (this.restaurant?.isFavouriteVendor == true) com.app.foodmandu.R.drawable.ic_favourite_fill_icon else com.app.foodmandu.R.drawable.ic_favourite_icon)
            }
            val ivCoverImage = binding?.ivCoverImage
            // A blank or null vendorImage loads the placeholder directly; a URL that fails to load
            // also falls back to it.
            if (!this.restaurant?.vendorImage.isNullOrBlank()) {
                Glide.with(ivCoverImage!!.context).load(this.restaurant?.vendorImage).placeholder(com.app.foodmandu.R.drawable.placeholder_cover_image)
                    .error(com.app.foodmandu.R.drawable.placeholder_cover_image).into(ivCoverImage)
            } else {
                Glide.with(ivCoverImage!!.context).load(com.app.foodmandu.R.drawable.placeholder_cover_image)
                    .placeholder(com.app.foodmandu.R.drawable.placeholder_cover_image).into(ivCoverImage)
            }
            // The header height is half the screen width, e.g. 1080 px wide gives 540 px; onCreate
            // applies the same size before any data arrives.
            binding?.rlHeaderImage?.let { mAppBarLayout ->
                val layoutParams = mAppBarLayout.layoutParams
                val hfixed = 0.5f * DensityUtils.screenWidthPx(this)
                layoutParams.height = hfixed.toInt()
                mAppBarLayout.layoutParams = layoutParams
            }
            // Multivendor pages hide the logo frame; other pages load vendorLogo into it.
            if (this.restaurant?.isMultivendor == true) {
                binding?.flVendorLogo?.visibility = View.GONE
            } else {
                binding?.flVendorLogo?.visibility = View.VISIBLE
                binding?.ivVendorLogo.loadImage(this.restaurant?.vendorLogo)
            }
            if (this.restaurant?.beyoundHoursWarning != null && this.restaurant?.beyoundHoursWarning!!.isNotEmpty()) {
                binding?.layoutOpeningHours?.tvBeyondHoursWarning?.text = this.restaurant?.beyoundHoursWarning
                binding?.layoutOpeningHours?.tvBeyondHoursWarning?.visibility = View.VISIBLE
            } else {
                binding?.layoutOpeningHours?.tvBeyondHoursWarning?.visibility = View.GONE
            }
            Util.hideProgressDialog()
            binding?.rlMenu?.visibility = View.VISIBLE
            val menuPresenter = presenter!!
            // With no vendorId the method returns here and the menu is never requested.
            val currentVendorId = vendorId ?: return
            menuPresenter.ifViewAttached(PresenterTask(menuPresenter, 0, currentVendorId, sortKind))
        } else {
            binding?.rlRestaurantDetail?.visibility = View.GONE
            Util.hideProgressDialog()
            // On a null restaurant, the presenter's message goes into a dialog whose action is
            // MessageDispatcher(this, 0).
            Util.showMessageDialog(this, msg, MessageDispatcher(this, 0))
        }
    }

    /**
     * Turns each timing DTO into a TimeTable and marks today's entry. DAY_OF_WEEK runs from
     * Sunday=1 to Saturday=7, so on a Monday (2) only an entry whose dayOfWeek is 2 gets isToday;
     * a null dayOfWeek is stored as 0 and is never today.
     */
    override fun onGetRestaurantDetails(response: List<VendorTimingDto>) {
        var timeTable: TimeTable
        try {
            if (response.isNotEmpty()) {
                var i = 0
                val timingListSize = response.size
                while (i < timingListSize) {
                    val vendorTimingDto = response[i]
                    val day = Calendar.getInstance()[Calendar.DAY_OF_WEEK]
                    timeTable = TimeTable(
                        vendorTimingDto?.day,
                        vendorTimingDto?.dayOfWeek ?: 0,
                        vendorTimingDto?.openingTime,
                        vendorTimingDto?.closingTime,
                        vendorTimingDto?.dayOfWeek != null && day == vendorTimingDto.dayOfWeek,
                        vendorTimingDto?.isVendorClosed ?: false
                    )
                    timeTables.add(timeTable)
                    i++
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Both branches show the table; an empty result shows an empty list, and todayTimeTable
        // then keeps any earlier value.
        if (timeTables.size > 0) {
            showTimeTables(timeTables)
        } else {
            showTimeTables(ArrayList())
        }
    }

    override fun createPresenter(): RestaurantDetailPresenter {
        return RestaurantDetailPresenter()
    }

    /**
     * Each delivery metric appears only when its string is non-empty. dividerDistance is set by
     * both the distance and the duration blocks, and the duration block runs later, so distance "2
     * km" with an empty duration ends with that divider hidden.
     */
    override fun onMenuFetchCompleted(vendorDetailDto: VendorDetailDto) {
        //show distance, duration, delivery charge and ratings
        if (vendorDetailDto.deliveryDistanceString != null && vendorDetailDto.deliveryDistanceString!!.isNotEmpty()) {
            binding?.ivDistance?.visibility = View.VISIBLE
            binding?.tvDistance?.visibility = View.VISIBLE
            binding?.dividerDistance?.visibility = View.VISIBLE
            binding?.tvDistance?.text = vendorDetailDto.deliveryDistanceString
        } else {
            binding?.ivDistance?.visibility = View.GONE
            binding?.tvDistance?.visibility = View.GONE
            binding?.dividerDistance?.visibility = View.GONE
        }
        if (vendorDetailDto.deliveryDuration != null && vendorDetailDto.deliveryDuration!!.isNotEmpty()) {
            binding?.ivDuration?.visibility = View.VISIBLE
            binding?.tvDuration?.visibility = View.VISIBLE
            binding?.dividerDistance?.visibility = View.VISIBLE
            binding?.dividerDuration?.visibility = View.VISIBLE
            binding?.tvDuration?.text = vendorDetailDto.deliveryDuration
        } else {
            binding?.ivDuration?.visibility = View.GONE
            binding?.tvDuration?.visibility = View.GONE
            binding?.dividerDistance?.visibility = View.GONE
            binding?.dividerDuration?.visibility = View.GONE
        }
        // The charge text is read as HTML in legacy mode, so markup in it is rendered, not shown.
        if ((vendorDetailDto.deliveryCharge?.charge?: "").isNotEmpty()) {
            binding?.ivDeliveryCharge?.visibility = View.VISIBLE
            binding?.tvDeliveryCharge?.visibility = View.VISIBLE
            binding?.tvDeliveryCharge?.text = Html.fromHtml(vendorDetailDto.deliveryCharge?.charge, Html.FROM_HTML_MODE_LEGACY)
        } else {
            binding?.ivDeliveryCharge?.visibility = View.GONE
            binding?.tvDeliveryCharge?.visibility = View.GONE
        }
        // The color applies only at exactly seven characters, as in "#RRGGBB"; any other length
        // keeps the current text color.
        if (vendorDetailDto.deliveryCharge?.color != "" && vendorDetailDto.deliveryCharge?.color?.length == 7) {
            binding?.tvDeliveryCharge?.setTextColor(Color.parseColor(vendorDetailDto.deliveryCharge!!.color))
        }
        // A fontSize of 0 keeps the layout's size; null passes the != 0 check but let skips it.
        // Other values are set in sp, e.g. 14 gives 14sp.
        if (vendorDetailDto.deliveryCharge?.fontSize != 0) {
            vendorDetailDto.deliveryCharge?.fontSize?.let {
                binding?.tvDeliveryCharge?.textSize = it.toFloat()
            }
        }
        // With a rating, tvTotalReviews shows e.g. "(120 ratings)". Without one, the rating row is
        // disabled and hidden, and noReviewMessage replaces the count only when it is non-empty.
        if (vendorDetailDto.hasRating == true) {
            binding?.llRating?.isEnabled = true
            binding?.llRating?.visibility = View.VISIBLE
            binding?.tvRating?.text = vendorDetailDto.vendorRating.toString()
            binding?.tvTotalReviews?.text = "(" + vendorDetailDto.totalReview + " ratings)"
        } else {
            binding?.llRating?.isEnabled = false
            binding?.llRating?.visibility = View.GONE
            binding?.tvRating?.visibility = View.GONE
            binding?.ivRating?.visibility = View.GONE
            if (vendorDetailDto.noReviewMessage != null && vendorDetailDto.noReviewMessage!!
                    .isEmpty() || vendorDetailDto.noReviewMessage == null
            ) binding?.tvTotalReviews?.visibility =
                View.GONE else binding?.tvTotalReviews?.text = vendorDetailDto.noReviewMessage
        }
    }

    override fun showError(msg: String?) {
        // Every presenter error ends up here, including both onError overloads.
        Util.showErrorDialog(this, msg, DefaultUnitAction(2))
    }

    /**
     * Flattens the category DTOs into Category and FoodMenu objects. A DTO missing totalItems or
     * hidden gets no Category: its items still enter foodMenus (and favourites) with a null
     * category but belong to no entry of categories.
     */
    override fun showFoodMenus(response: List<FoodMenuDto>) {
        val foodMenuListAll: ArrayList<FoodMenu> = ArrayList()
        val foodCategoryList: ArrayList<Category> = ArrayList()
        val foodMenuListFavourite: ArrayList<FoodMenu> = ArrayList()
        var n = 0
        val foodMenuListSize = response.size
        if (response.isNotEmpty()) {
            while (n < foodMenuListSize) {
                val foodMenuList: ArrayList<FoodMenu> = ArrayList()
                val foodMenuDto = response[n]
                // The category id is the categoryId text, so a null categoryId becomes the id
                // "null".
                val category = if (foodMenuDto?.totalItems != null && foodMenuDto.hidden != null) Category(
                        foodMenuDto.categoryId.toString(),
                        foodMenuDto.category,
                        foodMenuDto.totalItems!!.toInt(),
                        true,
                        foodMenuDto.hidden!!, foodMenuDto.categoryDesc, foodMenuDto.icon, foodMenuDto.url
                    ) else null
                category?.isGridViewAvailable = foodMenuDto?.gridViewAvailable ?: false
                category?.defaultView = foodMenuDto?.defaultView
                if (category != null) foodCategoryList.add(category)
                if (foodMenuDto?.items != null) {
                    val foodListSize = foodMenuDto.items!!.size
                    if (foodListSize > 0) {
                        var m = 0
                        while (m < foodListSize) {
                            val foodItemsDto = foodMenuDto.items!![m]
                            // Null numeric and flag fields of an item fall back to 0, 0.0 or
                            // false, so a missing price shows as 0.
                            val food = Food(
                                foodMenuDto.categoryId.toString(), foodItemsDto.productId ?: 0,
                                foodItemsDto.name, foodItemsDto.price ?: 0.0,
                                foodItemsDto.productDesc,
                                foodItemsDto.isFavouriteProduct ?: false,
                                foodItemsDto.oldPrice ?: 0.0, foodItemsDto.productDeliveryTargetId ?: 0,
                                foodItemsDto.available?:false,foodItemsDto.showItemImage?:false
                            )
                            food.foodImage = foodItemsDto.productImage
                            food.foodGridImage = foodItemsDto.productGridImage
                            food.oldprice = foodItemsDto.oldPrice ?: 0.0
                            food.type = foodItemsDto.type
                            food.categoryTree = foodItemsDto.tags
                            food.quantityInfo = foodItemsDto.quantityInfo
                            food.itemDisplayTag = foodItemsDto.itemDisplayTag
                            food.keyword = foodItemsDto.keyword
                            val oneFoodMenuItem= FoodMenu(category, food)

                            if (foodItemsDto.isFavouriteProduct == true) {
                                foodMenuListFavourite.add(oneFoodMenuItem)
                            }
                            foodMenuList.add(oneFoodMenuItem)
                            foodMenuListAll.add(oneFoodMenuItem)

                            m++
                        }
                        // Only a category with at least one item gets its foodMenus replaced here.
                        category?.foodMenus = foodMenuList
                    }
                }
                n++
            }
        }

        val foodMenuVM = FoodMenuVM(foodMenuListAll, foodCategoryList, foodMenuListFavourite)

        // Clearing before addAll replaces the old menu fully instead of appending, unlike
        // timeTables.
        foodMenus.clear()
        categories.clear()
        favouriteFoodMenus.clear()
        foodMenuVM.foodMenuListAll?.let { foodMenus.addAll(it) }
        foodMenuVM.foodCategoryList?.let { categories.addAll(it) }
        foodMenuVM.foodMenuListFavourite?.let{ favouriteFoodMenus.addAll(it)}
        // The pager is built only while the activity is not finishing, but isFirstLoad is cleared
        // either way.
        if (!isFinishing) {
            setupPager(isFirstLoad)
        }
        isFirstLoad = false
    }

    /**
     * Shows the cart bar only when the stored cart belongs to this vendor and its foods total more
     * than 0. A cart for vendor "12" with foods priced 150.0 and 200.0 shows "Rs. 350.00/-" and
     * "Total Items: 2 "; otherwise the bar slides down and is hidden.
     */
    fun updateCartBar() {
        var totalPrice = 0.0
        var mRestaurantId = ""
        val shoppingCart = ShoppingCartDbManager.getCartByRestaurantId(vendorId)
        val cartRestaurantId = if (shoppingCart != null) "" + shoppingCart.getmRestaurantId() else ""
        // With no cart, foods are looked up under "-1", so the total and count normally come out
        // 0.
        val foodList = FoodDbManager.getFoodsByRestaurantId(if (cartRestaurantId == "") "-1" else cartRestaurantId)
        // The count is the number of food rows returned, not a sum of quantities.
        val totalCount = foodList.size
        var i = 0
        val totalCountSize = foodList.size
        while (i < totalCountSize) {
            val food = foodList[i]
            totalPrice += food?.totalPrice ?: 0.0
            i++
        }
        if (foodList.isNotEmpty() && shoppingCart != null) mRestaurantId = shoppingCart.getmRestaurantId() ?: mRestaurantId
        // vendorId.equals is Kotlin's null-safe String? equals, so a null vendorId never matches a
        // stored restaurant id.
        val isErrorCart = !(vendorId.equals(mRestaurantId) && totalPrice > 0)
        val view: View? = binding?.cartBar?.root
        if (!isErrorCart) {
            // The slide animation plays on every call, even when the bar is already in the
            // matching state.
            val animSlideUp = AnimationUtils.loadAnimation(this, com.app.foodmandu.R.anim.slide_up)
            view?.startAnimation(animSlideUp)
            binding?.cartBar?.llCartBar?.visibility = View.VISIBLE
        } else {
            val animSlideDown = AnimationUtils.loadAnimation(this, com.app.foodmandu.R.anim.slide_down)
            view?.startAnimation(animSlideDown)
            binding?.cartBar?.llCartBar?.visibility = View.GONE
        }
        binding?.cartBar?.tvTotalPrice?.text = String.format(Locale.getDefault(), "Rs. %.2f/-", totalPrice)
        binding?.cartBar?.tvTotalItems?.text =
            if (totalCount > 1) "Total Items: $totalCount " else "Total Item: $totalCount"
    }

    override fun finish() {
        // The slide-out transition follows every finish, including the one from the back callback.
        super.finish()
        overridePendingTransition(com.app.foodmandu.R.anim.slide_in_left, com.app.foodmandu.R.anim.slide_out_right)
    }

    /**
     * A new adapter replaces the old one on each call, and the header line shows today's hours, or
     * the closed text when today is marked closed.
     */
    fun showTimeTables(timeTables: ArrayList<TimeTable>) {
        val timeTableAdapter = TimeTableAdapter(this, timeTables)
        binding?.layoutOpeningHours?.rvTimeTable?.adapter = timeTableAdapter
        var i = 0
        val timeTablesSize = timeTables.size
        while (i < timeTablesSize) {
            if (timeTables[i]?.isToday == true) {
                todayTimeTable = timeTables[i]
            }
            i++
        }
        if (todayTimeTable != null && todayTimeTable!!.isVendorClosed) {
            binding?.layoutOpeningHours?.tvOpeningHours?.text = UIUtil.fromHtml(getString(com.app.foodmandu.R.string.restaurant_closed))
        } else {
            binding?.layoutOpeningHours?.tvOpeningHours?.text =
                UIUtil.fromHtml(todayTimeTable?.openingTime + " - " + todayTimeTable?.closingTime)
        }
    }




    /**
     * Does nothing until a menu has loaded. The items go through the shared DataResult cache
     * instead of the intent, so the search screen reads whatever was cached last.
     */
    fun openMenuSearch() {
        val foodMenuList = this.foodMenus
        if (foodMenuList.isEmpty()) {
            return
        }
        val restaurant = this.restaurant
        DataResult.getCached().setItems(foodMenuList)
        BaseMvpActivity.isNavigating = true
        startActivity(
            Intent(
                this,
                RestaurantMenuSearchActivity::class.java
            ).putExtra("intent_restaurant", restaurant)
        )
        overridePendingTransition(com.app.foodmandu.R.anim.slide_up, com.app.foodmandu.R.anim.no_animation)
    }

    /**
     * Picks the food and category to open on, then builds the pages. For foodId 55 in category 3
     * with menuCategoryId 7, defaultFood is item 55 and defaultCategory becomes 7, because the
     * category search runs second. The category search walks foodMenus, so a category with no
     * items cannot be chosen.
     */
    fun setupPager(isFirstLoad: Boolean) {
        var defaultCategory: Category? = null
        var defaultFood: FoodMenu? = null
        for (menuItem in foodMenus) {
            if (menuItem.getFood().getFoodId().toLong() == foodId) {
                defaultFood = menuItem
                defaultCategory = menuItem.getCategory()
                break
            }
        }
        if (menuCategoryId != -1L) {
            for (categoryItem in foodMenus) {
                if (categoryItem.category.id.toLong() == menuCategoryId) {
                    defaultCategory = categoryItem.category
                    break
                }
            }
        }
        viewPager?.activity = this
        // Collapsing the app bar brings the preselected tab into view.
        if (defaultCategory != null || defaultFood != null) {
            binding?.appBarLayout?.setExpanded(false)
        }
        binding?.let { mBinding ->
            viewPager?.let { pager ->
                // attach the delivery schedule icon to every food before the pages are built
                for (category in categories) {
                    // Each food gets its delivery-schedule icon from the local database by its
                    // delivery target id; with no match the icon is set to null.
                    for (foodMenu in category.foodMenus) {
                        val food = foodMenu.food
                        val deliverySchedule: DeliverySchedule? = presenter!!.interactor.deliveryScheduleDbManager
                            .findByTargetId(foodMenu.food.productDeliveryTargetId)
                        food.deliveryScheduleIcon = deliverySchedule?.targetIcon
                    }
                }
                pager.setupViewPager(
                    mBinding.vpMenu,
                    supportFragmentManager,
                    categories, restaurant, favouriteFoodMenus,
                    defaultCategory, defaultFood, isFirstLoad, isPendingSelect
                )
            }
        }
        // The pending-select flag is used by one build only.
        isPendingSelect = false
    }

    override fun onCartUpdated() {
        updateCartBar()
    }

    override fun onSuccess(message: String?) {
        Util.showMessage(this, message)
    }

    override fun onError(message: String?) {
        showError(message)
    }

    override fun onError(error: Throwable) {
        showError(error.message)
    }

    /** The dates on which this vendor takes recurring orders. */
    var recurringDates: List<*> = ArrayList<Any>()

    override fun onSuccessRecurringDates(dates: List<*>) {
        // The list is kept as given, replacing earlier dates.
        recurringDates = dates
    }

    /** The vendor's share-and-earn offers. */
    var shareAndEarnItems: List<*> = ArrayList<Any>()

    override fun onSuccessShareAndEarn(items: List<*>) {
        shareAndEarnItems = items
    }

    /** An expired session needs a new sign-in. */
    override fun onErrorRefreshToken() {
        showLoginPrompt()
    }

    /** Favourites and the cart need a signed-in user: say so and open the login screen. */
    fun showLoginPrompt() {
        Toast.makeText(this, getString(com.app.foodmandu.R.string.please_login_first), Toast.LENGTH_SHORT).show()
        startActivity(Intent(this, LoginActivity::class.java))
    }

    /** The floating menu button opens the category sheet to jump within the menu. */
    fun openMenuScreen() {
        CategoryFilterClickListener(this).onClicked()
    }

    /**
     * Flips between collapsed and expanded, changing the arrow icon to match the new state.
     */
    fun toggleCategoryView() {
        if (isCategoryViewHidden) {
            binding?.layoutOpeningHours?.ivArrow
                    ?.setImageResource(com.app.foodmandu.R.drawable.ic_expand_less)
            SlideViewAnimation.expand(binding?.layoutOpeningHours?.rvTimeTable)
        } else {
            binding?.layoutOpeningHours?.ivArrow?.setImageDrawable(
                getDrawable(com.app.foodmandu.R.drawable.ic_expand_more)
            )
            SlideViewAnimation.collapse(binding?.layoutOpeningHours?.rvTimeTable)
        }
        isCategoryViewHidden = !isCategoryViewHidden
    }

    /**
     * Inflation must come before setContentView and every binding lookup. Registering the back
     * callback with this as lifecycle owner ties it to the activity's lifecycle.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = ActivityRestaurantDetailNewBinding.inflate(layoutInflater)
        enableEdgeToEdge()
        val view = binding?.root
        setContentView(view)
        view?.applySystemBarInsets()
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        // A missing "foodId" or "menuCategoryId" gives -1, which setupPager treats as no
        // preselection.
        foodId = intent.getLongExtra("foodId", -1)
        menuCategoryId = intent.getLongExtra("menuCategoryId", -1)
        vendorId = intent.getStringExtra("vendorId")
        position = intent.getIntExtra("position", -1)
        intent.getStringExtra("vendorLocation")
        val pagerHolder = RestaurantDetailViewPager()
        // A fresh holder gets a second RestaurantDetailViewPager as its owner; that owner becomes
        // viewPager and the only one of the two registered on EventBus.
        if (pagerHolder.owner == null) {
            pagerHolder.owner = RestaurantDetailViewPager()
            EventBus.getDefault().register(pagerHolder.owner)
        }
        viewPager = pagerHolder.owner
        binding?.vpMenu?.let { binding?.tabLayout?.setupWithViewPager(it, false) }
        // The rating row and each view below get their own numbered Dispatcher or ClickDispatcher
        // kind.
        binding?.llRating?.setOnClickListener(RatingClickListener(this, 0))
        binding?.layoutRestaurantInfo?.ivShare.clicks(Dispatcher(this, 1))
        val ivFavourite = binding?.layoutRestaurantInfo?.ivFavourite
        val favouriteClick = RestaurantFavouriteClickListener(this)
        if (ivFavourite != null) {
            // throttleFirst lets only the first favourite tap in each 1000 ms window through, so
            // rapid double taps send one request.
            val observable = RxView.clicks(ivFavourite).throttleFirst(1000L, TimeUnit.MILLISECONDS)
            observable.subscribe(SubscriberAction(ThrottledClick(favouriteClick, this, 11), 15), IgnoredClickError(27))
        }
        binding?.fabGridList.clicks(Dispatcher(this, 3))
        binding?.layoutOpeningHours?.ivArrow.clicks(Dispatcher(this, 4))
        binding?.layoutOpeningHours?.tvOpeningHours.clicks(Dispatcher(this, 5))
        binding?.cartBar?.rlViewCart.clicks(Dispatcher(this, 6))
        binding?.ivCollapsedSearch.clicks(Dispatcher(this, 7))
        binding?.ivCollapsedBack.clicks(Dispatcher(this, 8))
        binding?.tvSortKind.clicks(Dispatcher(this, 9))
        binding?.tvCategories.clicks(Dispatcher(this, 10))
        binding?.ivSearch.clicks(Dispatcher(this, 11))
        binding?.layoutRestaurantInfo?.ivLocation.clicks(Dispatcher(this, 12))
        binding?.layoutRestaurantInfo?.ivCall.clicks(Dispatcher(this, 13))
        binding?.ivBack.clicks(Dispatcher(this, 14))
        binding?.fabAction.clicks(Dispatcher(this, 15))
        binding?.flMoreInfo.clicks(Dispatcher(this, 16))
        // Same half-width header size as after a successful load; the cast throws
        // ClassCastException if rlHeaderImage's parent layout params are not LinearLayout ones.
        val hfixed = DensityUtils.screenWidthPx(this).toFloat() / 2
        val layoutParams = binding?.rlHeaderImage?.getLayoutParams() as LinearLayout.LayoutParams
        layoutParams.height = hfixed.toInt()
        binding?.rlHeaderImage?.setLayoutParams(layoutParams)
        val decorView = window.decorView
        val uiOptions = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // The light status bar flag asks the system to draw dark status bar icons over this light
        // header.
        decorView.systemUiVisibility = uiOptions
        // Needed for onEvent to receive CartChangeEvent; it is undone in onDestroy.
        EventBus.getDefault().register(this)
        isFirstLoad = true
        isPendingSelect = false
        val onRestaurantLocation = Dispatcher(this, 17)
        val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
        // With permission, the vendor request waits for the last known location through the
        // callback chain ending in Dispatcher kind 17. Without it the request goes out now with
        // 0,0.
        if (PermissionUtil.hasLocationPermission(this)) {
            fusedLocationProviderClient.lastLocation
                .addOnSuccessListener(
                    this,
                    ResultCallback(
                        CheckoutRequestFunction(
                            this,
                            onRestaurantLocation,
                            0
                        ), 0
                    )
                )
        } else {
            latitude = 0.0
            longitude = 0.0
            val detailPresenter = presenter!!
            detailPresenter.ifViewAttached(VendorDetailTask(detailPresenter, vendorId, latitude, longitude, 0))
        }
        // This offset listener receives every app bar scroll change.
        binding?.appBarLayout?.addOnOffsetChangedListener(SheetStateCallback(this, 0))

        val drawable1 = getDrawable(com.app.foodmandu.R.drawable.ic_list)
        listDrawable = drawable1
        val drawable2 = getDrawable(com.app.foodmandu.R.drawable.ic_grid)
        gridDrawable = drawable2
        val drawable3 = getDrawable(com.app.foodmandu.R.drawable.ic_grid_small)
        gridSmallDrawable = drawable3
        val drawable4 = getDrawable(com.app.foodmandu.R.drawable.ic_list_small)
        listSmallDrawable = drawable4
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both EventBus registrations made in onCreate are removed here, and the back callback is
        // removed explicitly as well.
        viewPager?.owner?.let {
            EventBus.getDefault().unregister(it)
        }
        EventBus.getDefault().unregister(this)
        onBackPressedCallback.remove()
    }

    /**
     * Without a thread mode, EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    fun onEvent(cartChangeEvent: CartChangeEvent?) {
        updateCartBar()
    }

    /**
     * Hides the grid/list button with its built-in animation; onShowFab reverses it.
     */
    override fun onHideFab() {
        binding?.fabGridList?.hide()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Routing the home button through the dispatcher lets the back callback run, the
                // same as the system back button.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(
        i: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only request code 10001 is handled here. It needs a non-empty phone1 or phone2; two
        // numbers open a chooser and one number opens the call dialog directly.
        if (i == 10001) {
            if (PermissionUtil.hasCallPermission(this)) {
                // The nested ifs return only when both phone numbers are null or empty.
                if (restaurant?.phone1 == null || restaurant?.phone1!!
                        .isEmpty()
                ) if (restaurant?.phone2 == null || restaurant?.phone2!!
                        .isEmpty()
                ) return
                val phoneList: ArrayList<String> = ArrayList()
                if (restaurant?.phone1 != null && restaurant?.phone1!!.isNotEmpty()) restaurant?.phone1?.let {
                    phoneList.add(
                        it
                    )
                }
                if (restaurant?.phone2 != null && restaurant?.phone2!!.isNotEmpty()) restaurant?.phone2?.let {
                    phoneList.add(
                        it
                    )
                }
                if (phoneList.isNotEmpty() && !PermissionUtil.hasCallPermission(this)) {
                    //NOTE ask for permission here
                    requestPermissions(
                        arrayOf(Manifest.permission.CALL_PHONE),
                        10001
                    )
                    return
                }
                if (phoneList.size > 1) DialogUtil.showPhoneChooser(
                    this, phoneList,
                    PhoneSelectionCallback(phoneList, this)
                ) else DialogUtils.showCallDialog(this, phoneList[0])
            }
        } else super.onRequestPermissionsResult(i, permissions, grantResults)
    }


    override fun onResume() {
        super.onResume()
        // vendorId "42" gives "RESTAURANT-42"; a null vendorId gives "RESTAURANT-null".
        val screenTitle = "RESTAURANT-$vendorId"

        analyticsHelper ?: run {
            analyticsHelper = FirebaseAnalyticsHelper(this)
        }
        analyticsHelper?.logScreen(screenTitle)
        val winArPreference = getSharedPreferences("winArStatus", MODE_PRIVATE)

        // The "winAr" flag is one-shot: the rating task is queued, then the flag is reset so the
        // next resume skips it. apply() writes the change in the background.
        if (winArPreference.getBoolean("winAr", false)) {
            presenter?.let { it.ifViewAttached(WinArRatingTask(it, noId, latitude, longitude)) }
            val editor = getSharedPreferences("winArStatus", MODE_PRIVATE).edit()
            editor.putBoolean("winAr", false)
            editor.apply()
        }

        // This only hides the bar; showing it again is left to updateCartBar.
        if (ShoppingCartDbManager.getCartByRestaurantId(vendorId) == null) {
            binding?.cartBar?.llCartBar?.visibility = View.GONE
        }


        val resumePresenter = presenter!!
        // Queued on every resume, including the first one after onCreate.
        resumePresenter.ifViewAttached(ResultCallback(resumePresenter, 6))
    }

    override fun onShowFab() {
        binding?.fabGridList?.show()
    }

    override fun setFabGridListIcon(dataResult: String) {
        // The match ignores case, so "list" and "LIST" both pick the list icon; any value other
        // than List or Grid leaves the icon unchanged.
        if (dataResult.equals("List", ignoreCase = true)) {
            binding?.fabGridList?.let {
                it.setImageResource(com.app.foodmandu.R.drawable.ic_view_list)
            }
        } else if (dataResult.equals("Grid", ignoreCase = true)) {
            binding?.fabGridList?.let {
                it.setImageResource(com.app.foodmandu.R.drawable.ic_view_grid)
            }
        }
    }

    companion object {
        /** The value a header state starts from (read by the app bar listener, SheetStateCallback). */
        const val DEFAULT_VALUE = 0
    }
}

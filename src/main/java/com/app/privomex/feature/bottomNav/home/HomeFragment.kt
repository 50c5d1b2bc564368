/*
 * Runs the home tab by drawing rows straight from the local tables the presenter reads, then
 * asking the presenter to refresh the layout, app info, city status, active orders and banners.
 * Answers come back through the HomeView methods or HomeLayoutListener and lead to a redraw from
 * those same tables. Every item tap and "see more" tap ends in handleLink. The out-of-service
 * notice joins two flags that are set apart: one from the stored HomeInfo row, one from the city
 * status answer.
 */
package com.app.foodmandu.feature.bottomNav.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.privomex.wiring.HomeScrollTask
import com.app.foodmandu.databinding.HomeFragmentBinding
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.feature.http.HomeCategoriesHttpService
import com.app.foodmandu.model.HomeCategoryItems
import com.app.foodmandu.model.Link
import com.app.foodmandu.model.request.LogAction
import com.app.foodmandu.model.response.HomeInfo
import com.app.foodmandu.model.response.homePageLayout.ActiveOrdersItem
import com.app.foodmandu.mvpArch.feature.base.MasterFragmentNew
import com.app.foodmandu.mvpArch.feature.shared.adapter.ActiveOrderListAdapter
import com.app.foodmandu.mvpArch.feature.universalSearch.host.HostActivity
import com.app.foodmandu.mvpArch.feature.vendorTypeChecker.VendorTypeCheckerActivity
import com.app.foodmandu.enums.MenuType
import com.app.foodmandu.util.routes.Routes
import com.app.foodmandu.util.OrderActionHandler
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.prefs.PrefUtils
import com.activeandroid.query.Select
import wiring.ElementClickCallback
import wiring.FragmentCallback

/**
 * The home tab. It draws the sections stored from the server's home layout at once, then asks for
 * a fresh layout, the user's active orders and the banners for the user's location. Tapping an item
 * follows its link: a vendor opens through the screen that checks the vendor's type, a web link
 * opens in the web view, a category its list of vendors (as its card does), a keyword the search.
 */
class HomeFragment : MasterFragmentNew<HomeView, HomePresenter>(), HomeView, OrderActionHandler {

    /**
     * Set in onCreateView and cleared in onDestroyView; every use goes through ?. so an answer
     * arriving after the view is gone changes nothing.
     */
    @JvmField
    var binding: HomeFragmentBinding? = null

    private var adapter: HomeAdapter? = null

    /** What the stored layout and the last city status say about service here. */
    private var layoutOutOfService = false
    /**
     * Starts true so the notice stays hidden until a city status answer says the city is not
     * served.
     */
    private var cityServed = true

    /**
     * A screen opened over the home (a category's list) can store the home layout anew, under new
     * ids: the home is drawn again from the stored layout when such a screen closes.
     */
    private val redrawOnReturn = FragmentManager.OnBackStackChangedListener { if (binding != null) showHomeSections() }

    override fun createPresenter() = HomePresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(com.app.foodmandu.R.layout.home_fragment, container, false)
        binding = HomeFragmentBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both item callbacks route the same way: the element's layout name becomes the click
        // label, no section id is passed and the screen is "home".
        val homeAdapter = HomeAdapter(
            ElementClickCallback { link, layoutName, _ -> handleLink(link, layoutName, null, "home") },
            ElementClickCallback { link, layoutName, _ -> handleLink(link, layoutName, null, "home") },
            FragmentCallback { value -> onSeeMore(value) }
        )
        adapter = homeAdapter
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.adapter = homeAdapter
        binding?.activeOrders?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // The search field opens the search host, which suggests as the user types.
        binding?.homeSearch?.setOnClickListener { startActivity(Intent(requireContext(), HostActivity::class.java)) }
        // Draws the stored layout before refresh's answers arrive; the adapter must already be set
        // here, since showHomeSections hands its rows only to an existing adapter.
        showHomeSections()
        refresh()
        parentFragmentManager.addOnBackStackChangedListener(redrawOnReturn)
    }

    /**
     * The listener is removed first so it cannot fire against a view being destroyed; binding and
     * adapter are then dropped so late answers touch nothing.
     */
    override fun onDestroyView() {
        parentFragmentManager.removeOnBackStackChangedListener(redrawOnReturn)
        binding = null
        adapter = null
        super.onDestroyView()
    }

    /** Asks the server again for the layout, the app info, the active orders and the banners. */
    fun refresh() {
        val activity = activity ?: return
        binding?.loadingView?.visibility = View.VISIBLE
        presenter.getHomePageLayout(activity, HomeLayoutListener(this))
        presenter.getAppInfo(activity)
        // The city's status is asked only once a place is known (the splash or a chosen address).
        if (PrefUtils.getCurrentLocation().latitude >= 1.0) presenter.getCityStatus(activity)
        // Only a signed-in user's orders are asked for; otherwise the list keeps what it showed.
        if (Util.isLoggedIn()) presenter.getActiveOrders(true)
        presenter.getHomeBanners(PrefUtils.getCurrentLocation())
    }

    /** Draws the stored sections, the categories row last. */
    override fun showHomeSections() {
        val rows = ArrayList<HomeAdapter.Row>()
        for (section in presenter.getStoredSections()) {
            val items = presenter.getStoredItems(section)
            val sliders = presenter.getStoredSliders(section)
            // A section with neither items nor sliders gets no row. Example: three stored sections
            // where the second has nothing stored give two section rows, then the categories row,
            // three rows in all.
            if (items.isNotEmpty() || sliders.isNotEmpty()) rows.add(HomeAdapter.Row(section, items, emptyList(), sliders))
        }
        val categories = presenter.getStoredCategories()
        if (categories.isNotEmpty()) rows.add(HomeAdapter.Row(null, emptyList(), categories))
        adapter?.setRows(rows)
        // Reads the first stored HomeInfo row; with no row, or outOfService not true, the layout
        // flag is false.
        layoutOutOfService = Select().from(HomeInfo::class.java).executeSingle<HomeInfo>()?.outOfService == true
        showOutOfService()
    }

    /** The notice shows when the layout says so or the user's city is not served. */
    private fun showOutOfService() {
        // Either flag alone shows the notice: a served city with an out-of-service layout still
        // shows it.
        binding?.outOfService?.visibility = if (layoutOutOfService || !cityServed) View.VISIBLE else View.GONE
    }

    override fun showActiveOrders(activeOrders: MutableList<ActiveOrdersItem>?, refresh: Boolean) {
        val list = binding?.activeOrders ?: return
        if (activeOrders.isNullOrEmpty()) {
            list.visibility = View.GONE
            return
        }
        // A new adapter is built for each answer, so the list shows only the latest orders.
        list.adapter = ActiveOrderListAdapter(activeOrders, this)
        list.visibility = View.VISIBLE
    }

    override fun onActiveOrderClick(item: ActiveOrdersItem?) {
        onActiveOrderClick(item?.orderId)
    }

    /** Opens the order's detail screen. */
    override fun onActiveOrderClick(orderId: Int?) {
        // The detail opens only when the host is a BaseMvpActivity; a null id also opens nothing.
        val activity = activity as? BaseMvpActivity<*, *> ?: return
        if (orderId == null) return
        Routes.openOrderHistoryDetail(activity, orderId.toString())
    }

    override fun getHomeBannerDataSuccessWithDynamicContent(response: Any?) {
        // The banners are part of the stored layout; the dynamic content only refreshes it.
        showHomeSections()
    }

    override fun showCityStatus(response: Any?) {
        // Reads the isServing field; an answer that is not a JSON object, or lacks the field,
        // counts as served.
        cityServed = (response as? com.google.gson.JsonObject)?.get("isServing")?.asBoolean ?: true
        showOutOfService()
    }

    override fun showError(message: String?) {
        hideProgress()
        if (!message.isNullOrEmpty()) Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /** The layout request is over: its loading view and the progress dialog that it showed go. */
    override fun hideProgress() {
        binding?.loadingView?.visibility = View.GONE
        hideLoading()
    }

    /** Scrolls the list back to the top (the home tab tapped again). */
    fun scrollToTop() {
        HomeScrollTask(this, 1).run()
    }

    /**
     * Follows a home link, after recording the tap. [label] names what was tapped, [layoutId] the
     * section, [screen] where the tap happened.
     */
    fun handleLink(link: Link?, label: String?, layoutId: Int?, screen: String?) {
        if (link == null) return
        // The tap is logged before a route is chosen, even when no route below matches. The label
        // falls back to the screen, then to "home", and the vendor id is narrowed to Int.
        presenter.logClick(LogAction(label ?: screen ?: "home", layoutId, link.id, link.vendor_id.toInt()))
        val context = context ?: return
        // The first case that holds wins, so a link with both a URL and a vendor opens the web
        // view. Example: url empty, vendor_id 0, category_id 7 opens category 7. A link matching
        // none opens nothing.
        when {
            !link.url.isNullOrEmpty() -> Routes.openWebViewWithTitle(context, MenuType.URL_CUS_TITLE, link.url, link.layoutName)
            link.vendor_id > 0 -> {
                BaseMvpActivity.isInternalNavigation = true
                val intent = Intent(context, VendorTypeCheckerActivity::class.java)
                intent.putExtra("vendorId", link.vendor_id.toString())
                // The extra is left out rather than sent as 0 when there is no menu category.
                if (link.menuCategoryId > 0) intent.putExtra("menuCategoryId", link.menuCategoryId)
                startActivity(intent)
            }
            link.category_id > 0 -> openCategory(link.category_id.toInt())
            !link.keyword.isNullOrEmpty() ->
                startActivity(Intent(context, HostActivity::class.java).putExtra("intent_search_keyword", link.keyword))
        }
    }

    /** "See all" passes its section; a category card passes the category's id. */
    private fun onSeeMore(value: Any?) {
        // A section's "see all" resolves through its seeMoreSetting to a stored link, then goes
        // through handleLink with "SeeMore" as label; an unknown setting id does nothing.
        if (value is HomeCategoryItems) {
            val setting = HomeCategoryItems.getsettings(value.seeMoreSettingId) ?: return
            handleLink(com.app.foodmandu.model.SeeMoreSetting.getLinkInfo(setting.linkId), "SeeMore", value.layoutId, "home")
        }
        // A number is a category id from a card and opens that category directly; any other value
        // is ignored.
        if (value is Number) openCategory(value.toInt())
    }

    /** The list of a category's vendors, over the home. */
    private fun openCategory(categoryId: Int) {
        // The title comes from the stored categories; an id not among them opens the list with a
        // null title.
        val title = presenter.getStoredCategories().firstOrNull { it.categoryId == categoryId.toLong() }?.title
        Routes.addFragment(com.app.foodmandu.R.id.container, activity,
            com.app.foodmandu.mvpArch.feature.categoryDetail.CategoryDetailFragmentNew.newInstance(categoryId, title), true)
    }

    /** Told when the fresh home layout has been stored (or why it was not). */
    class HomeLayoutListener(private val fragment: HomeFragment) : HomeCategoriesHttpService.HomeCategoriesListener {
        /**
         * Progress is hidden before the redraw, so the loading view goes even when the stored
         * layout gives no rows; after the view is destroyed both calls find no binding or adapter.
         */
        override fun onSuccess() {
            fragment.hideProgress()
            fragment.showHomeSections()
        }

        /**
         * A failed load keeps the sections already on screen; only the progress and a message
         * change.
         */
        override fun onError(message: String?) {
            fragment.showError(message)
        }
    }
}

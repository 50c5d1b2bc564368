/*
 * The screen's state is a page cursor (pageNumber, lastPage, loading), the current query and the
 * accumulated vendors list. onViewCreated reads the arguments and calls setList, which refreshes
 * the home layout through the presenter. CategoryDetailListListener then starts an empty search;
 * on error, onCategoriesError searches the current query instead. Every search restarts at page 1
 * through loadPage(true), and NextPageListener drives loadNextPage for later pages.
 * presenter.loadVendors answers through showResults, which appends the page and decides whether
 * more remain. The whole view is built in code, without a layout file.
 */
package com.app.foodmandu.mvpArch.feature.categoryDetail

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.task.ClickDispatcher
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.feature.homeCategories.CategoryListPresenter
import com.app.foodmandu.feature.homeCategories.CategoryListView
import com.app.foodmandu.model.HomeSubCategoryDTO
import com.app.foodmandu.mvpArch.feature.base.MasterFragmentNew
import com.app.foodmandu.mvpArch.feature.shared.adapter.categoryDetailAdapter.CategoryDetailAdapterNew
import com.app.foodmandu.mvpArch.feature.vendorTypeChecker.VendorTypeCheckerActivity
import com.app.foodmandu.util.LocationPreference
import com.app.foodmandu.util.Util

/**
 * The vendors of one home category, nearest first, with a search box narrowing them by name.
 * Pages of [PAGE_SIZE] are appended as the list is scrolled to its end.
 */
class CategoryDetailFragmentNew : MasterFragmentNew<CategoryListView, CategoryListPresenter>(), CategoryListView {

    /**
     * This list is handed to the adapter once, then changed only in place by clear and addAll,
     * each followed by notifyDataSetChanged.
     */
    private val vendors = ArrayList<HomeSubCategoryDTO?>()
    private var adapter: CategoryDetailAdapterNew? = null
    private var searchInput: EditText? = null
    private var emptyText: TextView? = null
    private var categoryId = 0
    /**
     * Pages count from 1; every new search resets the cursor to 1.
     */
    private var pageNumber = 1
    private var query = ""
    /**
     * True from a request until showResults; it keeps scrolling from asking for a page while one
     * is pending.
     */
    private var loading = false
    private var lastPage = false

    override fun createPresenter(): CategoryListPresenter = CategoryListPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // 16 dp in pixels: at density 2.0 this is 32, so the search row gets 32 pixels at the
        // sides and 16 above and below.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL

        val searchRow = LinearLayout(context)
        searchRow.orientation = LinearLayout.HORIZONTAL
        searchRow.setPadding(padding, padding / 2, padding, padding / 2)
        val input = EditText(context)
        input.hint = "Search"
        input.setSingleLine()
        searchRow.addView(input, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val clear = ImageView(context)
        clear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        clear.contentDescription = "Clear"
        // The clear button empties the box and lists the whole category again.
        clear.setOnClickListener(ClickDispatcher(this, 7))
        searchRow.addView(clear)
        root.addView(searchRow)

        val empty = TextView(context)
        empty.text = "No vendors found"
        empty.setPadding(padding, padding, padding, padding)
        empty.visibility = View.GONE
        root.addView(empty)

        val list = RecyclerView(context)
        val layoutManager = LinearLayoutManager(context)
        list.layoutManager = layoutManager
        // Zero height with weight 1 lets the list fill whatever the search row and empty text
        // leave.
        root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))

        // presenter.disposables is used here, so the presenter must exist when the view is
        // created.
        adapter = CategoryDetailAdapterNew(context, vendors, VendorClickListener(this), false, LoginRequiredListener(this), presenter.disposables)
        list.adapter = adapter
        list.addOnScrollListener(NextPageListener(this, layoutManager))
        input.addTextChangedListener(SearchWatcher(this))

        searchInput = input
        emptyText = empty
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments the category id is 0.
        categoryId = arguments?.getInt(ARG_CATEGORY_ID) ?: 0
        setToolbarTitle(arguments?.getString(ARG_TITLE))
        setList()
    }

    /** Refreshes the stored home layout, then lists the category's first page. */
    fun setList() {
        val activity = activity ?: return
        showLoading()
        presenter.loadHomeCategories(activity, CategoryDetailListListener(this))
    }

    /**
     * Lists the vendors matching [text] from the first page; [fromTyping] keeps the box as typed,
     * otherwise the box is set to [text].
     */
    fun searchProducts(text: String, fromTyping: Boolean) {
        // A programmatic search puts its text into the box; when the box already holds that text,
        // it continues straight to the load instead.
        if (!fromTyping && searchInput?.text?.toString() != text) {
            searchInput?.setText(text)
            // setText runs the watcher, which starts the same search.
            return
        }
        query = text
        pageNumber = 1
        lastPage = false
        // A new query always starts from the first page with more pages assumed.
        loadPage(true)
    }

    /** The next page, once the list reached its end. */
    fun loadNextPage() {
        // Blocks duplicate requests while one is pending, and any request after a short page.
        if (loading || lastPage) return
        // The page number is raised before the request, so the page it asks for is the next one.
        pageNumber++
        loadPage(false)
    }

    private fun loadPage(refresh: Boolean) {
        loading = true
        if (refresh) {
            // A refresh empties the list at once, so results of the new query never mix with the
            // old ones.
            vendors.clear()
            adapter?.notifyDataSetChanged()
        }
        // A stored coordinate that is not a number is sent as null; without a sort type, null is
        // sent as well.
        val latitude = LocationPreference.latitude.toDoubleOrNull()
        val longitude = LocationPreference.longitude.toDoubleOrNull()
        presenter.loadVendors(latitude, longitude, pageNumber, PAGE_SIZE, LocationPreference.sortByType?.ordinal, query, categoryId, refresh)
    }

    override fun showResults(results: ArrayList<HomeSubCategoryDTO?>) {
        hideLoading()
        loading = false
        // A page shorter than PAGE_SIZE ends paging. For example, 20 results and then 7 make the
        // second page the last.
        lastPage = results.size < PAGE_SIZE
        vendors.addAll(results)
        adapter?.notifyDataSetChanged()
        // The empty text shows only when no page so far has added any vendor.
        emptyText?.visibility = if (vendors.isEmpty()) View.VISIBLE else View.GONE
    }

    /** The home layout could not be refreshed: the category is listed from what is stored. */
    fun onCategoriesError(message: String?) {
        hideLoading()
        if (!message.isNullOrEmpty()) showMessage(message)
        // fromTyping is true, so the box keeps its text and the current query is listed from page
        // 1.
        searchProducts(query, true)
    }

    /** Opens a vendor of the list. */
    class VendorClickListener(private val fragment: CategoryDetailFragmentNew) : CategoryDetailAdapterNew.OnVendorClickListener {
        override fun onVendorClicked(vendor: HomeSubCategoryDTO, position: Int) {
            // A tap after the fragment has detached is ignored.
            val context = fragment.context ?: return
            BaseMvpActivity.isInternalNavigation = true
            val intent = Intent(context, VendorTypeCheckerActivity::class.java)
            // The id is passed as a string under the key "vendorId".
            intent.putExtra("vendorId", vendor.vendorId.toString())
            context.startActivity(intent)
        }
    }

    /** A favourite tap from a guest opens the login screen. */
    class LoginRequiredListener(private val fragment: CategoryDetailFragmentNew) : CategoryDetailAdapterNew.OnLoginRequiredListener {
        override fun onLoginRequired() {
            Util.promptLogin(fragment.activity)
        }
    }

    /** Every change of the search box lists the matching vendors from the first page. */
    class SearchWatcher(private val fragment: CategoryDetailFragmentNew) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // Fires on every keystroke and on setText, each time restarting the search from page
            // 1.
            fragment.searchProducts(s?.toString() ?: "", true)
        }
    }

    /** Asks for the next page when the last row comes into view. */
    class NextPageListener(
        private val fragment: CategoryDetailFragmentNew,
        private val layoutManager: LinearLayoutManager,
    ) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Only scrolling down counts, and only once the last row is visible: with 20 rows,
            // position 19 must be on screen.
            if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1) {
                fragment.loadNextPage()
            }
        }
    }

    companion object {
        const val ARG_CATEGORY_ID = "categoryId"
        const val ARG_TITLE = "title"
        /**
         * Also the page size that marks a last page in showResults.
         */
        private const val PAGE_SIZE = 20

        /**
         * Puts the id and title into arguments, where onViewCreated reads them.
         */
        fun newInstance(categoryId: Int, title: String?): CategoryDetailFragmentNew {
            val fragment = CategoryDetailFragmentNew()
            val args = Bundle()
            args.putInt(ARG_CATEGORY_ID, categoryId)
            args.putString(ARG_TITLE, title)
            fragment.arguments = args
            return fragment
        }
    }
}

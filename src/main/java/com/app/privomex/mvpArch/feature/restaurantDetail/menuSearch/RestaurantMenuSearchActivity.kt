/*
 * Full-screen search over a restaurant's menu. onCreate reads the restaurant from the intent
 * extras and takes the menu list out of the shared DataResult holder. It finishes when there are
 * no extras or no stored list; otherwise it gives a RestaurantMenuFragment the items whose food
 * type is set and is not subCategory. Text typed in the toolbar field reaches searchMenu through
 * SearchTextWatcher, which filters the fragment's adapter. Back sets RESULT_OK and closes with a
 * slide-down animation.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail.menuSearch

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import com.app.foodmandu.R
import com.app.foodmandu.databinding.ActivityRestaurantDetailSearchBinding
import com.app.foodmandu.feature.base.BaseActivityPresenter
import com.app.foodmandu.feature.base.BaseActivityView
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.model.FoodMenu
import com.app.foodmandu.model.Restaurant
import com.app.foodmandu.mvpArch.feature.restaurantDetail.fragment.RestaurantMenuFragment
import com.app.foodmandu.util.DataResult
import com.app.foodmandu.util.extensions.applyWindowInsets
import java.util.ArrayList

class RestaurantMenuSearchActivity : BaseMvpActivity<BaseActivityView, BaseActivityPresenter>(), BaseActivityView {
	private var binding: ActivityRestaurantDetailSearchBinding?=null
	private var restaurant: Restaurant?=null
	private var foodMenuList: ArrayList<FoodMenu>?=null
	private var menuFragment: RestaurantMenuFragment?=null

	override fun createPresenter(): BaseActivityPresenter {
		return BaseActivityPresenter()
	}

	override fun hideToolbarButton(){
		if(binding?.toolbar?.toolbarButton==null) return
		binding?.toolbar?.toolbarButton?.visibility = View.GONE
	}

	override fun onCreate(savedInstanceState: Bundle?){
		super.onCreate(savedInstanceState)
		binding = ActivityRestaurantDetailSearchBinding.inflate(layoutInflater)
		enableEdgeToEdge()
		setContentView(binding?.root)
		binding?.root?.applyWindowInsets()
		// Bound to this activity's lifecycle; onDestroy also removes it explicitly.
		onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

		setupToolbar()
		val title = getString(R.string.menu_title)
		toolbarBinding?.toolbarTitle?.visibility = View.VISIBLE
		toolbarBinding?.toolbarTitle?.text = null
		if(title != null) {
			toolbarBinding?.toolbarTitle?.text = title.uppercase()
			toolbarBinding?.toolbarTitle?.setTypeface(null, Typeface.BOLD)
		}

		// Puts the toolbar into search mode: the field is shown, title and content are hidden, and
		// the keyboard is not opened on entry.
		if(binding?.toolbar?.etSearch?.visibility == View.GONE) {
			binding?.toolbar?.etSearch?.visibility = View.VISIBLE
			binding?.toolbar?.toolbarContent?.visibility = View.GONE
			binding?.toolbar?.toolbarTitle?.visibility = View.GONE
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
		}

		//Extras
		val bundle = this.intent.extras
		if(bundle != null){
			restaurant = bundle.getSerializable("intent_restaurant") as? Restaurant
			// The list comes through a singleton rather than the intent; clearing data afterwards
			// consumes it so it is not read again.
			val dataResult = DataResult.getSingleton<ArrayList<FoodMenu>>()
			if(dataResult == null) finish()
			else{
				// also returns null when data is null, so the elvis branch finishes the activity.
				dataResult.data?.also { foodMenuList = it }?:finish()
				dataResult.data = null
			}
		} else finish()

		// finish() only marks the activity as finishing and onCreate keeps running, so this check
		// skips all fragment setup in that case.
		if(!isFinishing){
			//MenuFragment
			menuFragment = RestaurantMenuFragment()
			menuFragment?.restaurant = restaurant
			val searchList = ArrayList<FoodMenu>()
			(foodMenuList ?: ArrayList()).forEach { foodMenu ->
				if(foodMenu?.food?.type == null || foodMenu.food?.type.equals(
						"subCategory",
						ignoreCase = true
					)) return@forEach
				// Only items with a non-null type other than subCategory (case ignored) get here.
				// For example, [subCategory, dish, item with null food] keeps just the dish.
				searchList.add(foodMenu)
			}
			menuFragment?.menuItems = searchList
			menuFragment?.searchText = "RES_DETAIL_TYPE_SEARCH"
			menuFragment?.descriptionHidden = true
			menuFragment?.let { loadFragment(it) }

			binding?.toolbar?.etSearch?.addTextChangedListener(SearchTextWatcher(this))
			binding?.toolbar?.etSearch?.setOnEditorActionListener(SearchEditorActionListener(this))
			// The hint uses shortName; without a restaurant the layout's own hint stays.
			restaurant?.also { binding?.toolbar?.etSearch?.hint = String.format("Search items in %s", it.shortName) }
		}
	}

	private val onBackPressedCallback = object : OnBackPressedCallback(true) {
		override fun handleOnBackPressed(){
			this@RestaurantMenuSearchActivity.setResult(Activity.RESULT_OK)
			// isBackPressed stays true for one second after a back press, then is reset on the
			// main thread.
			Handler(Looper.getMainLooper()).postDelayed({ isBackPressed = false }, 1_000)
			isBackPressed = true
			// Disabling this callback before dispatching again lets the dispatcher fall through to
			// default handling instead of re-entering this method.
			this.isEnabled = false
			this@RestaurantMenuSearchActivity.onBackPressedDispatcher.onBackPressed()
		}
	}

	/** Filters the menu page on the typed text, matching the foods' keywords. */
	fun searchMenu(text: CharSequence){
		// Before the fragment or its adapter exists, the chain is null and the text is ignored.
		menuFragment?.adapter?.filter?.filter(text)
	}

	override fun onDestroy(){
		super.onDestroy()
		onBackPressedCallback.remove()
	}

	override fun onResume(){
		super.onResume()
		hideToolbarButton()
	}

	override fun finish(){
		super.finish()
		// Applies to every finish, including the early ones in onCreate.
		overridePendingTransition(R.anim.slide_in_up, R.anim.slide_to_bottom)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean{
		if(item.itemId == android.R.id.home){
			// Sends the toolbar home button through the same back callback as system back.
			onBackPressedDispatcher.onBackPressed()
			return true
		}
		return super.onOptionsItemSelected(item)
	}

	companion object
}

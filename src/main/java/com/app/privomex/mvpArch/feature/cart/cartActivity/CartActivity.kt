/*
 * Hosts the cart screen. onCreate reads the launch extras and shows a ShoppingCartFragment when
 * the restaurant id is empty; otherwise it shows a CartFragment whose arguments carry that id, a
 * resolved cart id and the unavailable items. Activity results with request code 1 and all
 * permission results go to the fragment tagged "DirectionMapFragment" when it exists. The back
 * callback chooses its action from which tagged fragments are present and how deep the back stack
 * is.
 */
package com.app.foodmandu.mvpArch.feature.cart.cartActivity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge

import com.app.foodmandu.databinding.ActivityCartActivityNewBinding
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.mvpArch.feature.cart.cartFragment.CartFragment
import com.app.foodmandu.mvpArch.feature.customLocation.DirectionMapFragment
import com.app.foodmandu.mvpArch.feature.shoppingCart.ShoppingCartFragment
import com.app.foodmandu.util.extensions.applySystemInsets

class CartActivity : BaseMvpActivity<CartActivityView, CartActivityPresenter>() {

    private var showCartActionbar = false
    private var showMenuExplicitly = false
    private var isFromReorder = false
    private var isFromVendorTypeStore = false
    private var unavailableItems: ArrayList<String>? = null
    var restaurantId: String? = ""
    private var selectedCartId: String? = ""
    private var store: String? = ""
    private val changedProductIds by lazy { ArrayList<Int>() }

    private var binding: ActivityCartActivityNewBinding? = null
    override fun createPresenter(): CartActivityPresenter {
        return CartActivityPresenter()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 goes only to the direction map fragment; if that fragment is not
        // attached, the result is dropped.
        if (requestCode == 1) {
            //forward the result to the direction map
            val fragment = supportFragmentManager.findFragmentByTag("DirectionMapFragment")
            fragment?.onActivityResult(requestCode, resultCode, data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCartActivityNewBinding.inflate(layoutInflater)
        enableEdgeToEdge()
        setContentView(binding?.root)
        binding?.root?.applySystemInsets()
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        val bundle = intent
        // These extras are read before the toolbar and fragment choice below, because both branch
        // on them.
        showCartActionbar = bundle.getBooleanExtra("isCartActionbar", false)
        isFromReorder = bundle.getBooleanExtra("is_from_reorder", false)
        selectedCartId = bundle.getStringExtra("selected_cart_id")
        store = bundle.getStringExtra("STORE")

        // A missing extra gives "", which sends the screen to the ShoppingCartFragment branch
        // below.
        restaurantId =
            if (bundle.hasExtra("cartRestaurantId")) bundle.getStringExtra("cartRestaurantId") else ""
        // A missing extra gives an empty list, so the fragment argument below is not left unset.
        unavailableItems = if (bundle.hasExtra("unavailableItems"))
            intent.getStringArrayListExtra("unavailableItems")
        else
            ArrayList()

        showMenuExplicitly = bundle.getBooleanExtra("SHOW_MENU_EXPLICITLY", false)
        isFromVendorTypeStore = bundle.getBooleanExtra("is_from_vendor_type_store", false)

        val decorView = window.decorView
        // The light status bar flag makes the status bar icons dark so they show on the white
        // toolbar.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        setupToolbar()

        if (showCartActionbar) {
            showCartActionBar()
        }

        // Only an empty id takes this branch. A null id falls through, and the cart lookup below
        // then uses "-1".
        if (restaurantId != null && restaurantId!!.isEmpty()) {
            replaceFragment(ShoppingCartFragment())
            return
        }

        // The id is copied before the public field is cleared, so from here on only the fragment
        // arguments carry it.
        val tempResId = restaurantId
        restaurantId = ""
        if (showCartActionbar) {
            showCartToolbar()
        } else {
            setupToolbar()
            if (showMenuExplicitly) {
                showCartActionBar()
            }
        }

        // On a reorder the passed cart id is used as it is. Otherwise the local cart for the
        // vendor is looked up. For example, vendor "12" whose cart has id 5 gives "5", and no
        // matching cart gives "-1".
        val cartId =
            if (isFromReorder) selectedCartId.toString() else ShoppingCart.findByRestaurantId(tempResId ?: "-1")?.id?.toString()
                ?: "-1"

        val fragment = CartFragment()
        val args = Bundle()
        args.putString("selected_restaurant_id", tempResId)
        args.putString("selected_cart_id", cartId)
        args.putStringArrayList("intentKeyUnavailableItems", unavailableItems)
        args.putBoolean("is_from_reorder", isFromReorder)
        args.putString("STORE", store)
        fragment.arguments = args
        replaceFragment(fragment)
    }

    override fun onDestroy() {
        super.onDestroy()
        onBackPressedCallback.remove()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Permission results go to the direction map fragment when it is attached; otherwise the
        // activity handles them.
        val fragment = supportFragmentManager.findFragmentByTag("DirectionMapFragment")
        if (fragment != null) {
            (fragment as DirectionMapFragment).onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
            )
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarView?.background?.alpha = 0
        toolbarView?.setBackgroundColor(Color.WHITE)
        applyToolbarTheme()
        refreshToolbar()
    }

    private val onBackPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The callback disables itself so that the onBackPressed calls below reach the
                // default back handling instead of coming back into this callback.
                isEnabled = false
                if (supportFragmentManager.findFragmentByTag("CartFragment") != null
                    && supportFragmentManager.findFragmentByTag("ShoppingCartFragment") != null
                ) {
                    // When both cart fragments are present, a plain back pop is done.
                    onBackPressedDispatcher.onBackPressed()
                } else if (supportFragmentManager.findFragmentByTag("DirectionMapFragment") != null) {
                    // After the map fragment is popped, the deliver-to fragment's onResume is
                    // called directly so it can refresh.
                    onBackPressedDispatcher.onBackPressed()
                    val fragment =
                        supportFragmentManager.findFragmentByTag("CartDeliverToFragment")
                    fragment!!.onResume()
                } else if (supportFragmentManager.backStackEntryCount == 1) {
                    onBackPressedDispatcher.onBackPressed()
                    val fragment =
                        supportFragmentManager.findFragmentByTag("CartFragment") as CartFragment?
                    if (fragment!!.restaurantId == null
                        && showCartActionbar) {
                        showCartActionBar()
                    } else if (fragment.restaurantId == null) {
                        showCartToolbar()
                    }
                } else if (isFromVendorTypeStore) {
                    // Opened from a vendor-type store, the screen returns the changed product ids
                    // as its result and finishes instead of popping.
                    val data = Intent()
                    data.putIntegerArrayListExtra(
                        "intent_cart_changed_products",
                        changedProductIds
                    )
                    setResult(RESULT_OK, data)
                    finish()
                } else {
                    onBackPressedDispatcher.onBackPressed()
                }

                // This is set on every path, and the callback is enabled again for the next press.
                backPressHandled = true
                isEnabled = true
            }
        }
}

/*
 * Shows the signed-in user's shopping carts in a pull-to-refresh list that the presenter fills
 * through the view callbacks. A load is requested on each resume and each refresh. The presenter
 * answers with showCartItems or showEmptyCart, and each of these stops the spinner, switches
 * between the list and the empty layout, and refreshes the host's cart badge. Tapping a
 * restaurant's cart opens CartActivity for it.
 */
package com.app.foodmandu.mvpArch.feature.shoppingCart

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.app.foodmandu.R
import com.app.foodmandu.databinding.ShoppingCartlistFragmentBinding
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.feature.bottomNav.MainActivity
import com.app.foodmandu.mvpArch.feature.base.MasterFragmentNew
import com.app.foodmandu.mvpArch.feature.cart.cartActivity.CartActivity
import com.app.foodmandu.mvpArch.feature.shared.adapter.shoppingCart.ShoppingCartAdapterNew
import com.app.foodmandu.mvpArch.feature.shared.listeners.OnShoppingCartSelectedListener
import com.app.foodmandu.util.Util

class ShoppingCartFragment : MasterFragmentNew<ShoppingCartView, ShoppingCartPresenter>(), ShoppingCartView, SwipeRefreshLayout.OnRefreshListener, OnShoppingCartSelectedListener {


    private var binding: ShoppingCartlistFragmentBinding? = null

    private var adapter: ShoppingCartAdapterNew? = null
    /**
     * The backing list is shared with each adapter this fragment creates, and it is cleared and
     * refilled in place rather than replaced.
     */
    private val cartItems = ArrayList<Any>()

    override fun createPresenter(): ShoppingCartPresenter {
        return ShoppingCartPresenter()
    }

    override fun showEmptyCart() {
        binding?.swipeRefreshLayout?.setRefreshing(false)
        binding?.cartRecyclerView?.visibility = View.GONE
        binding?.emptyCartLayout?.visibility = View.VISIBLE
        // The list is cleared before notifying, so the adapter, which holds this same list, drops
        // its stale rows.
        cartItems.clear()
        adapter?.notifyDataSetChanged()
        updateActivityUi()
    }

    override fun loadCart() {
        if (Util.isLoggedIn()) {
            hideLoading()
            presenter.loadCart()
        }
    }

    override fun showCartItems(dataList: java.util.ArrayList<Any>) {
        binding?.swipeRefreshLayout?.setRefreshing(false)
        cartItems.clear()
        cartItems.addAll(dataList)
        if (dataList.isEmpty()) {
            binding?.cartRecyclerView?.visibility = View.GONE
            binding?.emptyCartLayout?.visibility = View.VISIBLE
        } else {
            binding?.cartRecyclerView?.visibility = View.VISIBLE
            binding?.emptyCartLayout?.visibility = View.GONE

        }
        // A new adapter is made over the same cartItems and given this fragment as listener, so
        // row taps reach onCartRestaurantSelected.
        val cartAdapter = ShoppingCartAdapterNew(context, cartItems)
        adapter = cartAdapter
        cartAdapter.listener = this
        binding?.cartRecyclerView?.adapter = cartAdapter
        updateActivityUi()
    }

    override fun onCartRestaurantSelected(cartRestaurantId: String, store: String) {
        if (Util.isNetworkAvailable(context)) {
            // The static flag on BaseMvpActivity is set before CartActivity starts. Without a
            // network, the tap is ignored.
            BaseMvpActivity.isFromShoppingCart = true
            // The extras carry the restaurant id and store. CLEAR_TOP with NEW_TASK clears
            // activities above an existing CartActivity in the task instead of stacking another
            // one.
            startActivity(Intent(context, CartActivity::class.java)
                    .putExtra("isCartActionbar", true)
                    .putExtra("cartRestaurantId", cartRestaurantId)
                    .putExtra("STORE", store)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflatedBinding = ShoppingCartlistFragmentBinding.inflate(inflater, container, false)
        binding = inflatedBinding
        return inflatedBinding.root
    }

    /** Pull to refresh reloads the carts from the server. */
    override fun onRefresh() {
        loadCart()
    }

    override fun onPause() {
        super.onPause()

        // When the host is a CartActivity, its restaurantId is reset to an empty string on pause.
        if (activity is CartActivity) {
            (activity as? CartActivity)?.restaurantId = ""
        }
    }

    override fun onResume() {
        super.onResume()
        // The cart is reloaded on every resume, including the first one after the view is created.
        if (Util.isLoggedIn()) {
            hideLoading()
            presenter.loadCart()
        }
        activity?.let {
            if (it is BaseMvpActivity<*, *>) {
                it.onCartScreenResumed()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.toolbarLayout?.titleTextView?.text = getString(R.string.shoppingcart)
        binding?.toolbarLayout?.backButton?.visibility = View.GONE
        binding?.swipeRefreshLayout?.setOnRefreshListener(this)
        binding?.cartRecyclerView?.layoutManager = LinearLayoutManager(context)
        (activity as? BaseMvpActivity<*, *>)?.onCartScreenCreated()

        // An adapter over cartItems is attached at once, so the list has one before the first load
        // answers.
        val cartAdapter = ShoppingCartAdapterNew(context, cartItems)
        adapter = cartAdapter
        cartAdapter.listener = this

        binding?.cartRecyclerView?.adapter = cartAdapter
    }

    fun updateActivityUi() {
        (activity as? BaseMvpActivity<*, *>)?.let {
            // The badge is updated on a BaseMvpActivity host, or else on a MainActivity host. With
            // neither host, nothing happens.
            it.updateCartBadge()
        } ?: (activity as? MainActivity)?.updateCartBadge()
    }
}

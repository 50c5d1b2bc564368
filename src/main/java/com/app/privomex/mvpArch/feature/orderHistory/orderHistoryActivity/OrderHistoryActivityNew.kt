/*
 * Hosts the order history fragment in an edge-to-edge screen that closes with a bottom-down
 * animation, and forwards one activity result back into that fragment.
 */
package com.app.foodmandu.mvpArch.feature.orderHistory.orderHistoryActivity

import android.content.Intent
import android.os.Bundle

import androidx.activity.enableEdgeToEdge

import com.app.foodmandu.databinding.OrderHistoryActivityNewBinding
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.mvpArch.feature.orderHistory.OrderHistoryFragmentNew
import com.app.foodmandu.util.extensions.applyWindowInsets

class OrderHistoryActivityNew : BaseMvpActivity<OrderHistoryActivityView, OrderHistoryActivityPresenter>() {

    private var binding: OrderHistoryActivityNewBinding? = null

    override fun createPresenter(): OrderHistoryActivityPresenter {
        return OrderHistoryActivityPresenter()
    }

    override fun finish() {
        super.finish()
        // overridePendingTransition is called right after super.finish, so this pair of animations
        // replaces the default exit transition.
        overridePendingTransition(com.app.foodmandu.R.anim.anim_stay, com.app.foodmandu.R.anim.anim_bottom_down)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for any other request code go to the superclass; results for this one never do.
        if (requestCode == 333) {
            val fragment = supportFragmentManager.findFragmentByTag("OrderHistoryFragmentNew") as OrderHistoryFragmentNew?
            if (!data?.getStringExtra("intent_recurring_order_cancelled").equals("", ignoreCase = true) && fragment != null)
                fragment.reloadOrders(null)
        } else
            super.onActivityResult(requestCode, resultCode, data)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OrderHistoryActivityNewBinding.inflate(layoutInflater)
        // Edge-to-edge is enabled before setContentView, and the inflated root then gets window
        // insets through applyWindowInsets.
        enableEdgeToEdge()
        setContentView(binding?.root)
        binding?.root?.applyWindowInsets()
        showFragment(OrderHistoryFragmentNew())
    }


    override fun onResume() {
        super.onResume()
        refreshState()
        syncViews()
    }

    companion object{

    }
}

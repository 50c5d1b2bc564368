/*
 * Hosts the order detail fragment and returns any cancelled recurring order id to the caller when
 * the screen closes. onCreate reads the launch extras and shows the fragment in one of two ways:
 * directly when both an order status and an order history object were passed, or with the order id
 * and type as arguments when only an id was passed. The fragment reports cancellations through
 * onOrderCancelled. Every back path, toolbar home included, goes through onBackPressedCallback,
 * which sets the result before finish plays the slide transition.
 */
package com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailActivity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.internal.StabilityInferred
import com.app.foodmandu.databinding.OrderHistoryDetailAcivityBinding
import com.app.foodmandu.enums.OrderStatus
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.feature.orderHistory.orderHistoryClickListener.OrderCancellationListener
import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailFragment.OrderHistoryDetailNewFragment
import com.app.foodmandu.model.OrderHistory
import com.app.foodmandu.util.extensions.applyWindowInsets
import com.app.foodmandu.util.routes.Routes

@StabilityInferred(parameters = 0)
class OrderHistoryDetailNewActivity : BaseMvpActivity<OrderHistoryDetailActivityView, OrderHistoryDetailActivityPresenter>(),
  OrderHistoryDetailActivityView, OrderCancellationListener {

  companion object {
    /**
     * Used both to show the id-based fragment and to find it again when forwarding permission
     * results.
     */
    private const val ORDER_HISTORY_DETAIL_FRAGMENT_NEW_TAG = "ORDER_HISTORY_DETAIL_NEW_FRAGMENT"
  }
  private lateinit var binding: OrderHistoryDetailAcivityBinding

  private var orderStatus: OrderStatus? = null
  private var orderHistory: OrderHistory? = null
  /**
   * Empty means no cancellation has been reported since the last back press.
   */
  private var cancelledRecurringOrderId: String = ""

  override fun finish() {
    super.finish()
    overridePendingTransition(com.app.foodmandu.R.anim.slide_in_left, com.app.foodmandu.R.anim.slide_out_right)
  }

  override fun onCreate(savedInstanceState: Bundle?) {

    super.onCreate(savedInstanceState)

    binding = OrderHistoryDetailAcivityBinding.inflate(layoutInflater)

    // Edge-to-edge is enabled before the content view is set, and the root then applies the window
    // insets itself.
    enableEdgeToEdge()

    setContentView(binding.root)

    binding.root.applyWindowInsets()

    // Registered with this activity as lifecycle owner, so it only receives back presses while the
    // activity is at least started.
    onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

    val bundle = intent.extras
    if (bundle != null) {
      if (bundle.containsKey("intent_order_status_detail")) {
        orderStatus =
          bundle.getSerializable("intent_order_status_detail") as OrderStatus?
      }

      if (bundle.containsKey("intent_history_detail_Data")) {
        orderHistory =
          bundle.getSerializable("intent_history_detail_Data") as OrderHistory?
      }
    }

    // Both objects must have been read from the extras; if either is missing, the id path below is
    // tried instead.
    if (orderStatus != null && orderHistory != null) {
      bundle!!.getInt("intet_order_type")
      loadFragment(OrderHistoryDetailNewFragment())
    } else if (bundle != null && bundle.containsKey(
        "intent_order_id")
    ) {
      val orderId = bundle.getString("intent_order_id")
      val orderType = bundle.getInt("intet_order_type")
      val fragment = OrderHistoryDetailNewFragment()
      val extra = Bundle()
      // The type read from "intet_order_type" is passed on under the key "intent_order_type".
      extra.putString(
          "intent_order_id",
          orderId)
      extra.putInt(
          "intent_order_type",
          orderType)
      fragment.arguments = extra
      Routes.showFragment(this, fragment, ORDER_HISTORY_DETAIL_FRAGMENT_NEW_TAG)
    }

    // Runs on every path, including when the extras match neither case and no fragment is shown.
    completeSetup()
  }

  /**
   * Kept until back is pressed, when it is returned to the order list, which then reloads.
   */
  override fun onOrderCancelled(orderId: String) {
    cancelledRecurringOrderId = orderId
  }

  override fun createPresenter(): OrderHistoryDetailActivityPresenter {
    return OrderHistoryDetailActivityPresenter()
  }

  override fun onDestroy() {
    super.onDestroy()
    onBackPressedCallback.remove()
  }

    override fun onResume() {
        super.onResume()
        onScreenResumed()
        refreshState()
    }

  /**
   * Puts the cancelled id into the result, or an empty string if nothing was cancelled, then
   * clears the field before finishing.
   */
  private val onBackPressedCallback =
    object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
        BaseMvpActivity.isBackPressed = true
        val intent = Intent()
        intent.putExtra("intent_recurring_order_cancelled",
            cancelledRecurringOrderId)

        cancelledRecurringOrderId = ""

        setResult(RESULT_OK, intent)

        finish()
      }
    }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      android.R.id.home -> {
        // Routing home through the dispatcher runs the same callback, so the result is also set
        // when the toolbar is used.
        onBackPressedDispatcher.onBackPressed()
        return true
      }
    }

    return super.onOptionsItemSelected(item)
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    when (requestCode) {
      // Only this request code is forwarded. If no fragment was added under the tag, which is the
      // case on the loadFragment path, the result is dropped.
      10001 -> {
        val fragment = supportFragmentManager.findFragmentByTag(ORDER_HISTORY_DETAIL_FRAGMENT_NEW_TAG)
        fragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
      }
    }
  }
}

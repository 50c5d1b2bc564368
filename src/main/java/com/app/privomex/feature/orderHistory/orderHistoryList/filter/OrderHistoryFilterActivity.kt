/*
 * Lets the user choose an optional start and end date for filtering order history and returns them
 * to the caller when Apply is tapped. Each date field opens a DatePickerDialog; the dialog's tag
 * tells onDateSet which field it belongs to. Each picked date is checked against the other field
 * with isValidDateRange. In onCreate the activity also requests the previously ordered vendors and
 * requests them again on swipe refresh. setVendorHistoryList receives the answer and either shows
 * the empty state or shows the server message.
 */
package com.app.foodmandu.feature.orderHistory.orderHistoryList.filter

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.foodmandu.GodFatherActivity
import com.app.foodmandu.R
import com.app.foodmandu.databinding.ActivityOrderHistoryFilterBinding
import com.app.foodmandu.feature.analytics.FirebaseAnalyticsHelper
import com.app.foodmandu.feature.http.OrderHistoryHttpService
import com.app.foodmandu.model.listener.VendorNameHistoryListener
import com.app.foodmandu.util.DatePickerDialog
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.customView.HorizontalDividerItemDecoration
import com.app.foodmandu.util.progresswheel.LoadProgressWheel
import com.app.foodmandu.util.routes.Routes
import com.jakewharton.rxbinding.view.RxView
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

@StabilityInferred(parameters = 0)
class OrderHistoryFilterActivity : GodFatherActivity(),
  VendorNameHistoryListener, SwipeRefreshLayout.OnRefreshListener, DatePickerDialog.OnDateSetListener {

  /**
   * Created on the first onResume and reused after that; a screen view is tracked on every resume.
   */
  private var analyticsHelper: FirebaseAnalyticsHelper? = null
  companion object {
    private const val defaultValue = 0
    private const val START_DATE_PICKER_TAG = "start_date_picker"
    private const val END_DATE_PICKER_TAG = "end_date_picker"
    /**
     * Returns true when the start date is on or before the end date. Input that cannot be parsed
     * leaves the flag false, so that pair counts as invalid.
     */
    private fun isValidDateRange(sDate: String, eDate: String): Boolean {
      var flag = false
      if (sDate.isEmpty() || eDate.isEmpty()) return true // always valid if date is missing
      // The pattern matches the text onDateSet writes into the fields, so both fields parse back
      // to dates.
      val formatter: DateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH)
      var strtDate: Date? = null
      var endDate: Date? = null
      try {
        strtDate = formatter.parse(sDate)
        endDate = formatter.parse(eDate)

        if (strtDate != null) {
          // The equal case is accepted, so a single-day range is allowed.
          if (strtDate.compareTo(endDate) == 0) {
            flag = true
          } else if (strtDate.compareTo(endDate) < 0) {
            flag = true
          }
        }
      } catch (e: ParseException) {
        e.printStackTrace()
      }
      return flag
    }
  }
  lateinit var binding: ActivityOrderHistoryFilterBinding

  override fun finish() {
    super.finish()
    // The incoming screen does not animate, and this screen slides down as it closes.
    overridePendingTransition(com.app.foodmandu.R.anim.no_animation, com.app.foodmandu.R.anim.slide_down)
  }

  lateinit var progressWheel: LoadProgressWheel

  lateinit var orderHistoryHttpService: OrderHistoryHttpService

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = ActivityOrderHistoryFilterBinding.inflate(layoutInflater)

    setContentView(binding.root)

    val toolbar= findViewById<Toolbar>(R.id.toolbar)
    setSupportActionBar(toolbar)

    if (supportActionBar != null) {
      supportActionBar!!.setDisplayHomeAsUpEnabled(true)
      supportActionBar!!.show()

      // The navigation icon is tinted only when the toolbar has one and an action bar was set.
      if (toolbar.navigationIcon != null) {
          toolbar.navigationIcon!!.setColorFilter(
              resources.getColor(R.color.toolbar_icon_tint),
              PorterDuff.Mode.SRC_ATOP)
      }
    }

    // throttleFirst keeps only the first tap in any one-second window, so a double tap cannot set
    // the result or finish twice.
    RxView.clicks(binding.actionLayout.btnApply)
        .throttleFirst(1000, TimeUnit.MILLISECONDS)
        .subscribe {
          val intent = Intent()
          // The chosen dates (MM/dd/yyyy, empty when not chosen) go back with the result.
          intent.putExtra("start_date", binding.dateLayout.startDate.text.toString())
          intent.putExtra("end_date", binding.dateLayout.endDate.text.toString())
          setResult(RESULT_OK, intent)
          finish()
        }

    // The tag given to the picker is how onDateSet later knows this is the start date.
    RxView.clicks(binding.dateLayout.startDate)
        .throttleFirst(1000, TimeUnit.MILLISECONDS)
        .subscribe {
          (DatePickerDialog.newInstance(this))
            .show(supportFragmentManager, START_DATE_PICKER_TAG)
        }

    RxView.clicks(binding.dateLayout.endDate)
        .throttleFirst(1000, TimeUnit.MILLISECONDS)
        .subscribe {
          DatePickerDialog.newInstance(this).show(supportFragmentManager, END_DATE_PICKER_TAG)
        }


    progressWheel = LoadProgressWheel(binding.swipeRefreshLayout, this)

    binding.swipeRefreshLayout.setOnRefreshListener(this)

    progressWheel = LoadProgressWheel(binding.swipeRefreshLayout, this)

   // Built with this activity. The answer arrives through setVendorHistoryList, because
   // loadPreviouslyOrderedVendors passes this activity as the listener.
   orderHistoryHttpService = OrderHistoryHttpService(this)

    var linearLayoutManager = LinearLayoutManager(this)
    binding.recyclerView.setLayoutManager(linearLayoutManager)
    binding.recyclerView.addItemDecoration(
        HorizontalDividerItemDecoration(this))

    loadPreviouslyOrderedVendors()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      android.R.id.home -> {
        onBackPressedDispatcher.onBackPressed()
        return true
      }
    }

    return super.onOptionsItemSelected(item)
  }

  override fun onServiceUnavailable(message: String?) {
    // Called when the service is unavailable; the server message is passed on to the maintenance
    // screen.
    Routes.openMaintenanceMode(this, message)
  }

  private fun loadPreviouslyOrderedVendors() {
    orderHistoryHttpService.getPreviouslyOrderVendorList(this)
  }

  override fun setVendorHistoryList(vendorItems: List<*>?, statusCode: Int, message: String?) {
    if (statusCode == 200) {
      // A successful list with zero or one vendor, or a null list, takes the empty branch. That
      // branch hides both the list and the Apply button.
      if (vendorItems != null && vendorItems.size > 1) {
        // No vendor adapter is attached, so a filled list cannot be shown
        throw NullPointerException()
      } else {
        binding.emptyView.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
        binding.actionLayout.btnApply.visibility = View.GONE
      }
    } else {
      // Any status other than 200 only shows the message and leaves the current views as they are.
      Util.showErrorMessage(this, message)
    }
  }

  override fun onRefresh() {
    // The progress wheel is hidden before the vendor list is requested again.
    progressWheel.hide()
    loadPreviouslyOrderedVendors()
  }

  override fun onResume() {
    super.onResume()

    if (analyticsHelper == null) {
      analyticsHelper = FirebaseAnalyticsHelper(this)
    }

    analyticsHelper!!.trackScreenView("Order Filter")
  }

  override fun onDateSet(datePickerDialog: DatePickerDialog, year: Int, month: Int, day: Int) {
    datePickerDialog.dismiss()

    // The month is shifted by one and both parts are zero-padded; for example, month 2 and day 5
    // become "03/05/" followed by the year.
    val leftover = String.format(Locale.ENGLISH, "%02d", month + 1) + "/" +
      String.format(Locale.ENGLISH, "%02d", day) + "/" + year

    // The tag is compared without regard to case; a dialog whose tag matches neither constant
    // changes nothing.
    if (datePickerDialog.tag.equals(START_DATE_PICKER_TAG, ignoreCase = true)) {
      // The new start date is checked against the end date currently in its field. An empty end
      // field always passes.
      if (isValidDateRange(leftover, binding.dateLayout.endDate.text.toString())) {
        binding.dateLayout.startDate.setText(leftover)
      } else {
        Util.showToast(this, "Start date cannot come after end date")
        binding.dateLayout.startDate.setText("")
        // On a bad range the field is cleared and the same picker is shown again under its tag, so
        // the user can pick again.
        datePickerDialog.show(supportFragmentManager, START_DATE_PICKER_TAG)
      }
    } else if (datePickerDialog.tag.equals(END_DATE_PICKER_TAG, ignoreCase = true)) {
      // This mirrors the start case: the current start field text is compared with the newly
      // picked end date.
      if (isValidDateRange(binding.dateLayout.startDate.text.toString(), leftover)) {
        binding.dateLayout.endDate.setText(leftover)
      } else {
        Util.showToast(this, "Start date cannot come after end date")
        binding.dateLayout.endDate.setText("")
        datePickerDialog.show(supportFragmentManager, END_DATE_PICKER_TAG)
      }
    }
  }
}

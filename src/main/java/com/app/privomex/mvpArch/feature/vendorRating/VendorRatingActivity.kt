/*
 * Shows a vendor's ratings in a list. onCreate reads the vendor id and hands the request to the
 * presenter as a view action. The answer arrives in showVendorRating or showError, and every
 * answer replaces the adapter.
 */
package com.app.foodmandu.mvpArch.feature.vendorRating

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.task.PresenterTask
import com.app.foodmandu.databinding.ActivityVendorRatingBinding
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.model.response.vedorRating.VendorRatingResponse
import com.app.foodmandu.mvpArch.feature.shared.adapter.vendorRating.VendorRatingAdapter
import com.app.foodmandu.util.Util

/**
 * A vendor's ratings: each user's stars, comment, order date and the vendor's reply. Opened from
 * the rating of the restaurant screen with the vendor id in "selected_restaurant_id".
 */
class VendorRatingActivity : BaseMvpActivity<VendorRatingView, VendorRatingPresenter>(), VendorRatingView {
    private var binding: ActivityVendorRatingBinding? = null

    override fun createPresenter(): VendorRatingPresenter = VendorRatingPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflated = ActivityVendorRatingBinding.inflate(layoutInflater)
        binding = inflated
        setContentView(inflated.root)
        inflated.backButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // The layout manager is set now; the adapter comes only with the answer.
        inflated.ratingList.layoutManager = LinearLayoutManager(this)
        val vendorId = intent.getStringExtra("selected_restaurant_id")
        // A missing extra is passed on as null.
        presenter.ifViewAttached(PresenterTask(this, 12, vendorId, presenter))
    }

    override fun showVendorRating(response: VendorRatingResponse?) {
        // A null response or null ratings give an empty list, which shows the empty text; the
        // adapter gets a new ArrayList built from the ratings.
        val ratings = ArrayList(response?.ratings ?: emptyList())
        binding?.ratingList?.adapter = VendorRatingAdapter(this, ratings)
        binding?.emptyText?.visibility = if (ratings.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun showError(message: String?) {
        // The empty text shows on error, but an adapter set by an earlier answer is left in place.
        binding?.emptyText?.visibility = View.VISIBLE
        Util.showMessage(this, message)
    }

    companion object {
        /** Animation state the rating bar's interpolator treats as settled. */
        const val STABLE = 0
    }
}

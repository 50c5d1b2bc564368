/*
 * Caches every view of one vendor rating row and builds a horizontal photo strip inside it. The
 * init block creates the photo adapter over imageList. The rating adapter therefore fills the
 * strip by changing that same list and notifying commitImageAdapter. A second set of getters
 * returns the same views under other names, so writing through either name changes one view.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewHolder.vendorRating

import android.view.View
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.LambdaDispatcher
import com.app.foodmandu.R
import com.app.foodmandu.mvpArch.feature.shared.adapter.vendorRating.VendorRatingImagesAdapter
import com.app.foodmandu.mvpArch.feature.vendorRating.VendorRatingActivity

class VendorRatingViewHolder(context: VendorRatingActivity, view: View) : RecyclerView.ViewHolder(view) {

    val titleText: TextView = view.findViewById(R.id.ratingTitleText)
    val dateText: TextView = view.findViewById(R.id.dateText)
    val nameText: TextView = view.findViewById(R.id.nameText)
    val priceText: TextView = view.findViewById(R.id.priceText)
    val countText: TextView = view.findViewById(R.id.countText)
    val ratingBar: RatingBar = view.findViewById(R.id.ratingBar)
    val reviewText: TextView = view.findViewById(R.id.reviewText)
    /**
     * Shared with imagesAdapter, which reads it: clear and refill it in place, then notify the
     * adapter.
     */
    val imageList = ArrayList<String>()
    /**
     * Declared without a value and assigned in init, because it needs both the activity and this
     * holder.
     */
    val imagesAdapter: VendorRatingImagesAdapter
    val container: ConstraintLayout = view.findViewById(R.id.ratingContainer)
    val statusText: TextView = view.findViewById(R.id.statusText)
    val addressText: TextView = view.findViewById(R.id.addressText)
    val timeText: TextView = view.findViewById(R.id.timeText)
    /** The vendor's reply box (heading, message, date), hidden when there is no reply. */
    val replyLayout: LinearLayout = view.findViewById(R.id.replyLayout)

    // The rating adapter's names for the same views: the reviewer, the two scores, the overall
    // stars, the comment, the two dates, the photos and the vendor's reply box.
    val fullName: TextView get() = nameText
    val commitOverAllRating: TextView get() = priceText
    val commitServiceRating: TextView get() = countText
    val commitDosRating: RatingBar get() = ratingBar
    val commitOverAllTitle: TextView get() = reviewText
    val tvOrderDate: TextView get() = dateText
    val tvRatedDate: TextView get() = timeText
    val commitImageList: ArrayList<String> get() = imageList
    val commitImageAdapter: VendorRatingImagesAdapter get() = imagesAdapter
    val replyContainer: LinearLayout get() = replyLayout
    /**
     * titleText, statusText and addressText, found by ids named for a title, a status and an
     * address, also serve as the reply heading, message and date.
     */
    val tvReplyHead: TextView get() = titleText
    val tvReplyCommit: TextView get() = statusText
    val tvReplyDate: TextView get() = addressText

    init {
        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
        // Image taps go through a LambdaDispatcher given this holder, the activity and the fixed
        // argument 18.
        imagesAdapter = VendorRatingImagesAdapter(context, imageList, LambdaDispatcher(this, context, 18))
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = imagesAdapter
    }
}

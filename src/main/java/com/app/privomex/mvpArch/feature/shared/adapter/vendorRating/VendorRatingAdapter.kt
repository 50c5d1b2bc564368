/*
 * Binds a vendor's user ratings into rows that show the reviewer's name, scores, star rating,
 * comment, dates, attached images and the vendor's reply. Each optional part is hidden when its
 * data is empty and shown otherwise. Both branches are needed because a recycled holder still
 * carries the visibility left by the previous rating. A null list yields zero rows.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter.vendorRating

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.app.foodmandu.R
import com.app.foodmandu.model.response.vedorRating.UserRating
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.vendorRating.VendorRatingViewHolder
import com.app.foodmandu.mvpArch.feature.vendorRating.VendorRatingActivity
import com.app.foodmandu.util.extensions.hide
import com.app.foodmandu.util.extensions.show

class VendorRatingAdapter(
    private val activity: VendorRatingActivity,
    private val ratings: ArrayList<*>?
) :
    RecyclerView.Adapter<VendorRatingViewHolder>() {
    override fun onBindViewHolder(holder: VendorRatingViewHolder, position: Int) {
        ratings?.let {
            // The list is untyped, so each element is cast to UserRating. The null check above
            // covers only the list itself.
            val rating = it[position] as UserRating
            holder.apply {
                val orderInracommit = replyContainer
                val date = tvRatedDate
                val ratingDate = tvOrderDate
                val commitContainer = commitOverAllTitle
                fullName.text = String.format("${rating.firstName} ${rating.lastName}")
                // Scores are wrapped in parentheses, so a food-condition score of 4 reads "(4)".
                commitOverAllRating.text =
                    String.format("(${rating.foodConditionScore})")
                commitServiceRating.text = String.format("(${rating.packagingScore})")
                commitDosRating.rating = rating.overall

                val commitTxt = rating.comment
                // commitContainer and commitOverAllTitle are the same view, so that one view is
                // both shown or hidden and given the comment text.
                if (commitTxt.isEmpty()) {
                    commitContainer.hide()
                } else {
                    commitContainer.show()
                    commitOverAllTitle.setText(commitTxt)
                }

                val orderDate = rating.orderDate
                if (orderDate == "") {
                    ratingDate.hide()
                } else {
                    ratingDate.apply {
                        text = String.format("Ordered on ${orderDate}")
                        visibility = View.VISIBLE
                    }
                }


                val orderCommitDate = rating.ratedDate
                // A null rated date fails this check, so the view is shown with no text instead of
                // being hidden.
                if (orderCommitDate?.isEmpty() == true) {
                    date.hide()
                } else {
                    date.apply {
                        text = rating.ratedDate
                        visibility = View.VISIBLE
                    }
                }

                val imageList = rating.images
                commitImageList.clear()
                imageList?.let {
                    if (it.isNotEmpty()) {
                        // The images replace whatever the holder's list contained before, so a
                        // recycled holder shows only the images of the rating it is bound to.
                        commitImageList.addAll(it)
                    }
                }
                // The nested image adapter may be null. When it is present, it is told to redraw
                // after the shared image list has been refilled.
                commitImageAdapter?.notifyDataSetChanged()
                val replyCheck = rating.vendorRating.replyMessage

                // The reply block appears only for a non-empty reply message. Its header falls
                // back to the generic vendor label when the vendor name is empty.
                if (replyCheck.isNotEmpty()) {
                    orderInracommit.show()
                } else {
                    orderInracommit.hide()
                }

                tvReplyHead.text =
                    if (rating.vendorRating.vendorName.isEmpty()) {
                        String.format("Reply From Vendor")
                    } else {
                        String.format("Reply From ${rating.vendorRating.vendorName}")
                    }

                tvReplyCommit.text = rating.vendorRating.replyMessage
                tvReplyDate.text = rating.vendorRating.replyDate
            }
        }
    }

    override fun getItemCount() = ratings?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VendorRatingViewHolder {
        return LayoutInflater.from(activity).inflate(
            R.layout.vendor_rating_item_model,
            parent,
            false
        ).run { return VendorRatingViewHolder(activity, this) }
    }
}

/*
 * Fills one vendor row from a HomeSubCategoryDTO on each bind. Every view is set on both branches,
 * so a reused row keeps nothing from its last vendor. The heart icon is set through showFavourite,
 * which is public, so callers can flip the icon after a tap without a full rebind.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewHolder

import android.view.View
import android.widget.ImageView
import androidx.compose.material.ripple.ActionRunnable
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.databinding.ItemCategoryDetailBinding
import com.app.foodmandu.model.HomeSubCategoryDTO
import com.bumptech.glide.Glide

/**
 * One vendor of a vendor list: cover image, logo, name, cuisine, location, rating, delivery time
 * and charge, promotion, a closed label and the favourite heart.
 */
class CategoryDetailViewHolder(@JvmField val binding: ItemCategoryDetailBinding) : RecyclerView.ViewHolder(binding.root) {

    /** The cover image, kept half as high as it is wide (ActionRunnable 13). */
    @JvmField val imageView: ImageView = binding.vendorImage

    fun bind(vendor: HomeSubCategoryDTO, showFavourite: Boolean) {
        binding.vendorNameText.text = vendor.name ?: ""
        binding.cuisineText.text = vendor.cuisine ?: ""
        binding.locationText.text = vendor.vendorLocation ?: ""
        binding.ratingText.text = vendor.vendorRatingString ?: ""
        // Null or empty parts are dropped before joining: "30 min", "" and "Rs. 50" give "30 min ·
        // Rs. 50". With every part missing the line is empty.
        binding.deliveryInfoText.text = listOfNotNull(
            vendor.estimatedTime?.takeIf { it.isNotEmpty() },
            vendor.deliveryDistanceString?.takeIf { it.isNotEmpty() },
            vendor.deliveryCharge?.takeIf { it.isNotEmpty() }
        ).joinToString(" · ")

        val promo = vendor.promoText
        binding.promoText.text = promo ?: ""
        binding.promoText.visibility = if (promo.isNullOrEmpty()) View.GONE else View.VISIBLE

        // A closed vendor shows its closing label, or its notice when it has no label.
        if (vendor.vendorClosed == 1) {
            // Only vendorClosed equal to 1 counts as closed. An empty label falls back to the
            // notice; with both missing, the label is empty but still visible.
            binding.closedLabelText.text = vendor.vendorCloseLabel?.takeIf { it.isNotEmpty() } ?: vendor.vendorNotice ?: ""
            binding.closedLabelText.visibility = View.VISIBLE
            binding.vendorImage.alpha = 0.5f
        } else {
            binding.closedLabelText.visibility = View.GONE
            binding.vendorImage.alpha = 1f
        }

        Glide.with(imageView.context).load(vendor.logo).placeholder(R.drawable.ic_placeholder)
            .error(R.drawable.ic_placeholder).into(imageView)
        Glide.with(binding.logoImage.context).load(vendor.image).placeholder(R.drawable.ic_vendor_logo_placeholder)
            .error(R.drawable.ic_vendor_logo_placeholder).into(binding.logoImage)
        // Posted so it runs after the view's pending layout, when the image's width is known.
        imageView.post(ActionRunnable(this, 13))

        binding.favouriteIcon.visibility = if (showFavourite) View.VISIBLE else View.GONE
        // A null isFavouriteInt shows the unselected heart. The icon is set even while the heart
        // is hidden.
        showFavourite(vendor.isFavouriteInt == true)
    }

    fun showFavourite(favourite: Boolean) {
        binding.favouriteIcon.setImageResource(
            if (favourite) R.drawable.ic_heart_selected_round_24dp else R.drawable.ic_heart_unselected_round
        )
    }
}

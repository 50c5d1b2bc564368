/*
 * Lays out one banner section's banners as cells, each showing a banner image loaded by Glide. The
 * section's view holder hands over the list and the tap callback. Each cell holder keeps that
 * callback and passes it, with its banner, to LambdaDispatcher when tapped. A null list gives no
 * cells.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter.foodmanduStore

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.LambdaDispatcher
import com.app.foodmandu.R
import com.app.foodmandu.databinding.ItemStoreBannerBinding
import com.app.foodmandu.model.restaurant.StorePromoLink
import com.app.foodmandu.model.restaurant.storeProduct.StoreProductsItem
import com.bumptech.glide.Glide

/**
 * The banners of one banner section in a store's product grid; each banner is a StoreProductsItem
 * whose image is productImage and whose link says where a tap leads.
 */
class StoreSubCategoryBannerAdapter(
    private val banners: List<StoreProductsItem>?,
    private val onBannerClick: (StorePromoLink?) -> Unit
) : RecyclerView.Adapter<StoreSubCategoryBannerAdapter.StoreSubCategoryBannerViewHolder>() {

    class StoreSubCategoryBannerViewHolder(
        val binding: ItemStoreBannerBinding,
        val onBannerClick: (StorePromoLink?) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Called on every bind, so a reused cell gets the new image and a click listener for its
         * current banner. The same drawable shows while loading and when the load fails.
         */
        fun bind(banner: StoreProductsItem?) {
            Glide.with(binding.bannerImage.context)
                .load(banner?.productImage)
                .placeholder(R.drawable.ic_store_banner)
                .error(R.drawable.ic_store_banner)
                .into(binding.bannerImage)
            // LambdaDispatcher 3 passes this banner's link to onBannerClick.
            binding.root.setOnClickListener { LambdaDispatcher(this, banner, 3).invoke(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreSubCategoryBannerViewHolder {
        val binding = ItemStoreBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StoreSubCategoryBannerViewHolder(binding, onBannerClick)
    }

    override fun onBindViewHolder(holder: StoreSubCategoryBannerViewHolder, position: Int) {
        // An index past the end binds null, which leaves only the ic_store_banner drawable.
        holder.bind(banners?.getOrNull(position))
    }

    override fun getItemCount(): Int = banners?.size ?: 0
}

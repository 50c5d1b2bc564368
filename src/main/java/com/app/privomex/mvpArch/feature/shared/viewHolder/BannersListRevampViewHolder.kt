/*
 * Each holder owns a horizontal StoreSubCategoryBannerAdapter built over its own banners list.
 * bind replaces that list's contents and notifies the adapter. The adapter holds that same list
 * object, so the list must be refilled in place, not replaced, for the new banners to show.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewHolder

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.databinding.OneMartBannerBinding
import com.app.foodmandu.model.restaurant.storeProduct.CampaignItem
import com.app.foodmandu.model.restaurant.storeProduct.StoreProductsItem
import com.app.foodmandu.mvpArch.feature.shared.adapter.foodmanduStore.StoreSubCategoryBannerAdapter

/**
 * A banner section of a store's product grid: the section's banners side by side in a
 * horizontal list; a tap passes the banner's link on.
 */
class BannersListRevampViewHolder(
    private val binding: OneMartBannerBinding,
    private val onBannerClick: (CampaignItem?) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    private val banners = ArrayList<StoreProductsItem>()
    private val bannerAdapter = StoreSubCategoryBannerAdapter(banners, onBannerClick)

    init {
        binding.bannerRecyclerView.layoutManager =
            LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
        binding.bannerRecyclerView.adapter = bannerAdapter
    }

    fun bind(item: StoreProductsItem?) {
        banners.clear()
        // A null item, or a section without a bannerList, leaves the row empty.
        item?.bannerList?.let { banners.addAll(it) }
        bannerAdapter.notifyDataSetChanged()
    }
}

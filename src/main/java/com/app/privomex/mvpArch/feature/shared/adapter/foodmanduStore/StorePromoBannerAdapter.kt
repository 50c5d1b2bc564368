/*
 * Feeds a banner pager in which each page loads one banner image with Glide. When a page is
 * tapped, its link is passed on through a LambdaDispatcher. getItemCount and onBindViewHolder
 * together make the pager endless: with more than one banner the count is Int.MAX_VALUE, and each
 * position folds back onto the list. One banner or none gives a plain pager of that size.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter.foodmanduStore

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.LambdaDispatcher
import com.app.foodmandu.R
import com.app.foodmandu.databinding.ItemStoreBannerBinding
import com.app.foodmandu.model.restaurant.StorePromoBanner
import com.app.foodmandu.model.restaurant.StorePromoLink
import com.bumptech.glide.Glide

/**
 * The store header's banner pager. With two or more banners the pager runs over a very long range
 * (the screens start it near Int.MAX_VALUE / 2) so it can be swiped both ways for ever; position
 * modulo the banner count picks the banner.
 */
class StorePromoBannerAdapter(
    private val banners: List<StorePromoBanner>?,
    private val onBannerClick: (StorePromoLink?) -> Unit
) : RecyclerView.Adapter<StorePromoBannerAdapter.StorePromoBannerViewHolder>() {

    class StorePromoBannerViewHolder(
        val binding: ItemStoreBannerBinding,
        val onBannerClick: (StorePromoLink?) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(banner: StorePromoBanner?) {
            // The same drawable serves as placeholder and as error image, so a failing or null
            // image still fills the page.
            Glide.with(binding.bannerImage.context)
                .load(banner?.image)
                .placeholder(R.drawable.ic_store_banner)
                .error(R.drawable.ic_store_banner)
                .into(binding.bannerImage)
            // LambdaDispatcher 2 passes this banner's link to onBannerClick.
            binding.root.setOnClickListener { LambdaDispatcher(this, banner, 2).invoke(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StorePromoBannerViewHolder {
        val binding = ItemStoreBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // A ViewPager2 page must fill the pager.
        binding.root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return StorePromoBannerViewHolder(binding, onBannerClick)
    }

    override fun onBindViewHolder(holder: StorePromoBannerViewHolder, position: Int) {
        val count = banners?.size ?: 0
        // With 3 banners, position 1073741823 (Int.MAX_VALUE / 2) picks banner 0, since 1073741823
        // % 3 = 0, and the next position picks banner 1. With no banners nothing is bound.
        if (count > 0) holder.bind(banners?.get(position % count))
    }

    override fun getItemCount(): Int {
        val count = banners?.size ?: 0
        // A single banner gives a count of 1, so it does not scroll.
        return if (count > 1) Int.MAX_VALUE else count
    }
}

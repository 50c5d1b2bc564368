/*
 * Binds one text chip per promotion line. A null list yields no rows, and a null entry or null
 * text shows an empty chip.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter.foodmanduStore

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.databinding.ItemStorePromoTextBinding
import com.app.foodmandu.model.restaurant.PromoTextDto

/**
 * The store header's promotion lines, one chip each.
 */
class StorePromoAdapter(
    private val promoTexts: List<PromoTextDto>?
) : RecyclerView.Adapter<StorePromoAdapter.StorePromoViewHolder>() {

    class StorePromoViewHolder(val binding: ItemStorePromoTextBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The layout's root must be a TextView, because bind casts it directly.
         */
        fun bind(promo: PromoTextDto?) {
            (binding.root as TextView).text = promo?.text ?: ""
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StorePromoViewHolder =
        StorePromoViewHolder(ItemStorePromoTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: StorePromoViewHolder, position: Int) {
        holder.bind(promoTexts?.getOrNull(position))
    }

    /**
     * A null list counts as empty, so the header shows no chips.
     */
    override fun getItemCount(): Int = promoTexts?.size ?: 0
}

/*
 * Binds each VoucherListResponse to a row and sets both click callbacks on every bind, so a reused
 * row always reports its current voucher. screenName decides whether the Apply button shows; type
 * is only stored.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter.voucher

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.databinding.ItemVoucherBinding
import com.app.foodmandu.model.response.voucherListResponse.VoucherListResponse

/**
 * The user's vouchers: title, code and description. A tap on a voucher goes to
 * onVoucherClickedCallback; on the checkout screen an Apply button goes to onVoucherActionCallback.
 * type records which vouchers the list holds ("All" in the vault); every row is drawn the same.
 */
class VoucherListAdapter(
    private val vouchers: List<VoucherListResponse>?,
    private val onVoucherClickedCallback: (VoucherListResponse) -> Unit,
    private val onVoucherActionCallback: (VoucherListResponse) -> Unit,
    private val screenName: String,
    val type: String
) : RecyclerView.Adapter<VoucherListAdapter.VoucherHolder>() {

    class VoucherHolder(val binding: ItemVoucherBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoucherHolder =
        VoucherHolder(ItemVoucherBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: VoucherHolder, position: Int) {
        val voucher = vouchers?.getOrNull(position) ?: return
        holder.binding.voucherTitleText.text = voucher.title ?: ""
        holder.binding.voucherCodeText.text = voucher.voucherCode ?: ""
        holder.binding.voucherDescriptionText.text = voucher.description ?: ""
        /**
         * A null or empty description hides the text instead of leaving a blank gap.
         */
        holder.binding.voucherDescriptionText.visibility = if (voucher.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        /**
         * The match is exact and case-sensitive: only screenName "Checkout" shows the button, and
         * "checkout" does not.
         */
        holder.binding.voucherActionButton.visibility = if (screenName == CHECKOUT) View.VISIBLE else View.GONE
        holder.binding.voucherLayout.setOnClickListener { onVoucherClickedCallback(voucher) }
        holder.binding.voucherActionButton.setOnClickListener { onVoucherActionCallback(voucher) }
    }

    override fun getItemCount(): Int = vouchers?.size ?: 0

    companion object {
        /**
         * The screenName value that turns on the Apply button.
         */
        const val CHECKOUT = "Checkout"
    }
}

package com.app.foodmandu.mvpArch.feature.cart.cartCheckout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.foodmandu.R
import com.app.foodmandu.databinding.BottomSheetCommentsBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Takes a comment for the order (instructions for the restaurant or the rider) and hands it to
 * the checkout screen it was opened from, which sends it with the order.
 */
class CommentsBottomSheetFragment : BottomSheetDialogFragment() {

    private var binding: BottomSheetCommentsBinding? = null

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflated = BottomSheetCommentsBinding.inflate(inflater, container, false)
        binding = inflated
        return inflated.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val checkout = checkoutFragment()
        binding?.etComment?.setText(checkout?.orderComment ?: "")
        binding?.btnSaveComment?.setOnClickListener {
            checkoutFragment()?.onCommentAdded(binding?.etComment?.text?.toString()?.trim())
            dismiss()
        }
    }

    /** The checkout screen shown in the same fragment manager. */
    private fun checkoutFragment(): CartCheckoutFragment? =
        parentFragmentManager.fragments.lastOrNull { it is CartCheckoutFragment } as CartCheckoutFragment?
}

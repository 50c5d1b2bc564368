/*
 * Bottom sheet shown before an order is submitted. It labels the submit button by payment method
 * and, when enabled, shows do-not-call texts with a verified and an unverified option. Clicking
 * the two option containers goes to an OrderSummaryClickListener built with this fragment and
 * index 0 or 1, and binding and doNotCallChecked are public fields. Submit calls onSubmit with the
 * do-not-call flag and the text typed in inputEditText, then closes the sheet. Every value it
 * shows comes from its constructor.
 */
package com.app.foodmandu.mvpArch.feature.cart.orderSummaryBottomSheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.cart.actions.ConfirmCallback
import com.app.foodmandu.R
import com.app.foodmandu.databinding.BottomSheetOrderSummaryBinding
import com.app.foodmandu.model.listener.OnClickListener
import com.app.foodmandu.model.response.shoppingCartTotals.DoNotCallInfo
import com.app.foodmandu.util.extensions.hideKeyboard
import com.app.foodmandu.util.extensions.hideView
import com.app.foodmandu.util.extensions.setClickListener
import com.app.foodmandu.util.extensions.showView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import listeners.ordersummary.OrderSummaryClickListener

class OrderSummaryBottomSheetFragment(
    private val paymentMethod: String?,
    private val doNotCallEnabled: Boolean?,
    private val doNotCallMessage: String?,
    private val doNotCallInfos: ArrayList<DoNotCallInfo>?,
    private val onSubmit: ConfirmCallback,
) : BottomSheetDialogFragment() {

    /**
     * The framework recreates fragments through a no-argument constructor, and this one supplies
     * nulls and a ConfirmCallback that does nothing.
     */
    constructor() : this(null, null, null, null, ConfirmCallback { _, _ -> })

    @JvmField
    var binding: BottomSheetOrderSummaryBinding? = null
    @JvmField
    var doNotCallChecked : Boolean? = null

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system without its arguments, the sheet closes itself.
        if (savedInstanceState != null) dismiss()
        // Lets back presses and touches outside the sheet close it.
        setCancelable(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = BottomSheetOrderSummaryBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Matches six method names, ignoring case, so a name written in lower case still gets the
        // submit-and-pay label. A null method or any other name gets the plain submit label.
        if (paymentMethod?.equals("MELDEREL", ignoreCase = true) == true
            || paymentMethod?.equals("ESEWA", ignoreCase = true) == true
            || paymentMethod?.equals("IMEPAY", ignoreCase = true) == true
            || paymentMethod?.equals("CONNECTIPS", ignoreCase = true) == true
            || paymentMethod?.equals("CSNICA", ignoreCase = true) == true
            || paymentMethod?.equals("NABIL", ignoreCase = true) == true
        ) {
            binding?.submitButton?.text = requireContext().getString(R.string.text_submit_and_pay)
        } else {
            binding?.submitButton?.text = requireContext().getString(R.string.text_submit)
        }

        // Only true shows the do-not-call section, and null is treated the same as false.
        if(doNotCallEnabled == true){
            binding?.doNotCallMessageText.showView()
            binding?.doNotCallContainer.showView()
            binding?.doNotCallMessageText?.text = doNotCallMessage
            // An info whose doNotCallVerification is true fills the verified texts, and false or
            // null fills the unverified ones. If two infos land in the same slot, the later one
            // wins.
            doNotCallInfos?.forEach { info ->
                when(info.doNotCallVerification){
                    true -> {
                        binding?.verifiedTitleText?.text = info.title
                        binding?.verifiedDescriptionText?.text = info.description
                    }
                    else -> {
                        binding?.unverifiedTitleText?.text = info.title
                        binding?.unverifiedDescriptionText?.text = info.description
                    }
                }
            }
        }else{
            binding?.doNotCallMessageText.hideView()
            binding?.doNotCallContainer.hideView()
        }

        binding?.closeIcon?.setClickListener(object : OnClickListener {
            override fun onClicked() {
                this@OrderSummaryBottomSheetFragment.dismiss()
                hideKeyboard()
            }
        })

        // Index 0 marks the first option and 1 the second.
        binding?.firstOptionContainer?.setOnClickListener(OrderSummaryClickListener(this, 0))
        binding?.secondOptionContainer?.setOnClickListener(OrderSummaryClickListener(this, 1))


        binding?.submitButton?.setClickListener(object :OnClickListener{
            override fun onClicked() {
                // Without do-not-call, submit right away; otherwise a choice must be made first
                if(doNotCallEnabled != true){
                    // With do-not-call off, the flag passed on is always false.
                    onSubmit(false, binding?.inputEditText?.text?.toString())
                    dismiss()
                    hideKeyboard()
                }
                else if(doNotCallChecked != null){
                    // Hides the prompt that an earlier submit without a choice may have shown.
                    binding?.inputContainer.hideView()
                    onSubmit(doNotCallChecked!!, binding?.inputEditText?.text?.toString())
                    dismiss()
                    hideKeyboard()
                }
                else{
                    // No choice has been made yet, so the input area is shown and the sheet stays
                    // open for another try.
                    binding?.inputContainer.showView()
                }
            }
        })
    }
}

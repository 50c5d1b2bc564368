/*
 * A bottom sheet where the user types a voucher code or picks one from a list, reporting each
 * choice through the constructor callbacks. The view binding is created in onCreateView, and every
 * later access goes through safe calls. Typing in the code field switches the apply button between
 * an inactive and an active look, and updateViews applies the same rule on demand. Apply sends the
 * typed code to onCodeApplied and close calls onDoneClicked, and both then dismiss the sheet. The
 * list area shows the vouchers when there are any and an empty layout otherwise.
 */
package com.app.foodmandu.mvpArch.feature.voucherListBottomSheet

import com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch.SearchFocusListener

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.app.foodmandu.R
import com.app.foodmandu.model.response.voucherListResponse.VoucherListResponse as Voucher
import com.app.foodmandu.databinding.FragmentVoucherListBottomSheetBinding
import com.app.foodmandu.mvpArch.feature.shared.adapter.voucher.VoucherListAdapter
import com.app.foodmandu.util.KeyboardUtils
import com.app.foodmandu.util.extensions.gone
import com.app.foodmandu.util.extensions.setClickListener
import com.app.foodmandu.util.extensions.visible
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Callbacks and the voucher list are taken through the constructor, so a sheet the framework
 * recreates without them cannot rebuild this state and closes itself instead.
 */
class VoucherListBottomSheetFragment(
    private val vouchers: ArrayList<Voucher>?,
    private val onDoneClicked: () -> Unit,
    @JvmField val onCodeApplied: (String) -> Any?,
    @JvmField val onVoucherClicked: (String) -> Any?,
) : BottomSheetDialogFragment() {

    /**
     * The framework calls this no-argument constructor when it recreates the fragment, so it
     * supplies no list and callbacks that do nothing; onCreate then dismisses that instance.
     */
    constructor() : this(null, {}, { null }, { null })

    var binding: FragmentVoucherListBottomSheetBinding? = null

    override fun getTheme(): Int = R.style.RoundedCornersDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and taps outside do not close the sheet, so in this code it closes only
        // through the close and apply buttons or the recreation check below.
        isCancelable = false
        KeyboardUtils(requireActivity()).resetKeyboard(View(context))
        // A non-null bundle means the sheet was recreated and has lost its constructor arguments,
        // so it closes instead of showing with no-op callbacks.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val viewBinding = FragmentVoucherListBottomSheetBinding.inflate(inflater, container, false)
        binding = viewBinding
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding?.voucherCodeInput?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Reads the field itself rather than the sequence: deleting the last character gives
            // grey text on the inactive background, and typing any character gives white text on
            // the active background.
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (binding?.voucherCodeInput?.text.isNullOrEmpty()) {
                    binding?.applyButton?.setTextColor(requireContext().getColor(R.color.grey_333))
                    binding?.applyButton?.setBackgroundResource(R.drawable.ic_bg_btn_inactive)
                } else {
                    binding?.applyButton?.setTextColor(requireContext().getColor(R.color.white))
                    binding?.applyButton?.setBackgroundResource(R.drawable.ic_practise_status)
                }
            }

            override fun afterTextChanged(editable: Editable?) {
                /* no-op */
            }
        })

        // onDoneClicked runs before dismiss, and the keyboard is hidden afterwards using the close
        // button as its reference view.
        binding?.closeButton?.setClickListener {
            onDoneClicked()
            dismiss()
            KeyboardUtils(requireActivity()).hideKeyboard(binding?.closeButton)

        }

        binding?.applyButton?.setClickListener {
            // An empty field makes apply do nothing, which matches the inactive look the text
            // watcher gives it.
            if (!binding?.voucherCodeInput?.text.isNullOrEmpty()) {
                onCodeApplied(binding?.voucherCodeInput?.text.toString())
                // The keyboard is hidden before dismiss() runs, while the input view is still attached.
                KeyboardUtils(requireActivity()).hideKeyboard(binding?.voucherCodeInput)
                dismiss()
            }
        }

        binding?.voucherCodeInput?.onFocusChangeListener = SearchFocusListener(this, 2)

        // A null list and an empty list both show the empty layout and hide the list.
        if (vouchers.isNullOrEmpty()) {
            binding?.emptyLayout.visible()
            binding?.voucherListLayout.gone()
        } else {
            binding?.emptyLayout.gone()
            binding?.voucherListLayout.visible()

            // A tapped voucher passes its code to onVoucherClicked, or an empty string when the
            // code is null, and the action callback is ignored.
            val adapter = VoucherListAdapter(
                vouchers = vouchers,
                onVoucherClickedCallback = {
                    onVoucherClicked(it.voucherCode ?: "")
                },
                onVoucherActionCallback = {

                },
                screenName = "Checkout",
                type = "",
            )

            binding?.voucherRecyclerView?.adapter = adapter

        }
    }

    /**
     * Redraws the apply button for the code field's current text, the same look the text watcher
     * gives it: inactive while the field is empty, active once it holds a code.
     */
    fun updateViews() {
        // Before the fragment is attached, or after it is detached, there is no context, so the
        // call returns without touching the button.
        val context = context ?: return
        if (binding?.voucherCodeInput?.text.isNullOrEmpty()) {
            binding?.applyButton?.setTextColor(context.getColor(R.color.grey_333))
            binding?.applyButton?.setBackgroundResource(R.drawable.ic_bg_btn_inactive)
        } else {
            binding?.applyButton?.setTextColor(context.getColor(R.color.white))
            binding?.applyButton?.setBackgroundResource(R.drawable.ic_practise_status)
        }
    }
}

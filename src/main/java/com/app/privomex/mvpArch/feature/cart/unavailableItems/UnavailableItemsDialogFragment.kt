/*
 * Shows a dialog that lists the unavailable item names passed in its arguments under a heading
 * naming the cart's vendor. onCreateView inflates the binding and keeps it in a field, and the
 * later callbacks reach views only through that field. onStart widens the window once the dialog
 * exists. onViewCreated fills the list and heading from the arguments and wires the OK button to
 * dismiss. show adds the fragment through its own transaction.
 */
package com.app.foodmandu.mvpArch.feature.cart.unavailableItems

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.databinding.DialogUnavailableItemsBinding
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.util.DensityUtils

class UnavailableItemsDialogFragment : DialogFragment() {

    private var binding: DialogUnavailableItemsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View = DialogUnavailableItemsBinding.inflate(layoutInflater).also { binding = it }.root

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // The window is the screen width minus DensityUtils.toDp(32), so it leaves a margin,
            // and it is only as tall as its content.
            val width = DensityUtils.screenWidth(requireContext()) - DensityUtils.toDp(32)
            val window = dialog.window
            window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The fragment must be given an arguments bundle, since the !! throws on null; without
        // this key the list keeps no adapter and stays empty.
        if (arguments?.containsKey("INTENT_UNAVAILABLE_ITEMS")!!) {
            val data: ArrayList<String>? = arguments?.getStringArrayList("INTENT_UNAVAILABLE_ITEMS")

            binding?.unavailableItemsRecyclerView?.layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
            binding?.unavailableItemsRecyclerView?.adapter = UnavailableItemsAdapter(data)
        }

        // vendor stays null when ShoppingCart has no cart for the given restaurant id.
        var vendor: String? = null
        if(arguments?.containsKey("cartRestaurantId")!!) {
            arguments?.getString("cartRestaurantId")?.let { cartId ->
                ShoppingCart.findByRestaurantId(cartId)?.let {
                    vendor = it.vendorName
                }

                // The heading is the cart string, then the dash string, then the vendor name, and
                // it is set only when the id string itself is present.
                binding?.cartRestaurantName?.text = "${getString(R.string.cart)}${getString(R.string.dash)}$vendor"
            }
        }

        binding?.okBtn?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * The tag argument is ignored and the dialog is always added under its class name; an
     * exception from the transaction, such as committing after the host has saved its state, is
     * printed and the dialog does not appear.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this,"UnavailableItemsDialogFragment")
            ft.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

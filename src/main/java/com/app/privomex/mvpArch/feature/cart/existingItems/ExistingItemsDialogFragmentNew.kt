/*
 * Dialog that lists the cart items stored for the restaurant id held in its arguments, using an
 * ExistingItemsAdapter, and sizes its window in onStart. Both buttons get an
 * ExistingItemsNewClickListener built with this fragment and index 0 or 1. The binding is nullable
 * and set in onCreateView, and every later use goes through safe calls. Its own show adds it to
 * the given FragmentManager under a fixed tag.
 */
package com.app.foodmandu.mvpArch.feature.cart.existingItems

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.foodmandu.databinding.DialogExistingCartItemsNewBinding
import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailFragment.ShowItemInBasketFragment
import com.app.foodmandu.model.Food
import com.app.foodmandu.util.DensityUtils
import listeners.existingitems.ExistingItemsNewClickListener

/**
 * The listener is held as a constructor argument, not in the arguments bundle, so the system
 * cannot restore it when it recreates the fragment; the recreated dialog closes itself.
 */
class ExistingItemsDialogFragmentNew(val listener: ShowItemInBasketFragment? = null): DialogFragment() {

    /**
     * Null until onCreateView runs, and the safe calls below skip an update when it is null
     * instead of throwing.
     */
    private var binding : DialogExistingCartItemsNewBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DialogExistingCartItemsNewBinding.inflate(layoutInflater)
        // The binding has just been assigned, so the assertion holds here.
        return binding?.root!!
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // Width is the screen width less 32dp, leaving equal room on both sides; a 1080px
            // screen where 32dp is 96px gives 984px.
            val params = (DensityUtils.getScreenWidth(requireContext()) - DensityUtils.dpToPx(32))
            window?.setLayout(params, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A non-null state means the system recreated the fragment, so it dismisses before it
        // builds any list or wires any button.
        if (savedInstanceState != null) return dismiss()
        if (arguments == null) return

        // If the key is missing, the list stays empty, but both buttons are still wired.
        if (requireArguments().containsKey("INTENT_EXISTING_CART_ID")) {
            val restaurantId = arguments?.getString("INTENT_EXISTING_CART_ID")
            val items = Food.getFoodByRestaurantid(restaurantId)
            binding?.itemsRecycler?.layoutManager = LinearLayoutManager(context)
            binding?.itemsRecycler?.adapter = ExistingItemsAdapter(items)
            // Cap the list height when there are many items
            if(items?.size!! >= 10){
                binding?.itemsRecycler?.layoutParams?.height = DensityUtils.dpToPx(300)
            }
        }

        // Index 0 marks the primary button and 1 the secondary.
        binding?.primaryButton?.setOnClickListener(ExistingItemsNewClickListener(this, 0))
        binding?.secondaryButton?.setOnClickListener(ExistingItemsNewClickListener(this, 1))
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // The tag parameter is ignored: the transaction always uses "ExistingItemsDialogFragment".
        // commit only schedules the add, and an exception it throws right away, such as a commit
        // after the state is saved, is printed and swallowed, so the dialog does not appear.
        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, "ExistingItemsDialogFragment")
            ft.commit()
        }catch (e: Exception){
            e.printStackTrace()
        }
    }
}

/*
 * Dialog that lists the cart items stored for one restaurant, whose id comes in the arguments
 * under "INTENT_EXISTING_CART_ID". onCreateView inflates the binding, and onViewCreated uses it to
 * load the items through Food.getFoodByRestaurantid and attach them to an ExistingItemsAdapter.
 * onStart then sets the window width. Each of the two buttons gets an ExistingItemsClickListener
 * built with this fragment and its own index.
 */
package com.app.foodmandu.mvpArch.feature.cart.existingItems

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.foodmandu.databinding.DialogExistingCartItemsBinding
import com.app.foodmandu.model.Food
import com.app.foodmandu.util.DensityUtils
import listeners.existingitems.ExistingItemsClickListener

class ExistingItemsDialogFragment: DialogFragment() {

    /**
     * Assigned in onCreateView, and it must be assigned before onViewCreated reads it, or the
     * access throws UninitializedPropertyAccessException.
     */
    private lateinit var binding : DialogExistingCartItemsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DialogExistingCartItemsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // The window is set in onStart, once the dialog and its window exist; its width is the
            // screen width less 32dp. If dpToPx(32) returns 96, a 1080px-wide screen gives a 984px
            // window.
            val params = (DensityUtils.getScreenWidth(requireContext()) - DensityUtils.dpToPx(32))
            window?.setLayout(params, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no arguments the method returns here, so the buttons get no listeners either.
        if (arguments == null) return

        // If the key is missing, the recycler gets no adapter, but the buttons below are still
        // wired.
        if (requireArguments().containsKey("INTENT_EXISTING_CART_ID")) {
            val restaurantId = arguments?.getString("INTENT_EXISTING_CART_ID")
            val items = Food.getFoodByRestaurantid(restaurantId)
            binding.itemsRecycler.layoutManager = LinearLayoutManager(context)
            binding.itemsRecycler.adapter = ExistingItemsAdapter(items)
            // Cap the list height when there are many items
            if(items?.size!! >= 10){
                binding.itemsRecycler.layoutParams?.height = DensityUtils.dpToPx(300)
            }
        }

        // Index 0 marks the primary button and 1 the secondary, so the shared listener type can
        // tell the two apart.
        binding.primaryButton.setOnClickListener(ExistingItemsClickListener(this, 0))
        binding.secondaryButton.setOnClickListener(ExistingItemsClickListener(this, 1))
    }

    override fun show(manager: FragmentManager, tag: String?) {
        throw NullPointerException()
    }
}

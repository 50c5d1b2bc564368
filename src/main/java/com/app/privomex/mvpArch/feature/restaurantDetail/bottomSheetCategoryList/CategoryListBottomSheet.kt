/*
 * Shows the restaurant's categories in a bottom sheet. onCreateView inflates the layout and keeps
 * its binding. onViewCreated then reads the category list from the fragment arguments and hands it
 * to a BottomSheetCategoryAdapter with a null listener. Because the listener is null, the safe
 * calls in both adapters skip every click report.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail.bottomSheetCategoryList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.foodmandu.R
import com.app.foodmandu.databinding.FragmentCategoryBottomSheetBinding
import com.app.foodmandu.model.Category
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class CategoryListBottomSheet : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView, which runs before onViewCreated reads it.
     */
    lateinit var binding: FragmentCategoryBottomSheetBinding
    private var categories: MutableList<Category>? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCategoryBottomSheetBinding.bind(
            inflater.inflate(
                R.layout.fragment_category_bottom_sheet,
                container,
                false
            )
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no arguments, or no "INTENT_CATEGORY_LIST" key, categories stays null and the list
        // shows zero rows.
        arguments?.let { bundle ->
            if (bundle.containsKey("INTENT_CATEGORY_LIST")) {
                // The stored Serializable must be a mutable list of Category for this cast to
                // succeed.
                categories = bundle.getSerializable("INTENT_CATEGORY_LIST") as MutableList<Category>
            }
        }

        val adapter = BottomSheetCategoryAdapter(categories, null)
        binding.categoryRecyclerView.adapter = adapter
    }
}

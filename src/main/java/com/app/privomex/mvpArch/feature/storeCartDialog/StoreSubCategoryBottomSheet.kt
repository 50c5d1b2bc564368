/*
 * Shows the given categories in a vertical list whose adapter reports a category id and a
 * sub-category id. The sheet passes both ids to onSelected and then dismisses itself. The list is
 * wired in onViewCreated, and the binding is held only until onDestroyView.
 */
package com.app.foodmandu.mvpArch.feature.storeCartDialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.text.CategorySelectionListener
import androidx.recyclerview.widget.LinearLayoutManager
import app.dialog.sheet.BottomSheetShowListener
import com.app.foodmandu.R
import com.app.foodmandu.databinding.StoreSubCategoryBottomSheetBinding
import com.app.foodmandu.model.restaurant.storeCategory.StoreCategoryResponseItem
import com.app.foodmandu.mvpArch.feature.shared.adapter.storeFilterAdapter.StoreFilterCategoryAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The store's categories with their sub-categories, to jump to one: the screen gets the category
 * id and the sub-category id (-1 for the whole category) and the sheet closes.
 */
class StoreSubCategoryBottomSheet(
    private val categories: List<StoreCategoryResponseItem>,
    private val onSelected: (Int?, Int) -> Unit
) : BottomSheetDialogFragment() {

    /**
     * Used only when the system recreates the sheet: it has no categories, its callback ignores
     * picks, and onCreate then dismisses it.
     */
    constructor() : this(emptyList(), { _, _ -> })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system without its arguments, the sheet closes itself.
        if (savedInstanceState != null) dismiss()
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; onViewCreated stops early while it is
     * null.
     */
    private var binding: StoreSubCategoryBottomSheetBinding? = null

    override fun getTheme(): Int = R.style.AppBottomSheetDialogTheme

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because the base fragment creates a BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Opens at 70% of the screen height.
        dialog.setOnShowListener(BottomSheetShowListener(dialog, this, 3))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val sheetBinding = StoreSubCategoryBottomSheetBinding.inflate(inflater, container, false)
        binding = sheetBinding
        return sheetBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sheetBinding = binding ?: return
        // A vertical list; each row comes from the adapter, which receives the categories as they
        // were passed in.
        sheetBinding.categoryList.layoutManager = LinearLayoutManager(requireContext())
        sheetBinding.categoryList.adapter = StoreFilterCategoryAdapter(
            categories,
            CategorySelectionListener { categoryId, subCategoryId ->
                onSelected(categoryId, subCategoryId)
                // onSelected runs before dismiss, so the screen has the ids before the sheet
                // closes; picking a whole category gives (categoryId, -1).
                dismiss()
            }
        )
        sheetBinding.closeButton.setOnClickListener { dismiss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}

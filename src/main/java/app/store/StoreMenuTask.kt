/*
 * Runnable steps run on StoreMenuFragment after the menu has loaded. Kind 0 and the default kind
 * both hide the progress indicators and update the bottom padding. Kind 1 opens a pending product
 * or scrolls to a pending sub-category. It uses lastId and targetSubCategoryId, where -1 means
 * nothing is pending, and clears both once used.
 */
package app.store

import com.app.foodmandu.model.restaurant.storeProduct.SubCategoriesItem
import com.app.foodmandu.mvpArch.feature.storeDetail.storeMenuFragment.StoreMenuFragment
import com.app.foodmandu.util.Util

class StoreMenuTask(private val fragment: StoreMenuFragment, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                fragment.hideProgress()
                Util.dismissProgressDialog()
                fragment.updateBottomPadding()
            }
            1 -> {
                fragment.hideProgress()
                if (fragment.lastId != -1L) {
                    // Find the sub-category holding the pending product, scroll to it and open the product
                    var subCategories: SubCategoriesItem? = null
                    // Null sub-categories and those without products are skipped, and the first
                    // product whose id matches wins. For example, lastId 42 with A holding 7 and 9
                    // and B holding 42 picks B and stops.
                    for (subCategoriesItem in fragment.subCategories) {
                        if (subCategoriesItem == null) continue
                        val subCategoriesList = subCategoriesItem.products
                        if (subCategoriesList == null || subCategoriesList.isEmpty()) continue
                        var foundSubCategory = false
                        for (subCatagoryItem in subCategoriesList) {
                            if (subCatagoryItem.productId == fragment.lastId?.toInt()) {
                                subCategories = subCategoriesItem
                                foundSubCategory = true
                                break
                            }
                        }
                        if (foundSubCategory) break
                    }
                    // If no product matches, the target becomes null before the scroll call.
                    fragment.targetSubCategoryId = subCategories?.subCategoryId
                    fragment.scrollToSubCategory()
                    fragment.loadProductDetails(fragment.lastId?.toInt(), fragment.subCategoryPosition)
                    // Both markers are reset to -1 so a later run does not reopen the product.
                    fragment.lastId = -1L
                    fragment.targetSubCategoryId = -1
                } else {
                    if (fragment.targetSubCategoryId != -1) {
                        fragment.scrollToSubCategory()
                        fragment.targetSubCategoryId = -1
                    }
                }
            }
            else -> {
                Util.dismissProgressDialog()
                fragment.hideProgress()
                fragment.updateBottomPadding()
            }
        }
    }
}

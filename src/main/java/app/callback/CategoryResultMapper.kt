/*
 * Turns a category fetch outcome into HomeSubCategoryDTO rows for a CategoryListView. The
 * constructor type picks how the single callback argument is read: 0 as a Throwable, anything else
 * as a nullable list of CategoryResult, and each path hands showResults a list.
 */
package app.callback

import com.app.foodmandu.feature.homeCategories.CategoryListView
import com.app.foodmandu.model.CategoryResult
import com.app.foodmandu.model.HomeSubCategoryDTO

class CategoryResultMapper(
    private val homeCategoryActivity : CategoryListView,
    private val type : Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when(type) {
            // Failure path: the view gets an empty list before the cast, so it is cleared even if
            // the value turns out not to be a Throwable.
            0 -> {
                val list = ArrayList<HomeSubCategoryDTO?>()
                homeCategoryActivity.showResults(list)
                (value as Throwable).printStackTrace()
            }
            else -> {
                val products = value as List<CategoryResult>?
                val homeSubCategoryDTOList = ArrayList<HomeSubCategoryDTO?>()
                // A null list skips the loop, so the view still receives an empty list rather than
                // nothing.
                if (products != null) {
                    for (i in products) {
                        val homeSubCategoryDTO = HomeSubCategoryDTO()
                        homeSubCategoryDTO.name = i.name
                        homeSubCategoryDTO.vendorLocation = i.address1
                        // A null distance becomes 0.0, and a null id below becomes 0.
                        homeSubCategoryDTO.distance = i.distance ?: 0.0
                        homeSubCategoryDTO.cuisine = i.cuisine
                        homeSubCategoryDTO.openingHours = i.openingHours
                        homeSubCategoryDTO.vendorNotice = i.vendorNotice
                        // Only an exact 1 marks a favourite; 0, null or any other number gives
                        // false.
                        homeSubCategoryDTO.isFavouriteInt = i.isFavorite == 1
                        homeSubCategoryDTO.vendorId = i.id ?: 0
                        homeSubCategoryDTO.logo = i.vendorCoverImageName
                        // True gives 1, while false and null both give 0.
                        homeSubCategoryDTO.vendorClosed =
                            if (i.isVendorClosed == true) { 1 } else 0
                        homeSubCategoryDTO.image = i.vendorLogoImageName
                        homeSubCategoryDTO.promoText = i.promoText
                        homeSubCategoryDTO.vendorCloseLabel = i.vendorCloseLabel
                        homeSubCategoryDTO.estimatedTime = i.estimatedTime
                        homeSubCategoryDTO.deliveryCharge = i.deliveryCharge
                        homeSubCategoryDTO.vendorRatingString = i.vendorRatingString
                        homeSubCategoryDTO.deliveryDistanceString = i.deliveryDistanceString


                        homeSubCategoryDTOList.add(homeSubCategoryDTO)
                    }
                }
                homeCategoryActivity.showResults(homeSubCategoryDTOList)
            }
        }
    }
}

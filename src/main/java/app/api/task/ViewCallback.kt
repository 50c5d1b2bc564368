/*
 * Turns the food menu request's outcome into view calls, and hides the progress bar first for
 * either outcome.
 */
package app.api.task

import com.app.foodmandu.model.restaurant.FoodMenuDto
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailView

/**
 * The food menu request's callbacks on the restaurant screen (PresenterTask 0): 5 shows the menu
 * categories, 6 shows the error.
 */
class ViewCallback(private val view: RestaurantDetailView, private val kind: Int) : Function1<Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        view.hideProgressBar()
        if (kind == 5) {
            // A null menu list is shown as an empty list rather than skipped.
            view.showFoodMenus((value as List<FoodMenuDto>?) ?: emptyList())
        } else {
            // A null error, or an error without a message, passes null to showError.
            view.showError((value as Throwable?)?.message)
        }
    }
}

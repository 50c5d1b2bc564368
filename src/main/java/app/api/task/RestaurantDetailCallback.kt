/*
 * Single-argument callable that routes the outcome of restaurant-detail requests to a
 * RestaurantDetailView, with the integer n fixed at construction choosing the view method. The
 * argument is cast by n: success kinds expect a GeneralSuccessResponse or a List, error kinds
 * expect a Throwable, so a mismatched argument fails the cast. Apart from a null list in kind 2,
 * every branch ends by hiding the progress bar, so the indicator is cleared whichever outcome
 * arrives.
 */
package app.api.task

import com.app.foodmandu.model.Restaurant
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.restaurant.RestaurantLayout
import com.app.foodmandu.model.restaurant.VendorDetailDto
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailView

import java.util.ArrayList

/**
 * n selects the branch in invoke; kinds 1, 4, 6 and 8 all forward the throwable's message to
 * onError, and 9 plus any value not listed, negatives included, report a refresh-token failure.
 */
class RestaurantDetailCallback(val view: RestaurantDetailView, val n: Int) :
    (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (n) {
            0 -> {
                (it as GeneralSuccessResponse).let {
                    view.onSuccess(it.msgText)
                    view.hideProgressBar()
                }
            }

            1 -> {
                (it as Throwable).let {
                    view.onError(it.message)
                    view.hideProgressBar()
                }
            }

            2 -> (it as List<*>?)?.let { body ->
                try {
                    // An empty list makes get(0) throw and a wrong element type fails the cast,
                    // both landing in the catch; a null element instead makes every ?. yield null,
                    // so toString() fields become the text "null" and numeric or boolean fields
                    // fall back to 0, 0.0 or false.
                    val vendorDetailDto = body.get(0) as VendorDetailDto?
                    Restaurant(vendorDetailDto?.id.toString(),
                        vendorDetailDto?.name,
                        vendorDetailDto?.shortName,
                        vendorDetailDto?.address1,
                        vendorDetailDto?.cuisine,
                        vendorDetailDto?.vendorCoverImageName,
                        vendorDetailDto?.vendorLogoImageName,
                        vendorDetailDto?.minimumOrderAmount.toString(),
                        vendorDetailDto?.isVendorClosed.toString(),
                        vendorDetailDto?.closeNotice,
                        vendorDetailDto?.hasDeal.toString(),
                        vendorDetailDto?.dealDescription,
                        vendorDetailDto?.locationLat ?: 0.0,
                        vendorDetailDto?.locationLng ?: 0.0,
                        vendorDetailDto?.description,
                        vendorDetailDto?.isFavouriteVendor ?: 0, vendorDetailDto?.openingTime, vendorDetailDto?.closingTime,0, vendorDetailDto?.maxRecurringOrderDate,
                        vendorDetailDto?.recurringOrderAvailableDays,
                        vendorDetailDto?.allowAR ?: false,
                        vendorDetailDto?.radiusAR ?: 0,
                        vendorDetailDto?.multiVendor ?: false,
                        vendorDetailDto?.phoneNumber1.toString(),
                        vendorDetailDto?.phoneNumber2.toString(),
                        ArrayList<RestaurantLayout>(),
                        vendorDetailDto?.vendorWebSite,
                        vendorDetailDto?.vendorShareLink,
                        vendorDetailDto?.itemAddWarning,
                        vendorDetailDto?.promoTitle,
                        vendorDetailDto?.promoText,
                        vendorDetailDto?.delivering ?: false,
                        vendorDetailDto?.notDeliveryMessage,
                        vendorDetailDto?.notDeliveryMessageColor,
                        vendorDetailDto?.allowSortByCategory ?: false,
                        vendorDetailDto?.beyoundHoursWarning,
                        vendorDetailDto?.distance,
                        vendorDetailDto?.deliveryDistanceString,
                        vendorDetailDto?.subMenuVisibility.toString(),
                        vendorDetailDto?.deliveryTimeInfo).also { table -> view.onRestaurantDetailFetchComplete(table, "") }
                    // Menu data is only passed on for a non-null dto, and only after the
                    // Restaurant has reached onRestaurantDetailFetchComplete with an empty
                    // message.
                    vendorDetailDto?.let { dto -> view.onMenuFetchCompleted(dto) }
                    view.hideProgressBar()
                } catch (ex: Throwable) {
                    // Catches any Throwable, including one thrown by the view callbacks inside the
                    // try, so a failure there also reports the restaurant as unavailable with a
                    // null Restaurant.
                    view.onRestaurantDetailFetchComplete(null, "Restaurant is unavailable")
                    view.hideProgressBar()
                }
            }

            // Like the other error kinds, this one hides the progress bar.
            3 -> {
                (it as Throwable).let {
                    // Reports the error through the detail-completion path with a null Restaurant,
                    // like the unavailable case above but carrying the throwable's message.
                    view.onRestaurantDetailFetchComplete(null, it.message)
                    view.hideProgressBar()
                }
            }

            4 -> {
                (it as Throwable).let {
                    view.onError(it.message)
                    view.hideProgressBar()
                }
            }

            // Kinds 5 and 7 hand the list to the view unchecked; a null argument fails the
            // non-null cast.
            5 -> {
                (it as List<*>).let {
                    view.onSuccessRecurringDates(it)
                    view.hideProgressBar()
                }
            }

            6 -> {
                (it as Throwable).let {
                    view.onError(it.message)
                    view.hideProgressBar()
                }
            }

            7 -> {
                (it as List<*>).let {
                    view.onSuccessShareAndEarn(it)
                    view.hideProgressBar()
                }
            }

            8 -> {
                (it as Throwable).let {
                    view.onError(it.message)
                    view.hideProgressBar()
                }
            }

            // The list, even when null, is never read; this success kind only reports a
            // refresh-token failure.
            9 -> {
                (it as List<*>?).let {
                    view.onErrorRefreshToken()
                    view.hideProgressBar() } }

            else -> {
                (it as Throwable?).let {
                    view.onErrorRefreshToken()
                    view.hideProgressBar()
                }
            }
        }
    }
}

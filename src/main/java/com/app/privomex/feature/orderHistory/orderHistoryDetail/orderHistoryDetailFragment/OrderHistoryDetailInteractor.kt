package com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailFragment

import com.app.foodmandu.feature.shared.repository.OrderRepository
import com.app.foodmandu.feature.shared.repository.VendorRepository
import com.app.foodmandu.model.appInfo.DeliverySchedule
import com.app.foodmandu.mvpArch.database.DeliveryScheduleDbManager
import com.app.foodmandu.mvpArch.feature.repository.ShoppingCartRepository
import io.reactivex.Single

/**
 * Data access of the order detail screen: the order itself (detail, cancel, reorder), the vendor's
 * availability for a reorder, the user's carts that a reorder replaces, and the locally stored
 * delivery schedules of the ordered items.
 */
class OrderHistoryDetailInteractor {
    @JvmField
    val orderRepository = OrderRepository()

    @JvmField
    val vendorRepository = VendorRepository()

    @JvmField
    val shoppingCartRepository = ShoppingCartRepository()

    /**
     * The stored delivery schedule of one delivery target; the Single fails when none is stored.
     */
    fun proxyImpl(targetId: Int): Single<DeliverySchedule> = Single.fromCallable {
        DeliveryScheduleDbManager.findByTargetId(targetId)
            ?: throw NoSuchElementException("No delivery schedule for target $targetId")
    }
}

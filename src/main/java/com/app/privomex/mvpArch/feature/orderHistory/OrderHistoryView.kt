package com.app.foodmandu.mvpArch.feature.orderHistory

import com.app.foodmandu.enums.OrderStatus
import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.OrderHistory
import com.app.foodmandu.model.response.GeneralSuccessResponse

interface OrderHistoryView : BaseView {
    /**
     * Receives every page response; a null list with a COMPLETED status marks a failed page.
     */
    fun showOrders(list: List<OrderHistory?>?, orderStatus: OrderStatus?)
    fun showMessage(response: GeneralSuccessResponse?)
    fun showError(message: String?)
    /**
     * Declared for toast messages; showMessage routes GeneralSuccessResponse text separately.
     */
    fun showToast(message: String?)

    /** Hides the progress dialog shown while a page of completed orders loads. */
    fun hideProgress()
}

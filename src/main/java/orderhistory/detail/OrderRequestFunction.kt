package orderhistory.detail

import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailFragment.OrderHistoryDetailPresenter

/**
 * The order detail action's request step: [SingleMapper] under the name that action uses (branch
 * 0 the order, 1 the vendor, 2 the restaurant).
 */
class OrderRequestFunction : SingleMapper {
    constructor(presenter: OrderHistoryDetailPresenter, argument: String, branch: Int) : super(presenter, argument, branch)

    /** Branch 1, the vendor request, with the arguments in the other order. */
    constructor(argument: String, presenter: OrderHistoryDetailPresenter) : super(argument, presenter)
}

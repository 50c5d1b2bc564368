/*
 * A result callback that reports a request's outcome on OrderHistoryView. Type 0 takes a
 * GeneralSuccessResponse and shows it as a message. Type 1 shows a Throwable's message as a toast,
 * and any other type shows it as an error. OrderHistorySubscribeViewAction uses type 0 as its
 * success consumer and type 1 as its error consumer.
 */
package com.app.foodmandu.mvpArch.feature.orderHistory;

import com.app.foodmandu.model.response.GeneralSuccessResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class OrderHistoryResultHandler implements Function1 {
    public final int type;
    public final OrderHistoryView view;

    public OrderHistoryResultHandler(OrderHistoryView orderHistoryView, int type) {
        this.type = type;
        this.view = orderHistoryView;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        OrderHistoryView orderHistoryView = this.view;
        switch (this.type) {
            case 0:
                GeneralSuccessResponse generalSuccessResponse = (GeneralSuccessResponse) obj;
                // Every branch calls hideLoading before showing its result.
                orderHistoryView.hideLoading();
                orderHistoryView.showMessage(generalSuccessResponse);
                return unit;
            case 1:
                // getMessage may return null, and that null is passed to showToast as is.
                Throwable th = (Throwable) obj;
                orderHistoryView.hideLoading();
                orderHistoryView.showToast(th.getMessage());
                return unit;
            default:
                // Same as type 1, except the message goes to showError instead of a toast.
                Throwable th2 = (Throwable) obj;
                orderHistoryView.hideLoading();
                orderHistoryView.showError(th2.getMessage());
                return unit;
        }
    }
}

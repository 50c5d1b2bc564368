/*
 * Handles the result of one order-history-detail request on the view, with kind choosing which
 * handler runs: loaded order details, a load failure, an action's success or failure, a reorder
 * outcome, a list-loaded signal, or an error message. Each branch casts the incoming object to the
 * type it expects, so the caller must pair each kind with the matching success or error stream.
 * Most branches hide the loading indicator before reporting, but branches 2, 8, 9, 10 and the
 * default leave it unchanged.
 */
package orderhistory.detail;

import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailFragment.OrderHistoryDetailView;
import com.app.foodmandu.model.Food;
import com.app.foodmandu.model.response.EmptyMessageResponse;
import com.app.foodmandu.model.response.OrderHistoryDetailResponse;
import com.app.foodmandu.model.response.orderHistoryDetail.ShoppingCartItem;
import com.app.foodmandu.model.response.reOrder.ReorderResponse;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class OrderHistoryDetailCallback implements Function1 {
    public final OrderHistoryDetailView view;

    /**
     * Selects the branch in invoke. Kinds 0 to 10 each have a case, and any other value falls to
     * the default, which treats its input as a Throwable.
     */
    public final int kind;

    public OrderHistoryDetailCallback(OrderHistoryDetailView orderHistoryDetailView, int kind) {
        this.kind = kind;
        this.view = orderHistoryDetailView;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        OrderHistoryDetailView orderHistoryDetailView = this.view;
        switch (kind) {
            case 0:
                OrderHistoryDetailResponse response = (OrderHistoryDetailResponse) obj;
                orderHistoryDetailView.hideLoading();
                // A null response only hides the loading indicator, and no details or status are
                // shown.
                if (response != null) {
                    ArrayList arrayList = new ArrayList();
                    if (!response.getFoodList().isEmpty()) {
                        Iterator<ShoppingCartItem> iterator = response.getFoodList().iterator();
                        while (iterator.hasNext()) {
                            ShoppingCartItem item = iterator.next();
                            // Each cart item becomes one Food, with its numeric vendor id turned
                            // into a String. Calling addAll on a one-element list adds exactly
                            // that Food, so the list keeps the items' order.
                            arrayList.addAll(CollectionsKt.listOf(new Food(item.getProductId(), item.getName(), item.getPrice(), item.getDescription(), item.getQuantity(), item.getAttributesXml(), item.getAmount(), String.valueOf(item.getVendorid()), item.getProductDeliveryTargetId(), item.getOldQuantity(), item.getOldAmount(), item.getMDescription(), item.getState())));
                        }
                    }
                    // This runs even when the food list was empty, in which case it passes an
                    // empty list.
                    orderHistoryDetailView.showOrderDetails(response.getOrder(), arrayList, response.getTotals(), response.getOrderStatus(), response.getCancelOrder(), response.getCustomerSupport(), response.getCancelTip());
                    // The status section is shown only when a status list is present; otherwise it
                    // is hidden explicitly.
                    if (response.getOrderStatus().getStatusList() != null) {
                        orderHistoryDetailView.showOrderStatus(response.getOrderStatus());
                    } else {
                        orderHistoryDetailView.hideOrderStatus();
                    }
                }
                return Unit.INSTANCE;
            case 1:
                Throwable loadError = (Throwable) obj;
                orderHistoryDetailView.hideLoading();
                loadError.printStackTrace();
                orderHistoryDetailView.showLoadFailed();
                // toString carries the exception class as well as its message. The other error
                // branches pass getMessage instead, which may be null.
                orderHistoryDetailView.showError(loadError.toString());
                return Unit.INSTANCE;
            case 2:
                orderHistoryDetailView.showError(((Throwable) obj).getMessage());
                return Unit.INSTANCE;
            case 3:
                Throwable ignoredError = (Throwable) obj;
                orderHistoryDetailView.hideLoading();
                // The error is dropped, and only the loading indicator is hidden.
                return Unit.INSTANCE;
            case 4:
                EmptyMessageResponse emptyResponse = (EmptyMessageResponse) obj;
                orderHistoryDetailView.hideLoading();
                orderHistoryDetailView.onRequestSuccess();
                return Unit.INSTANCE;
            case 5:
                Throwable requestError = (Throwable) obj;
                orderHistoryDetailView.hideLoading();
                orderHistoryDetailView.onRequestFailed();
                return Unit.INSTANCE;
            case 6:
                ReorderResponse reorderResponse = (ReorderResponse) obj;
                orderHistoryDetailView.hideLoading();
                // A null reorder response reports a null cart id to onReorderSuccess rather than
                // failing.
                Integer cartId = reorderResponse != null ? reorderResponse.getCartId() : null;
                if (reorderResponse != null) {
                    reorderResponse.getVendorId();
                }
                orderHistoryDetailView.onReorderSuccess(cartId);
                return Unit.INSTANCE;
            case 7:
                Throwable reorderError = (Throwable) obj;
                orderHistoryDetailView.hideLoading();
                orderHistoryDetailView.onReorderFailed(reorderError.getMessage());
                return Unit.INSTANCE;
            case 8:
                // The argument is ignored, and only the completion is reported.
                orderHistoryDetailView.onListLoaded();
                return Unit.INSTANCE;
            case 9:
                orderHistoryDetailView.showError(((Throwable) obj).getMessage());
                return Unit.INSTANCE;
            case 10:
                orderHistoryDetailView.showError(((Throwable) obj).getMessage());
                return Unit.INSTANCE;
            default:
                orderHistoryDetailView.showError(((Throwable) obj).getMessage());
                return Unit.INSTANCE;
        }
    }
}

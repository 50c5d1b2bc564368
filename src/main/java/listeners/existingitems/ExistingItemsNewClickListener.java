/*
 * Click handler for the existing-items dialog whose behavior is fixed at construction by type.
 * Type 0 only dismisses the dialog. Any other type dismisses it and then asks the order history
 * detail presenter, reached through the dialog's listener, to run an OrderHistoryDetailViewAction
 * for the order's vendor.
 */
package listeners.existingitems;

import android.view.View;

import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailFragment.OrderHistoryDetailNewFragment;
import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailFragment.OrderHistoryDetailPresenter;
import com.app.foodmandu.model.OrderHistory;
import com.app.foodmandu.mvpArch.feature.cart.existingItems.ExistingItemsDialogFragmentNew;

import orderhistory.detail.OrderHistoryDetailViewAction;

/**
 * Click listener for the existing items dialog.
 */

public final class ExistingItemsNewClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 means dismiss only, and any other value means dismiss
     * followed by the view action.
     */
    private final int type;
    private final ExistingItemsDialogFragmentNew dialogFragment;

    public ExistingItemsNewClickListener(ExistingItemsDialogFragmentNew dialogFragment, int type) {
        this.type = type;
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                dialogFragment.dismiss();
                break;
            default:
                dialogFragment.dismiss();

                OrderHistoryDetailNewFragment fragment = dialogFragment.getListener().fragment;
                OrderHistoryDetailPresenter presenter = (OrderHistoryDetailPresenter) fragment.getPresenter();
                OrderHistory orderHistory = fragment.orderHistory;
                // The vendor id is passed as a string, or as null when the fragment has no
                // orderHistory, and the action is handed to ifViewAttachedPublic rather than run
                // directly.
                presenter.ifViewAttachedPublic(new OrderHistoryDetailViewAction(presenter, orderHistory != null ? String.valueOf(orderHistory.getVendorId()) : null, 1));

        }
    }
}

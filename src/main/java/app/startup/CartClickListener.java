/*
 * Handles click events for the cart screen's order-type choice, back navigation and a notice
 * dialog, acting directly on the CartFragment passed in. The two order-type branches set the
 * selected state of both option views from the fragment's optionSelected flag, then set the
 * fragment's orderType field. The binding can be null, and each view update is skipped when it is,
 * yet orderType is still set.
 */
package app.startup;

import app.api.task.MessageDispatcher;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;

import com.app.foodmandu.databinding.CartFragmentNewBinding;
import com.app.foodmandu.enums.OrderType;
import com.app.foodmandu.mvpArch.feature.cart.cartFragment.CartFragment;
import com.app.foodmandu.util.Util;

// One listener class for several cart clicks; the type picks the action.
public final class CartClickListener implements View.OnClickListener
{
    public final int type;
    public final CartFragment fragment;

    public CartClickListener(CartFragment cartFragment, int i) {
        this.type = i;
        this.fragment = cartFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        OnBackPressedDispatcher onBackPressedDispatcher;
        int i = this.type;
        CartFragment cartFragment = this.fragment;
        switch (i) {
            case 0:
                CartFragmentNewBinding cartFragmentNewBinding = cartFragment.binding;
                // Home delivery takes optionSelected and pickup takes its negation, which keeps
                // the two views opposite; with optionSelected false, home delivery shows as
                // unselected even though orderType becomes HOMEDELIVERY.
                boolean selected = cartFragment.optionSelected;
                if (cartFragmentNewBinding != null) {
                    cartFragmentNewBinding.homeDeliveryOption.setSelected(selected);
                }
                CartFragmentNewBinding cartFragmentNewBinding2 = cartFragment.binding;
                if (cartFragmentNewBinding2 != null) {
                    cartFragmentNewBinding2.pickupOption.setSelected(!selected);
                }
                cartFragment.orderType = OrderType.HOMEDELIVERY;
                return;
            case 1:
                CartFragmentNewBinding cartFragmentNewBinding3 = cartFragment.binding;
                // Mirror of type 0 with the two views swapped; orderType becomes PICKUP regardless
                // of optionSelected.
                boolean selected2 = cartFragment.optionSelected;
                if (cartFragmentNewBinding3 != null) {
                    cartFragmentNewBinding3.pickupOption.setSelected(selected2);
                }
                CartFragmentNewBinding cartFragmentNewBinding4 = cartFragment.binding;
                if (cartFragmentNewBinding4 != null) {
                    cartFragmentNewBinding4.homeDeliveryOption.setSelected(!selected2);
                }
                cartFragment.orderType = OrderType.PICKUP;
                return;
            case 2:
                ComponentActivity activity = cartFragment.getActivity();
                // The back press goes through the activity's OnBackPressedDispatcher, so
                // registered callbacks get the chance to handle it; with no activity the click
                // does nothing.
                if (activity != null && (onBackPressedDispatcher = activity.getOnBackPressedDispatcher()) != null) {
                    onBackPressedDispatcher.onBackPressed();
                    return;
                }
                return;
            default:
                // Every other type shows the cart notice dialog, with a MessageDispatcher bound to
                // the fragment as its listener.
                Util.showMessageDialog(cartFragment.getContext(), cartFragment.getString(com.app.foodmandu.R.string.cart_notice_message), new MessageDispatcher(cartFragment, 3));
                return;
        }
    }
}

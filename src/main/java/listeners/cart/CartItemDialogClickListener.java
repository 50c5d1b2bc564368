/*
 * Dismisses the dialog whenever any of its buttons is clicked.
 */
package listeners.cart;

import android.content.DialogInterface;

import com.app.foodmandu.mvpArch.feature.shared.adapter.cartItem.CartItemViewHolder;

/**
 * Dismisses the dialog it is attached to.
 */

public final class CartItemDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * The button index i is ignored, so every button behaves the same way.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        int i1 = CartItemViewHolder.STABLE;
        dialogInterface.dismiss();
    }
}

package listeners.existingitems;

import android.view.View;

import com.app.foodmandu.mvpArch.feature.cart.existingItems.ExistingItemsDialogFragment;

/**
 * Click listener for the existing items dialog.
 */

public final class ExistingItemsClickListener implements View.OnClickListener {

    /**
     * Chooses the branch in onClick: 0 takes the first case, and any other value takes the default
     * case.
     */
    private final int position;
    private final ExistingItemsDialogFragment fragment;

    public ExistingItemsClickListener(ExistingItemsDialogFragment fragment, int position) {
        this.position = position;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // both branches dismiss the dialog
        switch (position) {
            case 0:
                // Dismisses the dialog with both flags false.
                fragment.dismiss();
                break;
            default:
                fragment.dismiss();
                break;
        }
    }
}

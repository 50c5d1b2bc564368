/*
 * Handles the plus and minus buttons of a favourite product row. When the user is logged in and
 * the network is reachable, it reads the count shown in the quantity text, moves it by one, stores
 * it as the holder's quantity, redraws the controls and quantity, and asks the holder to schedule
 * a cart update. Otherwise the holder's blocked-action callback runs and nothing changes. The
 * displayed text, not the holder's stored quantity, is the starting value for each click.
 */
package app.product.click;

import android.view.View;

import com.activeandroid.util.Log;
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.StoreFavouriteProductListViewHolder;
import com.app.foodmandu.util.Util;

import kotlin.text.StringsKt;

public final class FavouriteCountClickListener implements View.OnClickListener {
    // 0 increases the count, any other value decreases it
    public final int caseIndex;
    public final StoreFavouriteProductListViewHolder holder;

    public FavouriteCountClickListener(StoreFavouriteProductListViewHolder storeFavouriteProductListViewHolder, int caseIndex) {
        this.caseIndex = caseIndex;
        this.holder = storeFavouriteProductListViewHolder;
    }

    @Override
    public final void onClick(View view) {
        StoreFavouriteProductListViewHolder storeFavouriteProductListViewHolder;
        int i = this.caseIndex;
        // Stays 0 when the text does not parse as an integer, so an empty or non-numeric quantity
        // text becomes 1 on plus and -1 on minus.
        int currentCount = 0;
        StoreFavouriteProductListViewHolder storeFavouriteProductListViewHolder2 = this.holder;
        switch (i) {
            case 0:
                int holderInitAdd = StoreFavouriteProductListViewHolder.classInit;
                // Both checks must pass; the network check uses the context of the row's item
                // view.
                if (Util.isLoggedIn() && Util.isNetworkAvailable(storeFavouriteProductListViewHolder2.itemView.getContext())) {
                    Integer parsedCount = StringsKt.toIntOrNull(storeFavouriteProductListViewHolder2.binding.quantityText.getText().toString());
                    if (parsedCount != null) {
                        currentCount = parsedCount.intValue();
                    }
                    int increasedCount = currentCount + 1;
                    // For text "4" the new quantity is 5; the field is set before refreshControls
                    // and showQuantity run, so both see the new value.
                    storeFavouriteProductListViewHolder2.quantity = increasedCount;
                    Log.d("currentCartCount", String.valueOf(increasedCount));
                    storeFavouriteProductListViewHolder2.refreshControls();
                    storeFavouriteProductListViewHolder2.showQuantity(storeFavouriteProductListViewHolder2.quantity);
                    storeFavouriteProductListViewHolder = storeFavouriteProductListViewHolder2;
                    // The cart change goes to the holder's scheduleCartUpdate only after the
                    // display has been updated.
                    storeFavouriteProductListViewHolder.scheduleCartUpdate();
                    return;
                }
                // Reached when the user is logged out or offline; the quantity and its text are
                // left as they were.
                storeFavouriteProductListViewHolder2.onActionBlocked.invoke();
                return;
            default:
                int holderInitMinus = StoreFavouriteProductListViewHolder.classInit;
                if (Util.isLoggedIn() && Util.isNetworkAvailable(storeFavouriteProductListViewHolder2.itemView.getContext())) {
                    Integer parsedCountMinus = StringsKt.toIntOrNull(storeFavouriteProductListViewHolder2.binding.quantityText.getText().toString());
                    if (parsedCountMinus != null) {
                        currentCount = parsedCountMinus.intValue();
                    }
                    // For text "3" the new quantity is 2; the same display and cart steps follow
                    // as for plus.
                    int decreasedCount = currentCount - 1;
                    storeFavouriteProductListViewHolder2.quantity = decreasedCount;
                    Log.d("currentCartCount", String.valueOf(decreasedCount));
                    storeFavouriteProductListViewHolder2.refreshControls();
                    storeFavouriteProductListViewHolder2.showQuantity(storeFavouriteProductListViewHolder2.quantity);
                    storeFavouriteProductListViewHolder = storeFavouriteProductListViewHolder2;
                    storeFavouriteProductListViewHolder.scheduleCartUpdate();
                    return;
                }
                // Same blocked path as for plus: logged out or offline leaves everything
                // unchanged.
                storeFavouriteProductListViewHolder2.onActionBlocked.invoke();
                return;
        }
    }
}

/*
 * Kotlin one-argument callback tied to a StoreMenuView and a restaurant id. Id 0 passes the
 * received list with the restaurant id to onCartItemsUpdated. Any other id ignores the list and
 * calls refreshCartState with the restaurant id alone.
 */
package app.store;

import com.app.foodmandu.mvpArch.feature.storeDetail.storeMenuFragment.StoreMenuView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StoreMenuListCallbacks implements Function1 {
    public final int id;
    public final StoreMenuView view;
    /**
     * Fixed at construction and passed to the view unchanged in both branches, including when it
     * is null.
     */
    public final Integer restaurantId;

    public StoreMenuListCallbacks(StoreMenuView storemenuview, Integer num, int i) {
        this.id = i;
        this.view = storemenuview;
        this.restaurantId = num;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                List list = (List) obj;
                this.view.onCartItemsUpdated(this.restaurantId, list);
                break;
            default:
                List list2 = (List) obj;
                this.view.refreshCartState(this.restaurantId);
                break;
        }
        return Unit.INSTANCE;
    }
}

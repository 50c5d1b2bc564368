/*
 * Supplies no-argument callbacks that do nothing except return Unit, for places that need a
 * default or empty action.
 */
package app.product.click;


import com.app.foodmandu.mvpArch.feature.shared.viewHolder.SubCategoryListViewHolder;
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DefaultUnitAction implements Function0 {
    /**
     * Values 1, 2 and anything above 3 behave alike; only 0 and 3 read a static field before
     * returning.
     */
    public final int caseIndex;

    public DefaultUnitAction(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke() {
        // Every branch returns this same Unit instance, so callers never get another value.
        Unit unit = Unit.INSTANCE;
        // the static reads only make sure the owning class is initialised
        switch (this.caseIndex) {
            case 0:
                int subCategoryInit = SubCategoryListViewHolder.classInit;
                return unit;
            case 1:
                return unit;
            case 2:
                return unit;
            case 3:
                int storeSearchInit = StoreSearchActivity.classInit;
                return unit;
            default:
                return unit;
        }
    }
}

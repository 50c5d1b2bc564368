package app.product.click;

import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.savedstate.compose.LocalSavedStateRegistryOwnerKt;

import com.app.foodmandu.mvpArch.feature.shared.viewHolder.SubCategoryListViewHolder;
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchActivity;
import com.synevik.library.utils.views.toolbar.simple.HcToolbarSimple;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * No-op Function0 used as a default callback; the case index only decides which class is loaded
 * first.
 */
public final class DefaultUnitAction implements Function0 {
    public final int caseIndex;

    public DefaultUnitAction(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        // the static reads only make sure the owning class is initialised
        switch (this.caseIndex) {
            case 0:
                int subCategoryInit = SubCategoryListViewHolder.classInit;
                return unit;
            case 1:
                int toolbarInit = HcToolbarSimple.p;
                return unit;
            case 2:
                return unit;
            case 3:
                int storeSearchInit = StoreSearchActivity.classInit;
                return unit;
            // Any index above 3 throws, raised when no LocalSavedStateRegistryOwner is provided to
            // the composition.
            default:
                ProvidableCompositionLocal providableCompositionLocal = LocalSavedStateRegistryOwnerKt.a;
                throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");
        }
    }
}

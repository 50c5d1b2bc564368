/*
 * Kotlin one-argument callback tied to a StoreSearchActivity. Id 0 opens detail for a product id.
 * Id 1, only when a network is available, clears isPendingCartAdd and sends an ActionDispatcher
 * for the product through the presenter. The default puts a given text into the search box, moves
 * the cursor to its end and runs searchProducts on it.
 */
package app.common.dispatch;

import android.widget.TextView;

import app.storesearch.actions.ActionDispatcher;

import com.app.foodmandu.databinding.ActivityStoreSearchBinding;
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchActivity;
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchPresenter;
import com.app.foodmandu.util.ClearableEditText;
import com.app.foodmandu.util.Util;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StoreSearchTextActions implements Function1 {
    public final StoreSearchActivity activity;
    public final int id;

    public StoreSearchTextActions(StoreSearchActivity storesearchactivity, int i) {
        this.id = i;
        this.activity = storesearchactivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ClearableEditText clearableEditText;
        switch (this.id) {
            case 0:
                Integer productId = (Integer) obj;
                int requestCode = StoreSearchActivity.REQUEST_CODE;
                this.activity.showFoodDetail(productId);
                break;
            case 1:
                Integer productId2 = (Integer) obj;
                int requestCode2 = StoreSearchActivity.REQUEST_CODE;
                // With no network this branch does nothing, so isPendingCartAdd keeps its earlier
                // value.
                if (Util.isNetworkAvailable(this.activity)) {
                    StoreSearchActivity storesearchactivity = this.activity;
                    storesearchactivity.isPendingCartAdd = Boolean.FALSE;
                    StoreSearchPresenter presenter = (StoreSearchPresenter) storesearchactivity.getPresenter();
                    // The presenter and the product id are captured in the ActionDispatcher, and
                    // the presenter's ifViewAttachedPublic decides when it runs.
                    presenter.ifViewAttachedPublic(new ActionDispatcher(presenter, productId2, 24));
                }
                break;
            default:
                String str = (String) obj;
                // isSearchSuppressed stays true only while the text is replaced and the cursor
                // moved, and it is cleared before the explicit search call below.
                this.activity.isSearchSuppressed = true;
                ActivityStoreSearchBinding binding = this.activity.binding;
                // A null binding or field skips the text update but still runs the search.
                if (binding != null) {
                    TextView textView = binding.searchEditText;
                    if (textView != null) {
                        textView.setText(str);
                    }
                }
                ActivityStoreSearchBinding binding2 = this.activity.binding;
                if (binding2 != null && (clearableEditText = binding2.searchEditText) != null) {
                    CharSequence text = clearableEditText.getText();
                    // Puts the cursor after the last character; a null text puts it at position 0.
                    clearableEditText.setSelection(text != null ? text.length() : 0);
                }
                this.activity.isSearchSuppressed = false;
                // A null argument becomes an empty string, so searchProducts is never given null.
                this.activity.searchProducts(str == null ? "" : str);
                break;
        }
        return Unit.INSTANCE;
    }
}

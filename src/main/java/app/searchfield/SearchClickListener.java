/*
 * Click listener for a SearchFieldView whose action picks one of two behaviours: 0 runs the view's
 * k callback and then clears the text of c.e, while any other value only runs the view's n
 * callback.
 */
package app.searchfield;

import android.text.Editable;
import android.view.View;

import com.synevik.library.utils.views.search_view.SearchFieldView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SearchClickListener implements View.OnClickListener {

    public final int action;
    public final SearchFieldView searchFieldView;

    public SearchClickListener(SearchFieldView searchFieldView, int action) {
        this.action = action;
        this.searchFieldView = searchFieldView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // clear button: notify the listener, then empty the input
                SearchFieldView searchView = this.searchFieldView;
                // The callback runs before the text is cleared, so it still sees the old input; a
                // null callback is skipped and the text is cleared anyway.
                Function0<Unit> clearCallback = searchView.k;
                if (clearCallback != null) {
                    clearCallback.invoke();
                }
                Editable text = searchView.c.e.getText();
                if (text != null) {
                    text.clear();
                    return;
                }
                return;
            default:
                SearchFieldView fieldView = this.searchFieldView;
                // With no n callback set, the click is ignored.
                Function0<Unit> clickCallback = fieldView.n;
                if (clickCallback != null) {
                    clickCallback.invoke();
                    return;
                }
                return;
        }
    }

}

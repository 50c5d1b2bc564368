/*
 * Adapts a Kotlin no-argument function to a View click listener, so several custom views can wire
 * a click straight to an action the caller supplies. Each click runs the stored function once. The
 * index chooses which view class's static field is read first and, for index 1 alone, whether a
 * null function is tolerated.
 */
package app.synevik.click;

import android.view.View;

import com.synevik.library.utils.views.icon_progress.HcIconProgress;
import com.synevik.library.utils.views.placeholder.HcPlaceholderView;
import com.synevik.library.utils.views.search_view.SearchFieldView;
import com.synevik.library.utils.views.toolbar.chat.HCToolbarView;

import kotlin.jvm.functions.Function0;

public final class HcViewClickAction implements View.OnClickListener {
    // selects which view this click action belongs to
    public final int caseIndex;
    /**
     * May be null only with index 1; every other branch calls it without a check and would throw a
     * NullPointerException.
     */
    public final Function0 action;

    public HcViewClickAction(int caseIndex, Function0 action) {
        this.caseIndex = caseIndex;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        int i = this.caseIndex;
        Function0 function = this.action;
        // the static reads only make sure the owning view class is initialised
        switch (i) {
            case 0:
                int iconProgressInit = HcIconProgress.f;
                function.invoke();
                return;
            case 1:
                int placeholderInit = HcPlaceholderView.d;
                // Only the placeholder case checks for null, so a placeholder view with no action
                // ignores the click.
                if (function != null) {
                    function.invoke();
                    return;
                }
                return;
            case 2:
                // Cases 2 and 3 behave the same, as do cases 4, 5 and 6.
                int searchFieldInitCase2 = SearchFieldView.o;
                function.invoke();
                return;
            case 3:
                int searchFieldInitCase3 = SearchFieldView.o;
                function.invoke();
                return;
            case 4:
                int toolbarInitCase4 = HCToolbarView.d;
                function.invoke();
                return;
            case 5:
                int toolbarInitCase5 = HCToolbarView.d;
                function.invoke();
                return;
            case 6:
                int toolbarInitCase6 = HCToolbarView.d;
                function.invoke();
                return;
            // Indices above 6 skip the static read and just run the action.
            default:
                function.invoke();
                return;
        }
    }
}

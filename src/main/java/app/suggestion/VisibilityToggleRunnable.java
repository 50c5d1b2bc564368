/*
 * A Runnable that switches a SuggestionFragment's vendor item binding between its primary and
 * secondary layouts. Kind 0 hides the primary layout if it is visible and then shows the secondary
 * one, and any other kind does the reverse. The binding is read again from the fragment field
 * before each step instead of being kept here. A binding that is cleared before the task runs
 * therefore makes every step a no-op instead of throwing.
 */
package app.suggestion;

import android.view.View;

import com.app.foodmandu.databinding.LayoutVendoritemBinding;
import com.app.foodmandu.mvpArch.feature.universalSearch.suggestion.SuggestionFragment;

/** Hides one of the two vendor item layouts and shows the other one, depending on {@code kind}. */
public final class VisibilityToggleRunnable implements Runnable {

    public final SuggestionFragment fragment;

    /**
     * 0 makes the secondary layout visible, and any other value makes the primary layout visible.
     */
    public final int kind;

    public VisibilityToggleRunnable(SuggestionFragment suggestionFragment, int i) {
        this.kind = i;
        this.fragment = suggestionFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                SuggestionFragment suggestionFragment = this.fragment;
                LayoutVendoritemBinding layoutVendoritemBinding = suggestionFragment.vendorItemBinding;
                if ((layoutVendoritemBinding != null ? layoutVendoritemBinding.primaryLayout : null) != null && layoutVendoritemBinding != null) {
                    View view = layoutVendoritemBinding.primaryLayout;
                    // 0 is View.VISIBLE. The layout is only set to GONE (8) when it is visible, so
                    // an INVISIBLE layout keeps its state.
                    if (view != null && view.getVisibility() == 0) {
                        LayoutVendoritemBinding layoutVendoritemBinding2 = suggestionFragment.vendorItemBinding;
                        if (layoutVendoritemBinding2 != null) {
                            View view2 = layoutVendoritemBinding2.primaryLayout;
                            if (view2 != null) {
                                view2.setVisibility(8);
                            }
                        }
                    }
                }
                // Showing the secondary layout runs whether or not the primary one was hidden, as
                // long as the binding and the view are non-null.
                LayoutVendoritemBinding layoutVendoritemBinding3 = suggestionFragment.vendorItemBinding;
                if (layoutVendoritemBinding3 != null) {
                    View view3 = layoutVendoritemBinding3.secondaryLayout;
                    if (view3 != null) {
                        view3.setVisibility(0);
                        return;
                    }
                    return;
                }
                return;
            default:
                // Mirror of kind 0 with the roles swapped: a visible secondary layout is set to
                // GONE and the primary layout is then set to VISIBLE.
                SuggestionFragment suggestionFragment2 = this.fragment;
                LayoutVendoritemBinding layoutVendoritemBinding4 = suggestionFragment2.vendorItemBinding;
                if ((layoutVendoritemBinding4 != null ? layoutVendoritemBinding4.secondaryLayout : null) != null && layoutVendoritemBinding4 != null) {
                    View view4 = layoutVendoritemBinding4.secondaryLayout;
                    if (view4 != null && view4.getVisibility() == 0) {
                        LayoutVendoritemBinding layoutVendoritemBinding5 = suggestionFragment2.vendorItemBinding;
                        if (layoutVendoritemBinding5 != null) {
                            View view5 = layoutVendoritemBinding5.secondaryLayout;
                            if (view5 != null) {
                                view5.setVisibility(8);
                            }
                        }
                    }
                }
                LayoutVendoritemBinding layoutVendoritemBinding6 = suggestionFragment2.vendorItemBinding;
                if (layoutVendoritemBinding6 != null) {
                    View view6 = layoutVendoritemBinding6.primaryLayout;
                    if (view6 != null) {
                        view6.setVisibility(0);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}

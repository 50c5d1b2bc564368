/*
 * Reacts to layout passes for one of two targets, picked by the kind fixed at construction. Kind 0
 * forwards each pass to a KeyboardHeightProvider. Any other kind treats the target as a
 * HostActivity and compares its window root height with its root layout height to decide whether
 * the soft keyboard is open. When that state changes, it stores the new state in keypadVisibility
 * and hides or shows the bottom view.
 */
package hostlayout;

import android.view.View;
import android.view.ViewTreeObserver;

import com.app.foodmandu.databinding.ActivityUsHostBinding;
import com.app.foodmandu.mvpArch.feature.universalSearch.host.HostActivity;
import com.synevik.library.utils.views.under_keyboard.KeyboardHeightProvider;

public final class HostKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final int kind;
    public final Object target;

    public HostKeyboardLayoutListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.kind) {
            case 0: {
                KeyboardHeightProvider keyboardHeightProvider = (KeyboardHeightProvider) this.target;
                // The provider measures the visible frame and reports the keyboard height.
                keyboardHeightProvider.onGlobalLayout();
                break;
            }
            default: {
                HostActivity hostActivity = (HostActivity) this.target;
                // Stays 0 when the binding, root layout or root view is missing, which counts as
                // keyboard hidden.
                int heightDiff = 0;
                ActivityUsHostBinding binding = hostActivity.binding;
                View root = binding != null ? binding.rootLayout : null;
                if (root != null) {
                    View rootView = root.getRootView();
                    if (rootView != null) {
                        int height = rootView.getHeight();
                        ActivityUsHostBinding currentBinding = hostActivity.binding;
                        View view = currentBinding != null ? currentBinding.rootLayout : null;
                        heightDiff = height - (view != null ? view.getHeight() : 0);
                    }
                }
                // a large gap between the window height and the layout height means the soft keyboard is open
                boolean keyboardVisible = false;
                // For example, a 2400-pixel window over a 1300-pixel layout gives 1100, above the
                // 1000 threshold, so the keyboard counts as visible; a gap of exactly 1000 does
                // not.
                if (heightDiff > 1000) {
                    keyboardVisible = true;
                }
                // Acting only when the state flips keeps the bottom view from being set again on
                // every layout pass.
                if (hostActivity.keypadVisibility != keyboardVisible) {
                    hostActivity.keypadVisibility = keyboardVisible;
                    if (keyboardVisible) {
                        ActivityUsHostBinding shownBinding = hostActivity.binding;
                        if (shownBinding != null) {
                            View bottomView = shownBinding.bottomView;
                            if (bottomView != null) {
                                // 8 is View.GONE, so the bottom view takes no space while the
                                // keyboard is up.
                                bottomView.setVisibility(8);
                            }
                        }
                    } else {
                        ActivityUsHostBinding hiddenBinding = hostActivity.binding;
                        if (hiddenBinding != null) {
                            View bottomView = hiddenBinding.bottomView;
                            if (bottomView != null) {
                                // 0 is View.VISIBLE.
                                bottomView.setVisibility(0);
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}

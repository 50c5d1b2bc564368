/*
 * Performs a small UI step on the home fragment's binding, reading the binding from the fragment
 * when the task runs rather than capturing it earlier. Mode 0 toggles the loading view; any other
 * mode smooth-scrolls the list to position 0.
 */
package app.privomex.wiring;

import androidx.recyclerview.widget.RecyclerView;

import com.app.foodmandu.databinding.HomeFragmentBinding;
import com.app.foodmandu.feature.bottomNav.home.HomeFragment;
import com.app.foodmandu.util.extensions.ViewVisibilityExtensionsKt;

/**
 * Runnable for the home fragment; the mode picks which task runs on its binding.
 */
public final class HomeScrollTask implements Runnable {
    public final HomeFragment fragment;
    public final int mode;

    public HomeScrollTask(HomeFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                HomeFragmentBinding binding0 = fragment.binding;
                // With no binding, toggleVisibility is still called, with null, rather than
                // skipped.
                ViewVisibilityExtensionsKt.toggleVisibility(binding0 != null ? binding0.loadingView : null);
                break;
            default:
                HomeFragmentBinding binding1 = fragment.binding;
                // The scroll is skipped without error when either the binding or its RecyclerView
                // is null.
                if (binding1 != null) {
                    RecyclerView recyclerView = binding1.recyclerView;
                    if (recyclerView != null) {
                        recyclerView.smoothScrollToPosition(0);
                    }
                }
                break;
        }
    }
}

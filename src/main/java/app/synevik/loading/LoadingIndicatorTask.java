/*
 * Provides the hide and show steps of an AVLoadingIndicatorView as Runnables to run later. Each
 * step sets the view's flags and timestamp and then its visibility.
 */
package app.synevik.loading;

import com.synevik.library.utils.views.indicator.AVLoadingIndicatorView;

public final class LoadingIndicatorTask implements Runnable {
    // 0 hides the indicator, any other value shows it unless it was dismissed
    public final int caseIndex;
    public final AVLoadingIndicatorView view;

    public LoadingIndicatorTask(AVLoadingIndicatorView aVLoadingIndicatorView, int caseIndex) {
        this.caseIndex = caseIndex;
        this.view = aVLoadingIndicatorView;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                AVLoadingIndicatorView aVLoadingIndicatorView = this.view;
                // The flag and the timestamp field are reset first, the timestamp to -1, and then
                // the view is set to 8, View.GONE.
                aVLoadingIndicatorView.f = false;
                aVLoadingIndicatorView.e = -1L;
                aVLoadingIndicatorView.setVisibility(8);
                return;
            default:
                AVLoadingIndicatorView aVLoadingIndicatorView2 = this.view;
                // This flag is cleared whether or not the view is then shown.
                aVLoadingIndicatorView2.g = false;
                // When h is true nothing else happens: e keeps its old value and visibility is
                // unchanged.
                if (!aVLoadingIndicatorView2.h) {
                    // Records the current wall-clock time just before the view is set to 0,
                    // View.VISIBLE.
                    aVLoadingIndicatorView2.e = System.currentTimeMillis();
                    aVLoadingIndicatorView2.setVisibility(0);
                    return;
                }
                return;
        }
    }
}

/*
 * One callback type handles a FabDownView slide, with the mode choosing the branch and the view's
 * field a guarding against overlapping slides; mode 1 builds a mode 2 instance for the animator's
 * listener.
 */
package app.fab;

import android.animation.ObjectAnimator;

import com.synevik.library.utils.views.fab_down.FabDownView;
import com.synevik.library.utils.views.fab_down.FabDownView$translationDownFab$1$1;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Callbacks of FabDownView. Mode 1 shows the button or slides it down out of
 * view; mode 2 runs when that slide ends and hides the button.
 */
public final class FabDownAction implements Function1 {
    public final FabDownView view;
    public final int mode;

    public FabDownAction(FabDownView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object p) {
        // The cast runs for every mode, so p must be a Boolean or null; in mode 1 a null p fails
        // when unboxed.
        Boolean value = (Boolean) p;
        switch (mode) {
            case 0:
                view.a = 0;
                break;
            case 1:
                boolean visible = value;
                if (visible) {
                    view.b();
                } else if (view.getVisibility() == 0 && view.a != -1) {
                    view.a = -1;
                    FabDownAction hideAction = new FabDownAction(view, 2);
                    // A 120 px tall view moves 120 px down over 175 ms.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY",
                            new float[]{0.0F, view.getHeight()});
                    animator.setDuration(175L);
                    animator.addListener(new FabDownView$translationDownFab$1$1(hideAction));
                    animator.start();
                }
                break;
            default:
                // 8 is View.GONE; resetting a to 0 lets a later mode 1 call slide the view again.
                view.setVisibility(8);
                view.a = 0;
                break;
        }
        return Unit.INSTANCE;
    }
}

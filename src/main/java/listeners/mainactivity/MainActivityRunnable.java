/*
 * Two-stage runnable for MainActivity's bottom bar, with the stage chosen by type. Any nonzero
 * type makes the bar visible and animates its translationY back to 0 over activity.animDuration,
 * registering a type-0 instance as the end action. Type 0 then sets bottomBarVisible to true once
 * the animation finishes.
 */
package listeners.mainactivity;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.app.foodmandu.databinding.ActivityMainBinding;
import com.app.foodmandu.feature.bottomNav.MainActivity;

/**
 * Shows the bottom bar of MainActivity with an animation, then marks it visible.
 */

public final class MainActivityRunnable implements Runnable {

    private final int type;
    private final MainActivity activity;

    public MainActivityRunnable(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void run() {

        switch (type) {
            case 0:
                // Runs as the animation's end action, so the flag is set only after the slide-in
                // completes.
                activity.bottomBarVisible = true;
                break;
            default:
                ActivityMainBinding binding = activity.binding;
                if (binding != null) {
                    // Visibility is set before the animation starts, so the slide from the current
                    // offset to 0 is on screen. A null binding skips both this step and the
                    // animation.
                    binding.bottomBar.setVisibility(View.VISIBLE);
                }
                ActivityMainBinding binding1 = activity.binding;
                if (binding1 != null) {
                    ViewPropertyAnimator viewPropertyAnimator = binding1.bottomBar.animate();
                    // Each animator call is null-checked. A null at any step stops the chain, so
                    // the end action never runs and bottomBarVisible stays unchanged.
                    if (viewPropertyAnimator != null) {
                        ViewPropertyAnimator animator = viewPropertyAnimator.translationY(0.0f);
                        if (animator != null) {
                            ViewPropertyAnimator duration = animator.setDuration(activity.animDuration);
                            if (duration != null) {
                                ViewPropertyAnimator action = duration.withEndAction(new MainActivityRunnable(activity, 0));
                                if (action != null) {
                                    action.start();
                                }
                            }
                        }
                    }
                }
        }
    }
}

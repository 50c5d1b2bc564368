// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the end
// listener of FabDownView's slide-down animation; the callback hides the button and resets its state.
package com.synevik.library.utils.views.fab_down;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import kotlin.jvm.functions.Function1;

public final class FabDownView$translationDownFab$1$1 extends AnimatorListenerAdapter {
    private final Function1 onEnd;

    public FabDownView$translationDownFab$1$1(Function1 onEnd) {
        this.onEnd = onEnd;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        onEnd.invoke(Boolean.TRUE);
    }
}

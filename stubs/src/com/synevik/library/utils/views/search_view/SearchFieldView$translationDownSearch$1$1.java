// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the end
// listener of the search field's slide-down animation; the callback records the field's new state.
package com.synevik.library.utils.views.search_view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import kotlin.jvm.functions.Function1;

public final class SearchFieldView$translationDownSearch$1$1 extends AnimatorListenerAdapter {
    private final Function1 onEnd;

    public SearchFieldView$translationDownSearch$1$1(Function1 onEnd) {
        this.onEnd = onEnd;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        onEnd.invoke(null);
    }
}

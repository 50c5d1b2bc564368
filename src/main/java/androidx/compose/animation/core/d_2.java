/*
 * A no-argument callback that brings an InfiniteTransition.TransitionAnimationState up to date
 * with a captured initial value, target value and InfiniteRepeatableSpec. When either value
 * differs from what the state holds, it stores the new values and spec, builds a fresh
 * TargetBasedAnimation from them, writes true into the outer transition's snapshot state b, and
 * sets the state's g to false and h to true. When both values match it changes nothing.
 */
package androidx.compose.animation.core;

import androidx.compose.runtime.SnapshotMutableStateImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class d_2 implements Function0 {

    public final Float a;

    public final InfiniteTransition.TransitionAnimationState b;

    public final Float c;

    public final InfiniteRepeatableSpec d;

    public d_2(Float initialValue, InfiniteTransition.TransitionAnimationState transitionAnimationState, Float targetValue, InfiniteRepeatableSpec infiniteRepeatableSpec) {
        this.a = initialValue;
        this.b = transitionAnimationState;
        this.c = targetValue;
        this.d = infiniteRepeatableSpec;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        InfiniteTransition.TransitionAnimationState transitionAnimationState = this.b;
        Float currentInitialValue = transitionAnimationState.a;
        Float initialValue = this.a;
        // equals is called on the captured values, so they must be non-null; a null value in the
        // state compares unequal and counts as a change.
        boolean sameInitialValue = initialValue.equals(currentInitialValue);
        Float targetValue = this.c;
        // Rebuild the animation only when the initial or target value changed.
        if (!sameInitialValue || !targetValue.equals(transitionAnimationState.b)) {
            transitionAnimationState.a = initialValue;
            transitionAnimationState.b = targetValue;
            // A new spec alone never triggers this branch; it is only stored when one of the two
            // values changed.
            InfiniteRepeatableSpec infiniteRepeatableSpec = this.d;
            transitionAnimationState.e = infiniteRepeatableSpec;
            transitionAnimationState.f = new TargetBasedAnimation(infiniteRepeatableSpec, VectorConvertersKt.a, initialValue, targetValue, null);
            ((SnapshotMutableStateImpl) transitionAnimationState.this$0.b).setValue(Boolean.TRUE);
            transitionAnimationState.g = false;
            transitionAnimationState.h = true;
        }
        return Unit.INSTANCE;
    }
}

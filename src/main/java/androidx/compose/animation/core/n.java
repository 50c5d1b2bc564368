/*
 * A two-argument composable callback that reruns one of two composable calls with captured values
 * and a stored int. Kind 0 calls TransitionKt.a with a transition, its animation state, two values
 * and a FiniteAnimationSpec. Kind 1 calls f of a ComposableLambdaImpl with four stored objects.
 * Both branches pass the Composer and a flags value built from d, and they unbox the Integer
 * argument without using it.
 */
package androidx.compose.animation.core;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class n implements Function2 {

    public final int a;

    public final Object e;

    public final Object f;

    public final Object b;

    public final Object c;

    public final Object g;

    public final int d;

    /**
     * Kind 0 constructor: obj and obj2 are stored in b and c and become the third and fourth
     * arguments of TransitionKt.a.
     */
    public n(Transition transition, Transition.TransitionAnimationState transitionAnimationState, Object obj, Object obj2, FiniteAnimationSpec finiteAnimationSpec, int i) {
        this.a = 0;
        this.e = transition;
        this.f = transitionAnimationState;
        this.b = obj;
        this.c = obj2;
        this.g = finiteAnimationSpec;
        this.d = i;
    }

    /**
     * Kind 1 constructor: the four objects are stored in b, c, f and g and passed to f in that
     * order, so the slots e, f and g hold different types per kind.
     */
    public n(ComposableLambdaImpl composableLambdaImpl, Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.a = 1;
        this.e = composableLambdaImpl;
        this.b = obj;
        this.c = obj2;
        this.f = obj3;
        this.g = obj4;
        this.d = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.a) {
            case 0:
                Transition transition = (Transition) this.e;
                Transition.TransitionAnimationState transitionAnimationState = (Transition.TransitionAnimationState) this.f;
                FiniteAnimationSpec finiteAnimationSpec = (FiniteAnimationSpec) this.g;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed = RecomposeScopeImplKt.a(this.d | 1);
                TransitionKt.a(transition, transitionAnimationState, this.b, this.c, finiteAnimationSpec, composer, changed);
                break;
            default:
                ComposableLambdaImpl composableLambdaImpl = (ComposableLambdaImpl) this.e;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Here the 1 is ORed into the result of RecomposeScopeImplKt.a rather than into d
                // before the call, as kind 0 does.
                int changed2 = RecomposeScopeImplKt.a(this.d) | 1;
                composableLambdaImpl.f(this.b, this.c, this.f, this.g, composer2, changed2);
                break;
        }
        return Unit.INSTANCE;
    }
}

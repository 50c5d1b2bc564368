/*
 * A one-argument callback whose kind value a picks one of six actions on the two stored objects b
 * and c, each cast to the type its branch needs. Kind 0 hands an AnimationScope's current value
 * and a converted form of its field f to a stored two-argument function. Kind 1 launches a
 * Transition coroutine in a stored scope. Kinds 2, 3 and 5 first add an animation state or child
 * transition to its owner. Kinds 2 to 5 return an onDispose handle built from the same pair of
 * objects, so each registration gets a matching disposal object.
 */
package androidx.compose.animation.core;

import androidx.compose.runtime.SnapshotMutableStateImpl;

import app.animation.converters.ValueConverter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class h_2 implements Function1 {

    public final int a;

    public final Object b;

    public final Object c;

    public h_2(Object obj, Object obj2, int i) {
        this.a = i;
        this.b = obj;
        this.c = obj2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                Function2 function2 = (Function2) this.b;
                TwoWayConverterImpl twoWayConverterImpl = (TwoWayConverterImpl) this.c;
                AnimationScope animationScope = (AnimationScope) obj;
                // The second argument is the scope's field f passed through the converter's
                // function b; the first is the scope's snapshot state e.
                function2.invoke(((SnapshotMutableStateImpl) animationScope.e).getValue(), twoWayConverterImpl.b.invoke(animationScope.f));
                return Unit.INSTANCE;
            case 1:
                CoroutineScope coroutineScope = (CoroutineScope) this.b;
                Transition transition = (Transition) this.c;
                // With CoroutineStart.UNDISPATCHED the coroutine body runs at once on the calling
                // thread up to its first suspension point.
                BuildersKt.c(coroutineScope, null, CoroutineStart.UNDISPATCHED, new Transition$animateTo$1$1$1(transition, null), 1);
                return new Transition$animateTo$lambda$2$0$$inlined$onDispose$1();
            case 2:
                InfiniteTransition infiniteTransition = (InfiniteTransition) this.b;
                InfiniteTransition.TransitionAnimationState transitionAnimationState = (InfiniteTransition.TransitionAnimationState) this.c;
                // Passes the state to a.c of the transition and then writes true into its snapshot
                // state b; both objects also go to the returned dispose handle.
                infiniteTransition.a.c(transitionAnimationState);
                ((SnapshotMutableStateImpl) infiniteTransition.b).setValue(Boolean.TRUE);
                return new InfiniteTransitionKt$animateValue$lambda$2$0$$inlined$onDispose$1(infiniteTransition, transitionAnimationState);
            case 3:
                Transition transition2 = (Transition) this.b;
                Transition transition3 = (Transition) this.c;
                ValueConverter valueConverter = TransitionKt.a;
                // Kind 3 adds the child transition to the parent's list j before building the
                // handle that receives both transitions.
                transition2.j.add(transition3);
                return new TransitionKt$createChildTransitionInternal$lambda$1$0$$inlined$onDispose$1(transition2, transition3);
            case 4:
                Transition transition4 = (Transition) this.b;
                Transition.DeferredAnimation deferredAnimation = (Transition.DeferredAnimation) this.c;
                ValueConverter valueConverter2 = TransitionKt.a;
                // Kind 4 adds nothing here; it only returns the dispose handle for the deferred
                // animation.
                return new TransitionKt$createDeferredAnimation$lambda$1$0$$inlined$onDispose$1(transition4, deferredAnimation);
            default:
                Transition transition5 = (Transition) this.b;
                Transition.TransitionAnimationState transitionAnimationState2 = (Transition.TransitionAnimationState) this.c;
                ValueConverter valueConverter3 = TransitionKt.a;
                // Kind 5 mirrors kind 3 but adds an animation state to list i instead of a child
                // transition to j.
                transition5.i.add(transitionAnimationState2);
                return new TransitionKt$createTransitionAnimation$lambda$1$0$$inlined$onDispose$1(transition5, transitionAnimationState2);
        }
    }
}

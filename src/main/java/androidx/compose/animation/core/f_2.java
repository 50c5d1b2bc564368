/*
 * A no-argument callback whose branch is picked by the kind value a. Kinds 0 and 1 both set flag f
 * to false on a stored AnimationState and return Unit. Any other kind passes a stored
 * CoroutineScope to InfiniteTransition$run$1$1.h and returns its result.
 */
package androidx.compose.animation.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class f_2 implements Function0 {

    public final Object b;

    public final int a;

    public f_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                ((AnimationState) this.b).f = false;
                return Unit.INSTANCE;
            case 1:
                ((AnimationState) this.b).f = false;
                return Unit.INSTANCE;
            default:
                return InfiniteTransition$run$1$1.h((CoroutineScope) this.b);
        }
    }
}

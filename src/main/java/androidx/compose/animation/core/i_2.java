/*
 * A one-argument callback picked by kind a. Kind 0 reads an AnimationScope's snapshot state e and
 * the component a of its AnimationVector1D f, then hands both to the stored m_2 function. Any
 * other kind forwards a Long frame time to the stored Function1 and returns that function's
 * result.
 */
package androidx.compose.animation.core;

import androidx.compose.runtime.SnapshotMutableStateImpl;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class i_2 implements Function1 {

    public final int a;

    public final Function b;

    public i_2(Function function, int i) {
        this.a = i;
        this.b = function;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                androidx.compose.foundation.layout.m_2 function2 = (androidx.compose.foundation.layout.m_2) this.b;
                AnimationScope animationScope = (AnimationScope) obj;
                function2.invoke(((SnapshotMutableStateImpl) animationScope.e).getValue(), ((AnimationVector1D) animationScope.f).a);
                return Unit.INSTANCE;
            default:
                Function1<? super Long, Unit> function1 = (Function1) this.b;
                Long frameTime = (Long) obj;
                // longValue() unboxes the Long, so a null frame time throws before the call.
                frameTime.longValue();
                return function1.invoke(frameTime);
        }
    }
}

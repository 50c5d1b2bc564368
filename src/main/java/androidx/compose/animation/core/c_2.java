/*
 * A two-argument composable callback that builds a flags value with RecomposeScopeImplKt.a(1) and
 * passes the Composer and those flags to method a of the stored InfiniteTransition.
 */
package androidx.compose.animation.core;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class c_2 implements Function2 {

    public final InfiniteTransition a;

    public c_2(InfiniteTransition infiniteTransition, int i) {
        this.a = infiniteTransition;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int changed = RecomposeScopeImplKt.a(1);
        this.a.a(composer, changed);
        return Unit.INSTANCE;
    }
}

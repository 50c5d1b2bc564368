/*
 * A no-argument callback that, when invoked, passes the stored object to method h of the stored
 * channel and then returns Unit.
 */
package androidx.compose.animation.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.channels.Channel;

public final class b_2 implements Function0 {

    public final Channel a;

    public final Object b;

    public b_2(Channel channel, Object obj) {
        this.a = channel;
        this.b = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        SpringSpec springSpec = AnimateAsStateKt.a;
        this.a.h(this.b);
        return Unit.INSTANCE;
    }
}

/*
 * A one-argument callback that takes a DisposableEffectScope, never reads it, and returns an
 * onDispose handle for the stored Transition. Kind 0 returns the rememberTransition handle, and
 * any other kind returns the updateTransition handle.
 */
package androidx.compose.animation.core;

import androidx.compose.runtime.DisposableEffectScope;

import app.animation.converters.ValueConverter;

import kotlin.jvm.functions.Function1;

public final class m_2 implements Function1 {

    public final int a;

    public final Transition b;

    public m_2(Transition transition, int i) {
        this.a = i;
        this.b = transition;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.a;
        Transition transition = this.b;
        DisposableEffectScope disposableEffectScope = (DisposableEffectScope) obj;
        ValueConverter valueConverter = TransitionKt.a;
        switch (i) {
            case 0:
                return new TransitionKt$rememberTransition$lambda$2$0$$inlined$onDispose$1(transition);
            default:
                return new TransitionKt$updateTransition$lambda$1$0$$inlined$onDispose$1(transition);
        }
    }
}

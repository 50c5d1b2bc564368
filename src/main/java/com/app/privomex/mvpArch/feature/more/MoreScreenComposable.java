/*
 * A Compose restart lambda for one bordered option row on the More screen. Compose calls it with a
 * Composer and a changed-flags int. It redraws BorderedOptionRow with the icon, title, click
 * handler and paddings captured at construction.
 */
package com.app.foodmandu.mvpArch.feature.more;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MoreScreenComposable implements Function2 {
    public final int iconId;
    public final String title;
    public final Function0 onClick;
    public final float startPadding;
    public final float endPadding;

    public MoreScreenComposable(int iconId, String title, Function0 onClick, float startPadding, float endPadding, int flags) {
        this.iconId = iconId;
        this.title = title;
        this.onClick = onClick;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The incoming int is only null-checked. The changed mask comes from a fixed value passed
        // through updateChangedFlags.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(27655);
        // Every recomposition passes the same captured arguments, so changes only show once a new
        // instance is built with new values.
        MoreScreenKt.BorderedOptionRow(this.iconId, this.title, this.onClick, this.startPadding, this.endPadding, composer, changedFlags);
        return Unit.INSTANCE;
    }
}

/*
 * Adapts the layout's static draw helpers to a Function1 that takes a Canvas. Kind 0 calls
 * callSuperDraw and every other kind calls callSuperDispatchDraw, both on the held layout.
 */
package app.ui.drawing;

import android.graphics.Canvas;

import com.app.foodmandu.util.libs.roundedCorner.RoundKornerFrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Draw callback that lets the rounded-corner layout draw onto the given canvas, selected by kind.
 */
public final class RoundKornerDrawCallback implements Function1{
    public final RoundKornerFrameLayout layout;
    public final int kind;
    public RoundKornerDrawCallback(RoundKornerFrameLayout layout, int kind) {
        super();
        this.layout = layout;
        this.kind = kind;
    }
    @Override
    public Object invoke(Object o) {
        switch (this.kind) {
            case 0:
                // The argument must be a Canvas, or the cast throws ClassCastException.
                // Unit.INSTANCE is returned because drawing has no result.
                RoundKornerFrameLayout.callSuperDraw(this.layout, (Canvas)o);
                break;
            default:
                RoundKornerFrameLayout.callSuperDispatchDraw(this.layout, (Canvas)o);
                break;
        }
        return Unit.INSTANCE;
    }
}

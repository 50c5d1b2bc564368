/*
 * Draws one bullet onto an Android Canvas by asking the span's shape for an Outline at the given
 * size and layout direction, then painting it at startX, vertically centred on centerY. The
 * outline type picks the drawing call: a generic outline is drawn as its platform path, a rounded
 * outline either as a path or as a single round rect depending on RoundRectKt.c, and a rectangle
 * as a plain rect. All state is set at construction and read on each invoke, so the same instance
 * draws the same bullet every time it is called.
 */
package graphics.bullet;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.geometry.RoundRect;
import androidx.compose.ui.geometry.RoundRectKt;
import androidx.compose.ui.graphics.AndroidPath;
import androidx.compose.ui.graphics.AndroidPath_androidKt;
import androidx.compose.ui.graphics.Outline;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.platform.style.CustomBulletSpan;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Deferred draw action: nothing is drawn until invoke is called, and each call draws again with
 * the stored canvas and paint.
 */
public final class BulletOutlineDrawer implements Function0 {
    public final CustomBulletSpan bulletSpan;

    public final Canvas canvas;

    /**
     * Sign of the layout direction: a value above zero selects Ltr, anything else Rtl. The single
     * round-rect branch also multiplies an extent by it, so a negative value makes that bullet
     * extend leftward from startX.
     */
    public final int direction;

    public final Paint paint;

    public final float centerY;

    public final long size;

    public final int startX;

    public BulletOutlineDrawer(CustomBulletSpan bulletSpan, long size, int direction, Canvas canvas, Paint paint, int startX, float centerY) {
        this.bulletSpan = bulletSpan;
        this.size = size;
        this.direction = direction;
        this.canvas = canvas;
        this.paint = paint;
        this.startX = startX;
        this.centerY = centerY;
    }

    @Override
    public final Object invoke() {
        CustomBulletSpan customBulletSpan = this.bulletSpan;
        Shape shape = customBulletSpan.a;
        long size = this.size;
        int direction = this.direction;
        LayoutDirection layoutDirection = direction > 0 ? LayoutDirection.Ltr : LayoutDirection.Rtl;
        Density density = customBulletSpan.d;
        Outline outline = shape.a(size, layoutDirection, density);
        float x = (float) this.startX;
        boolean isGeneric = outline instanceof Outline.Generic;
        Canvas canvas = this.canvas;
        Paint paint = this.paint;
        float centerY = this.centerY;
        if (isGeneric) {
            canvas.save();
            Path path = ((Outline.Generic) outline).a;
            Rect pathBounds = path.getBounds();
            // Moves the origin so that the path's vertical extent (pathBounds.d minus
            // pathBounds.b) is centred on centerY; for example, centerY 50 and an extent of 10
            // shift the origin down by 45.
            canvas.translate(x, centerY - ((pathBounds.d - pathBounds.b) / 2.0f));
            if (path instanceof AndroidPath) {
                canvas.drawPath(((AndroidPath) path).a, paint);
                // Restore undoes the translate, so later drawing on the shared canvas is not
                // offset.
                canvas.restore();
            } else {
                throw new UnsupportedOperationException("Unable to obtain android.graphics.Path");
            }
        } else if (outline instanceof Outline.Rounded) {
            RoundRect roundRect = ((Outline.Rounded) outline).a;
            if (!RoundRectKt.c(roundRect)) {
                // corners differ, so the outline is drawn through a path
                AndroidPath roundPath = AndroidPath_androidKt.a();
                Path.s(roundPath, roundRect);
                canvas.save();
                // Uses the same vertical centring as the generic branch, here with half of
                // roundRect.a().
                canvas.translate(x, centerY - (roundRect.a() / 2.0f));
                canvas.drawPath(roundPath.a, paint);
                canvas.restore();
            } else {
                // x radius of the packed top-left corner radius, kept in its upper 32 bits
                float radius = Float.intBitsToFloat((int) (roundRect.e >> 32));
                // Draws directly with equal x and y radii. The far edge is x plus roundRect.b()
                // times direction, so with x 100, b() 20 and direction -1 it ends at 80.
                canvas.drawRoundRect(x, centerY - (roundRect.a() / 2.0f), x + (roundRect.b() * ((float) direction)), (roundRect.a() / 2.0f) + centerY, radius, radius, paint);
            }
        } else if (outline instanceof Outline.Rectangle) {
            Rect bounds = ((Outline.Rectangle) outline).a;
            float halfHeight = (bounds.d - bounds.b) / 2.0f;
            // Top and bottom sit halfHeight either side of centerY, and the far horizontal edge
            // comes from a_2.a with the bounds, direction and x.
            canvas.drawRect(x, centerY - halfHeight, android.support.v4.media.a_2.a(bounds.c, bounds.a, direction, x), centerY + halfHeight, paint);
        } else {
            // Any other Outline subtype is rejected rather than skipped.
            throw new NoWhenBranchMatchedException();
        }
        // The drawing is the only effect, and Unit satisfies the Function0 return type.
        return Unit.INSTANCE;
    }
}

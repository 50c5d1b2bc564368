package top.defaults.drawabletoolbox;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Stand-in for the drawable toolbox library, which no registry serves: builds a shape drawable of
 * one solid colour, rectangle by default, with an optional fixed size.
 */
public class DrawableBuilder {
    private int shape = GradientDrawable.RECTANGLE;
    private int solidColor;
    private int width = -1;
    private int height = -1;

    public DrawableBuilder rectangle() {
        shape = GradientDrawable.RECTANGLE;
        return this;
    }

    public DrawableBuilder oval() {
        shape = GradientDrawable.OVAL;
        return this;
    }

    public DrawableBuilder solidColor(int color) {
        solidColor = color;
        return this;
    }

    /** The same size in pixels for width and height. */
    public DrawableBuilder size(int size) {
        width = size;
        height = size;
        return this;
    }

    public DrawableBuilder width(int width) {
        this.width = width;
        return this;
    }

    public DrawableBuilder height(int height) {
        this.height = height;
        return this;
    }

    public Drawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(solidColor);
        drawable.setSize(width, height);
        return drawable;
    }
}

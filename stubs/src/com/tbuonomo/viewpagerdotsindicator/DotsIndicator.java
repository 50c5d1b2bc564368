package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Stand-in for the dots-indicator library, whose published descriptor can't be resolved from the
 * registry: one dot a page of the attached pager, the current page's dot filled darker.
 */
public class DotsIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager2 pager;
    private int selected;

    public DotsIndicator(Context context) {
        this(context, null);
    }

    public DotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachTo(ViewPager2 viewPager) {
        pager = viewPager;
        selected = viewPager.getCurrentItem();
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                selected = position;
                invalidate();
            }
        });
        invalidate();
    }

    /** The number of dots: the attached pager's page count. */
    public int getDotCount() {
        return pager != null && pager.getAdapter() != null ? pager.getAdapter().getItemCount() : 0;
    }

    public int getSelectedDot() {
        return selected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getDotCount();
        float radius = getHeight() / 4f;
        for (int i = 0; i < count; i++) {
            // Colors are fixed and attrs is unused here, while the library's indicator reads dot
            // colors and sizes from its attributes.
            paint.setColor(i == selected ? 0xFF424242 : 0xFFBDBDBD);
            canvas.drawCircle(radius * 2 + i * radius * 4, getHeight() / 2f, radius, paint);
        }
    }
}

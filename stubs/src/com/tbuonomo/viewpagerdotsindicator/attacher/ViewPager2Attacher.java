package com.tbuonomo.viewpagerdotsindicator.attacher;

import androidx.viewpager2.widget.ViewPager2;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

/** Stand-in for the dots-indicator library's pager attacher: ties the dots to a ViewPager2. */
public class ViewPager2Attacher {
    public void setup(DotsIndicator indicator, ViewPager2 pager) {
        indicator.attachTo(pager);
    }
}

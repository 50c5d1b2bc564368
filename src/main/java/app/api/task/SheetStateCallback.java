/*
 * Reacts to AppBarLayout offset changes on one of two detail screens, chosen by kind. Kind 0 works
 * on RestaurantDetailActivityK. Its isHeaderCollapsed flag makes the swap between the expanded and
 * collapsed headers happen only when the offset crosses the threshold, while the pinned header and
 * sub-menu are re-evaluated on every callback. Any other kind works on StoreDetailRevampActivity:
 * each offset is compared with the stored lastAppBarOffset to tell the scroll direction, and work
 * is debounced through the activity's lazily created Handler. The activity passed in must match
 * the kind, or the cast in onOffsetChanged throws ClassCastException.
 */
package app.api.task;

import android.os.Handler;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.app.foodmandu.databinding.ActivityRestaurantDetailNewBinding;
import com.app.foodmandu.databinding.ActivityStoreDetailRevampBinding;
import com.app.foodmandu.feature.base.BaseMvpActivity;
import com.app.foodmandu.model.Restaurant;
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailActivityK;
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailRevampActivity;
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailRevampActivity.FadeInDeliveringInfoListener;
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailRevampRunnable;
import com.google.android.material.appbar.AppBarLayout;

import kotlin.Lazy;

public final class SheetStateCallback implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Selects the branch in onOffsetChanged: 0 for the restaurant screen, any other value for the
     * store screen.
     */
    public final int kind;
    /**
     * Stored as the base type and cast on each call, so it must be a RestaurantDetailActivityK
     * when kind is 0 and a StoreDetailRevampActivity otherwise.
     */
    public final BaseMvpActivity activity;

    public SheetStateCallback(BaseMvpActivity baseMvpActivity, int i) {
        this.kind = i;
        this.activity = baseMvpActivity;
    }

    @Override // com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        switch (this.kind) {
            case 0: {
                BaseMvpActivity baseMvpActivity = this.activity;
                RestaurantDetailActivityK restaurantDetailActivityK = (RestaurantDetailActivityK) baseMvpActivity;
                int unused = RestaurantDetailActivityK.DEFAULT_VALUE;
                String.valueOf(i);
                // Swap the expanded and collapsed headers once the app bar scrolls far enough.
                if (i < -600) {
                    // The flag makes the collapse run once per crossing: callbacks at -610 and
                    // then -650 swap the headers only on the first.
                    if (!restaurantDetailActivityK.isHeaderCollapsed) {
                        restaurantDetailActivityK.isHeaderCollapsed = true;
                        ActivityRestaurantDetailNewBinding activityRestaurantDetailNewBinding = restaurantDetailActivityK.binding;
                        if (activityRestaurantDetailNewBinding != null) {
                            // Visibility codes are View constants: 0 is VISIBLE and 8 is GONE.
                            activityRestaurantDetailNewBinding.collapsedHeaderView.setVisibility(0);
                        }
                        ActivityRestaurantDetailNewBinding activityRestaurantDetailNewBinding2 = restaurantDetailActivityK.binding;
                        if (activityRestaurantDetailNewBinding2 != null) {
                            activityRestaurantDetailNewBinding2.expandedHeaderView.setVisibility(8);
                        }
                        ActivityRestaurantDetailNewBinding activityRestaurantDetailNewBinding3 = restaurantDetailActivityK.binding;
                        if (activityRestaurantDetailNewBinding3 != null) {
                            // The collapsed header is made visible before its alpha animation
                            // starts, so the fade toward 1 has something to draw.
                            ViewPropertyAnimator animate = activityRestaurantDetailNewBinding3.collapsedHeaderView.animate();
                            if (animate != null) {
                                animate.alpha(1.0f);
                            }
                        }
                    }
                } else if (restaurantDetailActivityK.isHeaderCollapsed) {
                    ActivityRestaurantDetailNewBinding activityRestaurantDetailNewBinding4 = restaurantDetailActivityK.binding;
                    if (activityRestaurantDetailNewBinding4 != null) {
                        ViewPropertyAnimator animate2 = activityRestaurantDetailNewBinding4.collapsedHeaderView.animate();
                        if (animate2 != null) {
                            animate2.alpha(0.0f);
                        }
                    }
                    ActivityRestaurantDetailNewBinding activityRestaurantDetailNewBinding5 = restaurantDetailActivityK.binding;
                    if (activityRestaurantDetailNewBinding5 != null) {
                        activityRestaurantDetailNewBinding5.collapsedHeaderView.setVisibility(8);
                    }
                    ActivityRestaurantDetailNewBinding activityRestaurantDetailNewBinding6 = restaurantDetailActivityK.binding;
                    if (activityRestaurantDetailNewBinding6 != null) {
                        activityRestaurantDetailNewBinding6.expandedHeaderView.setVisibility(0);
                    }
                    // Cleared after the views are switched, so the next callback below -600
                    // collapses the header again.
                    restaurantDetailActivityK.isHeaderCollapsed = false;
                }
                // Checked on every callback, independent of the collapse flag. The -300 threshold
                // is looser, so at -450 the pinned header shows while the expanded header is still
                // in place.
                if (i < -300) {
                    ActivityRestaurantDetailNewBinding activityRestaurantDetailNewBinding7 = restaurantDetailActivityK.binding;
                    if (activityRestaurantDetailNewBinding7 != null) {
                        activityRestaurantDetailNewBinding7.pinnedHeaderView.setVisibility(0);
                    }
                    Restaurant restaurant = restaurantDetailActivityK.restaurant;
                    // The sub-menu needs both a loaded restaurant and ifSubMenuVisible() returning
                    // true; a null restaurant hides it. At -300 or above, its visibility is left
                    // as it was.
                    if (restaurant != null && restaurant.ifSubMenuVisible()) {
                        ActivityRestaurantDetailNewBinding activityRestaurantDetailNewBinding8 = restaurantDetailActivityK.binding;
                        if (activityRestaurantDetailNewBinding8 != null) {
                            activityRestaurantDetailNewBinding8.subMenuView.setVisibility(0);
                        }
                    } else {
                        ActivityRestaurantDetailNewBinding activityRestaurantDetailNewBinding9 = restaurantDetailActivityK.binding;
                        if (activityRestaurantDetailNewBinding9 != null) {
                            activityRestaurantDetailNewBinding9.subMenuView.setVisibility(8);
                        }
                    }
                } else {
                    ActivityRestaurantDetailNewBinding activityRestaurantDetailNewBinding10 = restaurantDetailActivityK.binding;
                    if (activityRestaurantDetailNewBinding10 != null) {
                        activityRestaurantDetailNewBinding10.pinnedHeaderView.setVisibility(8);
                    }
                }
                return;
            }
            default: {
                BaseMvpActivity baseMvpActivity2 = this.activity;
                StoreDetailRevampActivity storeDetailRevampActivity = (StoreDetailRevampActivity) baseMvpActivity2;
                // The Handler comes from a Kotlin Lazy, so it is created on the first getValue()
                // and reused afterwards.
                Lazy lazy = storeDetailRevampActivity.messageHandler;
                // lastAppBarOffset holds the offset from the previous callback. It is overwritten
                // with the new offset at the end.
                int i3 = storeDetailRevampActivity.lastAppBarOffset;
                // A larger offset than last time means the bar moved toward expanded, for example
                // from -400 to -380. An equal offset enters neither this branch nor the collapse
                // branch.
                if (i > i3) {
                    androidx.compose.material3.DebugLogs.logValue(i, "TOOLBARHIDDEN: ", "TOOLBARHIDDENWITHOFFSET");
                    if (storeDetailRevampActivity.isToolbarInfoShown) {
                        ActivityStoreDetailRevampBinding activityStoreDetailRevampBinding = storeDetailRevampActivity.binding;
                        if (activityStoreDetailRevampBinding != null) {
                            View view = activityStoreDetailRevampBinding.deliveringInfoView;
                            Animation animation = AnimationUtils.loadAnimation(storeDetailRevampActivity, com.app.foodmandu.R.anim.fade_in);
                            animation.setAnimationListener(new FadeInDeliveringInfoListener());
                            view.startAnimation(animation);
                        }
                    }
                    ((Handler) lazy.getValue()).removeCallbacksAndMessages(null);
                    ((Handler) lazy.getValue()).postDelayed(new StoreDetailRevampRunnable(storeDetailRevampActivity, 0), 200L);
                }
                int i4 = storeDetailRevampActivity.lastAppBarOffset;
                // Hides only while collapsing, past -250, and while the info is shown. For
                // example, a move from -240 to -260 hides it, but -200 to -220 does not. Code 4 is
                // INVISIBLE, which keeps the view's layout space.
                if (i < i4 && i < -250 && storeDetailRevampActivity.isToolbarInfoShown) {
                    ActivityStoreDetailRevampBinding activityStoreDetailRevampBinding2 = storeDetailRevampActivity.binding;
                    if (activityStoreDetailRevampBinding2 != null) {
                        activityStoreDetailRevampBinding2.toolbarInfoView.setVisibility(4);
                    }
                    storeDetailRevampActivity.isToolbarInfoShown = false;
                }
                // Written after both comparisons, since each of them reads the previous offset.
                storeDetailRevampActivity.lastAppBarOffset = i;
                androidx.compose.material3.DebugLogs.logValue(i, "Offset: ", "OFFSETLISTENER");
                return;
            }
        }
    }
}

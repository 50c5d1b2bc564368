/*
 * Finishes a two-view swap animation in a favourite product row. The outgoing view is hidden and
 * reset, and the incoming view slides back to zero translation at full opacity over 150 ms. When
 * the slide ends, a FavouriteProductAction clears the holder's isAnimating flag, so the holder
 * counts as animating until then.
 */
package app.product.click;

import android.view.View;

import com.app.foodmandu.mvpArch.feature.shared.viewHolder.StoreFavouriteProductListViewHolder;

public final class FavouriteAnimationRunnable implements Runnable {
    public final int caseIndex;
    public final StoreFavouriteProductListViewHolder holder;
    public final View view;
    public final View view1;

    public FavouriteAnimationRunnable(View view, View view2, StoreFavouriteProductListViewHolder storeFavouriteProductListViewHolder, int caseIndex) {
        this.caseIndex = caseIndex;
        this.view = view;
        this.view1 = view2;
        this.holder = storeFavouriteProductListViewHolder;
    }

    @Override
    public final void run() {
        int i = this.caseIndex;
        StoreFavouriteProductListViewHolder storeFavouriteProductListViewHolder = this.holder;
        // The names swap here: the field view1 is the view that slides in, and the field view is
        // the one hidden.
        View view = this.view1;
        View view2 = this.view;
        // hides the first view and slides the second one back into place
        switch (i) {
            case 0:
                int holderInitCase0 = StoreFavouriteProductListViewHolder.classInit;
                // 8 is View.GONE; translation and alpha are reset so the hidden view is at rest if
                // it is shown again.
                view2.setVisibility(8);
                view2.setTranslationX(0.0f);
                view2.setAlpha(1.0f);
                // The end action uses index 3 here and 4 below; both clear isAnimating in
                // FavouriteProductAction, so both branches end the same way.
                view.animate().translationX(0.0f).alpha(1.0f).setDuration(150L).withEndAction(new FavouriteProductAction(storeFavouriteProductListViewHolder, 3)).start();
                return;
            default:
                int holderInitDefault = StoreFavouriteProductListViewHolder.classInit;
                view2.setVisibility(8);
                view2.setTranslationX(0.0f);
                view2.setAlpha(1.0f);
                view.animate().translationX(0.0f).alpha(1.0f).setDuration(150L).withEndAction(new FavouriteProductAction(storeFavouriteProductListViewHolder, 4)).start();
                return;
        }
    }
}

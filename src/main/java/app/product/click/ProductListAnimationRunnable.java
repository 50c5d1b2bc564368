/*
 * Ends a swap animation in a product list row. It hides and resets the outgoing view, then slides
 * the incoming view back to zero translation at full opacity over 150 ms. A ProductListAction
 * attached as the end action clears the holder's isAnimating flag once the slide finishes, so the
 * holder stays marked as animating until then.
 */
package app.product.click;

import android.view.View;

import com.app.foodmandu.mvpArch.feature.shared.viewHolder.ProductListViewHolder;

public final class ProductListAnimationRunnable implements Runnable {
    public final int caseIndex;
    public final ProductListViewHolder holder;
    public final View view;
    public final View view1;

    public ProductListAnimationRunnable(View view, View view2, ProductListViewHolder productListViewHolder, int caseIndex) {
        this.caseIndex = caseIndex;
        this.view = view;
        this.view1 = view2;
        this.holder = productListViewHolder;
    }

    @Override
    public final void run() {
        int i = this.caseIndex;
        ProductListViewHolder productListViewHolder = this.holder;
        // The field view1 is the view that slides in, and the field view is the one hidden.
        View view = this.view1;
        View view2 = this.view;
        // hides the first view and slides the second one back into place
        switch (i) {
            case 0:
                int holderInitCase0 = ProductListViewHolder.classInit;
                // 8 is View.GONE; the resets leave the hidden view at rest for its next
                // appearance.
                view2.setVisibility(8);
                view2.setTranslationX(0.0f);
                view2.setAlpha(1.0f);
                // The two branches differ only in the end-action index, 4 here and 3 below, and
                // both lead to the same flag reset.
                view.animate().translationX(0.0f).alpha(1.0f).setDuration(150L).withEndAction(new ProductListAction(productListViewHolder, 4)).start();
                return;
            default:
                int holderInitDefault = ProductListViewHolder.classInit;
                view2.setVisibility(8);
                view2.setTranslationX(0.0f);
                view2.setAlpha(1.0f);
                view.animate().translationX(0.0f).alpha(1.0f).setDuration(150L).withEndAction(new ProductListAction(productListViewHolder, 3)).start();
                return;
        }
    }
}

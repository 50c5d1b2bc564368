/*
 * Gives a ProductListViewHolder row the actions it runs later, mostly as animation end actions,
 * against the holder's shared quantity, product and animating state. The index order differs from
 * FavouriteProductAction's: index 0 here sends a cart update, while there it hides the quantity
 * text, so indices cannot be reused between the two classes.
 */
package app.product.click;

import com.app.foodmandu.model.restaurant.storeProduct.StoreProductsItem;
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.ProductListViewHolder;

import kotlin.jvm.functions.Function3;

public final class ProductListAction implements Runnable {
    // selects the action: cart update, fade out, fade in or end of animation
    public final int caseIndex;
    public final ProductListViewHolder holder;

    public ProductListAction(ProductListViewHolder productListViewHolder, int caseIndex) {
        this.caseIndex = caseIndex;
        this.holder = productListViewHolder;
    }

    @Override
    public final void run() {
        Integer str;
        switch (this.caseIndex) {
            case 0:
                ProductListViewHolder productListViewHolder = this.holder;
                Function3 function3 = productListViewHolder.onCartUpdate;
                StoreProductsItem storeProductsItem = productListViewHolder.product;
                // A missing product sends a null id, and the callback is still invoked with the
                // null product.
                if (storeProductsItem != null) {
                    str = storeProductsItem.getProductId();
                } else {
                    str = null;
                }
                // The quantity goes out as text, so 2 becomes "2".
                function3.invoke(str, String.valueOf(productListViewHolder.quantity), productListViewHolder.product);
                return;
            case 1:
                // Alpha 0 hides the text but keeps its layout space.
                this.holder.binding.quantityText.setAlpha(0.0f);
                return;
            case 2:
                this.holder.binding.quantityText.setAlpha(1.0f);
                return;
            case 3:
                // Index 3 and the default branch are identical; ProductListAnimationRunnable
                // passes 4 or 3, and both clear the flag.
                this.holder.isAnimating = false;
                return;
            default:
                this.holder.isAnimating = false;
                return;
        }
    }
}

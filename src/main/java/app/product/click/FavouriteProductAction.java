/*
 * Bundles short actions that a favourite product row runs later, mostly as end actions of its
 * animations, each reading or writing the shared holder when it runs. FavouriteAnimationRunnable
 * passes indices 3 and 4 to release the holder's animating flag once a slide finishes.
 */
package app.product.click;

import com.app.foodmandu.model.restaurant.storeProduct.StoreProductsItem;
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.StoreFavouriteProductListViewHolder;

import kotlin.jvm.functions.Function3;

public final class FavouriteProductAction implements Runnable {
    // selects the action: fade out, fade in, cart update or end of animation
    public final int caseIndex;
    public final StoreFavouriteProductListViewHolder holder;

    public FavouriteProductAction(StoreFavouriteProductListViewHolder storeFavouriteProductListViewHolder, int caseIndex) {
        this.caseIndex = caseIndex;
        this.holder = storeFavouriteProductListViewHolder;
    }

    @Override
    public final void run() {
        Integer str;
        switch (this.caseIndex) {
            case 0:
                // Alpha 0 hides the quantity text but keeps its layout space, unlike View.GONE.
                this.holder.binding.quantityText.setAlpha(0.0f);
                return;
            case 1:
                this.holder.binding.quantityText.setAlpha(1.0f);
                return;
            case 2:
                StoreFavouriteProductListViewHolder storeFavouriteProductListViewHolder = this.holder;
                Function3 function3 = storeFavouriteProductListViewHolder.onCartUpdate;
                StoreProductsItem storeProductsItem = storeFavouriteProductListViewHolder.product;
                // Without a product the id is null; the callback still runs and also receives the
                // null product.
                if (storeProductsItem != null) {
                    str = storeProductsItem.getProductId();
                } else {
                    str = null;
                }
                // The quantity is passed as a string, so quantity 3 goes out as "3", together with
                // the id and the product item.
                function3.invoke(str, String.valueOf(storeFavouriteProductListViewHolder.quantity), storeFavouriteProductListViewHolder.product);
                return;
            case 3:
                // Index 3 and the default branch do the same thing, so any index from 3 upward
                // releases the flag.
                this.holder.isAnimating = false;
                return;
            default:
                this.holder.isAnimating = false;
                return;
        }
    }
}

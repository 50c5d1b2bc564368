/*
 * Holds deferred work for the favourites fragment, and each kind first hides its progress. Kinds 0
 * and 1 then reset the shared Util state and reload the favourites, while any other kind stops
 * after hiding progress.
 */
package app.functions;

import com.app.foodmandu.mvpArch.feature.storeDetail.storeFavouriteFragment.StoreMenuFavouriteFragment;
import com.app.foodmandu.util.Util;

/**
 * Deferred work of StoreMenuFavouriteFragment; kinds 0 and 1 also reload the favourites.
 */
public final class FavouriteFragmentRunnable implements Runnable {

    public final int kind;
    public final StoreMenuFavouriteFragment fragment;

    public FavouriteFragmentRunnable(StoreMenuFavouriteFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Written first but reached only for kinds other than 0 and 1.
            default: {
                StoreMenuFavouriteFragment self = fragment;
                self.hideProgress();
                return;
            }
            case 1: {
                StoreMenuFavouriteFragment self = fragment;
                self.hideProgress();
                // The reset runs before loadFavourites, in the same order as in case 0.
                Util.resetState();
                self.loadFavourites();
                return;
            }
            case 0: {
                StoreMenuFavouriteFragment self = fragment;
                self.hideProgress();
                Util.resetState();
                self.loadFavourites();
                return;
            }
        }
    }
}

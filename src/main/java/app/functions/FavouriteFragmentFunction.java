/*
 * Handles one-argument callbacks of the favourites fragment, each taking an Integer. Kind 0 shows
 * progress, clears favouriteState, and has the presenter run an ActionDispatcher with that value
 * through ifViewAttachedPublic. Any other kind hides loading and deletes the cart item with that
 * value.
 */
package app.functions;

import app.storesearch.actions.ActionDispatcher;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeFavouriteFragment.StoreMenuFavouriteFragment;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeFavouriteFragment.StoreMenuFavouritePresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Single-argument callbacks of StoreMenuFavouriteFragment; {@code kind} selects the action.
 */
public final class FavouriteFragmentFunction implements Function1 {

    public final int kind;
    public final StoreMenuFavouriteFragment fragment;

    public FavouriteFragmentFunction(StoreMenuFavouriteFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            default: {
                StoreMenuFavouriteFragment self = fragment;
                self.hideLoading();
                // The argument must be an Integer; null passes the cast and goes straight to
                // deleteCartItem.
                Integer value = (Integer) o;
                self.deleteCartItem(value);
                return Unit.INSTANCE;
            }
            case 0: {
                StoreMenuFavouriteFragment self = fragment;
                Integer value = (Integer) o;
                self.showProgress();
                // The flag is cleared before the presenter action is dispatched.
                self.favouriteState = false;
                StoreMenuFavouritePresenter presenter = (StoreMenuFavouritePresenter) self.getPresenter();
                // Calling getClass throws NullPointerException when getPresenter returned null,
                // before any dispatch.
                presenter.getClass();
                presenter.ifViewAttachedPublic(new ActionDispatcher(presenter, value, 21));
                return Unit.INSTANCE;
            }
        }
    }
}

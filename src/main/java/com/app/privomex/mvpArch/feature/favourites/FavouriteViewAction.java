/*
 * A view action that requests a change to an item's favourite status. When run, it hides loading
 * and flat-maps the presenter's token into a request built by FavouritesMapper from the item id,
 * option id, favourite state and coordinates. It subscribes with FavouritesCallback consumers for
 * the view and tracks the observer in the presenter's disposables.
 */
package com.app.foodmandu.mvpArch.feature.favourites;

import account.MultiCallback;

import com.app.foodmandu.util.extensions.ExtensionsKt;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleFlatMap;

public final class FavouriteViewAction implements MvpBasePresenter.ViewAction<MvpView> {
    public final FavouritePresenter presenter;
    /**
     * The ids and coordinates are boxed and may be null. They are passed to FavouritesMapper
     * without checks.
     */
    public final Integer itemId;
    public final Integer optionId;
    public final boolean isFavourite;
    public final Double latitude;
    public final Double longitude;

    public FavouriteViewAction(FavouritePresenter presenter, Integer itemId, Integer optionId, boolean isFavourite, Double latitude, Double longitude) {
        this.presenter = presenter;
        this.itemId = itemId;
        this.optionId = optionId;
        this.isFavourite = isFavourite;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final void run(MvpView mvpView) {
        FavouriteView view = (FavouriteView) mvpView;
        view.hideLoading();
        FavouritePresenter presenter = this.presenter;
        // Only the presenter and the stored fields reach the mapper; the view does not.
        Single single = ExtensionsKt.applySchedulers(new SingleFlatMap(presenter.getTokenSingle(), new MultiCallback(new FavouritesMapper(presenter, this.itemId, optionId, isFavourite, latitude, longitude), 17)));
        if (single != null) {
            // Both consumers use FavouritesCallback with the same view: type 0 for success and
            // type 1 for error.
            ConsumerSingleObserver observer = new ConsumerSingleObserver(new MultiCallback(new FavouritesCallback(view, 0), 18), new MultiCallback(new FavouritesCallback(view, 1), 19));
            single.subscribe(observer);
            CompositeDisposable disposables = presenter.disposables;
            // If disposables is null, the request runs untracked and is not cancelled with the
            // presenter.
            if (disposables != null) {
                disposables.add(observer);
            }
        }
    }
}

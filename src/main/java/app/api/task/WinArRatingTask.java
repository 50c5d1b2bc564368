/*
 * Runs as a Mosby view action that requests rating data for a restaurant detail view. It checks
 * the network, shows progress, and flat-maps the presenter's prepareRequest() single into a
 * RatingRequestFunction built from reviews, latitude and longitude. It then subscribes success and
 * error consumers wrapping RestaurantDetailCallback and adds the observer to the presenter's
 * CompositeDisposable. When offline, run does nothing.
 */
package app.api.task;

import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailPresenter;
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailView;
import com.app.foodmandu.util.extensions.ExtensionsKt;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import app.cart.callbacks2.RxFunctionAdapter;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleFlatMap;

public final class WinArRatingTask implements MvpBasePresenter.ViewAction<MvpView> {
    public final double latitude;
    public final double longitude;
    public final RestaurantDetailPresenter presenter;
    /**
     * Passed to RatingRequestFunction together with the coordinates.
     */
    public final int reviews;

    public WinArRatingTask(RestaurantDetailPresenter restaurantDetailPresenter, int i, double d, double d2) {
        this.presenter = restaurantDetailPresenter;
        this.reviews = i;
        this.latitude = d;
        this.longitude = d2;
    }

    @Override // com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction
    public final void run(MvpView mvpView) {
        // The attached view must be a RestaurantDetailView, or this cast throws.
        RestaurantDetailView view = (RestaurantDetailView) mvpView;
        if (view.isNetworkAvailable()) {
            view.showProgress();
            RestaurantDetailPresenter presenter = this.presenter;
            SingleCreate create = presenter.prepareRequest();
            RatingRequestFunction request = new RatingRequestFunction(presenter, this.reviews, this.latitude, this.longitude);
            RxFunctionAdapter mapper = new RxFunctionAdapter(request, 2);
            Single single = ExtensionsKt.applySchedulers(new SingleFlatMap<>(create, mapper));
            // A null result from applySchedulers leaves the request unsubscribed, so neither
            // callback fires.
            if (single != null) {
                RestaurantDetailCallback onSuccess = new RestaurantDetailCallback(view, 0);
                RxFunctionAdapter successConsumer = new RxFunctionAdapter(onSuccess, 3);
                RestaurantDetailCallback onError = new RestaurantDetailCallback(view, 1);
                RxFunctionAdapter errorConsumer = new RxFunctionAdapter(onError, 4);
                ConsumerSingleObserver observer = new ConsumerSingleObserver<>(successConsumer, errorConsumer);
                single.subscribe(observer);
                CompositeDisposable disposables = presenter.compositeDisposable;
                if (disposables != null) {
                    disposables.add(observer);
                }
            }
        }
    }
}

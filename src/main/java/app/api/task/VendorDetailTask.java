/*
 * Runs as a Mosby view action that, when the view is online, requests vendor data for a location
 * name and coordinates through one of three presenter and view pairs picked by kind. Each branch
 * shows progress, takes the presenter's prepareRequest() single, flat-maps it into a
 * TokenSingleFactory request and applies the shared schedulers. It then subscribes a
 * ConsumerSingleObserver whose success and error consumers wrap view callbacks, and adds that
 * observer to the presenter's CompositeDisposable. The presenter and view passed in must match
 * kind, or the casts in run throw ClassCastException.
 */
package app.api.task;

import com.app.foodmandu.feature.shared.base.BasePresenter;
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailPresenter;
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailView;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailFragmentPresenter;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailFragmentView;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailRevampCallback;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailViewCallback;
import com.app.foodmandu.mvpArch.feature.vendorTypeChecker.VendorTypeCheckerPresenter;
import com.app.foodmandu.mvpArch.feature.vendorTypeChecker.VendorTypeCheckerView;
import com.app.foodmandu.util.extensions.ExtensionsKt;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import app.cart.callbacks2.RxFunctionAdapter;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleFlatMap;

import listeners.mainactivity.FunctionWrapper;
import listeners.vendortypechecker.VendorTypeCheckerCallback;

public final class VendorDetailTask implements MvpBasePresenter.ViewAction<MvpView> {
    /**
     * 0 selects restaurant detail, 1 the store detail fragment, and any other value the vendor
     * type checker.
     */
    public final int kind;
    public final double latitude;
    /**
     * These three values are only forwarded, unchanged, to TokenSingleFactory.
     */
    public final String locationName;
    public final double longitude;
    public final BasePresenter presenter;

    /**
     * Each branch passes its own fixed index (0, 1 or 2) to TokenSingleFactory, so the default
     * branch always uses 2 whatever kind was given.
     */
    public VendorDetailTask(BasePresenter basePresenter, String str, double d, double d2, int i) {
        this.kind = i;
        this.presenter = basePresenter;
        this.locationName = str;
        this.latitude = d;
        this.longitude = d2;
    }

    @Override // com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction
    public final void run(MvpView mvpView) {
        switch (this.kind) {
            case 0: {
                BasePresenter basePresenter = (RestaurantDetailPresenter) this.presenter;
                RestaurantDetailView view = (RestaurantDetailView) mvpView;
                // Without a network nothing is shown or requested, and no view callback is called.
                if (view.isNetworkAvailable()) {
                    view.showProgress();
                    // SingleFlatMap subscribes to this single first and builds the request from
                    // its success value. An error from it goes straight to the error consumer, and
                    // the request never runs.
                    SingleCreate create = basePresenter.prepareRequest();
                    TokenSingleFactory request = new TokenSingleFactory(basePresenter, this.locationName, this.latitude, this.longitude, 0);
                    RxFunctionAdapter mapper = new RxFunctionAdapter(request, 5);
                    Single single = ExtensionsKt.applySchedulers(new SingleFlatMap<>(create, mapper));
                    // When applySchedulers yields null, no subscription is made.
                    if (single != null) {
                        RestaurantDetailCallback onSuccess = new RestaurantDetailCallback(view, 2);
                        RxFunctionAdapter successConsumer = new RxFunctionAdapter(onSuccess, 7);
                        RestaurantDetailCallback onError = new RestaurantDetailCallback(view, 3);
                        RxFunctionAdapter errorConsumer = new RxFunctionAdapter(onError, 8);
                        // ConsumerSingleObserver calls exactly one of its two consumers: the
                        // success consumer with the value, or the error consumer with the
                        // throwable.
                        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(successConsumer, errorConsumer);
                        single.subscribe(observer);
                        CompositeDisposable disposables = basePresenter.compositeDisposable;
                        if (disposables != null) {
                            // CompositeDisposable.add disposes the observer at once if the
                            // container is already disposed, and disposing or clearing the
                            // container later cancels a pending request. With a null field the
                            // request still runs but is not tracked.
                            disposables.add(observer);
                        }
                    }
                }
                return;
            }
            case 1: {
                // Same pipeline as kind 0, using the store detail types and request index 1.
                BasePresenter basePresenter = (StoreDetailFragmentPresenter) this.presenter;
                StoreDetailFragmentView view = (StoreDetailFragmentView) mvpView;
                if (view.isNetworkAvailable()) {
                    view.showProgress();
                    SingleCreate create = basePresenter.prepareRequest();
                    TokenSingleFactory request = new TokenSingleFactory(basePresenter, this.locationName, this.latitude, this.longitude, 1);
                    StoreDetailRevampCallback mapper = new StoreDetailRevampCallback(request, 7);
                    Single single = ExtensionsKt.applySchedulers(new SingleFlatMap<>(create, mapper));
                    if (single != null) {
                        StoreDetailViewCallback onSuccess = new StoreDetailViewCallback(view, 3);
                        StoreDetailRevampCallback successConsumer = new StoreDetailRevampCallback(onSuccess, 8);
                        StoreDetailViewCallback onError = new StoreDetailViewCallback(view, 4);
                        StoreDetailRevampCallback errorConsumer = new StoreDetailRevampCallback(onError, 9);
                        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(successConsumer, errorConsumer);
                        single.subscribe(observer);
                        CompositeDisposable disposables = basePresenter.compositeDisposable;
                        if (disposables != null) {
                            disposables.add(observer);
                        }
                    }
                }
                return;
            }
            default: {
                // Same pipeline again for the vendor type checker, using request index 2.
                BasePresenter basePresenter = (VendorTypeCheckerPresenter) this.presenter;
                VendorTypeCheckerView view = (VendorTypeCheckerView) mvpView;
                if (view.isNetworkAvailable()) {
                    view.showProgress();
                    SingleCreate create = basePresenter.prepareRequest();
                    TokenSingleFactory request = new TokenSingleFactory(basePresenter, this.locationName, this.latitude, this.longitude, 2);
                    FunctionWrapper mapper = new FunctionWrapper(request, 10);
                    Single single = ExtensionsKt.applySchedulers(new SingleFlatMap<>(create, mapper));
                    if (single != null) {
                        VendorTypeCheckerCallback onSuccess = new VendorTypeCheckerCallback(view, 0);
                        FunctionWrapper successConsumer = new FunctionWrapper(onSuccess, 11);
                        VendorTypeCheckerCallback onError = new VendorTypeCheckerCallback(view, 1);
                        FunctionWrapper errorConsumer = new FunctionWrapper(onError, 12);
                        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(successConsumer, errorConsumer);
                        single.subscribe(observer);
                        CompositeDisposable disposables = basePresenter.compositeDisposable;
                        if (disposables != null) {
                            disposables.add(observer);
                        }
                    }
                }
                return;
            }
        }
    }
}

/*
 * A ViewAction that, run against an attached StoreDetailView, starts one of two token-dependent
 * requests for the store detail presenter. Kind 0 uses StoreDetailCartSingleFactory kind 1, and
 * any other kind uses factory kind 0. Each does nothing offline. Otherwise it hides loading,
 * flat-maps the token single into the factory's request, applies schedulers, subscribes success
 * and error handlers built on the view, and registers the observer with the presenter's
 * disposables.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail;

import com.app.foodmandu.mvpArch.feature.preferredLocation.CallbackDispatcher;
import com.app.foodmandu.util.extensions.ExtensionsKt;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleFlatMap;

public final class StoreDetailViewAction implements MvpBasePresenter.ViewAction<MvpView> {

    // Selects which request run() starts
    public final int kind;

    /**
     * Supplies the token single, the context for the request factory, and the disposables the
     * subscription is added to.
     */
    public final StoreDetailPresenter presenter;

    public StoreDetailViewAction(StoreDetailPresenter storeDetailPresenter, int kind) {
        this.kind = kind;
        this.presenter = storeDetailPresenter;
    }

    @Override // com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction
    public final void run(MvpView mvpView) {
        switch (this.kind) {
            case 0: {
                StoreDetailView view = (StoreDetailView) mvpView;
                // Offline, neither hideLoading() nor any request happens.
                if (view.hasNetwork()) {
                    view.hideLoading();
                    StoreDetailPresenter storeDetailPresenter = this.presenter;
                    SingleCreate tokenSingle = storeDetailPresenter.getTokenSingle();
                    StoreDetailCartSingleFactory storeDetailCartSingleFactory = new StoreDetailCartSingleFactory(storeDetailPresenter, 1);
                    CallbackDispatcher mapper = new CallbackDispatcher(storeDetailCartSingleFactory, 15);
                    // flatMap calls the factory only after the token single succeeds; a token
                    // failure reaches the error consumer directly.
                    Single single = ExtensionsKt.applySchedulers(new SingleFlatMap(tokenSingle, mapper));
                    if (single != null) {
                        StoreDetailErrorHandler successHandler = new StoreDetailErrorHandler(view, 6);
                        CallbackDispatcher successConsumer = new CallbackDispatcher(successHandler, 16);
                        StoreDetailErrorHandler errorHandler = new StoreDetailErrorHandler(view, 7);
                        CallbackDispatcher errorConsumer = new CallbackDispatcher(errorHandler, 17);
                        // The observer delivers a single success or a single error. Keeping it in
                        // disposables lets it be disposed with the presenter's other
                        // subscriptions, and a null disposables just skips that step.
                        ConsumerSingleObserver consumerSingleObserver = new ConsumerSingleObserver(successConsumer, errorConsumer);
                        single.subscribe(consumerSingleObserver);
                        CompositeDisposable compositeDisposable = storeDetailPresenter.disposables;
                        if (compositeDisposable != null) {
                            compositeDisposable.add(consumerSingleObserver);
                        }
                    }
                }
                break;
            }
            // Every kind other than 0 comes here; it follows the same flow with the other factory
            // body and handler pair.
            default: {
                StoreDetailView view = (StoreDetailView) mvpView;
                if (view.hasNetwork()) {
                    view.hideLoading();
                    StoreDetailPresenter storeDetailPresenter = this.presenter;
                    SingleCreate tokenSingle = storeDetailPresenter.getTokenSingle();
                    StoreDetailCartSingleFactory storeDetailCartSingleFactory = new StoreDetailCartSingleFactory(storeDetailPresenter, 0);
                    CallbackDispatcher mapper = new CallbackDispatcher(storeDetailCartSingleFactory, 9);
                    Single single = ExtensionsKt.applySchedulers(new SingleFlatMap(tokenSingle, mapper));
                    if (single != null) {
                        StoreDetailErrorHandler successHandler = new StoreDetailErrorHandler(view, 2);
                        CallbackDispatcher successConsumer = new CallbackDispatcher(successHandler, 10);
                        StoreDetailErrorHandler errorHandler = new StoreDetailErrorHandler(view, 3);
                        CallbackDispatcher errorConsumer = new CallbackDispatcher(errorHandler, 11);
                        ConsumerSingleObserver consumerSingleObserver = new ConsumerSingleObserver(successConsumer, errorConsumer);
                        single.subscribe(consumerSingleObserver);
                        CompositeDisposable compositeDisposable = storeDetailPresenter.disposables;
                        if (compositeDisposable != null) {
                            compositeDisposable.add(consumerSingleObserver);
                        }
                    }
                }
                break;
            }
        }
    }
}

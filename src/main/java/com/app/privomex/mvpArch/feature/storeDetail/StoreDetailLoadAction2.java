/*
 * Runs as a Mosby view action that starts a search-query load only when the view reports a
 * network; with no network nothing is requested or shown. The presenter's token Single is
 * flat-mapped into a follow-up request built from the presenter and the query, then the shared
 * schedulers are applied. The result is subscribed with one consumer for success and one for
 * errors, both bound to the view. The observer is added to the presenter's composite disposable so
 * it is cleared together with the presenter's other subscriptions.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail;

import com.app.foodmandu.feature.shared.base.BasePresenter;
import com.app.foodmandu.mvpArch.feature.preferredLocation.CallbackDispatcher;
import com.app.foodmandu.util.extensions.ExtensionsKt;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleFlatMap;

@SuppressWarnings("unchecked")
public final class StoreDetailLoadAction2 implements MvpBasePresenter.ViewAction<MvpView> {
    public final StoreDetailPresenter presenter;
    public final String searchQuery;

    public StoreDetailLoadAction2(StoreDetailPresenter presenter, String string) {
        super();
        this.presenter = presenter;
        this.searchQuery = string;
    }

    @Override
    public final void run(MvpView mvpView) {
        StoreDetailView view = (StoreDetailView) mvpView;
        if (view.hasNetwork()) {
            BasePresenter presenter = this.presenter;
            // The token Single runs first; SingleFlatMap hands the emitted token to the
            // dispatcher, whose mapper must return the next Single to run.
            SingleCreate rawToken = presenter.getTokenSingle();
            StoreDetailActionHandler handler = new StoreDetailActionHandler(presenter, this.searchQuery, 1);
            CallbackDispatcher dispatcher = new CallbackDispatcher(handler, 12);
            SingleFlatMap flatMap = new SingleFlatMap(rawToken, dispatcher);
            Single fetch = ExtensionsKt.applySchedulers(flatMap);
            // If applySchedulers returns null, no request is subscribed and the action ends
            // quietly.
            if (fetch != null) {
                StoreDetailErrorHandler successCallback = new StoreDetailErrorHandler(view, 4);
                CallbackDispatcher successHandler = new CallbackDispatcher(successCallback, 13);
                StoreDetailErrorHandler errorCallback = new StoreDetailErrorHandler(view, 5);
                CallbackDispatcher errorHandler = new CallbackDispatcher(errorCallback, 14);
                // ConsumerSingleObserver takes the success consumer first and the error consumer
                // second, so the order of these two arguments matters.
                ConsumerSingleObserver observer = new ConsumerSingleObserver(successHandler, errorHandler);
                fetch.subscribe(observer);
                // Tracking the observer here lets the presenter dispose an in-flight request with
                // the rest of its subscriptions; a null container leaves it untracked.
                CompositeDisposable disposable = presenter.disposables;
                if (disposable != null) {
                    disposable.add(observer);
                }
            }
        }
    }
}

/*
 * A presenter view action that runs against the attached view and starts one of two network loads,
 * chosen by the mode. Both branches first check the view for connectivity and hide the loading
 * indicator. They then take the presenter's token Single and flat-map it into a request built by a
 * token function. The shared schedulers are applied, and the result is subscribed with success and
 * error callbacks that report back to the same view. The observer is added to the presenter's
 * composite disposable, so it is disposed together with the presenter's other subscriptions.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment;

import com.app.foodmandu.util.extensions.ExtensionsKt;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleFlatMap;

public final class StoreDetailLoadAction implements MvpBasePresenter.ViewAction<MvpView> {
    /**
     * Mode 0 picks the first load, and any other value picks the second.
     */
    public final int mode;
    public final StoreDetailFragmentPresenter presenter;

    public StoreDetailLoadAction(StoreDetailFragmentPresenter storeDetailFragmentPresenter, int i) {
        this.mode = i;
        this.presenter = storeDetailFragmentPresenter;
    }

    @Override
    public final void run(MvpView view) {
        int i = this.mode;
        // The cast assumes the presenter is attached to a StoreDetailFragmentView. Any other view
        // type throws ClassCastException here.
        StoreDetailFragmentView fragmentView = (StoreDetailFragmentView) view;
        switch (i) {
            case 0:
                // Without a network the action returns quietly and leaves the view unchanged.
                if (fragmentView.hasNetwork()) {
                    fragmentView.hideLoading();
                    StoreDetailFragmentPresenter storeDetailFragmentPresenter = this.presenter;
                    SingleCreate tokenSingle = storeDetailFragmentPresenter.getTokenSingle();
                    StoreDetailRevampCallback storeDetailRevampCallback = new StoreDetailRevampCallback(new StoreDetailTokenFunction(storeDetailFragmentPresenter, 1), 4);
                    // The request is built from the token value only after the token Single
                    // succeeds. A token failure goes straight to the error callback.
                    SingleFlatMap singleFlatMap = new SingleFlatMap(tokenSingle, storeDetailRevampCallback);
                    Single single = ExtensionsKt.applySchedulers(singleFlatMap);
                    if (single != null) {
                        // The first callback handles success and the second handles errors. Both
                        // report to this same view.
                        ConsumerSingleObserver observer = new ConsumerSingleObserver(new StoreDetailRevampCallback(new StoreDetailViewCallback(fragmentView, 1), 5), new StoreDetailRevampCallback(new StoreDetailViewCallback(fragmentView, 2), 6));
                        // The subscription starts before it is registered. If the composite
                        // disposable is null, the load still runs but nothing tracks it for
                        // disposal.
                        single.subscribe(observer);
                        CompositeDisposable compositeDisposable = storeDetailFragmentPresenter.compositeDisposable;
                        if (compositeDisposable != null) {
                            compositeDisposable.add(observer);
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                // Same flow as mode 0, but with the second set of token function and view callback
                // selectors.
                if (fragmentView.hasNetwork()) {
                    fragmentView.hideLoading();
                    StoreDetailFragmentPresenter detailPresenter = this.presenter;
                    SingleCreate detailTokenSingle = detailPresenter.getTokenSingle();
                    StoreDetailRevampCallback detailCallback = new StoreDetailRevampCallback(new StoreDetailTokenFunction(detailPresenter, 2), 12);
                    SingleFlatMap detailFlatMap = new SingleFlatMap(detailTokenSingle, detailCallback);
                    Single detailSingle = ExtensionsKt.applySchedulers(detailFlatMap);
                    if (detailSingle != null) {
                        ConsumerSingleObserver detailObserver = new ConsumerSingleObserver(new StoreDetailRevampCallback(new StoreDetailViewCallback(fragmentView, 7), 13), new StoreDetailRevampCallback(new StoreDetailViewCallback(fragmentView, 8), 14));
                        detailSingle.subscribe(detailObserver);
                        CompositeDisposable detailDisposable = detailPresenter.compositeDisposable;
                        if (detailDisposable != null) {
                            detailDisposable.add(detailObserver);
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}

/*
 * Runs against an attached view to start one store detail request, choosing by kind among four
 * presenter and view types. Every branch takes the presenter's token single and flat-maps it into
 * a request object built from integer, query, items and flag. It then applies schedulers,
 * subscribes a ConsumerSingleObserver whose success and error consumers wrap view handlers, and
 * adds that observer to the presenter's disposables. Kinds 0, 1, 3 and any kind above 4 take a
 * String query and a List of items and start only when view.hasNetwork() is true. Kinds 2 and 4
 * take Integer query and items and skip that network check.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail;

import com.app.foodmandu.feature.shared.base.BasePresenter;
import com.app.foodmandu.feature.shared.base.BaseView;
import com.app.foodmandu.mvpArch.feature.preferredLocation.CallbackDispatcher;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.FragmentCallbackDispatcher;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.FragmentIndexedAction;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.FragmentTokenToCartSingle;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.FragmentUpdateHandler;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.RevampFragmentViewCallback;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailFragmentPresenter;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailFragmentView;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailFragmentViewCallback;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailRevampFragmentPresenter;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailRevampFragmentView;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.extensions.ExtensionsKt;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import app.callbacks.MultiListener;
import app.callbacks2.KoinModuleLambda;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleFlatMap;

import java.util.ArrayList;
import java.util.List;

public final class StoreDetailLoadAction implements MvpBasePresenter.ViewAction<MvpView> {

    // Selects which presenter/view pair run() works with
    public final int kind;

    /**
     * Its runtime class must match the kind or run() throws ClassCastException:
     * StoreDetailPresenter for 0, StoreDetailRevampPresenter for 1 and 2,
     * StoreDetailFragmentPresenter for 3, and StoreDetailRevampFragmentPresenter for 4 and every
     * higher kind. It supplies the token single and the disposables each branch uses.
     */
    public final BasePresenter presenter;

    /**
     * Passed unchanged to the request object of every branch; StoreDetailUpdater fills it with the
     * store id parsed from the activity's text id.
     */
    public final Integer integer;

    // Holds a String or an Integer depending on the constructor used
    public final Object query;

    /**
     * In kinds 2 and 4 it decides whether hideLoading() is called and is handed to the success
     * consumer. In the other kinds it only goes to the request factory.
     */
    public final boolean flag;

    // Holds a List or an Integer depending on the constructor used
    public final Object items;

    /**
     * Builds kinds 2 and 4, whose query and items are Integers; any other kind built this way
     * fails in run() when it casts them to String and List.
     */
    public StoreDetailLoadAction(boolean flag, BasePresenter basePresenter, Integer integer, Integer queryValue, Integer itemsValue, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.presenter = basePresenter;
        this.integer = integer;
        this.query = queryValue;
        this.items = itemsValue;
    }

    /**
     * Builds kinds 0, 1, 3 and the default kind, whose query is a String and items a List.
     * StoreDetailUpdater uses it with kind 1, passing the activity's sort type and selected filter
     * list.
     */
    public StoreDetailLoadAction(BasePresenter basePresenter, Integer integer, String queryText, ArrayList itemList, boolean flag, int kind) {
        this.kind = kind;
        this.presenter = basePresenter;
        this.integer = integer;
        this.query = queryText;
        this.items = itemList;
        this.flag = flag;
    }

    @Override // com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction
    public final void run(MvpView mvpView) {
        // Each branch casts presenter, query, items and view for its kind, then chains the same
        // steps: token single, flatMap into the request, schedulers, subscribe, and keeping the
        // observer in disposables.
        switch (this.kind) {
            case 0: {
                StoreDetailPresenter storeDetailPresenter = (StoreDetailPresenter) this.presenter;
                String queryText = (String) this.query;
                List itemList = (List) this.items;
                StoreDetailView view = (StoreDetailView) mvpView;
                // Offline, this branch does nothing at all: no hideLoading() call and no request.
                if (view.hasNetwork()) {
                    view.hideLoading();
                    // SingleFlatMap feeds the value tokenSingle emits into the mapper, so the
                    // category request is only made after the token step succeeds; a token failure
                    // goes straight to the error consumer.
                    SingleCreate tokenSingle = storeDetailPresenter.getTokenSingle();
                    androidx.compose.foundation.text.StoreCategoryRequestFunction requestFactory = new androidx.compose.foundation.text.StoreCategoryRequestFunction(storeDetailPresenter, this.integer, queryText, itemList, this.flag, 2);
                    CallbackDispatcher mapper = new CallbackDispatcher(requestFactory, 6);
                    Single single = ExtensionsKt.applySchedulers(new SingleFlatMap(tokenSingle, mapper));
                    // A null result from applySchedulers skips subscribing, so neither handler is
                    // ever called.
                    if (single != null) {
                        StoreDetailErrorHandler successHandler = new StoreDetailErrorHandler(view, 0);
                        CallbackDispatcher successConsumer = new CallbackDispatcher(successHandler, 7);
                        StoreDetailErrorHandler errorHandler = new StoreDetailErrorHandler(view, 1);
                        CallbackDispatcher errorConsumer = new CallbackDispatcher(errorHandler, 8);
                        // The observer calls successConsumer with the response or errorConsumer
                        // with the Throwable, once, and never both.
                        ConsumerSingleObserver consumerSingleObserver = new ConsumerSingleObserver(successConsumer, errorConsumer);
                        single.subscribe(consumerSingleObserver);
                        // Keeping the observer in the presenter's CompositeDisposable lets it be
                        // disposed along with the presenter's other subscriptions. When
                        // disposables is null the request still runs but is not tracked.
                        CompositeDisposable compositeDisposable = storeDetailPresenter.disposables;
                        if (compositeDisposable != null) {
                            compositeDisposable.add(consumerSingleObserver);
                        }
                    }
                }
                break;
            }
            case 1: {
                StoreDetailRevampPresenter storeDetailRevampPresenter = (StoreDetailRevampPresenter) this.presenter;
                String queryText = (String) this.query;
                List itemList = (List) this.items;
                StoreDetailRevampView view = (StoreDetailRevampView) mvpView;
                // Connectivity is read here, before the request starts, so the update handler gets
                // the state at request time rather than at response time.
                boolean connected = Util.isConnected();
                if (view.hasNetwork()) {
                    view.hideLoading();
                    SingleCreate tokenSingle = storeDetailRevampPresenter.getTokenSingle();
                    androidx.compose.foundation.text.StoreCategoryRequestFunction requestFactory = new androidx.compose.foundation.text.StoreCategoryRequestFunction(storeDetailRevampPresenter, this.integer, queryText, itemList, this.flag, 3);
                    IndexedAction mapper = new IndexedAction(requestFactory, 0);
                    Single single = ExtensionsKt.applySchedulers(new SingleFlatMap(tokenSingle, mapper));
                    if (single != null) {
                        // Success goes to an update handler given the view and that connectivity
                        // reading; errors go to a revamp error handler for the same view.
                        StoreDetailUpdateHandler storeDetailUpdateHandler = new StoreDetailUpdateHandler(view, connected, 0);
                        IndexedAction successConsumer = new IndexedAction(storeDetailUpdateHandler, 1);
                        StoreDetailRevampErrorHandler storeDetailRevampErrorHandler = new StoreDetailRevampErrorHandler(view, 3);
                        IndexedAction errorConsumer = new IndexedAction(storeDetailRevampErrorHandler, 2);
                        ConsumerSingleObserver consumerSingleObserver = new ConsumerSingleObserver(successConsumer, errorConsumer);
                        single.subscribe(consumerSingleObserver);
                        CompositeDisposable compositeDisposable = storeDetailRevampPresenter.disposables;
                        if (compositeDisposable != null) {
                            compositeDisposable.add(consumerSingleObserver);
                        }
                    }
                }
                break;
            }
            case 2: {
                StoreDetailRevampPresenter storeDetailRevampPresenter = (StoreDetailRevampPresenter) this.presenter;
                Integer queryValue = (Integer) this.query;
                Integer itemsValue = (Integer) this.items;
                BaseView baseView = (StoreDetailRevampView) mvpView;
                boolean flag = this.flag;
                // This kind does not check hasNetwork(), so the request is always made; flag only
                // decides whether the loading indicator is hidden first.
                if (flag) {
                    baseView.hideLoading();
                }
                SingleCreate tokenSingle = storeDetailRevampPresenter.getTokenSingle();
                // queryValue goes into the cart request together with integer, while itemsValue
                // bypasses the request and reaches the success consumer along with flag.
                TokenToCartSingle tokenToCartSingle = new TokenToCartSingle(storeDetailRevampPresenter, this.integer, queryValue);
                CallbackDispatcher mapper = new CallbackDispatcher(tokenToCartSingle, 28);
                Single single = ExtensionsKt.applySchedulers(new SingleFlatMap(tokenSingle, mapper));
                if (single != null) {
                    StoreDetailLoadConsumer storeDetailLoadConsumer = new StoreDetailLoadConsumer(0, baseView, itemsValue, flag);
                    CallbackDispatcher successConsumer = new CallbackDispatcher(storeDetailLoadConsumer, 29);
                    // Unlike the other kinds, errors here go to a consumer that is not given the
                    // view.
                    KoinModuleLambda koinModuleLambda = new KoinModuleLambda(29);
                    MultiListener multiListener = new MultiListener(koinModuleLambda, 19);
                    ConsumerSingleObserver consumerSingleObserver = new ConsumerSingleObserver(successConsumer, multiListener);
                    single.subscribe(consumerSingleObserver);
                    CompositeDisposable compositeDisposable = storeDetailRevampPresenter.disposables;
                    if (compositeDisposable != null) {
                        compositeDisposable.add(consumerSingleObserver);
                    }
                }
                break;
            }
            case 3: {
                StoreDetailFragmentPresenter storeDetailFragmentPresenter = (StoreDetailFragmentPresenter) this.presenter;
                String queryText = (String) this.query;
                List itemList = (List) this.items;
                StoreDetailFragmentView view = (StoreDetailFragmentView) mvpView;
                // Same steps as kind 0, for the fragment presenter and view.
                if (view.hasNetwork()) {
                    view.hideLoading();
                    SingleCreate tokenSingle = storeDetailFragmentPresenter.getTokenSingle();
                    androidx.compose.foundation.text.StoreCategoryRequestFunction requestFactory = new androidx.compose.foundation.text.StoreCategoryRequestFunction(storeDetailFragmentPresenter, this.integer, queryText, itemList, this.flag, 4);
                    FragmentCallbackDispatcher mapper = new FragmentCallbackDispatcher(requestFactory, 18);
                    Single single = ExtensionsKt.applySchedulers(new SingleFlatMap(tokenSingle, mapper));
                    if (single != null) {
                        StoreDetailFragmentViewCallback successHandler = new StoreDetailFragmentViewCallback(view, 11);
                        FragmentCallbackDispatcher successConsumer = new FragmentCallbackDispatcher(successHandler, 19);
                        StoreDetailFragmentViewCallback errorHandler = new StoreDetailFragmentViewCallback(view, 12);
                        FragmentCallbackDispatcher errorConsumer = new FragmentCallbackDispatcher(errorHandler, 20);
                        ConsumerSingleObserver consumerSingleObserver = new ConsumerSingleObserver(successConsumer, errorConsumer);
                        single.subscribe(consumerSingleObserver);
                        CompositeDisposable compositeDisposable = storeDetailFragmentPresenter.disposables;
                        if (compositeDisposable != null) {
                            compositeDisposable.add(consumerSingleObserver);
                        }
                    }
                }
                break;
            }
            case 4: {
                StoreDetailRevampFragmentPresenter storeDetailRevampFragmentPresenter = (StoreDetailRevampFragmentPresenter) this.presenter;
                Integer queryValue = (Integer) this.query;
                Integer itemsValue = (Integer) this.items;
                StoreDetailRevampFragmentView view = (StoreDetailRevampFragmentView) mvpView;
                boolean flag = this.flag;
                // As in kind 2, there is no network check; flag controls hideLoading() and is
                // passed on with itemsValue.
                if (flag) {
                    view.hideLoading();
                }
                SingleCreate tokenSingle = storeDetailRevampFragmentPresenter.getTokenSingle();
                FragmentTokenToCartSingle tokenToCartSingle = new FragmentTokenToCartSingle(storeDetailRevampFragmentPresenter, this.integer, queryValue);
                FragmentIndexedAction mapper = new FragmentIndexedAction(tokenToCartSingle, 9);
                Single single = ExtensionsKt.applySchedulers(new SingleFlatMap(tokenSingle, mapper));
                if (single != null) {
                    // itemsValue and flag travel to the success consumer with the fragment view,
                    // mirroring kind 2.
                    StoreDetailLoadConsumer storeDetailLoadConsumer = new StoreDetailLoadConsumer(2, view, itemsValue, flag);
                    FragmentIndexedAction successConsumer = new FragmentIndexedAction(storeDetailLoadConsumer, 10);
                    // Unlike kind 2, the error path here is built on the view.
                    RevampFragmentViewCallback errorHandler = new RevampFragmentViewCallback(view, 5);
                    FragmentIndexedAction errorConsumer = new FragmentIndexedAction(errorHandler, 11);
                    ConsumerSingleObserver consumerSingleObserver = new ConsumerSingleObserver(successConsumer, errorConsumer);
                    single.subscribe(consumerSingleObserver);
                    CompositeDisposable compositeDisposable = storeDetailRevampFragmentPresenter.disposables;
                    if (compositeDisposable != null) {
                        compositeDisposable.add(consumerSingleObserver);
                    }
                }
                break;
            }
            // Every kind other than 0 to 4 lands here. It is the fragment counterpart of kind 1:
            // connectivity is read before the request and passed to the update handler.
            default: {
                StoreDetailRevampFragmentPresenter storeDetailRevampFragmentPresenter = (StoreDetailRevampFragmentPresenter) this.presenter;
                String queryText = (String) this.query;
                List itemList = (List) this.items;
                StoreDetailRevampFragmentView view = (StoreDetailRevampFragmentView) mvpView;
                boolean connected = Util.isConnected();
                if (view.hasNetwork()) {
                    view.hideLoading();
                    SingleCreate tokenSingle = storeDetailRevampFragmentPresenter.getTokenSingle();
                    androidx.compose.foundation.text.StoreCategoryRequestFunction requestFactory = new androidx.compose.foundation.text.StoreCategoryRequestFunction(storeDetailRevampFragmentPresenter, this.integer, queryText, itemList, this.flag, 5);
                    FragmentIndexedAction mapper = new FragmentIndexedAction(requestFactory, 12);
                    Single single = ExtensionsKt.applySchedulers(new SingleFlatMap(tokenSingle, mapper));
                    if (single != null) {
                        FragmentUpdateHandler updateHandler = new FragmentUpdateHandler(view, connected, 2);
                        FragmentIndexedAction successConsumer = new FragmentIndexedAction(updateHandler, 13);
                        RevampFragmentViewCallback errorHandler = new RevampFragmentViewCallback(view, 6);
                        FragmentIndexedAction errorConsumer = new FragmentIndexedAction(errorHandler, 14);
                        ConsumerSingleObserver consumerSingleObserver = new ConsumerSingleObserver(successConsumer, errorConsumer);
                        single.subscribe(consumerSingleObserver);
                        CompositeDisposable compositeDisposable = storeDetailRevampFragmentPresenter.disposables;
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

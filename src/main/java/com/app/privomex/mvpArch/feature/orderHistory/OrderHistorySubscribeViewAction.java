/*
 * A view action for five requests across the order-history and store-detail screens. Each branch
 * casts the presenter, argument and view for its type. It then flat-maps the presenter's token
 * into a request, applies the schedulers, subscribes with success and error consumers, and adds
 * the observer to the presenter's disposables. Type 0 is order history with a String argument,
 * types 1 and 2 are the store-detail revamp screen, and type 3 and every other value are its
 * fragment. Only types 2 and 3 hide loading before subscribing.
 */
package com.app.foodmandu.mvpArch.feature.orderHistory;

import app.api.task.ResultHandler;

import account.MultiCallback;

import com.app.foodmandu.feature.shared.base.BasePresenter;
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem;
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailActionHandler;
import com.app.foodmandu.mvpArch.feature.storeDetail.IndexedAction;
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailRevampErrorHandler;
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailRevampPresenter;
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailRevampView;
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailUpdateHandler;
import com.app.foodmandu.mvpArch.feature.storeDetail.TokenToCartSingle;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailDispatcher;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailErrorHandler;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailRevampFragmentPresenter;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailRevampFragmentView;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailSuccessHandler;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailTokenMapper;
import com.app.foodmandu.util.extensions.ExtensionsKt;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import app.callbacks.MultiListener;
import app.callbacks2.KoinModuleLambda;
import app.startup.AppInfoDispatcher;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleFlatMap;

/**
 * presenter and argument are stored loosely typed and cast inside run. If a value doesn't match
 * the type, the ClassCastException surfaces only when the action runs.
 */
public final class OrderHistorySubscribeViewAction implements MvpBasePresenter.ViewAction<MvpView> {
    public final int type;
    public final BasePresenter presenter;
    /**
     * argument is a String for type 0, an Integer for types 2 and 3, and a FavouriteItem for type
     * 1 and the default.
     */
    public final Object argument;
    /**
     * For type 0, flag chooses the action word for the request. For every other type, it is
     * forwarded to the success handler.
     */
    public final boolean flag;

    /**
     * General constructor for any type; note it takes type last, after flag.
     */
    public OrderHistorySubscribeViewAction(BasePresenter basePresenter, Object argument, boolean flag, int type) {
        this.type = type;
        this.presenter = basePresenter;
        this.argument = argument;
        this.flag = flag;
    }

    @Override // com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction
    public final void run(MvpView mvpView) {
        switch (this.type) {
            case 0:
                BasePresenter orderHistoryPresenter = (OrderHistoryPresenter) this.presenter;
                String str = (String) this.argument;
                OrderHistoryView orderHistoryView = (OrderHistoryView) mvpView;
                // For example, flag true gives "Add" and false gives "Remove". The word and str go
                // to ResultHandler together with the presenter.
                String str2 = this.flag ? "Add" : "Remove";
                // This branch does not hide loading up front. OrderHistoryResultHandler hides it
                // when either the success or the error arrives.
                Single single = ExtensionsKt.applySchedulers(new SingleFlatMap(orderHistoryPresenter.getTokenSingle(), new MultiCallback(new ResultHandler(orderHistoryPresenter, 12, str, str2), 29)));
                // A null Single from applySchedulers skips subscription and tracking; every branch
                // checks this the same way.
                if (single != null) {
                    // Success goes to showMessage through handler type 0, and errors go to a toast
                    // through handler type 1.
                    ConsumerSingleObserver consumerSingleObserver = new ConsumerSingleObserver(new MultiCallback(new OrderHistoryResultHandler(orderHistoryView, 0), 24), new MultiCallback(new OrderHistoryResultHandler(orderHistoryView, 1), 25));
                    single.subscribe(consumerSingleObserver);
                    CompositeDisposable compositeDisposable = orderHistoryPresenter.disposables;
                    // If disposables is null, the request still runs but is not cancelled with the
                    // presenter.
                    if (compositeDisposable != null) {
                        compositeDisposable.add(consumerSingleObserver);
                    }
                    return;
                }
                return;
            case 1:
                BasePresenter storeDetailRevampPresenter = (StoreDetailRevampPresenter) this.presenter;
                FavouriteItem favouriteItem = (FavouriteItem) this.argument;
                StoreDetailRevampView storeDetailRevampView = (StoreDetailRevampView) mvpView;
                // The FavouriteItem goes to StoreDetailActionHandler along with the presenter.
                // Loading is not hidden in this branch.
                Single single2 = ExtensionsKt.applySchedulers(new SingleFlatMap(storeDetailRevampPresenter.getTokenSingle(), new IndexedAction(new StoreDetailActionHandler(storeDetailRevampPresenter, favouriteItem, 5), 8)));
                if (single2 != null) {
                    // The success consumer holds the view and flag, while the error consumer is
                    // built without any reference to the view.
                    ConsumerSingleObserver consumerSingleObserver2 = new ConsumerSingleObserver(new IndexedAction(new StoreDetailUpdateHandler(storeDetailRevampView, this.flag, 2), 9), new MultiListener(new KoinModuleLambda(29), 21));
                    single2.subscribe(consumerSingleObserver2);
                    CompositeDisposable compositeDisposable2 = storeDetailRevampPresenter.disposables;
                    if (compositeDisposable2 != null) {
                        compositeDisposable2.add(consumerSingleObserver2);
                    }
                    return;
                }
                return;
            case 2:
                StoreDetailRevampPresenter storeDetailRevampPresenter2 = (StoreDetailRevampPresenter) this.presenter;
                Integer num = (Integer) this.argument;
                StoreDetailRevampView storeDetailRevampView2 = (StoreDetailRevampView) mvpView;
                // Unlike types 0 and 1, this branch hides loading before the request starts.
                storeDetailRevampView2.hideLoading();
                // The boxed Integer may be null and is passed unchanged to TokenToCartSingle.
                Single single3 = ExtensionsKt.applySchedulers(new SingleFlatMap(storeDetailRevampPresenter2.getTokenSingle(), new IndexedAction(new TokenToCartSingle(storeDetailRevampPresenter2, num), 3)));
                if (single3 != null) {
                    // StoreDetailUpdateHandler gets variant 1 here, versus 2 in the type 1 branch.
                    // The error handler holds the same view.
                    ConsumerSingleObserver consumerSingleObserver3 = new ConsumerSingleObserver(new IndexedAction(new StoreDetailUpdateHandler(storeDetailRevampView2, this.flag, 1), 4), new IndexedAction(new StoreDetailRevampErrorHandler(storeDetailRevampView2, 4), 5));
                    single3.subscribe(consumerSingleObserver3);
                    // The cast to BasePresenter gives access to the disposables field used for
                    // cancellation.
                    CompositeDisposable compositeDisposable3 = ((BasePresenter) storeDetailRevampPresenter2).disposables;
                    if (compositeDisposable3 != null) {
                        compositeDisposable3.add(consumerSingleObserver3);
                    }
                    return;
                }
                return;
            case 3:
                StoreDetailRevampFragmentPresenter storeDetailRevampFragmentPresenter = (StoreDetailRevampFragmentPresenter) this.presenter;
                Integer num2 = (Integer) this.argument;
                StoreDetailRevampFragmentView storeDetailRevampFragmentView = (StoreDetailRevampFragmentView) mvpView;
                // The fragment view hides loading before subscribing, the same as type 2 does for
                // the activity view.
                storeDetailRevampFragmentView.hideLoading();
                // The Integer argument and the fragment presenter build the request once the token
                // arrives.
                Single single4 = ExtensionsKt.applySchedulers(new SingleFlatMap(storeDetailRevampFragmentPresenter.getTokenSingle(), new StoreDetailDispatcher(new StoreDetailTokenMapper(storeDetailRevampFragmentPresenter, num2), 3)));
                if (single4 != null) {
                    // Success goes to StoreDetailSuccessHandler variant 1 with flag, and errors to
                    // StoreDetailErrorHandler variant 3. Both hold the fragment view.
                    ConsumerSingleObserver consumerSingleObserver4 = new ConsumerSingleObserver(new StoreDetailDispatcher(new StoreDetailSuccessHandler(storeDetailRevampFragmentView, this.flag, 1), 4), new StoreDetailDispatcher(new StoreDetailErrorHandler(storeDetailRevampFragmentView, 3), 5));
                    single4.subscribe(consumerSingleObserver4);
                    CompositeDisposable compositeDisposable4 = ((BasePresenter) storeDetailRevampFragmentPresenter).disposables;
                    if (compositeDisposable4 != null) {
                        compositeDisposable4.add(consumerSingleObserver4);
                    }
                    return;
                }
                return;
            default:
                // This default covers 4 and every value not matched above, so an unexpected type
                // runs the favourite request on the fragment.
                BasePresenter storeDetailRevampFragmentPresenter2 = (StoreDetailRevampFragmentPresenter) this.presenter;
                FavouriteItem favouriteItem2 = (FavouriteItem) this.argument;
                StoreDetailRevampFragmentView storeDetailRevampFragmentView2 = (StoreDetailRevampFragmentView) mvpView;
                // The FavouriteItem and the fragment presenter build the request. Loading is not
                // hidden first.
                Single single5 = ExtensionsKt.applySchedulers(new SingleFlatMap(storeDetailRevampFragmentPresenter2.getTokenSingle(), new StoreDetailDispatcher(new AppInfoDispatcher(storeDetailRevampFragmentPresenter2, favouriteItem2, 13), 15)));
                if (single5 != null) {
                    // This branch uses success handler variant 3 and error handler variant 7 with
                    // the fragment view.
                    ConsumerSingleObserver consumerSingleObserver5 = new ConsumerSingleObserver(new StoreDetailDispatcher(new StoreDetailSuccessHandler(storeDetailRevampFragmentView2, this.flag, 3), 17), new StoreDetailDispatcher(new StoreDetailErrorHandler(storeDetailRevampFragmentView2, 7), 18));
                    single5.subscribe(consumerSingleObserver5);
                    CompositeDisposable compositeDisposable5 = storeDetailRevampFragmentPresenter2.disposables;
                    if (compositeDisposable5 != null) {
                        compositeDisposable5.add(consumerSingleObserver5);
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Convenience constructor that always sets type 0, so argument must be the String for the
     * order-history request.
     */
    public OrderHistorySubscribeViewAction(boolean flag, OrderHistoryPresenter presenter, String argument) {
        this.type = 0;
        this.flag = flag;
        this.presenter = presenter;
        this.argument = argument;
    }
}

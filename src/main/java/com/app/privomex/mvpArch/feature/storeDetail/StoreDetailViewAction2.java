/*
 * Mosby view action that starts one of six token-gated loads, chosen by mode: one for
 * StoreDetailRevampPresenter, one for StoreDetailRevampFragmentPresenter, and one each for the
 * all, general, offers and order notification presenters. Each branch takes the same path: cast
 * the presenter and view to its types, take the presenter's token Single, flat-map it into that
 * mode's request, apply the shared schedulers, subscribe a ConsumerSingleObserver with a success
 * and an error consumer, and add the observer to the presenter's disposables. A presenter or view
 * of the wrong type for the mode throws ClassCastException.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail;

import com.app.foodmandu.feature.shared.base.BasePresenter;
import com.app.foodmandu.model.response.shoppingCarts.FoodCart;
import com.app.foodmandu.mvpArch.feature.notification.allNotification.AllNotificationPresenter;
import com.app.foodmandu.mvpArch.feature.notification.allNotification.AllNotificationView;
import com.app.foodmandu.mvpArch.feature.notification.generalNotification.GeneralNotificationPresenter;
import com.app.foodmandu.mvpArch.feature.notification.generalNotification.GeneralNotificationView;
import com.app.foodmandu.mvpArch.feature.notification.offersNotification.OffersNotificationPresenter;
import com.app.foodmandu.mvpArch.feature.notification.offersNotification.OffersNotificationView;
import com.app.foodmandu.mvpArch.feature.notification.orderNotification.OrderNotificationPresenter;
import com.app.foodmandu.mvpArch.feature.notification.orderNotification.OrderNotificationView;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailRevampFragmentPresenter;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailRevampFragmentView;
import com.app.foodmandu.util.extensions.ExtensionsKt;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import app.api.task.ResultHandler;
import app.callbacks2.LambdaDispatcher;
import app.core.shared.MultiplexedCallback;
import app.dialog.sheet.RxCallbackAdapter;
import app.repository.actions.ResponseCallbackHandler;
import app.startup.AppInfoDispatcher;
import app.storesearch.requests.ResponseHandler;
import dispatch.NotificationDispatcher;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailDispatcher;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailErrorHandler;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleFlatMap;

@SuppressWarnings("unchecked")
public final class StoreDetailViewAction2 implements MvpBasePresenter.ViewAction<MvpView> {
    /**
     * Holds a FoodCart for modes 0 and 1 and an Integer value for the notification modes; each
     * branch casts it back, so storing the wrong type fails only when run executes.
     */
    public final Object cart;
    /**
     * Handed to the success or error consumers of every branch, and in the notification modes also
     * to the request builder.
     */
    public final Integer storeId;
    /**
     * In modes 0 and 1 it decides whether progress is shown before the request and is passed on to
     * a handler; in the notification modes it only reaches the success callback.
     */
    public final boolean refresh;
    /**
     * Declared as BasePresenter so one action serves several presenters; each branch casts it to
     * the type its mode needs.
     */
    public final BasePresenter presenter;

    /**
     * Suited to the cart-based modes; its argument order differs from the other constructor, so
     * check which one a call site uses.
     */
    public StoreDetailViewAction2(boolean z, BasePresenter basePresenter, FoodCart foodCart, Integer num, int i) {
        super();
        this.mode = i;
        this.refresh = z;
        this.presenter = basePresenter;
        this.cart = foodCart;
        this.storeId = num;
    }

    /**
     * Suited to the notification modes and stores an Integer in cart; the mode is still free, so
     * any branch can be selected.
     */
    public StoreDetailViewAction2(BasePresenter basePresenter, Integer num, Integer value, boolean z, int i) {
        super();
        this.mode = i;
        this.presenter = basePresenter;
        this.storeId = num;
        this.cart = value;
        this.refresh = z;
    }

    @Override
    public final void run(MvpView view) {
        switch (this.mode) {
            case 0:
                {
                    StoreDetailRevampPresenter presenter = (StoreDetailRevampPresenter) this.presenter;
                    FoodCart cart = (FoodCart) this.cart;
                    StoreDetailRevampView revampView = (StoreDetailRevampView) view;
                    boolean refresh = this.refresh;
                    // Progress is shown only for a refresh, and the same flag is also handed to
                    // the request function built below.
                    if (refresh) {
                        revampView.showProgress();
                    }

                    // The token Single runs first, and IndexedAction inside SingleFlatMap passes
                    // its value to the request function, which must return the next Single.
                    SingleCreate rawToken = presenter.getTokenSingle();
                    androidx.compose.foundation.text.selection.StoreCartLineRequestFunction extend = new androidx.compose.foundation.text.selection.StoreCartLineRequestFunction(refresh,
                            revampView, presenter, cart);
                    IndexedAction action = new IndexedAction(extend, 6);
                    SingleFlatMap flatMap = new SingleFlatMap(rawToken, action);
                    Single fetch = ExtensionsKt.applySchedulers(flatMap);
                    // A null result from applySchedulers skips subscribing, so no request runs.
                    if (fetch != null) {
                        // The success consumer receives the view, the store id and the cart.
                        StoreDetailActionHandler actionHandler = new StoreDetailActionHandler(revampView, this.storeId, cart);
                        IndexedAction successHandler = new IndexedAction(actionHandler, 7);
                        // A failure hides the refresh's progress and shows its message.
                        IndexedAction errorHandler = new IndexedAction(new StoreDetailRevampErrorHandler(revampView, 1), 2);
                        // Success consumer first, error consumer second, following
                        // ConsumerSingleObserver's argument order.
                        ConsumerSingleObserver observer = new ConsumerSingleObserver(successHandler, errorHandler);
                        fetch.subscribe(observer);
                        // Registering the observer lets the presenter dispose this request along
                        // with its other subscriptions; a null container leaves it untracked.
                        CompositeDisposable disposable = presenter.disposables;
                        if (disposable != null) {
                            disposable.add(observer);
                        }
                    }
                    return;
                }

            case 1:
                {
                    BasePresenter presenter1 = (StoreDetailRevampFragmentPresenter) this.presenter;
                    FoodCart cart = (FoodCart) this.cart;
                    StoreDetailRevampFragmentView fragmentView = (StoreDetailRevampFragmentView) view;
                    boolean refresh2 = this.refresh;
                    // As in mode 0, progress is shown only when this is a refresh.
                    if (refresh2) {
                        fragmentView.showProgress();
                    }

                    SingleCreate rawToken2 = presenter1.getTokenSingle();
                    // AppInfoDispatcher receives the presenter and the cart and, wrapped as the
                    // flat-map mapper, turns the token into the next request.
                    AppInfoDispatcher dispatcher = new AppInfoDispatcher(presenter1, cart, 12);
                    StoreDetailDispatcher dispatcher2 = new StoreDetailDispatcher(dispatcher, 6);
                    SingleFlatMap flatMap2 = new SingleFlatMap(rawToken2, dispatcher2);
                    Single fetch2 = ExtensionsKt.applySchedulers(flatMap2);
                    if (fetch2 != null) {
                        // This constructor always builds StoreDetailLoadConsumer's mode 1, which
                        // optionally hides progress and then shows the cart quantity.
                        StoreDetailLoadConsumer consumer = new StoreDetailLoadConsumer(refresh2, fragmentView, this.storeId, cart);
                        StoreDetailDispatcher dispatcher3 = new StoreDetailDispatcher(consumer, 7);
                        // Errors reach the fragment view through StoreDetailErrorHandler built
                        // with mode 4.
                        StoreDetailErrorHandler errorHandler2 = new StoreDetailErrorHandler(fragmentView, 4);
                        StoreDetailDispatcher dispatcher4 = new StoreDetailDispatcher(errorHandler2, 8);
                        ConsumerSingleObserver observer2 = new ConsumerSingleObserver(dispatcher3, dispatcher4);
                        fetch2.subscribe(observer2);
                        CompositeDisposable disposable2 = presenter1.disposables;
                        if (disposable2 != null) {
                            disposable2.add(observer2);
                        }
                    }
                    return;
                }

            case 2:
                {
                    // The notification modes never show progress here; refresh only reaches the
                    // success callback.
                    BasePresenter presenter3 = (AllNotificationPresenter) this.presenter;
                    Integer value = (Integer) this.cart;
                    AllNotificationView view3 = (AllNotificationView) view;
                    SingleCreate token = presenter3.getTokenSingle();
                    // ResultHandler gets the presenter, the store id and the Integer value, and
                    // builds the request once the token arrives.
                    NotificationDispatcher handler = new NotificationDispatcher(new ResultHandler(presenter3, 25, this.storeId, value), 0);
                    SingleFlatMap flatMap3 = new SingleFlatMap(token, handler);
                    Single fetch3 = ExtensionsKt.applySchedulers(flatMap3);
                    if (fetch3 != null) {
                        // The success consumer here is StoreDetailCallback with mode 5; the other
                        // notification branches use modes 6, 7 and 8.
                        StoreDetailCallback callback = new StoreDetailCallback(5, view3, this.storeId, this.refresh);
                        NotificationDispatcher successHandler = new NotificationDispatcher(callback, 1);
                        // Errors go to a LambdaDispatcher that holds the same store id and view.
                        LambdaDispatcher lambdaDispatcher = new LambdaDispatcher(this.storeId, view3, 28);
                        NotificationDispatcher consumer3 = new NotificationDispatcher(lambdaDispatcher, 2);
                        ConsumerSingleObserver observer3 = new ConsumerSingleObserver(successHandler, consumer3);
                        fetch3.subscribe(observer3);
                        CompositeDisposable disposable3 = presenter3.disposables;
                        if (disposable3 != null) {
                            disposable3.add(observer3);
                        }
                    }
                    return;
                }

            case 3:
                {
                    // Same shape as mode 2, using the general notification presenter and view.
                    BasePresenter presenter4 = (GeneralNotificationPresenter) this.presenter;
                    Integer value = (Integer) this.cart;
                    GeneralNotificationView general = (GeneralNotificationView) view;
                    SingleCreate token4 = presenter4.getTokenSingle();
                    NotificationDispatcher handler4 = new NotificationDispatcher(new ResultHandler(presenter4, 27, this.storeId, value), 12);
                    SingleFlatMap flatMap4 = new SingleFlatMap(token4, handler4);
                    Single fetch4 = ExtensionsKt.applySchedulers(flatMap4);
                    if (fetch4 != null) {
                        StoreDetailCallback callback4 = new StoreDetailCallback(6, general, this.storeId, this.refresh);
                        NotificationDispatcher successHandler4 = new NotificationDispatcher(callback4, 13);
                        // Errors here go to a ResponseCallbackHandler holding the store id and
                        // view, in place of mode 2's LambdaDispatcher.
                        ResponseCallbackHandler handler5 = new ResponseCallbackHandler(this.storeId, general, 0);
                        NotificationDispatcher consumer4 = new NotificationDispatcher(handler5, 14);
                        ConsumerSingleObserver observer4 = new ConsumerSingleObserver(successHandler4, consumer4);
                        fetch4.subscribe(observer4);
                        CompositeDisposable disposable4 = presenter4.disposables;
                        if (disposable4 != null) {
                            disposable4.add(observer4);
                        }
                    }
                    return;
                }

            case 4:
                {
                    // Same shape again, with MultiplexedCallback wrapping each stage and a
                    // ResponseHandler building the request.
                    BasePresenter presenter5 = (OffersNotificationPresenter) this.presenter;
                    Integer value = (Integer) this.cart;
                    OffersNotificationView offers = (OffersNotificationView) view;
                    SingleCreate token5 = presenter5.getTokenSingle();
                    MultiplexedCallback consumer5 = new MultiplexedCallback(new ResponseHandler(presenter5, 0, this.storeId, value), 26);
                    SingleFlatMap flatMap5 = new SingleFlatMap(token5, consumer5);
                    Single fetch5 = ExtensionsKt.applySchedulers(flatMap5);
                    if (fetch5 != null) {
                        StoreDetailCallback callback5 = new StoreDetailCallback(7, offers, this.storeId, this.refresh);
                        MultiplexedCallback successHandler5 = new MultiplexedCallback(callback5, 27);
                        // Each notification branch builds its own ResponseCallbackHandler,
                        // differing only in the view and the mode number given.
                        ResponseCallbackHandler handler6 = new ResponseCallbackHandler(this.storeId, offers, 8);
                        MultiplexedCallback consumer6 = new MultiplexedCallback(handler6, 28);
                        ConsumerSingleObserver observer5 = new ConsumerSingleObserver(successHandler5, consumer6);
                        fetch5.subscribe(observer5);
                        CompositeDisposable disposable5 = presenter5.disposables;
                        if (disposable5 != null) {
                            disposable5.add(observer5);
                        }
                    }
                    return;
                }

            default:
                {
                    // Any mode other than 0 to 4, negative values included, takes this
                    // order-notification path.
                    BasePresenter presenter6 = (OrderNotificationPresenter) this.presenter;
                    Integer value = (Integer) this.cart;
                    OrderNotificationView order = (OrderNotificationView) view;
                    SingleCreate token6 = presenter6.getTokenSingle();
                    // RxCallbackAdapter wraps each stage of this branch in the way the other
                    // branches use their own dispatchers.
                    RxCallbackAdapter consumer7 = new RxCallbackAdapter(new ResponseHandler(presenter6, 2, this.storeId, value), 15);
                    SingleFlatMap flatMap6 = new SingleFlatMap(token6, consumer7);
                    Single fetch6 = ExtensionsKt.applySchedulers(flatMap6);
                    if (fetch6 != null) {
                        StoreDetailCallback callback6 = new StoreDetailCallback(8, order, this.storeId, this.refresh);
                        RxCallbackAdapter successHandler6 = new RxCallbackAdapter(callback6, 16);
                        ResponseCallbackHandler handler7 = new ResponseCallbackHandler(this.storeId, order, 9);
                        RxCallbackAdapter consumer8 = new RxCallbackAdapter(handler7, 17);
                        ConsumerSingleObserver observer6 = new ConsumerSingleObserver(successHandler6, consumer8);
                        // Subscribing starts the token fetch; the callbacks then run on the
                        // schedulers chosen by applySchedulers.
                        fetch6.subscribe(observer6);
                        CompositeDisposable disposable6 = presenter6.disposables;
                        if (disposable6 != null) {
                            disposable6.add(observer6);
                        }
                    }
                    return;
                }
        }
    }

    /**
     * Chooses the branch in run; set by either constructor and final afterwards.
     */
    public final int mode;
}

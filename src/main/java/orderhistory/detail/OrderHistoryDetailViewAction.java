/*
 * Starts one order-history-detail request for a view, with kind choosing which one. Every branch
 * shows loading, takes the presenter's token Single, flat-maps it into the request and applies the
 * shared schedulers. It then subscribes a ConsumerSingleObserver whose success and error handlers
 * are OrderHistoryDetailCallback kinds, and adds that observer to the presenter's disposables so
 * the presenter can dispose it. Kind 0 pairs with callbacks 0 and 1, kind 1 with 8 and 9, and kind
 * 2 with 4 and 5. Any other kind sends success to a ResultHandler and errors to callback 10.
 */
package orderhistory.detail;

import callbacks.FunctionAdapter;
import app.api.task.ResultHandler;
import presenters.PresenterFunction;

import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailFragment.OrderHistoryDetailPresenter;
import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailFragment.OrderHistoryDetailView;
import com.app.foodmandu.feature.shared.base.BasePresenter;
import com.app.foodmandu.util.extensions.ExtensionsKt;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleFlatMap;

public final class OrderHistoryDetailViewAction implements MvpBasePresenter.ViewAction<MvpView> {
    /**
     * Passed to the request built in kinds 0 to 2, and to the ResultHandler in the default branch.
     */
    public final String orderNumber;

    public final OrderHistoryDetailPresenter presenter;

    /**
     * Picks the request in run: 0, 1 and 2 have their own branches, and anything else takes the
     * default.
     */
    public final int kind;

    public OrderHistoryDetailViewAction(OrderHistoryDetailPresenter orderHistoryDetailPresenter, String str, int kind) {
        this.kind = kind;
        this.presenter = orderHistoryDetailPresenter;
        this.orderNumber = str;
    }

    @Override
    public final void run(MvpView view) {
        int kind = this.kind;
        // The view must be an OrderHistoryDetailView, or the cast throws before any request
        // starts.
        OrderHistoryDetailView orderHistoryDetailView = (OrderHistoryDetailView) view;
        switch (kind) {
            case 0: {
                orderHistoryDetailView.showLoading();
                OrderHistoryDetailPresenter orderHistoryDetailPresenter = this.presenter;
                // The request is chained after the token Single, so it runs only once that Single
                // succeeds. An error from the token Single reaches the same error callback as a
                // failed request.
                SingleCreate tokenSingle = orderHistoryDetailPresenter.getTokenSingle();
                OrderRequestFunction request = new OrderRequestFunction(orderHistoryDetailPresenter, orderNumber, 0);
                FunctionAdapter requestFunction = new FunctionAdapter(request, 13);
                Single single = ExtensionsKt.applySchedulers(new SingleFlatMap<>(tokenSingle, requestFunction));
                // When applySchedulers returns null, nothing is subscribed or tracked.
                if (single != null) {
                    FunctionAdapter onSuccess = new FunctionAdapter(new OrderHistoryDetailCallback(orderHistoryDetailView, 0), 14);
                    FunctionAdapter onError = new FunctionAdapter(new OrderHistoryDetailCallback(orderHistoryDetailView, 1), 15);
                    ConsumerSingleObserver consumerSingleObserver = new ConsumerSingleObserver<>(onSuccess, onError);
                    // Subscribing starts the request. Adding the observer afterwards ties its
                    // disposal to the presenter, and if disposables is null the observer is simply
                    // not tracked.
                    single.subscribe(consumerSingleObserver);
                    CompositeDisposable compositeDisposable = orderHistoryDetailPresenter.disposables;
                    if (compositeDisposable != null) {
                        compositeDisposable.add(consumerSingleObserver);
                    }
                }
                return;
            }
            case 1:
                // The whole request is skipped, without showing loading, when the view reports
                // that it cannot request.
                if (orderHistoryDetailView.canRequest()) {
                    orderHistoryDetailView.showLoading();
                    OrderHistoryDetailPresenter orderHistoryDetailPresenter = this.presenter;
                    SingleCreate tokenSingle = orderHistoryDetailPresenter.getTokenSingle();
                    // Same chain as kind 0, but built with 2 in place of 0 and with different
                    // callbacks: success calls onListLoaded, and failure shows the error message.
                    OrderRequestFunction request = new OrderRequestFunction(orderHistoryDetailPresenter, orderNumber, 2);
                    FunctionAdapter requestFunction = new FunctionAdapter(request, 26);
                    Single single = ExtensionsKt.applySchedulers(new SingleFlatMap<>(tokenSingle, requestFunction));
                    if (single != null) {
                        FunctionAdapter onSuccess = new FunctionAdapter(new OrderHistoryDetailCallback(orderHistoryDetailView, 8), 27);
                        FunctionAdapter onError = new FunctionAdapter(new OrderHistoryDetailCallback(orderHistoryDetailView, 9), 28);
                        ConsumerSingleObserver consumerSingleObserver = new ConsumerSingleObserver<>(onSuccess, onError);
                        single.subscribe(consumerSingleObserver);
                        CompositeDisposable compositeDisposable = orderHistoryDetailPresenter.disposables;
                        if (compositeDisposable != null) {
                            compositeDisposable.add(consumerSingleObserver);
                        }
                    }
                }
                return;
            case 2: {
                orderHistoryDetailView.showLoading();
                OrderHistoryDetailPresenter orderHistoryDetailPresenter = this.presenter;
                SingleCreate tokenSingle = orderHistoryDetailPresenter.getTokenSingle();
                // Uses the two-argument OrderRequestFunction. Success runs onRequestSuccess and
                // failure runs onRequestFailed, both after hiding loading.
                OrderRequestFunction request = new OrderRequestFunction(orderNumber, orderHistoryDetailPresenter);
                FunctionAdapter requestFunction = new FunctionAdapter(request, 20);
                Single single = ExtensionsKt.applySchedulers(new SingleFlatMap<>(tokenSingle, requestFunction));
                if (single != null) {
                    FunctionAdapter onSuccess = new FunctionAdapter(new OrderHistoryDetailCallback(orderHistoryDetailView, 4), 21);
                    FunctionAdapter onError = new FunctionAdapter(new OrderHistoryDetailCallback(orderHistoryDetailView, 5), 22);
                    ConsumerSingleObserver consumerSingleObserver = new ConsumerSingleObserver<>(onSuccess, onError);
                    single.subscribe(consumerSingleObserver);
                    CompositeDisposable compositeDisposable = orderHistoryDetailPresenter.disposables;
                    if (compositeDisposable != null) {
                        compositeDisposable.add(consumerSingleObserver);
                    }
                }
                return;
            }
            default: {
                orderHistoryDetailView.showLoading();
                // Only the BasePresenter side of the presenter is used here: its token Single and
                // disposables, plus a PresenterFunction built from it.
                BasePresenter basePresenter = this.presenter;
                SingleCreate tokenSingle = basePresenter.getTokenSingle();
                PresenterFunction request = new PresenterFunction(basePresenter, 6);
                FunctionAdapter requestFunction = new FunctionAdapter(request, 29);
                Single single = ExtensionsKt.applySchedulers(new SingleFlatMap<>(tokenSingle, requestFunction));
                ConsumerSingleObserver consumerSingleObserver;
                if (single != null) {
                    // Success goes to a ResultHandler holding the presenter, the order number and
                    // the view; this is the only way the order number reaches this branch.
                    ResultHandler resultHandler = new ResultHandler(basePresenter, 22, this.orderNumber, orderHistoryDetailView);
                    DetailErrorSubscriber onSuccess = new DetailErrorSubscriber(resultHandler, 0);
                    OrderHistoryDetailCallback orderHistoryDetailCallback = new OrderHistoryDetailCallback(orderHistoryDetailView, 10);
                    // Errors reach callback 10, which shows the error message without hiding
                    // loading. Both handlers are wrapped in DetailErrorSubscriber before use.
                    DetailErrorSubscriber onError = new DetailErrorSubscriber(orderHistoryDetailCallback, 1);
                    consumerSingleObserver = new ConsumerSingleObserver<>(onSuccess, onError);
                    single.subscribe(consumerSingleObserver);
                } else {
                    consumerSingleObserver = null;
                }
                // An observer is tracked only when one was created and subscribed above.
                if (consumerSingleObserver != null) {
                    CompositeDisposable compositeDisposable = basePresenter.disposables;
                    if (compositeDisposable != null) {
                        compositeDisposable.add(consumerSingleObserver);
                    }
                }
                return;
            }
        }
    }
}

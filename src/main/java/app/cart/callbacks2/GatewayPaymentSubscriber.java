/*
 * Source body for a Single that fetches payment-gateway data. The gateway field picks one of six
 * API methods, each called with the same merchantId, amount and charge. Every branch prepares the
 * call and subscribes a ConsumerSingleObserver, then registers it in the optional
 * CompositeDisposable. The observer's success side goes to a ResponseHandler and its error side to
 * an ErrorEmitterHandler, both bound to the outer emitter. Only the handler and dispatcher kinds
 * differ per branch. Every ResponseHandler kind used here takes the same branch, which forwards
 * the body on success.
 */
package app.cart.callbacks2;

import com.app.foodmandu.apiInterface.FoodmanduApiInterface;
import com.app.foodmandu.mvpArch.feature.repository.CartConfirmRepository;
import com.app.foodmandu.util.extensions.ExtensionsKt;

import app.common.dispatch.CallbackDispatcher;
import app.core.shared.ErrorEmitterHandler;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;

public final class GatewayPaymentSubscriber implements SingleOnSubscribe {
    /**
     * Values 0 to 4 select specific endpoints; any other value, negatives included, falls to the
     * default branch.
     */
    public final int gateway;
    public final CartConfirmRepository repository;
    public final String merchantId;
    /**
     * amount and charge are boxed and passed straight to the API call without checks.
     */
    public final Integer amount;
    public final Double charge;
    public final CompositeDisposable disposables;

    public GatewayPaymentSubscriber(CartConfirmRepository cartConfirmRepository, String merchantId, Integer amount, Double charge, CompositeDisposable compositeDisposable, int gateway) {
        this.gateway = gateway;
        this.repository = cartConfirmRepository;
        this.merchantId = merchantId;
        this.amount = amount;
        this.charge = charge;
        this.disposables = compositeDisposable;
    }

    @Override
    public final void subscribe(SingleEmitter singleEmitter) {
        // Each case ends in return, so exactly one request is started per subscription.
        switch (gateway) {
            case 0:
                CartConfirmRepository repo0 = repository;
                FoodmanduApiInterface api0 = repo0.apiInterface;
                Single imeGateway = ExtensionsKt.prepareSingle(api0 != null ? api0.getIMEPay(merchantId, amount, charge) : null);
                // A null Single means no request is made and the emitter gets no signal for this
                // subscription.
                if (imeGateway != null) {
                    // Gateway 0 sends ResponseHandler kind 7 through dispatcher kind 21, and
                    // ErrorEmitterHandler kind 9 through dispatcher kind 22. The dispatcher kind
                    // must match the wrapped type because CallbackDispatcher casts by kind: odd
                    // kinds 11 to 21 expect a ResponseHandler, even kinds 12 to 22 an
                    // ErrorEmitterHandler.
                    ConsumerSingleObserver observer1 = new ConsumerSingleObserver<>(new CallbackDispatcher(new ResponseHandler(singleEmitter, repo0, 7), 21), new CallbackDispatcher(new ErrorEmitterHandler(singleEmitter, 9), 22));
                    imeGateway.subscribe(observer1);
                    CompositeDisposable compositeDisposable = disposables;
                    if (compositeDisposable != null) {
                        // A null composite leaves this gateway call untracked, so it cannot be
                        // cancelled through the composite.
                        compositeDisposable.add(observer1);
                    }
                }
                return;
            case 1:
                CartConfirmRepository repo = repository;
                FoodmanduApiInterface api1 = repo.apiInterface;
                Single cyberSource = ExtensionsKt.prepareSingle(api1 != null ? api1.getCyberSource(merchantId, amount, charge) : null);
                if (cyberSource != null) {
                    // Gateway 1 uses response kind 5 and error kind 8 through dispatchers 19 and
                    // 20.
                    ConsumerSingleObserver observer2 = new ConsumerSingleObserver<>(new CallbackDispatcher(new ResponseHandler(singleEmitter, repo, 5), 19), new CallbackDispatcher(new ErrorEmitterHandler(singleEmitter, 8), 20));
                    cyberSource.subscribe(observer2);
                    CompositeDisposable compositeDisposable2 = disposables;
                    if (compositeDisposable2 != null) {
                        compositeDisposable2.add(observer2);
                    }
                }
                return;
            case 2:
                CartConfirmRepository repo3 = repository;
                FoodmanduApiInterface api2 = repo3.apiInterface;
                Single nabilGateway = ExtensionsKt.prepareSingle(api2 != null ? api2.getNabilPay(merchantId, amount, charge) : null);
                if (nabilGateway != null) {
                    // Gateway 2 uses response kind 2 and error kind 5 through dispatchers 13 and
                    // 14.
                    ConsumerSingleObserver observer3 = new ConsumerSingleObserver<>(new CallbackDispatcher(new ResponseHandler(singleEmitter, repo3, 2), 13), new CallbackDispatcher(new ErrorEmitterHandler(singleEmitter, 5), 14));
                    nabilGateway.subscribe(observer3);
                    CompositeDisposable compositeDisposable3 = disposables;
                    if (compositeDisposable3 != null) {
                        compositeDisposable3.add(observer3);
                    }
                }
                return;
            case 3:
                CartConfirmRepository repo4 = repository;
                FoodmanduApiInterface api3 = repo4.apiInterface;
                // Gateway 3 is the only call given a fourth, constant argument.
                Single eSewa = ExtensionsKt.prepareSingle(api3 != null ? api3.getEsewa(merchantId, amount, charge, "ESEWA_SECRET_PLACEHOLDER") : null);
                if (eSewa != null) {
                    // Dispatchers 11 and 12 wrap response kind 1 and error kind 4.
                    ConsumerSingleObserver observer4 = new ConsumerSingleObserver<>(new CallbackDispatcher(new ResponseHandler(singleEmitter, repo4, 1), 11), new CallbackDispatcher(new ErrorEmitterHandler(singleEmitter, 4), 12));
                    eSewa.subscribe(observer4);
                    CompositeDisposable compositeDisposable4 = disposables;
                    if (compositeDisposable4 != null) {
                        compositeDisposable4.add(observer4);
                    }
                }
                return;
            case 4:
                CartConfirmRepository repo5 = repository;
                FoodmanduApiInterface api4 = repo5.apiInterface;
                Single connectIps = ExtensionsKt.prepareSingle(api4 != null ? api4.getConnectIps(merchantId, amount, charge) : null);
                if (connectIps != null) {
                    // Gateway 4 uses response kind 4 and error kind 7 through dispatchers 17 and
                    // 18.
                    ConsumerSingleObserver observer5 = new ConsumerSingleObserver<>(new CallbackDispatcher(new ResponseHandler(singleEmitter, repo5, 4), 17), new CallbackDispatcher(new ErrorEmitterHandler(singleEmitter, 7), 18));
                    connectIps.subscribe(observer5);
                    CompositeDisposable compositeDisposable5 = disposables;
                    if (compositeDisposable5 != null) {
                        compositeDisposable5.add(observer5);
                    }
                }
                return;
            default:
                CartConfirmRepository repo2 = repository;
                FoodmanduApiInterface api5 = repo2.apiInterface;
                Single fonePay = ExtensionsKt.prepareSingle(api5 != null ? api5.getFonePay(merchantId, amount, charge) : null);
                if (fonePay != null) {
                    // The default branch uses response kind 3 and error kind 6 through dispatchers
                    // 15 and 16.
                    ConsumerSingleObserver observer6 = new ConsumerSingleObserver<>(new CallbackDispatcher(new ResponseHandler(singleEmitter, repo2, 3), 15), new CallbackDispatcher(new ErrorEmitterHandler(singleEmitter, 6), 16));
                    fonePay.subscribe(observer6);
                    CompositeDisposable compositeDisposable6 = disposables;
                    if (compositeDisposable6 != null) {
                        compositeDisposable6.add(observer6);
                    }
                }
                return;
        }
    }
}

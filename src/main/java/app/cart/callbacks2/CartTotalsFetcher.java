/*
 * Source body for a Single that requests cart totals. When subscribed, it builds the cart-totals
 * API call from the fields captured at construction, subscribes to it, and relays the outcome into
 * the outer emitter. A successful response goes through ResponseHandler kind 0 and a failure
 * through ErrorEmitterHandler kind 3. Each is wrapped in a CallbackDispatcher whose kind (9 and
 * 10) selects the matching cast.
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

public final class CartTotalsFetcher implements SingleOnSubscribe {
    public final CartConfirmRepository repository;
    public final String cartId;
    public final float tipAmount;
    public final String address;
    public final String note;
    public final String paymentType;
    public final int pointsUsed;
    public final String deviceInfo;
    public final String cartIdentifier;
    /**
     * May be null; when present it holds the inner subscription, so clearing it disposes the
     * request.
     */
    public final CompositeDisposable disposables;

        public CartTotalsFetcher(CartConfirmRepository cartConfirmRepository, String cartId, float tipAmount, String address, String note, String paymentType, int pointsUsed, String deviceInfo, String cartIdentifier, CompositeDisposable compositeDisposable) {
            this.repository = cartConfirmRepository;
            this.cartId = cartId;
            this.tipAmount = tipAmount;
            this.address = address;
            this.note = note;
            this.paymentType = paymentType;
            this.pointsUsed = pointsUsed;
            this.deviceInfo = deviceInfo;
            this.cartIdentifier = cartIdentifier;
            this.disposables = compositeDisposable;
        }

    @Override
    public final void subscribe(SingleEmitter singleEmitter) {
            CartConfirmRepository cartConfirmRepository = repository;
            FoodmanduApiInterface apiInterface = cartConfirmRepository.apiInterface;
            // The third argument is fixed at 0.0F and the sixth at an empty string; with no
            // apiInterface, null is passed to prepareSingle.
            Single single = ExtensionsKt.prepareSingle(apiInterface != null ? apiInterface.getCartTotals(cartId, tipAmount, 0.0F, address, note, "", paymentType, pointsUsed, deviceInfo, cartIdentifier) : null);
            // If no Single results, nothing is subscribed and this method sends no signal to the
            // emitter.
            if (single != null) {
                ResponseHandler responseHandler = new ResponseHandler(singleEmitter, cartConfirmRepository, 0);
                CallbackDispatcher successDispatcher = new CallbackDispatcher(responseHandler, 9);
                ErrorEmitterHandler errorHandler = new ErrorEmitterHandler(singleEmitter, 3);
                CallbackDispatcher errorDispatcher = new CallbackDispatcher(errorHandler, 10);
                ConsumerSingleObserver observer = new ConsumerSingleObserver<>(successDispatcher, errorDispatcher);
                single.subscribe(observer);
                CompositeDisposable compositeDisposable = disposables;
                if (compositeDisposable != null) {
                    // Tracking the observer lets clearing the composite dispose the in-flight
                    // request; with a null composite the request is left untracked.
                    compositeDisposable.add(observer);
                }
            }
        }

    }

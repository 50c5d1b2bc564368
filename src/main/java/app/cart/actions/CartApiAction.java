/*
 * Collects a customer's checkout details and sends them as a request, and also runs four other
 * token-bound API calls, all from one class. Its generic fields are read in a different way for
 * each entry point. The first constructor fills the fields for run, which takes the checkout view.
 * run packs the details into a CheckoutValidate, chains the request after the presenter's token
 * Single, and sends success and failure to result callbacks on that view. The second constructor
 * fills the fields for subscribe, which serves as a Single source and picks one of four repository
 * calls by mode. Each subscription is added to a CompositeDisposable when one is present.
 */
package app.cart.actions;

import android.content.Context;
import android.util.Log;

import com.app.foodmandu.apiInterface.FoodmanduApiInterface;
import com.app.foodmandu.enums.OrderType;
import com.app.foodmandu.feature.shared.base.BaseRepository;
import com.app.foodmandu.feature.shared.repository.RestaurantRepository;
import com.app.foodmandu.model.CartUserDetail;
import com.app.foodmandu.model.Restaurant;
import com.app.foodmandu.model.checkout.CheckoutValidate;
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutPresenter;
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutView;
import com.app.foodmandu.mvpArch.feature.repository.CartConfirmRepository;
import com.app.foodmandu.mvpArch.feature.repository.NotificationRepository;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.extensions.ExtensionsKt;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleFlatMap;

import java.io.Serializable;

import kotlin.text.StringsKt;

import app.api.task.CheckoutRequestFunction;
import app.core.shared.ConsumerAdapter;
import app.core.shared.ErrorEmitterHandler;
import app.core.shared.ErrorHandler;
import app.core.shared.RestaurantResponseHandler;
import app.cart.callbacks2.ResponseHandler;
import app.cart.callbacks2.UserInfoSubscriber;
import app.common.dispatch.CallbackDispatcher;
import app.repository.actions.ResponseCallbackHandler;

public final class CartApiAction implements MvpBasePresenter.ViewAction<MvpView>, SingleOnSubscribe {
    /**
     * Set to 0 by the checkout constructor. For the repository constructor it picks the branch in
     * subscribe: 1, 2 and 3 have their own branches, and any other value, 0 included, takes the
     * notifications branch.
     */
    public final int mode;
    /**
     * Holds the OrderType for run, or the repository whose defaultApi subscribe calls.
     */
    public final Object subject;
    /**
     * These three fields hold per-entry-point arguments. For run they are the user detail, the
     * restaurant and the Context. For subscribe they are the call's parameters in order, for
     * example the vendor code, latitude and longitude in mode 1.
     */
    public final Serializable firstValue;
    public final Serializable secondValue;
    public final Object thirdValue;
    public final String token;
    /**
     * Holds the CartCheckoutPresenter for run, or the optional CompositeDisposable for subscribe;
     * when it is null there, the subscription is not tracked.
     */
    public final Object owner;

    /**
     * Sets mode to 0 and stores each argument in the slot that run casts it back from, so
     * instances from this constructor are the ones run can handle.
     */
    public CartApiAction(OrderType orderType, CartUserDetail userDetail, Restaurant restaurant, Context context, String token, CartCheckoutPresenter presenter) {
        this.mode = 0;
        this.subject = orderType;
        this.firstValue = userDetail;
        this.secondValue = restaurant;
        this.thirdValue = context;
        this.token = token;
        this.owner = presenter;
    }

    @Override
    public void run(MvpView mvpView) {
        // Each cast assumes the checkout constructor. A view that is not a CartCheckoutView fails
        // with ClassCastException.
        OrderType orderType = (OrderType) this.subject;
        CartUserDetail userDetail = (CartUserDetail) this.firstValue;
        Restaurant restaurant = (Restaurant) this.secondValue;
        Context context = (Context) this.thirdValue;
        CartCheckoutPresenter presenter = (CartCheckoutPresenter) this.owner;
        CartCheckoutView view = (CartCheckoutView)mvpView;
        // This single 0L fills two id slots of the request.
        Long id = 0L;
        // Loading is hidden at the start, before the request is even built, not when it finishes.
        view.hideLoading();

        String type;
        String pickup = "PICKUP";
        String delivery = "DELIVERY";
        // Only PICKUP maps to "PICKUP". Every other order type, HOMEDELIVERY included, is sent as
        // "DELIVERY".
        if (orderType == OrderType.PICKUP) {
            type = pickup;
        } else {
            type = delivery;
        }

        // HOMEDELIVERY sends the shipping address id, or null when there is no user detail. Any
        // other type sends "0". Traced together with the type above: an order type that is neither
        // PICKUP nor HOMEDELIVERY goes out as DELIVERY with address "0".
        String deliveryAddressId = orderType == OrderType.HOMEDELIVERY ? (userDetail != null ? userDetail.getShippingAddressID() : null) : "0";

        // "ASAP" (any case) is sent as is, otherwise date and time are joined
        String deliveryTime = !StringsKt.equals(userDetail != null ? userDetail.getTimevalue() : null, "ASAP", true)
                ? new StringBuilder().append(userDetail != null ? userDetail.getYearDate() : null).append(' ')
                .append(userDetail != null ? userDetail.getTimevalue() : null).toString() : "ASAP";

        // Each user field is null when userDetail is null. The request is still built and sent
        // with those nulls.
        String phone1 = userDetail!=null?userDetail.getPhone1():null;
        String firstName = userDetail!=null?userDetail.getFirstName():null;
        String lastName = userDetail!=null?userDetail.getLastName():null;
        String email = userDetail!=null?userDetail.getEmail():null;
        String phone2;
        // A missing second phone is sent as an empty string, unlike the other user fields, which
        // stay null.
        if (userDetail == null || (phone2 = userDetail.getPhone2()) == null) {
            phone2 = "";
        }
        String org = userDetail!=null?userDetail.getOrganixation():null;
        String address = userDetail!=null?userDetail.getUserAddress():null;
        String detailAddress = userDetail!=null?userDetail.getDetailAddress():null;

        String payment = userDetail!=null?userDetail.getPayment():null;
        String restaurantId = restaurant!=null?restaurant.getRestaurantId():null;
        String comment = userDetail!=null?userDetail.getComment():null;
        String appInfo = Util.getDeviceToken(context);

        // With no user detail, both coordinates are sent as 0.0.
        double latitude = userDetail != null ? userDetail.getLatitude() : 0.0;
        double longitude = userDetail != null ? userDetail.getLongitude() : 0.0;
        String coupon = userDetail!=null?userDetail.getCoupon():null;
        String reward = userDetail!=null?userDetail.getReward():null;

        // This is true only when both the start and end dates are non-null. A start date alone
        // gives scheduled false, yet that start date is still passed below. The && short-circuits,
        // so getEndDate is reached only when userDetail is non-null.
        boolean scheduled = (userDetail != null ? userDetail.getStartDate() : null) != null && userDetail.getEndDate() != null;
        String startDate = userDetail != null ? userDetail.getStartDate() : null;
        String endDate = userDetail != null ? userDetail.getEndDate() : null;
        String deliveryDays = userDetail != null ? userDetail.getDeliverydays() : null;

        // the rider tip and the schedule time are not part of the validation, so they are null
        CheckoutValidate serviceType = new CheckoutValidate(phone1,
                firstName,
                lastName,
                email,
                phone1,
                phone2,
                org,
                address,
                detailAddress,
                1,
                payment,
                type,
                id,
                restaurantId,
                deliveryAddressId,
                id,
                comment,
                deliveryTime,
                appInfo,
                this.token,
                latitude,
                longitude,
                "Android",
                coupon,
                reward,
                "5.3.1",
                null,
                scheduled,
                startDate,
                endDate,
                null,
                deliveryDays
        );
        // Writes only the order type and restaurant id to logcat, never contact details or the token.
        Log.d("cartCheckout", "Submitting " + type + " checkout for restaurant " + restaurantId);
        // The checkout call is flat-mapped onto the presenter's token Single. It therefore starts
        // only after that Single succeeds, and the mapper is applied to the token value. A token
        // failure skips the request and goes straight to the error consumer.
        SingleCreate create = presenter.getTokenSingle();
        CheckoutRequestFunction requestFunction = new CheckoutRequestFunction(presenter, serviceType, 20);
        CheckoutActionAdapter mapper = new CheckoutActionAdapter(requestFunction, 5);
        // The result of applySchedulers is null-checked below. When it is null, nothing is
        // subscribed and no request goes out.
        Single single = ExtensionsKt.applySchedulers(new SingleFlatMap<>(create, mapper));

        if (single != null)
        {
            // Success and error both go to CartCheckoutResultCallback instances on the same view.
            // They differ only in the integer each one is built with.
            CartCheckoutResultCallback successCallback = new CartCheckoutResultCallback(view, 15);
            CheckoutActionAdapter onSuccess = new CheckoutActionAdapter(successCallback, 6);
            CartCheckoutResultCallback errorCallback = new CartCheckoutResultCallback(view, 16);
            CheckoutActionAdapter onError = new CheckoutActionAdapter(errorCallback, 7);
            // ConsumerSingleObserver is itself a Disposable, which is why the observer is what
            // gets registered.
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
            single.subscribe(observer);
            // Adding the observer to the presenter's CompositeDisposable means clearing or
            // disposing that container cancels this request. When the field is null, the request
            // still runs but nothing can cancel it.
            CompositeDisposable disposables = presenter.disposables;
            if (disposables != null) {
                disposables.add(observer);
            }
        }
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        // Runs once for each subscriber when this object serves as a Single source. Each branch's
        // casts assume the repository constructor and argument types that match the mode. A
        // mismatch throws ClassCastException.
        switch (this.mode) {
            case 1:
                {
                    RestaurantRepository repository = (RestaurantRepository) this.subject;
                    String vendorCode = (String) this.firstValue;
                    Double latitude = (Double) this.secondValue;
                    Double longitude = (Double) this.thirdValue;
                    CompositeDisposable compositeDisposable = (CompositeDisposable) this.owner;
                    FoodmanduApiInterface api = repository.defaultApi;
                    // When defaultApi is null, null is passed to applySchedulers in place of a
                    // request.
                    Single single = ExtensionsKt.applySchedulers(api != null ? api.getVendorDetails(this.token, vendorCode, latitude, longitude) : null);
                    // If the resulting Single is null, no handler is created and this method never
                    // signals the emitter.
                    if (single != null) {
                        // The emitter goes to both the response handler and the error handler.
                        // This method never signals it directly, so the outer Single can get its
                        // result only through them.
                        RestaurantResponseHandler responseHandler = new RestaurantResponseHandler(emitter, repository, 1);
                        ConsumerAdapter onSuccess = new ConsumerAdapter(responseHandler, 27);
                        ErrorHandler errorHandler = new ErrorHandler(emitter, 16);
                        ConsumerAdapter onError = new ConsumerAdapter(errorHandler, 28);
                        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                        single.subscribe(observer);
                        if (compositeDisposable != null) {
                            compositeDisposable.add(observer);
                        }
                    }
                    return;
                }
            case 2:
                {
                    RestaurantRepository repository = (RestaurantRepository) this.subject;
                    Integer prizeId = (Integer) this.firstValue;
                    Double latitude = (Double) this.secondValue;
                    Double longitude = (Double) this.thirdValue;
                    CompositeDisposable compositeDisposable = (CompositeDisposable) this.owner;
                    FoodmanduApiInterface api = repository.defaultApi;
                    // Mode 2 passes prizeId followed by null, then the coordinates.
                    Single single = ExtensionsKt.applySchedulers(api != null ? api.claimARPrize(this.token, prizeId, null, latitude, longitude) : null);
                    if (single != null) {
                        RestaurantResponseHandler responseHandler = new RestaurantResponseHandler(emitter, repository, 0);
                        ConsumerAdapter onSuccess = new ConsumerAdapter(responseHandler, 25);
                        ErrorHandler errorHandler = new ErrorHandler(emitter, 15);
                        ConsumerAdapter onError = new ConsumerAdapter(errorHandler, 26);
                        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                        single.subscribe(observer);
                        if (compositeDisposable != null) {
                            compositeDisposable.add(observer);
                        }
                    }
                    return;
                }
            case 3:
                {
                    // Mode 3 works on a CartConfirmRepository and takes a gateway string, an order
                    // id and an extra string.
                    CartConfirmRepository repository = (CartConfirmRepository) this.subject;
                    String gateway = (String) this.firstValue;
                    Integer orderId = (Integer) this.secondValue;
                    String extra = (String) this.thirdValue;
                    CompositeDisposable compositeDisposable = (CompositeDisposable) this.owner;
                    FoodmanduApiInterface api = repository.defaultApi;
                    Single single = ExtensionsKt.applySchedulers(api != null ? api.getThirdPartyGateWayParams(this.token, gateway, orderId, extra) : null);
                    if (single != null) {
                        ResponseHandler responseHandler = new ResponseHandler(emitter, repository, 8);
                        CallbackDispatcher onSuccess = new CallbackDispatcher(responseHandler, 23);
                        ErrorEmitterHandler errorHandler = new ErrorEmitterHandler(emitter, 10);
                        CallbackDispatcher onError = new CallbackDispatcher(errorHandler, 24);
                        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                        single.subscribe(observer);
                        if (compositeDisposable != null) {
                            compositeDisposable.add(observer);
                        }
                    }
                    return;
                }
            default:
                {
                    // Reached for any mode other than 1, 2 and 3. The subject must be a
                    // NotificationRepository, page and limit must be Integers, and type must be a
                    // String.
                    BaseRepository repository = (NotificationRepository) this.subject;
                    Integer page = (Integer) this.firstValue;
                    Integer limit = (Integer) this.secondValue;
                    String type = (String) this.thirdValue;
                    CompositeDisposable compositeDisposable = (CompositeDisposable) this.owner;
                    FoodmanduApiInterface api = repository.defaultApi;
                    Single single = ExtensionsKt.applySchedulers(api != null ? api.getNotifications(this.token, page, limit, type) : null);
                    if (single != null) {
                        ResponseCallbackHandler responseHandler = new ResponseCallbackHandler(emitter, repository, 28);
                        UserInfoSubscriber onSuccess = new UserInfoSubscriber(responseHandler, 18);
                        ErrorEmitterHandler errorHandler = new ErrorEmitterHandler(emitter, 23);
                        UserInfoSubscriber onError = new UserInfoSubscriber(errorHandler, 19);
                        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                        single.subscribe(observer);
                        if (compositeDisposable != null) {
                            compositeDisposable.add(observer);
                        }
                    }
                    return;
                }
        }
    }

    /**
     * The first value must be Serializable, or the cast throws here at construction; secondValue,
     * a Number, already is. The subject and the three values must match the mode. Mode 1 needs
     * RestaurantRepository with String, Double, Double. Mode 2 needs RestaurantRepository with
     * Integer, Double, Double. Mode 3 needs CartConfirmRepository with String, Integer, String.
     * Every other mode needs NotificationRepository with Integer, Integer, String.
     */
    public CartApiAction(BaseRepository repository, String token, Object firstValue, Number secondValue, Object thirdValue, CompositeDisposable disposable,
            int mode) {
        this.mode = mode;
        this.subject = repository;
        this.token = token;
        this.firstValue = (Serializable) firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.owner = disposable;
    }
}

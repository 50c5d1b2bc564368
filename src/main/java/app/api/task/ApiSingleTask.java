/*
 * Bundles one API operation and its arguments into a single object that can either run as a Mosby
 * view action or serve as the source of an RxJava Single, with an integer kind choosing the
 * branch. When a presenter's view is attached, run() receives that view. Several view branches
 * then chain the presenter's token Single into a request with SingleFlatMap, apply schedulers,
 * subscribe success and error consumers that update the view, and add the observer to the
 * presenter's disposables. When a repository wraps the task in SingleCreate, subscribe() makes the
 * matching API call with the stored token and request body, and hands the response and any error
 * to handlers that hold the emitter. Login joins the two halves: its view branch builds a kind 22
 * task whose subscribe() branch performs the network call.
 */
package app.api.task;

import android.content.Context;
import android.location.Location;

import com.app.foodmandu.apiInterface.FoodmanduApiInterface;
import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailFragment.OrderHistoryDetailInteractor;
import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailFragment.OrderHistoryDetailPresenter;
import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailFragment.OrderHistoryDetailView;
import com.app.foodmandu.feature.shared.base.BasePresenter;
import com.app.foodmandu.feature.shared.base.BaseRepository;
import com.app.foodmandu.feature.shared.repository.CheckOutRepository;
import com.app.foodmandu.feature.shared.repository.DeleteAccountRepository;
import com.app.foodmandu.feature.shared.repository.HomeRepository;
import com.app.foodmandu.feature.shared.repository.OrderRepository;
import com.app.foodmandu.feature.shared.repository.RestaurantRepository;
import com.app.foodmandu.feature.shared.repository.VendorRepository;
import com.app.foodmandu.model.AddAddressDTO;
import com.app.foodmandu.model.CancelOrderRequest;
import com.app.foodmandu.model.UpdateProfile;
import com.app.foodmandu.model.changePassword.ChangePasswordRequest;
import com.app.foodmandu.model.checkout.CheckoutOrderRequest;
import com.app.foodmandu.model.checkout.CheckoutValidate;
import com.app.foodmandu.model.deleteAccount.DeleteAccountRequest;
import com.app.foodmandu.model.forgotPaswordRequest.ForgotPasswordRequest;
import com.app.foodmandu.model.request.feedback.SendOrderFeedbackRequest;
import com.app.foodmandu.model.response.customerFeedback.CustomerFeedBack;
import com.app.foodmandu.model.response.feedbackNew.FeedbackResponseNew;
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem;
import com.app.foodmandu.model.response.shoppingCarts.FoodCart;
import com.app.foodmandu.mvpArch.feature.changePassword.ChangePasswordPresenter;
import com.app.foodmandu.mvpArch.feature.changePassword.ChangePasswordView;
import com.app.foodmandu.mvpArch.feature.editShoppingCartDialog.EditShoppingCartDialogPresenter;
import com.app.foodmandu.mvpArch.feature.editShoppingCartDialog.EditShoppingCartDialogView;
import com.app.foodmandu.mvpArch.feature.login.LoginInteractor;
import com.app.foodmandu.mvpArch.feature.login.LoginPresenter;
import com.app.foodmandu.mvpArch.feature.login.LoginView;
import com.app.foodmandu.mvpArch.feature.reOrder.ReOrderDataClass;
import com.app.foodmandu.mvpArch.feature.repository.AddAddressRepository;
import com.app.foodmandu.mvpArch.feature.repository.CartConfirmRepository;
import com.app.foodmandu.mvpArch.feature.repository.ChangePasswordRepository;
import com.app.foodmandu.mvpArch.feature.repository.DirectionMapRepository;
import com.app.foodmandu.mvpArch.feature.repository.ForgotPasswordDialogRepository;
import com.app.foodmandu.mvpArch.feature.repository.HomePageLayoutRepository;
import com.app.foodmandu.mvpArch.feature.repository.LoginRepository;
import com.app.foodmandu.mvpArch.feature.repository.ManageDeliveryAddressRepository;
import com.app.foodmandu.mvpArch.feature.repository.SendFeedbackRepository;
import com.app.foodmandu.mvpArch.feature.repository.ShoppingCartRepository;
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailPresenter;
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailView;
import com.app.foodmandu.mvpArch.feature.shared.model.RegisterToken;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeFavouriteFragment.StoreMenuFavouritePresenter;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeFavouriteFragment.StoreMenuFavouriteView;
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchPresenter;
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchView;
import com.app.foodmandu.mvpArch.feature.updateProfile.UpdateProfilePresenter;
import com.app.foodmandu.mvpArch.feature.updateProfile.UpdateProfileView;
import com.app.foodmandu.util.extensions.ExtensionsKt;
import com.app.foodmandu.util.extensions.RequestBodyExtensionKt;
import com.app.foodmandu.util.prefs.Prefs;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleFlatMap;

import java.util.regex.Pattern;

import kotlin.text.StringsKt;

import retrofit2.Response;

import app.cart.callbacks2.ActionAdapter;
import app.cart.callbacks2.ActionConsumer;
import app.cart.callbacks2.DeliveryAddressCallback;
import app.cart.callbacks2.LoginSuccessAction;
import app.cart.callbacks2.ProfileCallbackB;
import app.cart.callbacks2.ResponseHandler;
import app.cart.callbacks2.ShoppingCartCallback;
import app.cart.edit.CartCallbackDispatcher;
import app.cart.edit.EditCartCallback;
import app.common.logging.ErrorLogAction;
import app.common.rx.ErrorRxAdapter;
import app.common.dispatch.CallbackDispatcher;
import app.common.dispatch.StoreSearchViewCallbacks;
import app.core.shared.ConsumerAdapter;
import app.core.shared.ErrorEmitterHandler;
import app.core.shared.ErrorHandler;
import app.core.shared.ResultConsumer2;
import app.core.shared.MultiplexedCallback;
import app.core.shared.OrderResponseHandler;
import app.core.shared.RestaurantResponseHandler;
import app.deliveryaddress.PresenterActionWrapper;
import app.dialog.sheet.RxCallbackAdapter;
import app.functions.FavouriteViewCallback;
import app.login.callback.DispatchingCallback;
import app.login.token.LoginResultCallback;
import app.repository.actions.ResponseCallbackHandler;
import app.store.CallbackAdapter;
import orderhistory.detail.OrderHistoryDetailCallback;

/**
 * Implements both a view action and a Single source, so one constructor call can feed either path.
 * Which interface method is meaningful depends on kind: run() dispatches kinds 0 to 5 and 13, and
 * sends any other kind to the store search branch. subscribe() dispatches kinds 6 to 12 and 15 to
 * 28, and sends any other kind to the cart item change branch.
 */
public final class ApiSingleTask implements MvpBasePresenter.ViewAction<MvpView>,
        SingleOnSubscribe {

    /**
     * Branch selector read by run() and subscribe() and fixed at construction. It comes from the
     * caller's int argument, except that the Boolean, cancel-order and voucher constructors
     * hard-code 0, 5 and 17.
     */
    public final int kind;
    /**
     * Holds whatever the chosen constructor stores. The field names fit the repository kinds,
     * where token is the access token and disposable the CompositeDisposable. For the view kinds,
     * each branch's casts decide the meaning, for example the first name in profile updates or the
     * cart id in item updates.
     */
    public final Object token;
    /**
     * The repository or presenter a branch acts on for most kinds. For kind 0 it is the Boolean
     * add/remove flag, and for the profile and password kinds it holds the second string.
     */
    public final Object target;
    /**
     * Request data for most repository kinds. For kind 17 it carries the CompositeDisposable, for
     * kind 0 the restaurant detail presenter, and for the cart-item view kinds the quantity.
     */
    public final Object payload;
    /**
     * Usually the CompositeDisposable. Kind 17 stores the vendor id here, the cart-item view kinds
     * store the item id, kind 5 the Context, and the profile and password kinds their presenter.
     */
    public final Object disposable;

    /**
     * Builds a kind 0 task. The flag chooses between adding and removing the restaurant favourite,
     * and str and num are later given both to the request builder and to the success handler in
     * toggleRestaurantFavourite.
     */
    public ApiSingleTask(Boolean bool, RestaurantDetailPresenter restaurantDetailPresenter, String str, Integer num) {

        kind = 0;
        target = bool;
        payload = restaurantDetailPresenter;
        token = str;
        disposable = num;
    }

    /**
     * Builds a task for the cart-item view kinds: 3, 13, and the store search branch reached
     * through run()'s default. The three Integers land in disposable, payload and token in that
     * order, and those branches read them back as item id, quantity and cart id.
     */
    public ApiSingleTask(BasePresenter storeMenuFavouritePresenter, Integer num, Integer num2, Integer num3, int i) {

        kind = i;
        target = storeMenuFavouritePresenter;
        disposable = num;
        payload = num2;
        token = num3;
    }

    /**
     * Builds a task for the form kinds 1 and 2. The three strings go to token, target and payload
     * in order and the presenter to disposable. This matches the casts in validateAndUpdateProfile
     * (first name, last name, phone) and validateAndChangePassword (old, new, confirm).
     */
    public ApiSingleTask(String str, String str2, String str3, BasePresenter basePresenter, int i) {

        kind = i;
        token = str;
        target = str2;
        payload = str3;
        disposable = basePresenter;
    }


    /**
     * Fixes kind 5, so run() cancels the order. The Context and device id are not used by the
     * request itself; they go to the success callback.
     */
    public ApiSingleTask(OrderHistoryDetailPresenter presenter,
                         CancelOrderRequest r,
                         Context context,
                         String androidId) {

        kind = 5;
        target = presenter;
        payload = r;
        disposable = context;
        token = androidId;
    }

    /**
     * Fixes kind 17 for the voucher list. Unlike the general repository constructor, it puts the
     * vendor id in disposable and the CompositeDisposable in payload, and fetchVoucherList reads
     * them from those swapped slots.
     */
    public ApiSingleTask(CartConfirmRepository repository, String str, Integer vendorId, CompositeDisposable compositeDisposable) {

        kind = 17;
        target = repository;
        token = str;
        disposable = vendorId;
        payload = compositeDisposable;
    }

    /**
     * General repository constructor for the subscribe() kinds and for the login request built in
     * login(). The kind must match the repository and payload types, because each branch casts
     * target and payload unchecked, and a mismatch throws ClassCastException when the Single is
     * subscribed.
     */
    public ApiSingleTask(Object repository, String str, Object requestPayload, CompositeDisposable compositeDisposable, int i) {

        kind = i;
        target = repository;
        token = str;
        payload = requestPayload;
        disposable = compositeDisposable;
    }

    /**
     * Mosby calls this with the attached view, so each branch can cast mvpView to its own view
     * type. A task whose kind is not listed reaches the store search branch and must therefore
     * carry a StoreSearchPresenter and a StoreSearchView.
     */
    @Override
    public void run(MvpView mvpView) {

        switch (kind) {
            case 0:
                toggleRestaurantFavourite(this, mvpView);
                return;

            case 1:
                validateAndUpdateProfile(this, mvpView);
                return;

            case 2:
                validateAndChangePassword(this, mvpView);
                return;

            case 3:
                updateShoppingCartItem(this, mvpView);
                return;

            case 4:
                login(this, mvpView);
                return;

            case 5:
                cancelOrder(this, mvpView);
                return;

            case 13:
                updateFavouriteMenuItem(this, mvpView);
                return;

            default:
                updateStoreSearchItem(this, mvpView);
                return;
        }
    }

    /**
     * Runs once for each subscription to a SingleCreate wrapping this task. Each branch only
     * starts an API call and returns at once; the emitter is signalled later by the handlers it
     * was given. Subscribing the same task twice sends the request twice.
     */
    @Override
    public void subscribe(SingleEmitter singleEmitter) {

        switch (kind) {
            case 6:
                validateCheckout(this, singleEmitter);
                return;

            case 7:
                deleteAccount(this, singleEmitter);
                return;

            case 8:
                fetchCityStatus(this, singleEmitter);
                return;

            case 9:
                fetchOrderHistoryDetail(this, singleEmitter);
                return;

            case 10:
                postReorder(this, singleEmitter);
                return;

            case 11:
                fetchVendorTiming(this, singleEmitter);
                return;

            case 12:
                fetchVendorAvailability(this, singleEmitter);
                return;

            case 15:
                addOrUpdateAddress(this, singleEmitter);
                return;

            case 16:
                checkoutOrders(this, singleEmitter);
                return;

            case 17:
                fetchVoucherList(this, singleEmitter);
                return;

            case 18:
                changePassword(this, singleEmitter);
                return;

            case 19:
                fetchAddress(this, singleEmitter);
                return;

            case 20:
                forgotPassword(this, singleEmitter);
                return;

            case 21:
                registerPushToken(this, singleEmitter);
                return;

            case 22:
                loginRequest(this, singleEmitter);
                return;

            case 23:
                deleteAddress(this, singleEmitter);
                return;

            case 24:
                sendOrderFeedback(this, singleEmitter);
                return;

            case 25:
                sendCustomerFeedback(this, singleEmitter);
                return;

            case 26:
                fetchOrderFeedback(this, singleEmitter);
                return;

            case 27:
                toggleFoodFavourite(this, singleEmitter);
                return;

            case 28:
                deleteCarts(this, singleEmitter);
                return;

            default:
                changeCartItem(this, singleEmitter);
                return;
        }
    }

    /**
     * Sends a favourite add or remove for a restaurant, but only when the view reports a network.
     * The request waits for the presenter's token Single, and its outcome goes to view callbacks.
     */
    static void toggleRestaurantFavourite(ApiSingleTask presenterActionTask,
                                          MvpView mvpView) {

        Boolean bool = (Boolean) presenterActionTask.target;
        BasePresenter presenter = (RestaurantDetailPresenter) presenterActionTask.payload;
        String str = (String) presenterActionTask.token;
        Integer integer = (Integer) presenterActionTask.disposable;

        RestaurantDetailView restaurantDetailView = (RestaurantDetailView) mvpView;

        // Without a network the method returns before any view call or request, so neither
        // hideLoading nor the favourite request happens.
        if (!restaurantDetailView.hasNetwork()) {
            return;
        }

        restaurantDetailView.hideLoading();
        // true gives "Add" and false gives "Remove", and that string travels with str into the
        // request builder. A null flag throws NullPointerException when unboxed, before anything
        // is sent.
        String action = bool.booleanValue() ? "Add" : "Remove";

        SingleCreate tokenSingle = presenter.getTokenSingle();
        PresenterCallback delegate = new PresenterCallback(presenter, 0, str, action);
        AddressSingleCallable mapper = new AddressSingleCallable(delegate, 9);

        // SingleFlatMap subscribes to the token Single first and then to the Single the mapper
        // builds from that token. The favourite request therefore cannot start before a token is
        // available, and a token failure goes straight to the error consumer.
        Single single = ExtensionsKt.applySchedulers(new SingleFlatMap<>(tokenSingle, mapper));

        if (single == null)
            return;

        // The success path receives the same str, flag and Integer the request was built from,
        // together with the view. The result is therefore handled for the item and direction that
        // were actually sent.
        PresenterActionFunction handler = new PresenterActionFunction(
                str,
                bool,
                integer,
                restaurantDetailView,
                0);
        AddressSingleCallable onSuccess = new AddressSingleCallable(handler, 10);
        RestaurantDetailCallback callback = new RestaurantDetailCallback(restaurantDetailView, 4);
        AddressSingleCallable onError = new AddressSingleCallable(callback, 11);

        // ConsumerSingleObserver calls exactly one of its two consumers and is itself a
        // Disposable, which is why it can be added to the presenter's disposables below.
        ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
        single.subscribe(observer);

        // Tracking the observer lets the presenter dispose of a pending call. When disposables is
        // null the request still runs but cannot be cancelled through the presenter.
        CompositeDisposable disposables = presenter.disposables;
        if (disposables != null)
            disposables.add(observer);
    }

    /**
     * Checks the three profile fields and shows a view error for each failing one. Only when all
     * three pass does it build an UpdateProfile and hand it to the presenter as a follow-up view
     * action.
     */
    static void validateAndUpdateProfile(ApiSingleTask presenterActionTask,
                                         MvpView mvpView) {

        String firstName = (String) presenterActionTask.token;
        String lastName = (String) presenterActionTask.target;
        String phoneNumber = (String) presenterActionTask.payload;
        MvpBasePresenter presenter = (UpdateProfilePresenter) presenterActionTask.disposable;

        UpdateProfileView updateProfileView = (UpdateProfileView) mvpView;
        // A character class that matches any single listed punctuation mark, among them '-', '.',
        // '+', '@', '/', the backslash and parentheses. find() is used, so one such character
        // anywhere in the phone number is enough to reject it.
        Pattern pattern =
                Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!-]");

        boolean namesValid;
        // Each name needs at least three characters; "Al" has length 2 and shows the first name
        // error. Both name checks always run, so both errors can appear together. No error is
        // hidden when a name is valid.
        if (firstName.length() == 0 || firstName.length() < 3) {
            updateProfileView.showFirstNameError();
            namesValid = false;
        } else {
            namesValid = true;
        }
        if (lastName.length() == 0 || lastName.length() < 3) {
            updateProfileView.showLastNameError();
            namesValid = false;
        }

        // the update only goes ahead when the phone number passes as well
        boolean isValid = false;
        // Worked cases: "12345" is shorter than ten and shows the phone error. "12-3456789" has
        // ten characters, but '-' matches the pattern, so it shows the phone number error. A
        // ten-digit string with no space and two valid names makes isValid true.
        if (phoneNumber.length() == 0 || phoneNumber.length() < 10) {
            updateProfileView.showPhoneError();
        } else if (!pattern.matcher(phoneNumber).find() && !StringsKt.contains(phoneNumber, " ", false)) {
            // This is the only place isValid can become true, and then only if both names passed.
            // A valid phone alone never starts the update.
            isValid = namesValid;
        } else {
            updateProfileView.showPhoneNumberError();
        }

        if (isValid) {
            updateProfileView.hideLoading3();
            // The full name joins the two names with one space, so "Ana" and "Lopez" give "Ana
            // Lopez". The names are not trimmed, so any surrounding spaces are kept and count
            // toward the three-character minimum.
            UpdateProfile updateProfile = new UpdateProfile(
                    firstName + " " + lastName,
                    phoneNumber,
                    firstName,
                    lastName
            );
            ((BasePresenter) presenter).ifViewAttachedPublic(new TaskDispatcher(
                    presenter,
                    updateProfile,
                    5));
        }
    }

    /**
     * Validates the old, new and confirmation passwords in order, showing or hiding each field's
     * error row. A ChangePasswordRequest is dispatched to the presenter only when every length
     * check passes and the two new entries are equal.
     */
    static void validateAndChangePassword(ApiSingleTask presenterActionTask,
                                          MvpView mvpView) {

        String oldPassword = (String) presenterActionTask.token;
        String newPassword = (String) presenterActionTask.target;
        String confirmNewPassword = (String) presenterActionTask.payload;
        MvpBasePresenter presenters = (ChangePasswordPresenter) presenterActionTask.disposable;

        ChangePasswordView changePasswordView = (ChangePasswordView) mvpView;

        boolean flag;
        // Each check shows or hides the error row of the field it checks.
        if (oldPassword.length() == 0) {
            changePasswordView.showOldPasswordError();
            flag = false;
        } else {
            changePasswordView.hideOldPasswordError();
            flag = true;
        }

        // The new password needs six or more characters. "abc12" (length 5) shows the new password
        // error and clears flag, but the confirmation check still runs so its error row is updated
        // too.
        if (newPassword.length() == 0 || newPassword.length() < 6) {
            changePasswordView.showNewPasswordError();
            flag = false;
        } else {
            changePasswordView.hideNewPasswordError();
        }

        boolean isValid = false;
        // The confirmation has the same six-character minimum. isValid takes the value of flag
        // only when this check passes, so a short confirmation alone blocks the request even if
        // the other fields are fine.
        if (confirmNewPassword.length() == 0 || confirmNewPassword.length() < 6) {
            changePasswordView.showConfirmPasswordError();
        } else {
            changePasswordView.hideConfirmPasswordError();
            isValid = flag;
        }

        // Returning here skips the mismatch branch entirely, so a mismatch error shown by an
        // earlier attempt stays visible until every length check passes again.
        if (!isValid)
            return;

        // The match check runs only after all length checks pass. A mismatch is reported through
        // showMismatchError and nothing is sent.
        if (newPassword.equals(confirmNewPassword)) {
            changePasswordView.hideMismatchError();
            // All three strings are sent, including the confirmation, which at this point always
            // equals the new password.
            ChangePasswordRequest request = new ChangePasswordRequest(
                    oldPassword,
                    newPassword,
                    confirmNewPassword);

            ((BasePresenter) presenters).ifViewAttachedPublic(new TaskDispatcher(
                    presenters,
                    request,
                    25));

        } else {
            changePasswordView.showMismatchError();
        }
    }

    /**
     * Changes a cart item from the edit dialog. It hides the dialog's loading indicator, waits for
     * the presenter's token, sends the update through the request function built from item id,
     * quantity and cart id, and routes the result and any error to dialog callbacks.
     */
    static void updateShoppingCartItem(ApiSingleTask presenterActionTask,
                                       MvpView mvpView) {

        BasePresenter presenter = (EditShoppingCartDialogPresenter) presenterActionTask.target;
        Integer itemId = (Integer) presenterActionTask.disposable;
        Integer quantity = (Integer) presenterActionTask.payload;
        Integer cartId = (Integer) presenterActionTask.token;

        EditShoppingCartDialogView dialogView = (EditShoppingCartDialogView) mvpView;
        // hideLoading is called before the request is even built, so the view is not told when the
        // update later finishes; that is left to the result callbacks.
        dialogView.hideLoading();

        SingleCreate source = presenter.getTokenSingle();
        PresenterActionFunction request = new PresenterActionFunction(
                presenter,
                itemId,
                quantity,
                cartId,
                6);
        CartCallbackDispatcher handler = new CartCallbackDispatcher(request, 8);

        // As in the restaurant favourite branch, the update is built only after the token Single
        // succeeds. A failed token lookup skips the request and reaches the dialog's error
        // callback.
        Single single = ExtensionsKt.applySchedulers(new SingleFlatMap<>(source, handler));
        if (single != null) {
            EditCartCallback onResult = new EditCartCallback(dialogView, 2);
            CartCallbackDispatcher onSuccess = new CartCallbackDispatcher(onResult, 9);
            EditCartCallback onFailure = new EditCartCallback(dialogView, 3);
            CartCallbackDispatcher onError = new CartCallbackDispatcher(onFailure, 10);

            ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
            single.subscribe(observer);

            // Tracked in the presenter's disposables so the update can be cancelled along with the
            // presenter. When that set is null the call runs untracked.
            CompositeDisposable disposables = presenter.disposables;
            if (disposables != null) {
                disposables.add(observer);
            }
        }
    }

    /**
     * Starts a fresh login from the login view. It clears the stored access token, wraps a kind 22
     * task for the login repository in SingleCreate, and subscribes view callbacks. The network
     * call itself happens in loginRequest once this Single is subscribed.
     */
    static void login(ApiSingleTask presenterActionTask,
                      MvpView mvpView) {

        LoginPresenter presenter = (LoginPresenter) presenterActionTask.target;
        String username = (String) presenterActionTask.token;
        String password = (String) presenterActionTask.payload;
        CompositeDisposable compositeDisposable = (CompositeDisposable) presenterActionTask.disposable;

        LoginView loginView = (LoginView) mvpView;
        loginView.hideLoading();

        // The stored access token is removed before the request is built, so even a failed login
        // leaves no token from an earlier session in the preferences.
        Prefs.remove("key_prefs_access_token");

        LoginInteractor interactor = presenter.interactor;
        SingleCreate singleCreate = null;

        // A missing interactor or repository leaves singleCreate null. The null check after
        // applySchedulers then decides whether anything is subscribed.
        if (interactor != null) {
            LoginRepository repository = interactor.repository;
            if (repository != null) {
                // The same CompositeDisposable goes to the inner task and to the outer observer.
                // Disposing it therefore cancels both the outer subscription and the inner API
                // call.
                ApiSingleTask loginTask = new ApiSingleTask(
                        repository,
                        username,
                        password,
                        compositeDisposable,
                        22);

                singleCreate = new SingleCreate<>(loginTask);
            }
        }

        Single single = ExtensionsKt.applySchedulers(singleCreate);

        if (single != null) {
            // The view callbacks are wrapped in dispatching adapters before being given to the
            // observer. One pair reacts to the login outcome, the other to any error from the
            // whole chain, including the inner API call.
            LoginResultCallback onResult = new LoginResultCallback(loginView, 5);
            DispatchingCallback success = new DispatchingCallback(onResult, 14);
            LoginResultCallback onFailure = new LoginResultCallback(loginView, 0);
            DispatchingCallback error = new DispatchingCallback(onFailure, 5);

            ConsumerSingleObserver subscribe = new ConsumerSingleObserver(success, error);
            single.subscribe(subscribe);

            if (compositeDisposable != null)
                compositeDisposable.add(subscribe);
        }
    }

    /**
     * Cancels an order from the order history detail view. The cancel request goes through a
     * PresenterTask on the interactor's order repository. Success goes to a callback holding the
     * Context, presenter and device id; failure goes to a view callback.
     */
    static void cancelOrder(ApiSingleTask presenterActionTask,
                            MvpView mvpView) {

        OrderHistoryDetailPresenter orderHistoryDetailPresenter =
                (OrderHistoryDetailPresenter) presenterActionTask.target;
        CancelOrderRequest cancelOrderRequest = (CancelOrderRequest) presenterActionTask.payload;
        Context context = (Context) presenterActionTask.disposable;
        String androidId = (String) presenterActionTask.token;

        OrderHistoryDetailView orderHistoryDetailView = (OrderHistoryDetailView) mvpView;

        // The interactor is dereferenced without a null check, so it must already be set on the
        // presenter before this view action runs, or a NullPointerException is thrown before any
        // request.
        OrderHistoryDetailInteractor orderHistoryDetailInteractor =
                orderHistoryDetailPresenter.interactor;
        CompositeDisposable compositeDisposable = orderHistoryDetailPresenter.disposables;
        OrderRepository orderRepository = orderHistoryDetailInteractor.orderRepository;

        // Kind 27 of PresenterTask (its OrderRepository branch) makes the cancel request with the given
        // CompositeDisposable.
        PresenterTask cancelTask = new PresenterTask(
                orderRepository,
                27,
                cancelOrderRequest,
                compositeDisposable);
        // Unlike the other view branches, no token Single is chained in front of the request; the
        // cancel Single is subscribed directly after applySchedulers.
        Single single = ExtensionsKt.applySchedulers(new SingleCreate<>(cancelTask));

        // Declared outside the if so the observer can be tracked afterwards; it stays null when no
        // Single was produced, and the tracking step is then skipped.
        ConsumerSingleObserver consumerSingleObserver;
        if (single != null) {
            PresenterCallback onResult = new PresenterCallback(
                    context,
                    orderHistoryDetailPresenter,
                    androidId,
                    21);
            PresenterActionWrapper onSuccess = new PresenterActionWrapper(onResult, 18);
            OrderHistoryDetailCallback cancelCallBack = new OrderHistoryDetailCallback(
                    orderHistoryDetailView,
                    3);
            PresenterActionWrapper onError = new PresenterActionWrapper(cancelCallBack, 19);

            consumerSingleObserver = new ConsumerSingleObserver(onSuccess, onError);
            single.subscribe(consumerSingleObserver);
        } else {
            consumerSingleObserver = null;
        }

        if (consumerSingleObserver != null) {
            // The presenter's disposables are read again here. This is the same set already given
            // to the cancel task, so one dispose stops both the inner API call and this outer
            // observer.
            CompositeDisposable disposables = orderHistoryDetailPresenter.disposables;
            if (disposables != null) {
                disposables.add(consumerSingleObserver);
            }
        }
    }

    /**
     * Follows the same token-then-request flow as the cart dialog branch, but for the store
     * favourite menu view, with its own request function and view callbacks. Unlike the dialog and
     * search branches, it changes no loading state before sending.
     */
    static void updateFavouriteMenuItem(ApiSingleTask presenterActionTask,
                                        MvpView mvpView) {

        BasePresenter presenter = (StoreMenuFavouritePresenter) presenterActionTask.target;
        Integer itemId = (Integer) presenterActionTask.disposable;
        Integer quantity = (Integer) presenterActionTask.payload;
        Integer cartId = (Integer) presenterActionTask.token;

        StoreMenuFavouriteView favouriteView = (StoreMenuFavouriteView) mvpView;

        SingleCreate source = presenter.getTokenSingle();
        PresenterActionFunction presenterActionFunction = new PresenterActionFunction(
                presenter,
                itemId,
                quantity,
                cartId,
                8);
        CallbackAdapter mapper = new CallbackAdapter(presenterActionFunction, 25);

        // The item update is built only after the token Single emits, and the combined chain is
        // moved onto the schedulers chosen by applySchedulers before anyone subscribes.
        Single single = ExtensionsKt.applySchedulers(new SingleFlatMap<>(source, mapper));
        if (single != null) {
            FavouriteViewCallback onResult = new FavouriteViewCallback(favouriteView, 4);
            CallbackAdapter onSuccess = new CallbackAdapter(onResult, 26);
            FavouriteViewCallback onFailure = new FavouriteViewCallback(favouriteView, 5);
            CallbackAdapter onError = new CallbackAdapter(onFailure, 27);

            ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
            single.subscribe(observer);

            CompositeDisposable disposables = presenter.disposables;
            if (disposables != null) {
                disposables.add(observer);
            }
        }
    }

    /**
     * Default branch of run(): updates a cart item from the store search view. It shows the
     * loading indicator before sending and leaves the view callbacks to react to the result or the
     * error. Any unlisted kind lands here, so its target must be a StoreSearchPresenter.
     */
    static void updateStoreSearchItem(ApiSingleTask presenterActionTask,
                                      MvpView mvpView) {

        BasePresenter presenter = (StoreSearchPresenter) presenterActionTask.target;
        Integer itemId = (Integer) presenterActionTask.disposable;
        Integer quantity = (Integer) presenterActionTask.payload;
        Integer cartId = (Integer) presenterActionTask.token;

        StoreSearchView storeSearchView = (StoreSearchView) mvpView;
        storeSearchView.showLoading();

        SingleCreate source = presenter.getTokenSingle();
        PresenterActionFunction presenterActionFunction = new PresenterActionFunction(
                presenter,
                itemId,
                quantity,
                cartId,
                11);
        RxCallbackAdapter mapper = new RxCallbackAdapter(presenterActionFunction, 22);

        Single single = ExtensionsKt.applySchedulers(new SingleFlatMap<>(source, mapper));
        if (single != null) {
            StoreSearchViewCallbacks onResult = new StoreSearchViewCallbacks(storeSearchView, 8);
            RxCallbackAdapter onSuccess = new RxCallbackAdapter(onResult, 23);
            StoreSearchViewCallbacks onFailure = new StoreSearchViewCallbacks(storeSearchView, 9);
            RxCallbackAdapter onError = new RxCallbackAdapter(onFailure, 24);

            ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
            single.subscribe(observer);

            CompositeDisposable disposables = presenter.disposables;
            if (disposables != null) {
                disposables.add(observer);
            }
        }
    }

    /**
     * Posts the checkout validation body with the access token. The response goes to a handler
     * holding the emitter and the repository, and errors go to a handler holding the emitter, so
     * the outer Single is signalled only through these handlers.
     */
    static void validateCheckout(ApiSingleTask presenterActionTask,
                                 SingleEmitter singleEmitter) {

        BaseRepository checkOutRepository = (CheckOutRepository) presenterActionTask.target;
        String token = (String) presenterActionTask.token;
        CheckoutValidate checkoutValidate = (CheckoutValidate) presenterActionTask.payload;
        CompositeDisposable compositeDisposable = (CompositeDisposable) presenterActionTask.disposable;

        FoodmanduApiInterface api = checkOutRepository.apiInterface;
        ConsumerSingleObserver subscribe = null;
        // The request object is turned into a request body by the shared extension. When the API
        // interface is null, no call is made and null is passed on to the null check below.
        Single single = ExtensionsKt.applySchedulers(api != null
                ? api.validateRequest(token, RequestBodyExtensionKt.toRequestBody(checkoutValidate)) : null);

        if (single != null) {
            ResponseCallbackHandler onResult = new ResponseCallbackHandler(singleEmitter, checkOutRepository, 4);
            ConsumerAdapter onSuccess = new ConsumerAdapter(onResult, 2);
            ErrorHandler onFailure = new ErrorHandler(singleEmitter, 2);
            ConsumerAdapter onError = new ConsumerAdapter(onFailure, 3);

            subscribe = new ConsumerSingleObserver(onSuccess, onError);
            single.subscribe(subscribe);
        }
        // Both the observer and the disposable set must exist for the call to be tracked.
        // Disposing the set cancels the request, and the emitter then receives nothing from this
        // branch.
        if (subscribe != null && compositeDisposable != null) {
            compositeDisposable.add(subscribe);
        }
    }

    /**
     * Sends the account deletion request, built from the payload, with the profile token. Response
     * and error handlers are wired to the emitter in the same way as checkout validation.
     */
    static void deleteAccount(ApiSingleTask presenterActionTask,
                              SingleEmitter singleEmitter) {

        BaseRepository deleteAccountRepository = (DeleteAccountRepository) presenterActionTask.target;
        String profileToken = (String) presenterActionTask.token;
        DeleteAccountRequest userPayload = (DeleteAccountRequest) presenterActionTask.payload;
        CompositeDisposable compositeDisposable = (CompositeDisposable) presenterActionTask.disposable;

        FoodmanduApiInterface api = deleteAccountRepository.apiInterface;
        Single single = ExtensionsKt.applySchedulers(api != null
                ? api.deleteAccount(profileToken, RequestBodyExtensionKt.toRequestBody(userPayload)) : null);

        if (single != null) {
            ResponseCallbackHandler onResult = new ResponseCallbackHandler(singleEmitter, deleteAccountRepository, 5);
            ConsumerAdapter onSuccess = new ConsumerAdapter(onResult, 4);
            ErrorHandler onFailure = new ErrorHandler(singleEmitter, 3);
            ConsumerAdapter onError = new ConsumerAdapter(onFailure, 5);

            ConsumerSingleObserver subscribe = new ConsumerSingleObserver(onSuccess, onError);
            single.subscribe(subscribe);

            if (compositeDisposable != null)
                compositeDisposable.add(subscribe);
        }
    }

    /**
     * Asks for the city status at a location, sending latitude and longitude as decimal strings.
     * For example, a latitude of 27.7 becomes "27.7". The coordinates are read only when the API
     * interface exists, and a null location then throws NullPointerException.
     */
    static void fetchCityStatus(ApiSingleTask presenterActionTask,
                                SingleEmitter singleEmitter) {

        HomeRepository repository = (HomeRepository) presenterActionTask.target;
        String token = (String) presenterActionTask.token;
        Location location = (Location) presenterActionTask.payload;
        CompositeDisposable compositeDisposable = (CompositeDisposable) presenterActionTask.disposable;

        FoodmanduApiInterface api = repository.apiInterface;
        Single single = ExtensionsKt.applySchedulers(api != null
                ? api.callCityStatus(
                        token,
                        String.valueOf(location.getLatitude()),
                        String.valueOf(location.getLongitude())) : null);

        if (single != null) {
            // The result handler receives the repository as well as the emitter, so the response
            // can be processed in repository context before the Single is signalled.
            ResultConsumer2 onResult = new ResultConsumer2(singleEmitter, repository, 2);
            ConsumerAdapter onSuccess = new ConsumerAdapter(onResult, 13);
            ErrorHandler onFailure = new ErrorHandler(singleEmitter, 9);
            ConsumerAdapter onError = new ConsumerAdapter(onFailure, 14);

            ConsumerSingleObserver consumerSingleObserver = new ConsumerSingleObserver(onSuccess, onError);
            single.subscribe(consumerSingleObserver);

            if (compositeDisposable != null)
                compositeDisposable.add(consumerSingleObserver);
        }
    }

    /**
     * Fetches one order's detail by order number with the token. This branch reads no view and
     * reports only through the emitter handlers; a null order number is passed to the API
     * unchanged.
     */
    static void fetchOrderHistoryDetail(ApiSingleTask presenterActionTask,
                                        SingleEmitter singleEmitter) {

        OrderRepository orderRepository = (OrderRepository) presenterActionTask.target;
        String token = (String) presenterActionTask.token;
        String orderNumber = (String) presenterActionTask.payload;
        CompositeDisposable compositeDisposable = (CompositeDisposable) presenterActionTask.disposable;

        FoodmanduApiInterface api = orderRepository.apiInterface;
        ConsumerSingleObserver consumerSingleObserver = null;
        Single single = ExtensionsKt.applySchedulers(api != null
                ? api.getOrderHistoryDetail(token, orderNumber) : null);

        if (single != null) {
            OrderResponseHandler onResult = new OrderResponseHandler(singleEmitter, orderRepository, 2);
            ConsumerAdapter consumerSuccess = new ConsumerAdapter(onResult, 22);
            ErrorHandler onFailure = new ErrorHandler(singleEmitter, 13);
            ConsumerAdapter consumerError = new ConsumerAdapter(onFailure, 17);

            consumerSingleObserver = new ConsumerSingleObserver(consumerSuccess, consumerError);
            single.subscribe(consumerSingleObserver);
        }

        if (consumerSingleObserver != null && compositeDisposable != null) {
            compositeDisposable.add(consumerSingleObserver);
        }
    }

    /**
     * Posts the reorder data, converted to a request body, with the token. The success handler
     * holds the order repository and the emitter, and the error handler fails the emitter.
     */
    static void postReorder(ApiSingleTask presenterActionTask,
                            SingleEmitter singleEmitter) {

        OrderRepository orderRepository = (OrderRepository) presenterActionTask.target;
        String token = (String) presenterActionTask.token;
        ReOrderDataClass reOrderData = (ReOrderDataClass) presenterActionTask.payload;
        CompositeDisposable compositeDisposable = (CompositeDisposable) presenterActionTask.disposable;

        FoodmanduApiInterface api = orderRepository.apiInterface;
        Single single = ExtensionsKt.applySchedulers(api != null
                ? api.postReorder(token, RequestBodyExtensionKt.toRequestBody(reOrderData)) : null);

        if (single != null) {
            OrderResponseHandler onResult = new OrderResponseHandler(singleEmitter, orderRepository, 0);
            ConsumerAdapter onSuccess = new ConsumerAdapter(onResult, 18);
            ErrorHandler onFailure = new ErrorHandler(singleEmitter, 11);
            ConsumerAdapter onError = new ConsumerAdapter(onFailure, 19);

            ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
            single.subscribe(observer);

            if (compositeDisposable != null) {
                compositeDisposable.add(observer);
            }
        }
    }

    /**
     * Requests a vendor's opening times by vendor id, passed as a String. The result passes
     * through a restaurant-specific handler before reaching the emitter.
     */
    static void fetchVendorTiming(ApiSingleTask presenterActionTask,
                                  SingleEmitter singleEmitter) {

        RestaurantRepository repository = (RestaurantRepository) presenterActionTask.target;
        String token = (String) presenterActionTask.token;
        String vendorId = (String) presenterActionTask.payload;
        CompositeDisposable compositeDisposable = (CompositeDisposable) presenterActionTask.disposable;

        FoodmanduApiInterface api = repository.apiInterface;
        Single single = ExtensionsKt.applySchedulers(api != null ? api.getVendorTiming(token, vendorId) : null);

        if (single != null) {
            RestaurantResponseHandler onResult = new RestaurantResponseHandler(singleEmitter, repository, 3);
            MultiplexedCallback onSuccess = new MultiplexedCallback(onResult, 1);
            ErrorHandler onFailure = new ErrorHandler(singleEmitter, 18);
            MultiplexedCallback onError = new MultiplexedCallback(onFailure, 2);

            ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
            single.subscribe(observer);

            if (compositeDisposable != null) {
                compositeDisposable.add(observer);
            }
        }
    }

    /**
     * Checks whether a vendor is available, using the same token and String vendor id pattern as
     * the timing request. Failures go through the emitter-based error handler rather than the one
     * used by the earlier branches.
     */
    static void fetchVendorAvailability(ApiSingleTask presenterActionTask,
                                        SingleEmitter singleEmitter) {

        BaseRepository repository = (VendorRepository) presenterActionTask.target;
        String token = (String) presenterActionTask.token;
        String vendorId = (String) presenterActionTask.payload;
        CompositeDisposable compositeDisposable = (CompositeDisposable) presenterActionTask.disposable;

        FoodmanduApiInterface api = repository.apiInterface;
        Single single = ExtensionsKt.applySchedulers(api != null ? api.vendorAvailability(token, vendorId) : null);

        if (single != null) {
            ResponseCallbackHandler onResult = new ResponseCallbackHandler(singleEmitter, repository, 7);
            MultiplexedCallback onSuccess = new MultiplexedCallback(onResult, 22);
            ErrorEmitterHandler onFailure = new ErrorEmitterHandler(singleEmitter, 0);
            MultiplexedCallback onError = new MultiplexedCallback(onFailure, 23);

            ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
            single.subscribe(observer);

            if (compositeDisposable != null) {
                compositeDisposable.add(observer);
            }
        }
    }

    /**
     * Sends a new or edited address as one request body. Which of the two operations happens is
     * decided by the address object and the server, not by this method.
     */
    static void addOrUpdateAddress(ApiSingleTask presenterActionTask,
                                   SingleEmitter singleEmitter) {

        BaseRepository addAddressRepository = (AddAddressRepository) presenterActionTask.target;
        String token = (String) presenterActionTask.token;
        AddAddressDTO addAddressDTO = (AddAddressDTO) presenterActionTask.payload;
        CompositeDisposable compositeDisposable = (CompositeDisposable) presenterActionTask.disposable;

        FoodmanduApiInterface api = addAddressRepository.apiInterface;
        ConsumerSingleObserver consumerSingleObserver = null;
        Single single = ExtensionsKt.applySchedulers(api != null
                ? api.addOrUpdateUserAddress(token, RequestBodyExtensionKt.toRequestBody(addAddressDTO)) : null);

        if (single != null) {
            ResponseCallbackHandler onResult = new ResponseCallbackHandler(singleEmitter, addAddressRepository, 21);
            CallbackDispatcher onResponse = new CallbackDispatcher(onResult, 4);
            ErrorEmitterHandler onFailure = new ErrorEmitterHandler(singleEmitter, 1);
            CallbackDispatcher onError = new CallbackDispatcher(onFailure, 5);

            consumerSingleObserver = new ConsumerSingleObserver(onResponse, onError);
            single.subscribe(consumerSingleObserver);
        }

        if (consumerSingleObserver != null && compositeDisposable != null) {
            compositeDisposable.add(consumerSingleObserver);
        }
    }

    /**
     * Places the checkout order from the cart confirmation repository. The request body is built
     * from the whole CheckoutOrderRequest, and both outcomes reach the emitter through the paired
     * handlers.
     */
    static void checkoutOrders(ApiSingleTask presenterActionTask,
                               SingleEmitter singleEmitter) {

        CartConfirmRepository cartConfirmRepository = (CartConfirmRepository) presenterActionTask.target;
        String token = (String) presenterActionTask.token;
        CheckoutOrderRequest checkoutOrderRequest = (CheckoutOrderRequest) presenterActionTask.payload;
        CompositeDisposable compositeDisposable = (CompositeDisposable) presenterActionTask.disposable;

        FoodmanduApiInterface api = cartConfirmRepository.apiInterface;
        ConsumerSingleObserver consumerSingleObserver = null;
        Single single = ExtensionsKt.applySchedulers(api != null
                ? api.checkoutOrders(token, RequestBodyExtensionKt.toRequestBody(checkoutOrderRequest)) : null);

        if (single != null) {
            ResponseHandler onResult = new ResponseHandler(singleEmitter, cartConfirmRepository, 9);
            CallbackDispatcher onSuccess = new CallbackDispatcher(onResult, 27);
            ErrorEmitterHandler onFailure = new ErrorEmitterHandler(singleEmitter, 12);
            CallbackDispatcher onError = new CallbackDispatcher(onFailure, 8);

            consumerSingleObserver = new ConsumerSingleObserver(onSuccess, onError);
            single.subscribe(consumerSingleObserver);
        }

        if (consumerSingleObserver != null && compositeDisposable != null) {
            compositeDisposable.add(consumerSingleObserver);
        }
    }

    /**
     * Requests the voucher list for one vendor filtered by the literal "ACTIVE", leaving the other
     * four filter arguments null. The vendor id and the CompositeDisposable come from the swapped
     * slots that the kind 17 constructor fills.
     */
    static void fetchVoucherList(ApiSingleTask presenterActionTask,
                                 SingleEmitter singleEmitter) {

        CartConfirmRepository cartConfirmRepository = (CartConfirmRepository) presenterActionTask.target;
        String token = (String) presenterActionTask.token;
        Integer vendorId = (Integer) presenterActionTask.disposable;
        // For this kind, payload holds the set, not disposable. Reading disposable here as a
        // CompositeDisposable would cast the Integer vendor id and throw ClassCastException.
        CompositeDisposable compositeDisposable = (CompositeDisposable) presenterActionTask.payload;

        FoodmanduApiInterface api = cartConfirmRepository.apiInterface;
        Single single = ExtensionsKt.applySchedulers(api != null
                ? api.getVoucherVaultList(token, vendorId, null, null, "ACTIVE", null, null) : null);

        if (single != null) {
            ResponseHandler onResult = new ResponseHandler(singleEmitter, cartConfirmRepository, 6);
            CallbackDispatcher consumer2 = new CallbackDispatcher(onResult, 25);
            ErrorEmitterHandler onFailure = new ErrorEmitterHandler(singleEmitter, 11);
            CallbackDispatcher consumer = new CallbackDispatcher(onFailure, 26);

            ConsumerSingleObserver observer = new ConsumerSingleObserver(consumer2, consumer);
            single.subscribe(observer);

            if (compositeDisposable != null)
                compositeDisposable.add(observer);
        }
    }

    /**
     * Sends a ChangePasswordRequest body with the token. The result handler holds the repository
     * and the emitter, so the outer Single ends with either the handled response or the emitted
     * error.
     */
    static void changePassword(ApiSingleTask presenterActionTask,
                               SingleEmitter singleEmitter) {

        BaseRepository changePasswordRepository = (ChangePasswordRepository) presenterActionTask.target;
        String token = (String) presenterActionTask.token;
        ChangePasswordRequest changePasswordRequest = (ChangePasswordRequest) presenterActionTask.payload;
        CompositeDisposable compositeDisposable = (CompositeDisposable) presenterActionTask.disposable;

        FoodmanduApiInterface api = changePasswordRepository.apiInterface;
        Single single = ExtensionsKt.applySchedulers(api != null
                ? api.changePassword(token, RequestBodyExtensionKt.toRequestBody(changePasswordRequest)) : null);

        if (single != null) {
            ResponseCallbackHandler onResult = new ResponseCallbackHandler(singleEmitter, changePasswordRepository, 23);
            CallbackDispatcher subscribeFactory = new CallbackDispatcher(onResult, 28);
            ErrorEmitterHandler onFailure = new ErrorEmitterHandler(singleEmitter, 13);
            CallbackDispatcher errorFactory = new CallbackDispatcher(onFailure, 29);

            ConsumerSingleObserver observer = new ConsumerSingleObserver(subscribeFactory, errorFactory);
            single.subscribe(observer);

            if (compositeDisposable != null) {
                compositeDisposable.add(observer);
            }
        }
    }

    /**
     * Resolves an address for a latitude/longitude string. The string is passed through unchanged,
     * so its format is set entirely by the caller.
     */
    static void fetchAddress(ApiSingleTask presenterActionTask,
                             SingleEmitter singleEmitter) {

        DirectionMapRepository repository = (DirectionMapRepository) presenterActionTask.target;
        String accessToken = (String) presenterActionTask.token;
        String latLng = (String) presenterActionTask.payload;
        CompositeDisposable compositeDisposable = (CompositeDisposable) presenterActionTask.disposable;

        FoodmanduApiInterface api = repository.apiInterface;
        Single single = ExtensionsKt.applySchedulers(api != null ? api.getAddress(accessToken, latLng) : null);

        if (single != null) {
            DeliveryAddressCallback onResult = new DeliveryAddressCallback(singleEmitter, repository, 1);
            ActionAdapter onSuccess = new ActionAdapter(onResult, 2);
            ErrorEmitterHandler onFailure = new ErrorEmitterHandler(singleEmitter, 15);
            ActionAdapter onError = new ActionAdapter(onFailure, 3);

            ConsumerSingleObserver consumerObservable = new ConsumerSingleObserver(onSuccess, onError);
            single.subscribe(consumerObservable);

            if (compositeDisposable != null)
                compositeDisposable.add(consumerObservable);
        }
    }

    /**
     * Sends a forgot-password request body with the given token. The success and error handlers
     * both signal the emitter, so the dialog's Single ends either way unless the set is disposed
     * first.
     */
    static void forgotPassword(ApiSingleTask presenterActionTask,
                               SingleEmitter singleEmitter) {

        BaseRepository repository = (ForgotPasswordDialogRepository) presenterActionTask.target;
        String token = (String) presenterActionTask.token;
        ForgotPasswordRequest forgotPasswordRequest = (ForgotPasswordRequest) presenterActionTask.payload;
        CompositeDisposable compositeDisposable = (CompositeDisposable) presenterActionTask.disposable;

        FoodmanduApiInterface api = repository.apiInterface;
        Single single = ExtensionsKt.applySchedulers(api != null
                ? api.forgotPassword(token, RequestBodyExtensionKt.toRequestBody(forgotPasswordRequest)) : null);

        if (single != null) {
            ResponseCallbackHandler onResult = new ResponseCallbackHandler(singleEmitter, repository, 25);
            ActionAdapter onSuccess = new ActionAdapter(onResult, 6);
            ErrorEmitterHandler onFailure = new ErrorEmitterHandler(singleEmitter, 17);
            ActionAdapter onError = new ActionAdapter(onFailure, 7);

            ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
            single.subscribe(observer);

            if (compositeDisposable != null) {
                compositeDisposable.add(observer);
            }
        }
    }

    /**
     * Registers the device's push token with the server using the access token. Unlike most
     * branches, the observer is declared before the call and tracked only if a Single was
     * produced.
     */
    static void registerPushToken(ApiSingleTask presenterActionTask,
                                  SingleEmitter singleEmitter) {

        BaseRepository repository = (HomePageLayoutRepository) presenterActionTask.target;
        String token = (String) presenterActionTask.token;
        RegisterToken registerToken = (RegisterToken) presenterActionTask.payload;
        CompositeDisposable compositeDisposable = (CompositeDisposable) presenterActionTask.disposable;

        FoodmanduApiInterface api = repository.apiInterface;
        ConsumerSingleObserver observer = null;
        Single single = ExtensionsKt.applySchedulers(api != null
                ? api.registerPushToken(token, RequestBodyExtensionKt.toRequestBody(registerToken)) : null);

        if (single != null) {
            ResponseCallbackHandler onResult = new ResponseCallbackHandler(singleEmitter, repository, 26);
            ActionAdapter onSuccess = new ActionAdapter(onResult, 10);
            ErrorEmitterHandler onFailure = new ErrorEmitterHandler(singleEmitter, 20);
            ActionAdapter onError = new ActionAdapter(onFailure, 11);

            observer = new ConsumerSingleObserver(onSuccess, onError);
            single.subscribe(observer);
        }

        if (observer != null && compositeDisposable != null) {
            compositeDisposable.add(observer);
        }
    }

    /**
     * Network side of login: sends the username and password together with the fixed string
     * arguments shown. Unlike every other branch, it reads the repository's api field rather than
     * apiInterface.
     */
    static void loginRequest(ApiSingleTask presenterActionTask,
                             SingleEmitter singleEmitter) {

        LoginRepository repository = (LoginRepository) presenterActionTask.target;
        String username = (String) presenterActionTask.token;
        String password = (String) presenterActionTask.payload;
        CompositeDisposable compDisp = (CompositeDisposable) presenterActionTask.disposable;

        FoodmanduApiInterface api = repository.api;
        Single single = ExtensionsKt.applySchedulers(api != null
                ? api.login("", username, password, "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "password") : null);

        if (single != null) {
            // The success handler holds the emitter and the repository, which lets the login
            // result reach the Single created in login() and then the login view's callbacks.
            LoginSuccessAction onResult = new LoginSuccessAction(singleEmitter, repository, 1);
            ActionAdapter onSuccess = new ActionAdapter(onResult, 14);
            ErrorEmitterHandler onFailure = new ErrorEmitterHandler(singleEmitter, 22);
            ActionAdapter onError = new ActionAdapter(onFailure, 15);

            ConsumerSingleObserver consumerObservable = new ConsumerSingleObserver(onSuccess, onError);
            single.subscribe(consumerObservable);

            if (compDisp != null) {
                compDisp.add(consumerObservable);
            }
        }
    }

    /**
     * Deletes a saved address by id. Unlike the other repository branches, the Single from the API
     * is subscribed directly, without applySchedulers, so it runs on whatever scheduler that
     * Single itself uses.
     */
    static void deleteAddress(ApiSingleTask presenterActionTask,
                              SingleEmitter singleEmitter) {

        BaseRepository repository = (ManageDeliveryAddressRepository) presenterActionTask.target;
        String token = (String) presenterActionTask.token;
        String addressId = (String) presenterActionTask.payload;
        CompositeDisposable compositeDisposable = (CompositeDisposable) presenterActionTask.disposable;

        FoodmanduApiInterface api = repository.apiInterface;
        if (api != null) {
            Single<Response<String>> single = api.deleteAddress(token, addressId);
            if (single != null) {
                ResponseCallbackHandler onResult = new ResponseCallbackHandler(singleEmitter, repository, 27);
                ActionAdapter onSuccess = new ActionAdapter(onResult, 17);
                // On failure here the error is logged and then passed to singleEmitter, so the
                // caller's Single sees the failure.
                ErrorLogAction onFailure = new ErrorLogAction(29);
                ErrorRxAdapter onError = new ErrorRxAdapter(onFailure, 19);
                Consumer<Throwable> emitError = throwable -> {
                    onError.accept(throwable);
                    singleEmitter.onError(throwable);
                };

                ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, emitError);
                single.subscribe(observer);

                if (compositeDisposable != null) {
                    compositeDisposable.add(observer);
                }
            }
        }
    }

    /**
     * Posts order feedback as a request body. The success handler is a feedback handler holding
     * the emitter and repository; the error handler fails the emitter.
     */
    static void sendOrderFeedback(ApiSingleTask presenterActionTask,
                                  SingleEmitter singleEmitter) {

        SendFeedbackRepository sendFeedbackRepository = (SendFeedbackRepository) presenterActionTask.target;
        String token = (String) presenterActionTask.token;
        SendOrderFeedbackRequest feedbackRequest = (SendOrderFeedbackRequest) presenterActionTask.payload;
        CompositeDisposable compositeDisposable = (CompositeDisposable) presenterActionTask.disposable;

        FoodmanduApiInterface api = sendFeedbackRepository.apiInterface;
        Single single = ExtensionsKt.applySchedulers(api != null
                ? api.doOrderFeedbackTest(token, RequestBodyExtensionKt.toRequestBody(feedbackRequest)) : null);

        if (single != null) {
            ProfileCallbackB singleHandler = new ProfileCallbackB(singleEmitter, sendFeedbackRepository, 1);
            ActionAdapter onSuccess = new ActionAdapter(singleHandler, 29);
            ErrorEmitterHandler onFailure = new ErrorEmitterHandler(singleEmitter, 29);
            ActionConsumer onError = new ActionConsumer(onFailure, 0);

            ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
            single.subscribe(observer);

            if (compositeDisposable != null) {
                compositeDisposable.add(observer);
            }
        }
    }

    /**
     * Posts general customer feedback, not tied to an order, through the same feedback repository
     * and handler family as order feedback, with a different handler variant.
     */
    static void sendCustomerFeedback(ApiSingleTask presenterActionTask,
                                     SingleEmitter singleEmitter) {

        SendFeedbackRepository sendFeedbackRepository = (SendFeedbackRepository) presenterActionTask.target;
        String accessToken = (String) presenterActionTask.token;
        CustomerFeedBack customerFeedBack = (CustomerFeedBack) presenterActionTask.payload;
        CompositeDisposable compositeDisposable = (CompositeDisposable) presenterActionTask.disposable;

        FoodmanduApiInterface api = sendFeedbackRepository.apiInterface;
        Single single = ExtensionsKt.applySchedulers(api != null
                ? api.doCustomerFeedback(accessToken, RequestBodyExtensionKt.toRequestBody(customerFeedBack)) : null);

        if (single != null) {
            ProfileCallbackB callbackAdapter = new ProfileCallbackB(singleEmitter, sendFeedbackRepository, 0);
            ActionAdapter apiCallbackAdapter = new ActionAdapter(callbackAdapter, 27);
            ErrorEmitterHandler onFailure = new ErrorEmitterHandler(singleEmitter, 28);
            ActionAdapter errorAdapter = new ActionAdapter(onFailure, 28);

            ConsumerSingleObserver observer = new ConsumerSingleObserver(apiCallbackAdapter, errorAdapter);
            single.subscribe(observer);

            if (compositeDisposable != null) {
                compositeDisposable.add(observer);
            }
        }
    }

    /**
     * Loads the feedback already given for one order number. Like the address deletion, the API
     * Single is subscribed without applySchedulers, so no thread switch is added here.
     */
    static void fetchOrderFeedback(ApiSingleTask presenterActionTask,
                                   SingleEmitter singleEmitter) {

        SendFeedbackRepository sendFeedbackRepository = (SendFeedbackRepository) presenterActionTask.target;
        String accessToken = (String) presenterActionTask.token;
        String orderNumber = (String) presenterActionTask.payload;
        CompositeDisposable compositeDisposable = (CompositeDisposable) presenterActionTask.disposable;

        FoodmanduApiInterface api = sendFeedbackRepository.apiInterface;
        if (api != null) {
            Single<Response<FeedbackResponseNew>> orderFeedbackTest = api.getOrderFeedbackTest(accessToken, orderNumber);
            if (orderFeedbackTest != null) {
                ProfileCallbackB adapter = new ProfileCallbackB(singleEmitter, sendFeedbackRepository, 2);
                ActionConsumer onSuccess = new ActionConsumer(adapter, 1);
                ErrorEmitterHandler onFailure = new ErrorEmitterHandler(singleEmitter, 27);
                ActionAdapter onError = new ActionAdapter(onFailure, 26);

                ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
                orderFeedbackTest.subscribe(observer);

                if (compositeDisposable != null) {
                    compositeDisposable.add(observer);
                }
            }
        }
    }

    /**
     * Toggles a food item between favourite and not favourite with one request body; the server
     * decides the direction. The failure handler is built without the repository and receives only
     * the emitter.
     */
    static void toggleFoodFavourite(ApiSingleTask presenterActionTask,
                                    SingleEmitter singleEmitter) {

        ShoppingCartRepository repository = (ShoppingCartRepository) presenterActionTask.target;
        String token = (String) presenterActionTask.token;
        FavouriteItem favouriteItem = (FavouriteItem) presenterActionTask.payload;
        CompositeDisposable compositeDisposable = (CompositeDisposable) presenterActionTask.disposable;

        FoodmanduApiInterface api = repository.apiInterface;
        Single single = ExtensionsKt.applySchedulers(api != null
                ? api.makeFoodFavouriteUnFavourite(token, RequestBodyExtensionKt.toRequestBody(favouriteItem)) : null);

        if (single != null) {
            ShoppingCartCallback onResult = new ShoppingCartCallback(singleEmitter, repository, 6);
            ActionConsumer onSuccess = new ActionConsumer(onResult, 10);
            ShoppingCartCallback onFailure = new ShoppingCartCallback(singleEmitter, 7);
            ActionConsumer onError = new ActionConsumer(onFailure, 11);

            ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
            single.subscribe(observer);

            if (compositeDisposable != null) {
                compositeDisposable.add(observer);
            }
        }
    }

    /**
     * Deletes several carts in one call. The cart ids travel as a single string, so the caller
     * chooses how they are joined.
     */
    static void deleteCarts(ApiSingleTask presenterActionTask,
                            SingleEmitter singleEmitter) {

        ShoppingCartRepository repository = (ShoppingCartRepository) presenterActionTask.target;
        String token = (String) presenterActionTask.token;
        String cartIds = (String) presenterActionTask.payload;
        CompositeDisposable compositeDisposable = (CompositeDisposable) presenterActionTask.disposable;

        FoodmanduApiInterface api = repository.apiInterface;
        Single single = ExtensionsKt.applySchedulers(api != null ? api.deleteCarts(token, cartIds) : null);

        if (single != null) {
            ShoppingCartCallback onResult = new ShoppingCartCallback(repository, singleEmitter, 4);
            ActionConsumer onSuccess = new ActionConsumer(onResult, 8);
            ShoppingCartCallback onFailure = new ShoppingCartCallback(singleEmitter, 5);
            ActionConsumer onError = new ActionConsumer(onFailure, 9);

            ConsumerSingleObserver subscribe = new ConsumerSingleObserver(onSuccess, onError);
            single.subscribe(subscribe);

            if (compositeDisposable != null) {
                compositeDisposable.add(subscribe);
            }
        }
    }

    /**
     * Default branch of subscribe(): sends a FoodCart change for the shopping cart. Any unlisted
     * kind ends here, so such a task must carry a ShoppingCartRepository as target and a FoodCart
     * as payload.
     */
    static void changeCartItem(ApiSingleTask presenterActionTask,
                               SingleEmitter singleEmitter) {

        ShoppingCartRepository repository = (ShoppingCartRepository) presenterActionTask.target;
        String token = (String) presenterActionTask.token;
        FoodCart foodCart = (FoodCart) presenterActionTask.payload;
        CompositeDisposable compositeDisposable = (CompositeDisposable) presenterActionTask.disposable;

        FoodmanduApiInterface api = repository.apiInterface;
        Single single = ExtensionsKt.applySchedulers(api != null
                ? api.changeCartItem(token, RequestBodyExtensionKt.toRequestBody(foodCart)) : null);

        if (single != null) {
            ShoppingCartCallback onResult = new ShoppingCartCallback(repository, singleEmitter, 11);
            ActionConsumer onSuccess = new ActionConsumer(onResult, 15);
            ShoppingCartCallback onFailure = new ShoppingCartCallback(singleEmitter, 0);
            ActionConsumer onError = new ActionConsumer(onFailure, 2);

            ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
            single.subscribe(observer);

            if (compositeDisposable != null) {
                compositeDisposable.add(observer);
            }
        }
    }

}

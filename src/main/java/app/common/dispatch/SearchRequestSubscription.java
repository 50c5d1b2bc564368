/*
 * Starts network requests and view updates, choosing the behaviour by an integer id and reading
 * three untyped slots (source, key, extra) as whatever types that id needs. As a
 * SingleOnSubscribe, cases 1 to 5 and the default each call one endpoint on a repository's
 * defaultApi and pair success and error handlers that hold the outer SingleEmitter. As a Mosby
 * ViewAction, case 0 chains a token Single into a store search for the StoreSearchView, and the
 * default loads vendor detail for the HostActivityView. A caller must pair each id with arguments
 * of the types that case casts to, or a ClassCastException is thrown when the branch runs.
 */
package app.common.dispatch;

import android.content.Context;

import com.app.foodmandu.apiInterface.FoodmanduApiInterface;
import com.app.foodmandu.feature.shared.base.BaseRepository;
import com.app.foodmandu.model.login.SocialLoginRequest;
import com.app.foodmandu.model.request.AgeRangePostRequest;
import com.app.foodmandu.model.response.userinfo.UserInfoResponse;
import com.app.foodmandu.mvpArch.feature.repository.AppInfoRepository;
import com.app.foodmandu.mvpArch.feature.repository.HomePageLayoutRepository;
import com.app.foodmandu.mvpArch.feature.repository.LoginRepository;
import com.app.foodmandu.mvpArch.feature.repository.OrderHistoryFilterRepository;
import com.app.foodmandu.mvpArch.feature.repository.UpdateProfileRepository;
import com.app.foodmandu.mvpArch.feature.repository.UserAgeRangeRepository;
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchPresenter;
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchView;
import com.app.foodmandu.mvpArch.feature.universalSearch.host.HostActivityPresenter;
import com.app.foodmandu.mvpArch.feature.universalSearch.host.HostActivityView;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.extensions.ExtensionsKt;
import com.app.foodmandu.util.extensions.RequestBodyExtensionKt;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleFlatMap;

import retrofit2.Response;

import app.core.shared.ErrorEmitterHandler;
import app.core.shared.VendorDetailFetcher;

import app.cart.callbacks2.ActionAdapter;
import app.cart.callbacks2.AgeRangeResponseHandler;
import app.cart.callbacks2.LoginSuccessAction;
import app.cart.callbacks2.RxFunctionAdapter;
import app.cart.callbacks2.ShoppingCartCallback;
import app.cart.callbacks2.UpdateProfileResponseHandler;
import app.cart.callbacks2.UserInfoSubscriber;

import app.repository.actions.ResponseCallbackHandler;
import app.search.host.HostActivityCallback;
import app.storesearch.requests.ResponseHandler;
import app.store.CallbackAdapter;

/**
 * One object serves two roles, so an id is only meaningful for the method that has a case for it;
 * an id with no case falls to that method's default branch.
 */
public final class SearchRequestSubscription implements MvpBasePresenter.ViewAction<MvpView>, SingleOnSubscribe {
    /**
     * Chooses the branch in both subscribe and run, and is fixed at construction.
     */
    public final int id;
    /**
     * Holds a CompositeDisposable in most subscribe cases, the age range Integer in the subscribe
     * default, the page Integer in run case 0 and the HostActivityPresenter in the run default.
     */
    public final Object extra;
    /**
     * Holds the auth string in most subscribe cases, the LoginRepository in case 3, the search
     * query in run case 0 and the country code in the run default.
     */
    public final Object key;
    /**
     * Holds the repository or presenter in most cases, the SocialLoginRequest in case 3 and the
     * Context in the run default.
     */
    public final Object source;

    /**
     * Sets id 7, which neither switch names, so both methods take their default branch; only run's
     * default casts source, extra and key to Context, HostActivityPresenter and String, matching
     * what this constructor stores.
     */
    public SearchRequestSubscription(Context context, HostActivityPresenter hostActivityPresenter, String str) {
        this.id = 7;
        this.source = context;
        this.extra = hostActivityPresenter;
        this.key = str;
    }

    /**
     * RxJava calls this when a Single built on this object is subscribed. The branch starts the
     * request and returns at once, leaving the later result to the handlers that hold
     * singleEmitter. When defaultApi is null or no Single is produced, nothing is subscribed and
     * the emitter gets neither a value nor an error.
     */
    @Override // io.reactivex.SingleOnSubscribe
    public void subscribe(SingleEmitter singleEmitter) {
        switch (this.id) {
            case 1: {
                // Case 1 reads source as the repository, key as the auth string for getAppInfo,
                // and extra as an optional CompositeDisposable.
                BaseRepository appInfoRepository = (AppInfoRepository) this.source;
                String basicAuth = (String) this.key;
                CompositeDisposable compositeDisposable = (CompositeDisposable) this.extra;
                FoodmanduApiInterface privomexApiInterface = appInfoRepository.defaultApi;
                // A null defaultApi yields a null argument here, and the null check below then
                // skips the request instead of throwing.
                Single single = ExtensionsKt.applySchedulers(privomexApiInterface != null ? privomexApiInterface.getAppInfo(basicAuth) : null);
                if (single != null) {
                    ResultConsumer2 resultconsumer2 = new ResultConsumer2(new ResponseCallbackHandler(singleEmitter, appInfoRepository, 22), 6);
                    ResultConsumer2 resultconsumer22 = new ResultConsumer2(new ErrorEmitterHandler(singleEmitter, 2), 7);
                    // ConsumerSingleObserver bundles the two consumers and is itself a Disposable,
                    // which is why it can be added to the container below.
                    ConsumerSingleObserver consumersingleobserver = new ConsumerSingleObserver<>(resultconsumer2, resultconsumer22);
                    single.subscribe(consumersingleobserver);
                    // Registering the observer lets whoever clears this container cancel the
                    // request in flight; with a null container the request runs unmanaged until it
                    // finishes.
                    if (compositeDisposable != null) {
                        compositeDisposable.add(consumersingleobserver);
                    }
                }
                return;
            }
            case 2: {
                // Case 2 uses the same slot layout as case 1 and calls getHomePageLayout instead.
                HomePageLayoutRepository homePageLayoutRepository = (HomePageLayoutRepository) this.source;
                String basicAuth2 = (String) this.key;
                CompositeDisposable compositeDisposable2 = (CompositeDisposable) this.extra;
                FoodmanduApiInterface privomexApiInterface2 = homePageLayoutRepository.defaultApi;
                Single single2 = ExtensionsKt.applySchedulers(privomexApiInterface2 != null ? privomexApiInterface2.getHomePageLayout(basicAuth2) : null);
                if (single2 != null) {
                    UserInfoSubscriber userInfoSubscriber = new UserInfoSubscriber(new ErrorEmitterHandler(singleEmitter, homePageLayoutRepository), 8);
                    UserInfoSubscriber userInfoSubscriber2 = new UserInfoSubscriber(new ErrorEmitterHandler(singleEmitter, 19), 9);
                    ConsumerSingleObserver consumersingleobserver2 = new ConsumerSingleObserver<>(userInfoSubscriber, userInfoSubscriber2);
                    single2.subscribe(consumersingleobserver2);
                    if (compositeDisposable2 != null) {
                        compositeDisposable2.add(consumersingleobserver2);
                    }
                }
                return;
            }
            case 3: {
                // Case 3 uses a different layout: source is the SocialLoginRequest and key is the
                // LoginRepository, with extra still the CompositeDisposable, so its arguments go
                // in a different order from the other cases.
                SocialLoginRequest socialLoginRequest = (SocialLoginRequest) this.source;
                LoginRepository loginRepository = (LoginRepository) this.key;
                CompositeDisposable compositeDisposable3 = (CompositeDisposable) this.extra;
                FoodmanduApiInterface privomexApiInterface3 = loginRepository.defaultApi;
                // The login request object is turned into a request body with toRequestBody before
                // it is sent.
                Single single3 = ExtensionsKt.applySchedulers(privomexApiInterface3 != null ? privomexApiInterface3.socialLogin("", RequestBodyExtensionKt.toRequestBody(socialLoginRequest)) : null);
                if (single3 != null) {
                    UserInfoSubscriber userInfoSubscriber3 = new UserInfoSubscriber(new LoginSuccessAction(singleEmitter, loginRepository, 0), 12);
                    UserInfoSubscriber userInfoSubscriber4 = new UserInfoSubscriber(new ErrorEmitterHandler(singleEmitter, 21), 13);
                    ConsumerSingleObserver consumersingleobserver3 = new ConsumerSingleObserver<>(userInfoSubscriber3, userInfoSubscriber4);
                    single3.subscribe(consumersingleobserver3);
                    if (compositeDisposable3 != null) {
                        compositeDisposable3.add(consumersingleobserver3);
                    }
                }
                return;
            }
            case 4: {
                // Case 4 has the same layout as case 1 and calls getPreviouslyOrderVendorList.
                BaseRepository orderHistoryFilterRepository = (OrderHistoryFilterRepository) this.source;
                String basicAuth4 = (String) this.key;
                CompositeDisposable compositeDisposable4 = (CompositeDisposable) this.extra;
                FoodmanduApiInterface privomexApiInterface4 = orderHistoryFilterRepository.defaultApi;
                Single single4 = ExtensionsKt.applySchedulers(privomexApiInterface4 != null ? privomexApiInterface4.getPreviouslyOrderVendorList(basicAuth4) : null);
                if (single4 != null) {
                    UserInfoSubscriber userInfoSubscriber5 = new UserInfoSubscriber(new ResponseCallbackHandler(singleEmitter, orderHistoryFilterRepository, 29), 20);
                    UserInfoSubscriber userInfoSubscriber6 = new UserInfoSubscriber(new ErrorEmitterHandler(singleEmitter, 24), 21);
                    ConsumerSingleObserver consumersingleobserver4 = new ConsumerSingleObserver<>(userInfoSubscriber5, userInfoSubscriber6);
                    single4.subscribe(consumersingleobserver4);
                    if (compositeDisposable4 != null) {
                        compositeDisposable4.add(consumersingleobserver4);
                    }
                }
                return;
            }
            case 5: {
                // Case 5 subscribes to the Single from getProfile directly, without
                // applySchedulers, so the request keeps whatever schedulers that Single already
                // has.
                UpdateProfileRepository updateProfileRepository = (UpdateProfileRepository) this.source;
                String basicAuth5 = (String) this.key;
                CompositeDisposable compositeDisposable5 = (CompositeDisposable) this.extra;
                FoodmanduApiInterface privomexApiInterface5 = updateProfileRepository.defaultApi;
                // The API and the returned Single are checked separately here, and either one
                // being null skips the request.
                if (privomexApiInterface5 != null) {
                    Single<Response<UserInfoResponse>> profile = privomexApiInterface5.getProfile(basicAuth5);
                    if (profile != null) {
                        ActionAdapter actionAdapter = new ActionAdapter(new UpdateProfileResponseHandler(updateProfileRepository, singleEmitter), 20);
                        ActionAdapter actionAdapter2 = new ActionAdapter(new ShoppingCartCallback(singleEmitter, 14), 21);
                        ConsumerSingleObserver consumersingleobserver5 = new ConsumerSingleObserver<>(actionAdapter, actionAdapter2);
                        profile.subscribe(consumersingleobserver5);
                        if (compositeDisposable5 != null) {
                            compositeDisposable5.add(consumersingleobserver5);
                        }
                    }
                }
                return;
            }
            default: {
                // The default branch reads extra as the Integer age range id, so it has no
                // container and its observer is never added to a CompositeDisposable.
                UserAgeRangeRepository userAgeRangeRepository = (UserAgeRangeRepository) this.source;
                String basicAuth6 = (String) this.key;
                Integer ageRangeId = (Integer) this.extra;
                FoodmanduApiInterface privomexApiInterface6 = userAgeRangeRepository.defaultApi;
                // The id is wrapped in an AgeRangePostRequest and turned into a request body for
                // postUserAgeRanges together with the auth string.
                Single single6 = ExtensionsKt.applySchedulers(privomexApiInterface6 != null
                        ? privomexApiInterface6.postUserAgeRanges(basicAuth6, RequestBodyExtensionKt.toRequestBody(new AgeRangePostRequest(ageRangeId))) : null);
                if (single6 != null) {
                    ActionAdapter actionAdapter3 = new ActionAdapter(new AgeRangeResponseHandler(singleEmitter, userAgeRangeRepository, 1), 26);
                    ActionAdapter actionAdapter4 = new ActionAdapter(new ShoppingCartCallback(singleEmitter, 17), 27);
                    single6.subscribe(new ConsumerSingleObserver<>(actionAdapter3, actionAdapter4));
                }
                return;
            }
        }
    }

    /**
     * Mosby runs a ViewAction with the attached view, and each branch casts mvpView to its own
     * view type, StoreSearchView for case 0 and HostActivityView otherwise.
     */
    @Override // com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction
    public void run(MvpView mvpView) {
        switch (this.id) {
            case 0: {
                // Case 0 reads source as the presenter, key as the query and extra as the page id,
                // and all three go into ResponseHandler.
                StoreSearchPresenter storeSearchPresenter = (StoreSearchPresenter) this.source;
                String query = (String) this.key;
                Integer pageId = (Integer) this.extra;
                StoreSearchView storeSearchView = (StoreSearchView) mvpView;
                // When the view is not active there is no loading indicator and no request.
                if (storeSearchView.isViewActive()) {
                    storeSearchView.showLoading();
                    SingleCreate authSingle = storeSearchPresenter.getTokenSingle();
                    CallbackAdapter searchMapper = new CallbackAdapter(new ResponseHandler(storeSearchPresenter, query, pageId), 19);
                    // SingleFlatMap subscribes to the token Single first and hands its value to
                    // searchMapper, so the search starts only after a token arrives; an error from
                    // the token Single goes straight to the error consumer and the search does not
                    // start.
                    Single a = ExtensionsKt.applySchedulers(new SingleFlatMap<>(authSingle, searchMapper));
                    if (a != null) {
                        // These consumers wrap StoreSearchViewCallbacks ids 6 and 7, the branches
                        // that hide loading and then show either the results list or the error
                        // message.
                        CallbackAdapter callbackAdapter = new CallbackAdapter(new StoreSearchViewCallbacks(storeSearchView, 6), 20);
                        CallbackAdapter callbackAdapter2 = new CallbackAdapter(new StoreSearchViewCallbacks(storeSearchView, 7), 21);
                        ConsumerSingleObserver consumersingleobserver = new ConsumerSingleObserver<>(callbackAdapter, callbackAdapter2);
                        a.subscribe(consumersingleobserver);
                        // The observer is registered only after subscribe, and only when the
                        // presenter's container is non-null.
                        CompositeDisposable compositeDisposable = storeSearchPresenter.compositeDisposable;
                        if (compositeDisposable != null) {
                            compositeDisposable.add(consumersingleobserver);
                        }
                    }
                }
                return;
            }
            default: {
                Context context = (Context) this.source;
                HostActivityPresenter hostActivityPresenter = (HostActivityPresenter) this.extra;
                String countryCode = (String) this.key;
                HostActivityView hostActivityView = (HostActivityView) mvpView;
                // A network connection and an active view are both required, otherwise nothing
                // runs.
                if (Util.isConnected(context) && hostActivityView.isViewActive()) {
                    SingleCreate singleCreate;
                    // The fetcher is given only the context and the country code, but a null
                    // defaultApi still leaves singleCreate null and skips the fetch.
                    if (hostActivityPresenter.repository.defaultApi != null) {
                        VendorDetailFetcher vendorDetailFetcher = new VendorDetailFetcher(context, countryCode);
                        singleCreate = new SingleCreate<>(vendorDetailFetcher);
                    } else {
                        singleCreate = null;
                    }
                    if (singleCreate != null) {
                        // The HostActivityCallback consumers wrapped below receive ids 3 and 4 for
                        // success and error.
                        Single a2 = ExtensionsKt.applySchedulers(singleCreate);
                        if (a2 != null) {
                            RxFunctionAdapter rxFunctionAdapter = new RxFunctionAdapter(new HostActivityCallback(hostActivityView, 3), 7);
                            RxFunctionAdapter rxFunctionAdapter2 = new RxFunctionAdapter(new HostActivityCallback(hostActivityView, 4), 8);
                            ConsumerSingleObserver consumersingleobserver2 = new ConsumerSingleObserver<>(rxFunctionAdapter, rxFunctionAdapter2);
                            a2.subscribe(consumersingleobserver2);
                            CompositeDisposable compositeDisposable2 = hostActivityPresenter.compositeDisposable;
                            if (compositeDisposable2 != null) {
                                compositeDisposable2.add(consumersingleobserver2);
                            }
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * The parameters go in the order source, id, key, extra, which differs from the declaration
     * order of the fields; case 3 relies on key holding the repository.
     */
    public SearchRequestSubscription(Object obj, int i, Object obj2, Object obj3) {
        this.id = i;
        this.source = obj;
        this.key = obj2;
        this.extra = obj3;
    }
}

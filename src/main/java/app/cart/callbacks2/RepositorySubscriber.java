/*
 * Starts one network call when a Single built on this source is subscribed, and relays the outcome
 * to that subscriber's emitter. The branch value decides which repository and payload types are
 * cast and which API method runs. The returned Single goes through ExtensionsKt.applySchedulers
 * and is then subscribed with a ConsumerSingleObserver. Its success consumer hands the Response to
 * a response handler that drives the emitter, and its error consumer wraps a ShoppingCartCallback
 * on the same emitter. The observer joins the shared CompositeDisposable when one was given, so
 * disposing that container also disposes the call.
 */
package app.cart.callbacks2;

import com.app.foodmandu.apiInterface.FoodmanduApiInterface;
import com.app.foodmandu.feature.shared.base.BaseRepository;
import com.app.foodmandu.model.Signup;
import com.app.foodmandu.model.UpdateProfile;
import com.app.foodmandu.model.response.GeneralSuccessResponse;
import com.app.foodmandu.model.voucher.AddVoucherRequest;
import com.app.foodmandu.mvpArch.feature.repository.SignUpRepository;
import com.app.foodmandu.mvpArch.feature.repository.SplashScreenRepository;
import com.app.foodmandu.mvpArch.feature.repository.UpdateProfileRepository;
import com.app.foodmandu.mvpArch.feature.repository.VendorRatingRepository;
import com.app.foodmandu.mvpArch.feature.repository.VoucherVaultRepository;
import com.app.foodmandu.util.extensions.ExtensionsKt;
import com.app.foodmandu.util.extensions.RequestBodyExtensionKt;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import okhttp3.RequestBody;

import retrofit2.Response;

public final class RepositorySubscriber implements SingleOnSubscribe {

	/**
	 * Cast in subscribe to the concrete repository for the branch; that repository's API field
	 * supplies the call.
	 */
	public final BaseRepository        repository;
	public final String                token;
	/**
	 * Request data for the call: Signup for branch 0, String for 1, UpdateProfile for 2, a vendor
	 * id String for 3, AddVoucherRequest otherwise.
	 */
	public final Object                payload; //mixed declaration
	/**
	 * May be null, in which case the inner observer is subscribed but not tracked anywhere.
	 */
	public final CompositeDisposable   disposable;
	/**
	 * Also selects the repository type: 0 SignUpRepository, 1 SplashScreenRepository, 2
	 * UpdateProfileRepository, 3 VendorRatingRepository, any other value VoucherVaultRepository.
	 */
	public final int                   branch;

	@Override
	public final void subscribe(SingleEmitter subscriber) {
		// A branch that disagrees with the repository or payload given to the constructor fails
		// with ClassCastException at the casts below, not at construction.
		switch(this.branch) {
			case 0: { //From SignUpRepository
				BaseRepository obj = this.repository;
				final SignUpRepository repository = (SignUpRepository) obj;
				final Signup payload = (Signup) this.payload;
				FoodmanduApiInterface defaultApi = repository.defaultApi;
				Single<Response<GeneralSuccessResponse>> resObject;
				// A null API leaves the request null, and the request body is never built.
				if (defaultApi != null) {
					RequestBody rqBody = RequestBodyExtensionKt.toRequestBody(payload);
					resObject = defaultApi.signUp(this.token, rqBody);
				} else {
					resObject = null;
				}
				Single nullChecked = ExtensionsKt.applySchedulers(resObject);
				// When applySchedulers yields null, nothing is subscribed and the outer emitter is
				// never signalled, so the caller's Single stays pending.
				if (nullChecked != null) {
					// Case 1 of ResponseHandler2 is its SignUpRepository branch, which emits the
					// body on a 2xx with a body and an error otherwise.
					final ResponseHandler2 responseHandler = new ResponseHandler2(subscriber, repository, 1);
					ActionAdapter actionAdapter = new ActionAdapter(responseHandler, 16);
					ShoppingCartCallback callback = new ShoppingCartCallback(subscriber, 12);
					ActionAdapter actionAdapter2 = new ActionAdapter(callback, 17);
					ConsumerSingleObserver subscribeObserver = new ConsumerSingleObserver<>(
							actionAdapter, actionAdapter2);
					// The observer is added after subscribing; if the container is already
					// disposed, add disposes the observer at once.
					nullChecked.subscribe(subscribeObserver);
					CompositeDisposable mDisposable = this.disposable;
					if (mDisposable != null) {
						mDisposable.add(subscribeObserver);
					}
				}

				return;
			}
			case 3: { //At VendorRatingRepository
				BaseRepository obj = this.repository;
				VendorRatingRepository innerRepository = (VendorRatingRepository) obj;
				String vendorId = (String) this.payload;
				FoodmanduApiInterface defaultApi = innerRepository.defaultApi;
				// The vendor id payload goes straight into the request as an argument, with no
				// request body built.
				Single vendorRating = ExtensionsKt.applySchedulers(defaultApi != null ? defaultApi
						.getVendorRatingTest(this.token, vendorId) : null);
				if (vendorRating != null) {
					// Case 3 is ResponseHandler2's VendorRatingRepository branch.
					ResponseHandler2 responseHandler = new ResponseHandler2(subscriber, innerRepository, 3);
					ActionAdapter actionAdapter = new ActionAdapter(responseHandler, 28);
					ShoppingCartCallback callback = new ShoppingCartCallback(subscriber, 18);
					ActionAdapter actionAdapter2 = new ActionAdapter(callback, 29);

					ConsumerSingleObserver subscribeObserver = new ConsumerSingleObserver<>(
							actionAdapter, actionAdapter2);
					vendorRating.subscribe(subscribeObserver);
					CompositeDisposable mDisposable = this.disposable;
					if (mDisposable != null) {
						mDisposable.add(subscribeObserver);
					}
					return;
				}
				return;
			}
			case 2: { //At UpdateProfileRepository
				BaseRepository obj = this.repository;
				final UpdateProfileRepository updateProfileRepository = (UpdateProfileRepository) obj;
				final UpdateProfile updateProfile = (UpdateProfile) this.payload;
				FoodmanduApiInterface defaultApi = updateProfileRepository.defaultApi;
				Single<Response<GeneralSuccessResponse>> singleMsg;
				if (defaultApi != null) {
					RequestBody rqBody = RequestBodyExtensionKt.toRequestBody(updateProfile);
					singleMsg = defaultApi.updateUserProfile(this.token, rqBody);
				} else {
					singleMsg = null;
				}
				Single rxSingle = ExtensionsKt.applySchedulers(singleMsg);
				if (rxSingle != null) {
					// UpdateProfileResponseHandler takes no case index, unlike the other handlers
					// built here.
					final UpdateProfileResponseHandler responseHandlerUpdate2 = new UpdateProfileResponseHandler(subscriber, updateProfileRepository);
					ActionAdapter actionAdapter20 = new ActionAdapter(responseHandlerUpdate2, 22);
					ShoppingCartCallback shoppingCartCallback19 = new ShoppingCartCallback(subscriber, 15);
					ActionAdapter actionAdapter23 = new ActionAdapter(shoppingCartCallback19, 23);
					ConsumerSingleObserver consumerSingleObserver24 = new ConsumerSingleObserver<>(
							actionAdapter20, actionAdapter23);
					rxSingle.subscribe(consumerSingleObserver24);
					CompositeDisposable mDisposable = this.disposable;
					if (mDisposable != null) {
						mDisposable.add(consumerSingleObserver24);
					}
					return;
				}

				return;
			}
			case 1: { //At SplashScreenRepository
				BaseRepository obj = this.repository;
				final SplashScreenRepository splashScreenRepository = (SplashScreenRepository) obj;
				final String data = (String) this.payload;
				// This repository exposes its API as api, not defaultApi like the other branches.
				FoodmanduApiInterface defaultApi = splashScreenRepository.api;
				Single guestLogin = ExtensionsKt.applySchedulers(defaultApi != null
						? defaultApi.guestLogin("CLIENT_ID_PLACEHOLDER", "CLIENT_SECRET_PLACEHOLDER", this.token, data)
						: null);
				if (guestLogin != null) {
					// Case 2 of ResponseHandler2 also stores the status code in
					// HttpConstants.statusCode before deciding the outcome.
					final ResponseHandler2 responseHandlerUpdate2 = new ResponseHandler2(subscriber, splashScreenRepository, 2);
					ActionAdapter actionAdapter20 = new ActionAdapter(responseHandlerUpdate2, 18);
					ShoppingCartCallback shoppingCartCallback19 = new ShoppingCartCallback(subscriber, 13);
					ActionAdapter actionAdapter23 = new ActionAdapter(shoppingCartCallback19, 19);

					ConsumerSingleObserver consumerSingleObserver24 = new ConsumerSingleObserver<>(
							actionAdapter20, actionAdapter23);
					guestLogin.subscribe(consumerSingleObserver24);
					CompositeDisposable mDisposable = this.disposable;
					if (mDisposable != null) {
						mDisposable.add(consumerSingleObserver24);
					}
				}
				return;
			}
			default: { //At VoucherVaultRepository
				BaseRepository obj = this.repository;
				VoucherVaultRepository repository = (VoucherVaultRepository) obj;
				AddVoucherRequest addVoucherRequest = (AddVoucherRequest) this.payload;
				FoodmanduApiInterface defaultApi = repository.defaultApi;
				Single<Response<GeneralSuccessResponse>> voucherSingle;
				if (defaultApi != null) {
					RequestBody rqBody = RequestBodyExtensionKt.toRequestBody(
							addVoucherRequest);
					voucherSingle = defaultApi.addVoucher(this.token, rqBody);
				} else {
					voucherSingle = null;
				}
				Single addVoucher = ExtensionsKt.applySchedulers(voucherSingle);
				if (addVoucher != null) {
					// Index 1 selects VoucherResponseHandler's default branch, which counts any
					// 2xx as success even without a body.
					final VoucherResponseHandler responseHandlerUpdate2 = new VoucherResponseHandler(subscriber, repository, 1);
					// This branch wraps its consumers in RxFunctionAdapter instead of
					// ActionAdapter.
					RxFunctionAdapter successAdapter = new RxFunctionAdapter(responseHandlerUpdate2, 2);
					ShoppingCartCallback shoppingCartCallback19 = new ShoppingCartCallback(subscriber, 20);
					RxFunctionAdapter errorAdapter = new RxFunctionAdapter(shoppingCartCallback19, 3);
					ConsumerSingleObserver singleObserver = new ConsumerSingleObserver<>(
							successAdapter, errorAdapter);
					addVoucher.subscribe(singleObserver);
					CompositeDisposable mDisposable = this.disposable;
					if (mDisposable != null) {
						mDisposable.add(singleObserver);
					}
					return;
				}

				return;
			}
		}
	}

	/**
	 * Only stores its arguments; nothing is checked until subscribe runs.
	 */
	public RepositorySubscriber(BaseRepository repository,
	                            String originalToken,
	                            Object originalPayload,
	                            CompositeDisposable disposable,
	                            int branch) {
		super();
		this.branch     = branch;
		this.repository = repository;
		this.token      = originalToken;
		this.payload    = originalPayload;
		this.disposable = disposable;
	}
}

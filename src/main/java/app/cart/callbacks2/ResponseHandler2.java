/*
 * Acts as the success consumer for several Single pipelines and turns each value into a follow-up
 * action. For cases 0 to 3 the input is a Retrofit Response mapped onto a SingleEmitter: success
 * through ResponseHelpers.succeedWithBody, a "503" failure, or BaseRepository.createError with the
 * code and error text. The remaining case receives an AppInfoResponse for a live HostActivity. It
 * saves a fresh StoreConfig, starts the presenter's fetchData call and posts AppInfoEvent on the
 * default EventBus.
 */
package app.cart.callbacks2;

import com.app.foodmandu.feature.shared.base.BaseRepository;
import com.app.foodmandu.model.StoreConfig;
import com.app.foodmandu.model.event.AppInfoEvent;
import com.app.foodmandu.model.response.appInfo.AppInfoResponse;
import com.app.foodmandu.model.response.appInfo.StoreData;
import com.app.foodmandu.mvpArch.feature.repository.ShoppingCartRepository;
import com.app.foodmandu.mvpArch.feature.repository.SignUpRepository;
import com.app.foodmandu.mvpArch.feature.repository.SplashScreenRepository;
import com.app.foodmandu.mvpArch.feature.repository.VendorRatingRepository;
import com.app.foodmandu.mvpArch.feature.universalSearch.host.HostActivity;
import com.app.foodmandu.mvpArch.feature.universalSearch.host.HostActivityPresenter;
import com.app.foodmandu.mvpArch.feature.universalSearch.host.HostActivityView;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.constants.HttpConstants;
import com.app.foodmandu.util.extensions.ExtensionsKt;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import app.search.host.HostActivityCallback;

import java.lang.ref.Reference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.ResponseHelpers;

import retrofit2.Response;

/**
 * Handles repository responses; the case index selects which repository or
 * presenter the response belongs to.
 */
public final class ResponseHandler2 implements Function1 {
	/**
	 * The SingleEmitter for cases 0 to 3, the HostActivity otherwise.
	 */
	public final Object first;
	/**
	 * Case index for invoke: 0 ShoppingCartRepository, 1 SignUpRepository, 2
	 * SplashScreenRepository, 3 VendorRatingRepository, anything else the host activity path.
	 */
	public final int    second;
	/**
	 * The repository matching the case, or the HostActivityPresenter in the default case.
	 */
	public final Object third;

	/**
	 * Arguments arrive as (first, third, second), so callers pass the index last, e.g.
	 * (subscriber, repository, 1) for sign-up.
	 */
	public ResponseHandler2(Object first, Object third, int second) {
		this.second  = second;
		this.first = first;
		this.third = third;
	}

	@Override
	public final Object invoke(Object obj) {
		try {
			final SingleEmitter<Object> emitter2;
			final Response<ResponseBody> body2;
			switch(this.second) {
				case 0: { //ShoppingCartCallback
					emitter2 = (SingleEmitter)this.first;
					ShoppingCartRepository repo = (ShoppingCartRepository)this.third;
					body2 = (Response)obj;
					// A 2xx without a body is treated as an error that carries its own status
					// code.
					if (body2.isSuccessful() && body2.body() != null) {
						ResponseHelpers.succeedWithBody(body2, emitter2);
					} else if (body2.code() == 503) {
						ResponseHelpers.failWith("503", emitter2);
					} else {
						String errorMessage = null;
						ResponseBody errorBody = body2.errorBody();
						if (errorBody != null) {
							// Reading the body can throw IOException, which sneakyThrow rethrows
							// as is.
							errorMessage = errorBody.string();
						}
						Integer code = body2.code();
						// Throws NullPointerException when the repository is null; createError is
						// static and never uses the instance.
						repo.getClass();
						emitter2.onError(BaseRepository.createError(code, errorMessage));
					}
					return Unit.INSTANCE;
				}
				case 1: { //SignupCallback
					emitter2 = (SingleEmitter)this.first;
					SignUpRepository repo = (SignUpRepository)this.third;
					body2 = (Response)obj;
					if (body2.isSuccessful() && body2.body() != null) {
						ResponseHelpers.succeedWithBody(body2, emitter2);
					} else if (body2.code() == 503) {
						ResponseHelpers.failWith("503", emitter2);
					} else {
						String errorMessage = null;
						ResponseBody errorBody = body2.errorBody();
						if (errorBody != null) {
							errorMessage = errorBody.string();
						}
						Integer code = body2.code();
						repo.getClass();
						emitter2.onError(BaseRepository.createError(code, errorMessage));
					}
					return Unit.INSTANCE;
				}
				case 2: { //SplashScreenCallback
					emitter2 = (SingleEmitter)this.first;
					SplashScreenRepository repo = (SplashScreenRepository)this.third;
					body2 = (Response)obj;
					// Recorded in a static field before branching, so the last splash response's
					// code stays there for other readers, whether it succeeded or failed.
					HttpConstants.statusCode = body2.code();
					if (body2.isSuccessful() && body2.body() != null) {
						ResponseHelpers.succeedWithBody(body2, emitter2);
					} else if (body2.code() == 503) {
						ResponseHelpers.failWith("503", emitter2);
					} else {
						String errorMessage = null;
						ResponseBody errorBody = body2.errorBody();
						if (errorBody != null) {
							errorMessage = errorBody.string();
						}
						Integer code = body2.code();
						repo.getClass();
						emitter2.onError(BaseRepository.createError(code, errorMessage));
					}
					String.valueOf(HttpConstants.statusCode);
					return Unit.INSTANCE;
				}
				case 3: { //VendorRatingRepositoryCallback
					emitter2 = (SingleEmitter)this.first;
					VendorRatingRepository repo = (VendorRatingRepository)this.third;
					body2 = (Response)obj;
					if (body2.isSuccessful() && body2.body() != null) {
						ResponseHelpers.succeedWithBody(body2, emitter2);
					} else if (body2.code() == 503) {
						ResponseHelpers.failWith("503", emitter2);
					} else {
						String errorMessage = null;
						ResponseBody errorBody = body2.errorBody();
						if (errorBody != null) {
							errorMessage = errorBody.string();
						}
						Integer code = body2.code();
						repo.getClass();
						emitter2.onError(BaseRepository.createError(code, errorMessage));
					}
					return Unit.INSTANCE;
				}
				default: {
					HostActivity host = (HostActivity) this.first;
					HostActivityPresenter presenter = (HostActivityPresenter) this.third;
					AppInfoResponse response = (AppInfoResponse) obj;
					// If the activity is gone or the response is null, nothing is saved, fetched
					// or posted.
					if (Util.isActivityAlive(host) && response != null) {
						// deleteAll runs before the new StoreConfig is built and saved below.
						StoreConfig.Companion.deleteAll();
						StoreData storeData = response.getStore();
						presenter.getClass();
						MvpView v = null;
						// Every argument falls back to null when the response has no store data,
						// so a config of nulls is still saved; the two flags are boxed to Boolean.
						new StoreConfig(storeData != null ? Boolean.valueOf(storeData
								.getShowStoreMenu()) : null, storeData != null
								? storeData
								.getImage() : null, storeData != null ? storeData
								.getSubTitle() : null,
								storeData != null ? Boolean.valueOf(storeData
										.getOutOfService()) : null, storeData != null
										? storeData
												.getStoreId() : null, storeData
												!= null ? storeData.getTitle()
														: null, storeData
														!= null ? storeData
														.getButtonText() : null,
														storeData != null ? storeData
																.getVendorId() : null)
																.save();
						// With no attached view the fetch is skipped, yet the event below is still
						// posted.
						v = presenter.getView();
						if (v != null) {
							HostActivityView hostView = (HostActivityView)v;
							Single singleAppInfo = ExtensionsKt.applySchedulers(presenter.repository.fetchData());
							if (singleAppInfo != null) {
								final HostActivityCallback successCallback = new HostActivityCallback(hostView, 1);
								// Success and error go to separate HostActivityCallback instances
								// on the same view, cases 1 and 2.
								RxFunctionAdapter onSuccessResponse = new RxFunctionAdapter(successCallback, 5);
								HostActivityCallback errorCallback = new HostActivityCallback(hostView, 2);
								RxFunctionAdapter onErrorResponse = new RxFunctionAdapter(errorCallback, 6);
								ConsumerSingleObserver subscribeObserver = new ConsumerSingleObserver<>(
										onSuccessResponse, onErrorResponse);
								singleAppInfo.subscribe(subscribeObserver);
								// Tracked by the presenter's container when present, so disposing
								// that container disposes this fetch.
								CompositeDisposable mDisposable = presenter.compositeDisposable;
								if (mDisposable != null) {
									mDisposable.add(subscribeObserver);
								}
							}
						}
						// Posted after save() returns and after the fetch has been subscribed.
						EventBus.getDefault().post(new AppInfoEvent());
					}

					return Unit.INSTANCE;
				}
			}
		} catch (Throwable thrown) {
			// Rethrows the caught Throwable itself, so checked exceptions escape undeclared.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Rethrows checked exceptions (such as those from ResponseBody.string())
	 * without declaring them.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

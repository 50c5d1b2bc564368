/*
 * Turns one Retrofit Response into one outcome on an RxJava SingleEmitter. The outcome is success
 * with the parsed body, a failure raised through ResponseHelpers.failWith("503", ...) for status
 * 503, or an error from BaseRepository.createError carrying the status code and error-body text.
 * The account value fixed at construction decides which body type is expected.
 */
package app.cart.callbacks2;

import com.app.foodmandu.feature.shared.base.BaseRepository;
import com.app.foodmandu.model.AgeRangeSuccessResponse;
import com.app.foodmandu.model.UserAgeRanges;
import com.app.foodmandu.mvpArch.feature.repository.UserAgeRangeRepository;

import io.reactivex.SingleEmitter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.ResponseBody;

import org.reactivestreams.ResponseHelpers;

import retrofit2.Response;

public final class AgeRangeResponseHandler implements Function1 {

	/**
	 * 0 reads the body as UserAgeRanges; every other value reads it as AgeRangeSuccessResponse.
	 */
	public final int                            account;
	public final SingleEmitter                  emitter;
	public final UserAgeRangeRepository         repository;

	public AgeRangeResponseHandler(SingleEmitter emitter, UserAgeRangeRepository repository, int account) {
		this.account = account;
		this.emitter = emitter;
		this.repository = repository;
	}

	@Override
	public final Object invoke(Object userInfo) {
		try {
			int account = this.account;
			Response response = (Response) userInfo;
			switch(account) {
				case 0: {
					boolean successful = response.isSuccessful();
					SingleEmitter emitter = this.emitter;
					// A 2xx with a null body fails this test and, not being 503, lands in the
					// error branch. For example, a 204 becomes createError(204, null), because
					// Retrofit gives a successful response no errorBody.
					if (successful && (UserAgeRanges) response.body() != null) {
						UserAgeRanges ranges = (UserAgeRanges) response.body();
						emitter.onSuccess(ranges == null ? new UserAgeRanges() : ranges);
					} else if (response.code() == 503) {
						ResponseHelpers.failWith("503", emitter);
					} else {
						ResponseBody errorBody = response.errorBody();
						// string() reads the error body and can throw IOException; the catch below
						// rethrows it unchanged.
						String errorMessage = errorBody != null ? errorBody.string() : null;
						Integer code = response.code();
						// Throws NullPointerException if repository is null; createError itself is
						// static and never uses the instance.
						this.repository.getClass();
						emitter.onError(BaseRepository.createError(code, errorMessage));
					}

					return Unit.INSTANCE;
				}
				default: {
					boolean successful = response.isSuccessful();
					SingleEmitter emitter = this.emitter;
					if (successful && (AgeRangeSuccessResponse) response.body() != null) {
						AgeRangeSuccessResponse successResponse = (AgeRangeSuccessResponse) response.body();
						emitter.onSuccess(successResponse == null
								? new AgeRangeSuccessResponse()
								: successResponse);
					} else if (response.code() == 503) {
						ResponseHelpers.failWith("503", emitter);
					} else {
						ResponseBody errorBody = response.errorBody();
						String errorMessage = errorBody != null ? errorBody.string() : null;
						Integer code = response.code();
						this.repository.getClass();
						emitter.onError(BaseRepository.createError(code, errorMessage));
					}

					return Unit.INSTANCE;
				}
			}
		} catch (Throwable thrown) {
			// The original Throwable propagates as is, neither wrapped nor declared.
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

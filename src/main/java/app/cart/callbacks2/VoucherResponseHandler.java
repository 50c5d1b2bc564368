/*
 * Maps a Retrofit Response for the voucher repository onto an RxJava SingleEmitter: success, a
 * "503" failure, or BaseRepository.createError with the status code and error-body text.
 * localBranchInt picks the success rule. A value of 0 expects a List body and needs it present,
 * while any other value passes every 2xx to ResponseHelpers.succeedWithBody.
 */
package app.cart.callbacks2;

import com.app.foodmandu.feature.shared.base.BaseRepository;
import com.app.foodmandu.mvpArch.feature.repository.VoucherVaultRepository;

import io.reactivex.SingleEmitter;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;

import okhttp3.ResponseBody;

import org.reactivestreams.ResponseHelpers;

import retrofit2.Response;

public final class VoucherResponseHandler implements Function1 {

	/**
	 * 0 for the voucher list, anything else for plain success-or-error calls such as adding a
	 * voucher.
	 */
	public final int                            localBranchInt;
	public final SingleEmitter                  emitter;
	public final VoucherVaultRepository         repository;

	public VoucherResponseHandler(SingleEmitter emitter,
	                              VoucherVaultRepository repository,
	                              int localBranchInt) {
		this.localBranchInt = localBranchInt;
		this.emitter = emitter;
		this.repository = repository;
	}

	@Override
	public final Object invoke(Object response) {
		try {
			int branch = this.localBranchInt;
			Response responseBody = (Response) response;
			switch(branch) {
				case 0: {
					// The cast runs before any check, so a non-List body throws ClassCastException
					// before the emitter gets any signal.
					List vouchers = (List) responseBody.body();
					boolean successful = responseBody.isSuccessful();
					SingleEmitter emitter = this.emitter;
					if (successful && responseBody.body() != null) {
						emitter.onSuccess(vouchers == null ? EmptyList.INSTANCE : vouchers);
					} else if (responseBody.code() == 503) {
						ResponseHelpers.failWith("503", emitter);
					} else {
						ResponseBody errorBody = responseBody.errorBody();
						// string() can throw IOException; the catch below rethrows it unchanged.
						String errorMessage = errorBody != null ? errorBody.string() : null;
						Integer code = responseBody.code();
						this.repository.getClass();
						emitter.onError(BaseRepository.createError(code, errorMessage));
					}

					return Unit.INSTANCE;
				}
				default: {
					boolean successful = responseBody.isSuccessful();
					SingleEmitter emitter = this.emitter;
					// No body check here: a 2xx with no body still reaches succeedWithBody instead
					// of the error branch.
					if (successful) {
						ResponseHelpers.succeedWithBody(responseBody, emitter);
					} else if (responseBody.code() == 503) {
						ResponseHelpers.failWith("503", emitter);
					} else {
						ResponseBody errorBody = responseBody.errorBody();
						String errorMessage = errorBody != null ? errorBody.string() : null;
						Integer code = responseBody.code();
						this.repository.getClass();
						emitter.onError(BaseRepository.createError(code, errorMessage));
					}

					return Unit.INSTANCE;
				}
			}
		} catch (Throwable thrown) {
			// Propagates the original Throwable without wrapping.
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

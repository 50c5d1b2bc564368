/*
 * Handles Retrofit responses for store search and settles a Single emitter with the result. Both
 * branches of the kind switch do the same thing. A 2xx response with a non-null body goes to
 * succeedWithBody. A 503 fails the emitter with "503". Every other response fails through
 * BaseRepository.createError, using the status code and the error body text. Throwables raised
 * while handling are rethrown without being declared.
 */
package app.core.shared;

import com.app.foodmandu.feature.shared.base.BaseRepository;
import com.app.foodmandu.feature.shared.repository.StoreSearchRepository;

import io.reactivex.SingleEmitter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.ResponseBody;

import retrofit2.Response;

public final class StoreSearchResponseHandler implements Function1 {
    public final SingleEmitter emitter;
    public final StoreSearchRepository repository;
    /**
     * Chooses between two branches that behave identically, so any value gives the same outcome.
     */
    public final int kind;

    public StoreSearchResponseHandler(SingleEmitter emitter, StoreSearchRepository repository, int kind) {
        this.kind = kind;
        this.emitter = emitter;
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object p1) {
        try {
            // The argument must be a Retrofit Response, otherwise ClassCastException is thrown and
            // then rethrown.
            Response response = (Response) p1;
            switch (this.kind) {
                case 0: {
                    // Success needs both a 2xx status and a body. A 2xx response with no body ends
                    // in the error branch.
                    if (response.isSuccessful() && response.body() != null) {
                        org.reactivestreams.ResponseHelpers.succeedWithBody(response, this.emitter);
                    } else if (response.code() == 503) {
                        org.reactivestreams.ResponseHelpers.failWith("503", this.emitter);
                    } else {
                        ResponseBody responseBody = response.errorBody();
                        // This read can throw IOException. Without an error body, null text is
                        // passed. For example, a 401 with body T gives createError(401, T).
                        String errorText = responseBody != null ? responseBody.string() : null;
                        Integer code = response.code();
                        this.emitter.onError(BaseRepository.createError(code, errorText));
                    }
                    return Unit.INSTANCE;
                }
                default: {
                    if (response.isSuccessful() && response.body() != null) {
                        org.reactivestreams.ResponseHelpers.succeedWithBody(response, this.emitter);
                    } else if (response.code() == 503) {
                        org.reactivestreams.ResponseHelpers.failWith("503", this.emitter);
                    } else {
                        ResponseBody responseBody = response.errorBody();
                        String errorText = responseBody != null ? responseBody.string() : null;
                        Integer code = response.code();
                        this.emitter.onError(BaseRepository.createError(code, errorText));
                    }
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // Rethrows IOException or any emitter failure unchecked. sneakyThrow always throws.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from ResponseBody.string()) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

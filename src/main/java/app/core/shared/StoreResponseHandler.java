/*
 * Converts a Retrofit Response from store requests into the outcome of a Single emitter. Both
 * branches of the kind switch apply the same steps. A 2xx response with a non-null body goes to
 * succeedWithBody. A 503 fails with "503". Anything else fails with BaseRepository.createError,
 * built from the status code and the error body text. StoreActionSubscriber uses kind 0 for
 * favourite products.
 */
package app.core.shared;

import com.app.foodmandu.feature.shared.base.BaseRepository;
import com.app.foodmandu.feature.shared.repository.StoreRepository;

import io.reactivex.SingleEmitter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.ResponseBody;

import retrofit2.Response;

public final class StoreResponseHandler implements Function1 {
    public final SingleEmitter emitter;
    public final StoreRepository repository;
    /**
     * Selects a branch in invoke. Both branches are identical, so the value does not change the
     * outcome.
     */
    public final int kind;

    public StoreResponseHandler(SingleEmitter emitter, StoreRepository repository, int kind) {
        this.kind = kind;
        this.emitter = emitter;
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object p1) {
        try {
            // A non-Response argument throws ClassCastException, which is caught and rethrown.
            Response response = (Response) p1;
            switch (this.kind) {
                case 0: {
                    // A 2xx response with a null body is not treated as success. It is routed to
                    // the 503 test and then to createError.
                    if (response.isSuccessful() && response.body() != null) {
                        org.reactivestreams.ResponseHelpers.succeedWithBody(response, this.emitter);
                    } else if (response.code() == 503) {
                        org.reactivestreams.ResponseHelpers.failWith("503", this.emitter);
                    } else {
                        ResponseBody responseBody = response.errorBody();
                        // string() may throw IOException, and a missing error body gives null
                        // text. For example, a 500 with body T becomes createError(500, T).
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
            // sneakyThrow always throws, so this statement is never reached.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from ResponseBody.string()) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

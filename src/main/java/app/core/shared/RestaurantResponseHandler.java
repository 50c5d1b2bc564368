/*
 * Converts a Retrofit Response from restaurant requests into the outcome of a Single emitter.
 * Every branch of the kind switch runs identical logic. A successful response with a non-null body
 * goes to succeedWithBody. A 503 fails the emitter with the text "503". Any other response becomes
 * the error from BaseRepository.createError, built from the status code and the error body text.
 * RestaurantActionSubscriber builds it with kind 4 for the favourite toggle and kind 2 for the
 * food menu. Any throwable raised while handling is rethrown without being declared.
 */
package app.core.shared;

import com.app.foodmandu.feature.shared.base.BaseRepository;
import com.app.foodmandu.feature.shared.repository.RestaurantRepository;

import io.reactivex.SingleEmitter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.ResponseBody;

import retrofit2.Response;

public final class RestaurantResponseHandler implements Function1 {
    public final SingleEmitter emitter;
    public final RestaurantRepository repository;
    /**
     * Selects a case in invoke. Since all cases behave the same, the value does not change the
     * result.
     */
    public final int kind;

    public RestaurantResponseHandler(SingleEmitter emitter, RestaurantRepository repository, int kind) {
        this.kind = kind;
        this.emitter = emitter;
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object p1) {
        try {
            // The argument must be a Retrofit Response. A wrong type throws ClassCastException,
            // which is caught and rethrown below.
            Response response = (Response) p1;
            switch (this.kind) {
                case 0: {
                    // Both conditions are required. A 2xx response with a null body falls through
                    // to the 503 test and then to the error branch.
                    if (response.isSuccessful() && response.body() != null) {
                        org.reactivestreams.ResponseHelpers.succeedWithBody(response, this.emitter);
                    } else if (response.code() == 503) {
                        org.reactivestreams.ResponseHelpers.failWith("503", this.emitter);
                    } else {
                        ResponseBody responseBody = response.errorBody();
                        // Reading the error body can throw IOException. For example, a 404 with
                        // text T yields createError(404, T), while a missing error body passes
                        // null.
                        String errorText = responseBody != null ? responseBody.string() : null;
                        Integer code = response.code();
                        this.emitter.onError(BaseRepository.createError(code, errorText));
                    }
                    return Unit.INSTANCE;
                }
                case 1: {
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
                case 2: {
                    // This case serves the food menu request.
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
                case 3: {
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
                case 4: {
                    // This case serves the favourite toggle request.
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
                default: {
                    // Unknown kinds land here with the same success, 503 and error handling as the
                    // numbered cases.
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
            // Throwables include the IOException from string() and any exception raised by the
            // emitter calls. sneakyThrow always throws, so this throw statement is only there for
            // the compiler.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from ResponseBody.string()) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

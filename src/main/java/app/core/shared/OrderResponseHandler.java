/*
 * Turns a Retrofit Response for order calls into the outcome of a Single emitter. The call takes
 * three steps: a successful response emits its body, a 503 fails with the text "503", and any
 * other response is turned into an error by BaseRepository.createError from the status code and
 * the error body text. The kind field chooses one of three variants. The variants differ only in
 * how the body is checked and emitted. Exceptions thrown while handling are rethrown unchecked.
 */
package app.core.shared;

import com.app.foodmandu.feature.shared.base.BaseRepository;
import com.app.foodmandu.feature.shared.repository.OrderRepository;
import com.app.foodmandu.model.response.OrderHistoryDetailResponse;

import io.reactivex.SingleEmitter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.ResponseBody;

import retrofit2.Response;

public final class OrderResponseHandler implements Function1 {
    public final SingleEmitter emitter;
    public final OrderRepository repository;
    /**
     * 0 and 1 delegate to succeedWithBody. Any other value emits the body directly as an
     * OrderHistoryDetailResponse.
     */
    public final int kind;

    public OrderResponseHandler(SingleEmitter emitter, OrderRepository repository, int kind) {
        this.kind = kind;
        this.emitter = emitter;
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object p1) {
        try {
            // The argument must be a Retrofit Response. Any other type throws ClassCastException,
            // which the catch below rethrows.
            Response response = (Response) p1;
            switch (this.kind) {
                case 0: {
                    if (response.isSuccessful() && response.body() != null) {
                        org.reactivestreams.ResponseHelpers.succeedWithBody(response, this.emitter);
                    } else if (response.code() == 503) {
                        org.reactivestreams.ResponseHelpers.failWith("503", this.emitter);
                    } else {
                        ResponseBody responseBody = response.errorBody();
                        // string() can throw IOException. When there is no error body, createError
                        // receives null text. For example, a 400 with body text T becomes
                        // createError(400, T).
                        String errorText = responseBody != null ? responseBody.string() : null;
                        Integer code = response.code();
                        this.emitter.onError(BaseRepository.createError(code, errorText));
                    }
                    return Unit.INSTANCE;
                }
                case 1: {
                    // Only isSuccessful is tested here, and the body is not checked for null
                    // before succeedWithBody.
                    if (response.isSuccessful()) {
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
                    // The body is read and cast before the status is checked. On a failed response
                    // it is normally null, so the else branches run.
                    OrderHistoryDetailResponse orderHistoryDetailResponse = (OrderHistoryDetailResponse) response.body();
                    if (response.isSuccessful() && orderHistoryDetailResponse != null) {
                        this.emitter.onSuccess(orderHistoryDetailResponse);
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
            // sneakyThrow always throws, so this throw is never reached. It only lets the compiler
            // accept that invoke returns on every path.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from ResponseBody.string()) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

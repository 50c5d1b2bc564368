/*
 * Maps Retrofit responses from home-screen requests onto a Single emitter, in three variants
 * chosen by kind. Kind 0 emits the body as a LogActionDto. Kind 1 emits the body as a List. Any
 * other kind forwards the response to succeedWithBody. In every variant a 503 fails with the text
 * "503", and other failures become BaseRepository.createError built from the status code and error
 * body text. Checked exceptions are rethrown unchecked.
 */
package app.core.shared;

import com.app.foodmandu.feature.shared.base.BaseRepository;
import com.app.foodmandu.feature.shared.repository.HomeRepository;
import com.app.foodmandu.model.LogActionDto;

import io.reactivex.SingleEmitter;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;

import okhttp3.ResponseBody;

import retrofit2.Response;

public final class ResultConsumer2 implements Function1 {
    public final SingleEmitter emitter;
    public final HomeRepository repository;
    /**
     * Kind 0 gives a LogActionDto, kind 1 gives a List, and any other value uses the generic
     * success helper.
     */
    public final int kind;

    public ResultConsumer2(SingleEmitter emitter, HomeRepository repository, int kind) {
        this.kind = kind;
        this.emitter = emitter;
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object p1) {
        try {
            // Any non-Response argument throws ClassCastException, which is rethrown by the catch
            // below.
            Response response = (Response) p1;
            switch (kind) {
                case 0: {
                    if (response.isSuccessful() && response.body() != null) {
                        // The body is cast only after the success and non-null checks pass.
                        LogActionDto dto = (LogActionDto) response.body();
                        this.emitter.onSuccess(dto == null ? new LogActionDto() : dto);
                    } else if (response.code() == 503) {
                        org.reactivestreams.ResponseHelpers.failWith("503", this.emitter);
                    } else {
                        // The content of the error body is read; a null errorBody gives null.
                        ResponseBody responseBody = response.errorBody();
                        String errorText = responseBody != null ? responseBody.string() : null;
                        Integer code = response.code();
                        this.emitter.onError(BaseRepository.createError(code, errorText));
                    }
                    return Unit.INSTANCE;
                }
                case 1: {
                    // The body is cast to List before the status check. On error responses it is
                    // normally null, so the cast passes and the else branches run.
                    List list = (List) response.body();
                    if (response.isSuccessful() && response.body() != null) {
                        // The list is emitted as-is. Its element type is not checked here.
                        this.emitter.onSuccess(list == null ? EmptyList.INSTANCE : list);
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
                    // Requires both a 2xx status and a non-null body before calling
                    // succeedWithBody.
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
            // sneakyThrow always throws, so control never returns here.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from ResponseBody.string()) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Turns the outcome of one repository request into exactly one signal on the emitter, with kind
 * choosing how the input is read. The Response kinds split by status: a 2xx with a body succeeds,
 * 503 fails with the bare code, and anything else fails with what BaseRepository.createError
 * builds from the status and error text. Every other kind re-emits only the message of the
 * Throwable it gets. Any exception raised inside invoke is rethrown unwrapped through sneakyThrow.
 */
package app.core.shared;

import com.app.foodmandu.feature.shared.base.BaseRepository;

import io.reactivex.SingleEmitter;
import io.reactivex.exceptions.UndeliverableException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Ends a repository Single with one emitter signal. Most kinds receive the request's Throwable and
 * pass its message on as the error; kinds 4, 21 and 24 receive the Response itself (the
 * delete-account form, the vendor timing, a store's categories) and emit its body, a bare "503",
 * or the error the server's message makes.
 */
public final class ErrorHandler implements Function1 {
    public final SingleEmitter emitter;
    public final BaseRepository repository;
    /**
     * Fixed at construction; it picks the branch in invoke, so it decides whether the input must
     * be a Response or a Throwable.
     */
    public final int kind;

    public ErrorHandler(SingleEmitter emitter, int kind) {
        this.kind = kind;
        this.emitter = emitter;
        this.repository = null;
    }

    /**
     * Used where this handler receives the successful Response instead of an error.
     */
    public ErrorHandler(SingleEmitter emitter, BaseRepository repository, int kind) {
        this.kind = kind;
        this.emitter = emitter;
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object input) {
        try {
            switch (this.kind) {
                case 4:
                case 21:
                case 24: {
                    Response response = (Response) input;
                    // A 2xx with a null body falls through to the last branch, because Retrofit
                    // gives no errorBody for a successful response; for example, a 204 becomes
                    // createError(204, null).
                    if (response.isSuccessful() && response.body() != null) {
                        this.emitter.onSuccess(response.body());
                    } else if (response.code() == 503) {
                        // Only the status text travels on. AsyncHttpClientInterceptor stores the
                        // server's 503 message in HttpConstants.
                        this.emitter.onError(new Throwable("503"));
                    } else {
                        // The error body can be read only once; a missing body gives null.
                        ResponseBody responseBody = response.errorBody();
                        String errorText = responseBody != null ? responseBody.string() : null;
                        this.emitter.onError(BaseRepository.createError(response.code(), errorText));
                    }
                    return Unit.INSTANCE;
                }
                default: {
                    // An input of the wrong type throws ClassCastException here, and the catch
                    // rethrows it as it is.
                    Throwable error = (Throwable) input;
                    // An UndeliverableException only wraps the real failure, so its cause's
                    // message is the one shown.
                    if (error instanceof UndeliverableException && error.getCause() != null) {
                        this.emitter.onError(new Throwable(error.getCause().getLocalizedMessage()));
                    } else {
                        // A new Throwable carries only the text, so the original type and stack
                        // trace are dropped. A null message gives a Throwable whose message is
                        // null.
                        this.emitter.onError(new Throwable(error.getLocalizedMessage()));
                    }
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // Reading the error body may throw IOException; it leaves invoke unchanged.
            throw ErrorHandler.<RuntimeException>sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable, checked or not, is thrown
        // unchanged. The RuntimeException return type only lets callers write "throw".
        throw (T) thrown;
    }
}

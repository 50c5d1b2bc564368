/*
 * Converts a Retrofit Response into a signal on a Single emitter; responseKind chooses how success
 * is recognised and what value is emitted. All kinds share the failure rules. HTTP 503 becomes
 * failWith("503", emitter), and any other failure becomes onError with BaseRepository.createError
 * built from the status code and the error body text. On success, kind 0 emits the parsed cart
 * totals, kind 6 a list, and kinds 1 to 5, 7 and 8 forward the response through succeedWithBody.
 * Any other kind does the same as 1 to 5 without requiring a non-null body. The fetchers call it
 * through CallbackDispatcher as the success side of their observers.
 */
package app.cart.callbacks2;

import com.app.foodmandu.feature.shared.base.BaseRepository;
import com.app.foodmandu.model.response.shoppingCartTotals.GetCartTotalsResponse;
import com.app.foodmandu.mvpArch.feature.repository.CartConfirmRepository;

import io.reactivex.SingleEmitter;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;

import okhttp3.ResponseBody;

import retrofit2.Response;

public final class ResponseHandler implements Function1 {
    /**
     * Kinds used by the fetchers in this package: 0 for cart totals, and 1 to 5 and 7 for the
     * payment gateways.
     */
    public final int responseKind;
    public final SingleEmitter emitter;
    public final CartConfirmRepository repository;

    public ResponseHandler(SingleEmitter singleEmitter, CartConfirmRepository cartConfirmRepository, int i) {
        this.responseKind = i;
        this.emitter = singleEmitter;
        this.repository = cartConfirmRepository;
    }

    @Override
    public final Object invoke(Object object) {
        // The try lets a checked IOException from errorBody().string() escape through rethrow
        // unchanged, since invoke cannot declare it.
        try {
            switch (responseKind) {
                case 0:
                    Response response = (Response) object;
                    // Read before the success test; Retrofit leaves body() null for an
                    // unsuccessful response.
                    GetCartTotalsResponse getCartTotalsResponse = (GetCartTotalsResponse) response.body();
                    boolean isSuccessful = response.isSuccessful();
                    SingleEmitter singleEmitter = emitter;
                    // Both conditions must hold. Example: code 200 with a totals body emits it.
                    // Code 200 with a null body falls to the code checks; 200 is not 503, and a
                    // successful response has no error body, so it ends as createError(200, null).
                    if (isSuccessful && response.body() != null) {
                        if (getCartTotalsResponse != null) {
                            singleEmitter.onSuccess(getCartTotalsResponse);
                        }
                    } else if (response.code() == 503) {
                        org.reactivestreams.ResponseHelpers.failWith("503", singleEmitter);
                    } else {
                        // string() consumes the error body, so it can be read only once here; a
                        // missing error body gives null text.
                        ResponseBody errorBody = response.errorBody();
                        String errorText = errorBody != null ? errorBody.string() : null;
                        Integer statusCode = Integer.valueOf(response.code());
                        // Example: a 500 response whose error body reads "oops" produces
                        // createError(500, "oops").
                        singleEmitter.onError(BaseRepository.createError(statusCode, errorText));
                    }
                    break;
                case 1:
                    Response response2 = (Response) object;
                    // Failure here means either a status outside 200–299 or a success status with
                    // no body; it is then split into 503 versus everything else.
                    if (!response2.isSuccessful() || response2.body() == null) {
                        if (response2.code() == 503) {
                            org.reactivestreams.ResponseHelpers.failWith("503", emitter);
                        } else {
                            SingleEmitter singleEmitter2 = emitter;
                            ResponseBody errorBody2 = response2.errorBody();
                            String errorText2 = errorBody2 != null ? errorBody2.string() : null;
                            Integer statusCode2 = Integer.valueOf(response2.code());
                            singleEmitter2.onError(BaseRepository.createError(statusCode2, errorText2));
                        }
                    } else {
                        // succeedWithBody receives the whole Response rather than the extracted
                        // body.
                        org.reactivestreams.ResponseHelpers.succeedWithBody(response2, emitter);
                    }
                    break;
                case 2:
                    Response response3 = (Response) object;
                    // Same handling as kind 1; used by gateway 2.
                    if (!response3.isSuccessful() || response3.body() == null) {
                        if (response3.code() == 503) {
                            org.reactivestreams.ResponseHelpers.failWith("503", emitter);
                        } else {
                            SingleEmitter singleEmitter3 = emitter;
                            ResponseBody errorBody3 = response3.errorBody();
                            String errorText3 = errorBody3 != null ? errorBody3.string() : null;
                            Integer statusCode3 = Integer.valueOf(response3.code());
                            singleEmitter3.onError(BaseRepository.createError(statusCode3, errorText3));
                        }
                    } else {
                        org.reactivestreams.ResponseHelpers.succeedWithBody(response3, emitter);
                    }
                    break;
                case 3:
                    Response response4 = (Response) object;
                    // Same handling as kind 1; used by the default gateway branch.
                    if (!response4.isSuccessful() || response4.body() == null) {
                        if (response4.code() == 503) {
                            org.reactivestreams.ResponseHelpers.failWith("503", emitter);
                        } else {
                            SingleEmitter singleEmitter4 = emitter;
                            ResponseBody errorBody4 = response4.errorBody();
                            String errorText4 = errorBody4 != null ? errorBody4.string() : null;
                            Integer statusCode4 = Integer.valueOf(response4.code());
                            singleEmitter4.onError(BaseRepository.createError(statusCode4, errorText4));
                        }
                    } else {
                        org.reactivestreams.ResponseHelpers.succeedWithBody(response4, emitter);
                    }
                    break;
                case 4:
                    Response response5 = (Response) object;
                    // Same handling as kind 1; used by gateway 4.
                    if (!response5.isSuccessful() || response5.body() == null) {
                        if (response5.code() == 503) {
                            org.reactivestreams.ResponseHelpers.failWith("503", emitter);
                        } else {
                            SingleEmitter singleEmitter5 = emitter;
                            ResponseBody errorBody5 = response5.errorBody();
                            String errorText5 = errorBody5 != null ? errorBody5.string() : null;
                            Integer statusCode5 = Integer.valueOf(response5.code());
                            singleEmitter5.onError(BaseRepository.createError(statusCode5, errorText5));
                        }
                    } else {
                        org.reactivestreams.ResponseHelpers.succeedWithBody(response5, emitter);
                    }
                    break;
                case 5:
                    Response response6 = (Response) object;
                    // Same handling as kind 1; used by gateway 1.
                    if (!response6.isSuccessful() || response6.body() == null) {
                        if (response6.code() == 503) {
                            org.reactivestreams.ResponseHelpers.failWith("503", emitter);
                        } else {
                            SingleEmitter singleEmitter6 = emitter;
                            ResponseBody errorBody6 = response6.errorBody();
                            String errorText6 = errorBody6 != null ? errorBody6.string() : null;
                            Integer statusCode6 = Integer.valueOf(response6.code());
                            singleEmitter6.onError(BaseRepository.createError(statusCode6, errorText6));
                        }
                    } else {
                        org.reactivestreams.ResponseHelpers.succeedWithBody(response6, emitter);
                    }
                    break;
                case 6:
                    Response response7 = (Response) object;
                    // The body is cast to a raw List; the cast fails if the endpoint returns
                    // another type.
                    List list = (List) response7.body();
                    boolean isSuccessful2 = response7.isSuccessful();
                    SingleEmitter singleEmitter7 = emitter;
                    if (isSuccessful2 && response7.body() != null) {
                        if (list == null) {
                            kotlin.collections.EmptyList emptyList = EmptyList.INSTANCE;
                            list = emptyList;
                        }
                        // Emits the list itself; an empty list still counts as success.
                        singleEmitter7.onSuccess(list);
                    } else if (response7.code() == 503) {
                        org.reactivestreams.ResponseHelpers.failWith("503", singleEmitter7);
                    } else {
                        ResponseBody errorBody7 = response7.errorBody();
                        String errorText7 = errorBody7 != null ? errorBody7.string() : null;
                        Integer statusCode7 = Integer.valueOf(response7.code());
                        singleEmitter7.onError(BaseRepository.createError(statusCode7, errorText7));
                    }
                    break;
                case 7:
                    Response response8 = (Response) object;
                    // Same handling as kind 1; used by gateway 0.
                    if (!response8.isSuccessful() || response8.body() == null) {
                        if (response8.code() == 503) {
                            org.reactivestreams.ResponseHelpers.failWith("503", emitter);
                        } else {
                            SingleEmitter singleEmitter8 = emitter;
                            ResponseBody errorBody8 = response8.errorBody();
                            String errorText8 = errorBody8 != null ? errorBody8.string() : null;
                            Integer statusCode8 = Integer.valueOf(response8.code());
                            singleEmitter8.onError(BaseRepository.createError(statusCode8, errorText8));
                        }
                    } else {
                        org.reactivestreams.ResponseHelpers.succeedWithBody(response8, emitter);
                    }
                    break;
                // Same checks as kind 1.
                case 8:
                    Response response9 = (Response) object;
                    if (!response9.isSuccessful() || response9.body() == null) {
                        if (response9.code() == 503) {
                            org.reactivestreams.ResponseHelpers.failWith("503", emitter);
                        } else {
                            SingleEmitter singleEmitter9 = emitter;
                            ResponseBody errorBody9 = response9.errorBody();
                            String errorText9 = errorBody9 != null ? errorBody9.string() : null;
                            Integer statusCode9 = Integer.valueOf(response9.code());
                            singleEmitter9.onError(BaseRepository.createError(statusCode9, errorText9));
                        }
                    } else {
                        org.reactivestreams.ResponseHelpers.succeedWithBody(response9, emitter);
                    }
                    break;
                default:
                    // Kinds 9 and above, and negatives, accept any response with a status from 200
                    // to 299, even one with a null body, and pass it to succeedWithBody.
                    Response response10 = (Response) object;
                    response10.body();
                    if (response10.isSuccessful()) {
                        org.reactivestreams.ResponseHelpers.succeedWithBody(response10, emitter);
                    } else if (response10.code() == 503) {
                        org.reactivestreams.ResponseHelpers.failWith("503", emitter);
                    } else {
                        SingleEmitter singleEmitter10 = emitter;
                        ResponseBody errorBody10 = response10.errorBody();
                        String errorText10 = errorBody10 != null ? errorBody10.string() : null;
                        Integer statusCode10 = Integer.valueOf(response10.code());
                        singleEmitter10.onError(BaseRepository.createError(statusCode10, errorText10));
                    }
                    break;
            }
            return Unit.INSTANCE;
        } catch (Throwable th) {
            // rethrow never returns; it throws th itself, and the RuntimeException return type
            // only lets this line be written as a throw.
            throw rethrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable, checked or not,
        // propagates with its own type and stack trace.
        throw (T) thrown;
    }
}

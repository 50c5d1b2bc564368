/*
 * Settles a SingleEmitter from a Retrofit Response whose body is a List. A successful reply emits
 * the list, or an empty list when the body is null. A failed reply emits the error that
 * BaseRepository.createError builds from the status code and the error-body text.
 */
package app.core.shared;

import com.app.foodmandu.feature.shared.base.BaseRepository;
import com.app.foodmandu.feature.shared.repository.UniversalSearchRepository;

import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;

import okhttp3.ResponseBody;

import retrofit2.Response;

public final class ListResponseHandler implements Function1 {
  public final int kind;
  public final SingleEmitter emitter;
  public final UniversalSearchRepository repository;

  public ListResponseHandler(SingleEmitter emitter, UniversalSearchRepository repository, int kind) {
    this.kind = kind;
    this.emitter = emitter;
    this.repository = repository;
  }

  public final Object invoke(Object input) {
    try {
      // The input must be a Response; any other type fails this cast, and the ClassCastException
      // is passed on by rethrow.
      Response response = (Response)input;
      if (response.isSuccessful()) {
        List data = (List)response.body();
        if (data != null) {
          this.emitter.onSuccess(data);
        } else if (this.kind == 0) {
          // kind 0 answers a missing body with Kotlin's empty list, the others with a new mutable list
          this.emitter.onSuccess(EmptyList.INSTANCE);
        } else {
          this.emitter.onSuccess(new ArrayList<>());
        }
      } else {
        ResponseBody body = response.errorBody();
        // Reading the error body can throw an IOException, which leaves through rethrow. A missing
        // error body gives createError null text.
        String errorBody = body != null ? body.string() : null;
        Integer code = response.code();
        this.emitter.onError(BaseRepository.createError(code, errorBody));
      }

      return Unit.INSTANCE;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Rethrows checked exceptions (such as an IOException while reading the error body) unchanged
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

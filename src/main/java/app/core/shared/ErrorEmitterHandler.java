/*
 * Settles an RxJava SingleEmitter as a Kotlin Function1 callback, with the behaviour chosen by an
 * integer kind set at construction. Most kinds take a Throwable. An UndeliverableException is
 * unwrapped, so the emitter fails with a new Throwable carrying only the cause's localized
 * message. Other errors either pass on their own localized message or go to
 * ResponseHelpers.failWith with a constant user-facing text. Kind 18 instead takes a Retrofit
 * Response and turns it into a success or an error, every branch returns Unit.INSTANCE, and
 * anything thrown inside is passed on unchanged through rethrow.
 */
package app.core.shared;

import com.app.foodmandu.feature.shared.base.BaseRepository;
import com.app.foodmandu.mvpArch.feature.repository.HomePageLayoutRepository;

import io.reactivex.SingleEmitter;
import io.reactivex.exceptions.UndeliverableException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Callers choose the branch through kind, and the input type must match it: passing a Response to
 * a Throwable kind, or the reverse, fails the cast inside invoke with a ClassCastException that
 * rethrow passes on.
 */
public final class ErrorEmitterHandler implements Function1 {
  /**
   * Selects the switch branch in invoke: values 0 to 28 have their own case, and any other value
   * falls to default.
   */
  public final int kind;
  /**
   * Emitter settled by invoke; each branch makes exactly one call that hands this emitter either
   * to onError or to a ResponseHelpers method.
   */
  public final SingleEmitter emitter;

  /**
   * General constructor: the caller supplies kind directly, so the same class covers both the
   * Throwable-handling variants and kind 18.
   */
  public ErrorEmitterHandler(SingleEmitter emitter, int kind) {
    this.kind = kind;
    this.emitter = emitter;
  }

  /**
   * This overload always sets kind to 18, the Response-handling branch; the repository argument
   * only selects this overload and is not kept in any field.
   */
  public ErrorEmitterHandler(SingleEmitter emitter, HomePageLayoutRepository repository) {
    this.kind = 18;
    this.emitter = emitter;
  }

  /**
   * Casts input according to kind: it must be a Throwable for every branch except 18, which needs
   * a retrofit2.Response. Every branch yields Unit.INSTANCE, which matches the Function1 contract
   * for a Unit-returning Kotlin lambda.
   */
  public final Object invoke(Object input) {
    try {
      return (switch (kind) {
        case 0 -> {
          Throwable error = (Throwable) input;
          // An UndeliverableException wraps an error that RxJava could not deliver, and unwrapping
          // it lets the emitter report the underlying failure's text. If the wrapper has no cause,
          // the new Throwable gets a null message.
          if (error instanceof UndeliverableException exc) {
            Throwable cause = exc.getCause();
            emitter.onError(new Throwable(cause != null ? cause.getLocalizedMessage() : null));
          } else {
            // The original exception is not passed through: a new Throwable carries only its
            // localized message, so the original type and stack trace are not part of what the
            // emitter receives.
            emitter.onError(new Throwable(error.getLocalizedMessage()));
          }
          yield Unit.INSTANCE;
        }
        case 1 -> {
          Throwable error = (Throwable) input;
          if (error instanceof UndeliverableException exc) {
            Throwable cause = exc.getCause();
            emitter.onError(new Throwable(cause != null ? cause.getLocalizedMessage() : null));
          } else {
            emitter.onError(new Throwable(error.getLocalizedMessage()));
          }
          yield Unit.INSTANCE;
        }
        case 2 -> {
          Throwable error = (Throwable) input;
          if (error instanceof UndeliverableException exc) {
            Throwable cause = exc.getCause();
            emitter.onError(new Throwable(cause != null ? cause.getLocalizedMessage() : null));
          } else {
            // In this kind a non-wrapped error's own message is dropped for the constant text
            // ending in "later". Kinds 24, 25, 26, 28 and default use the same text, while kinds
            // 3, 14, 15 and 23 use the variant ending "Please try again.".
            org.reactivestreams.ResponseHelpers.failWith("Something went wrong. Please try again later", emitter);
          }
          yield Unit.INSTANCE;
        }
        case 3 -> {
          Throwable error = (Throwable) input;
          if (error instanceof UndeliverableException exc) {
            Throwable cause = exc.getCause();
            emitter.onError(new Throwable(cause != null ? cause.getLocalizedMessage() : null));
          } else {
            // Same pattern as kind 2, but here a non-wrapped error is replaced by the text ending
            // "Please try again.".
            org.reactivestreams.ResponseHelpers.failWith("Something went wrong. Please try again.", emitter);
          }
          yield Unit.INSTANCE;
        }
        case 4 -> {
          Throwable error = (Throwable) input;
          if (error instanceof UndeliverableException exc) {
            Throwable cause = exc.getCause();
            emitter.onError(new Throwable(cause != null ? cause.getLocalizedMessage() : null));
          } else {
            emitter.onError(new Throwable(error.getLocalizedMessage()));
          }
          yield Unit.INSTANCE;
        }
        case 5 -> {
          Throwable error = (Throwable) input;
          if (error instanceof UndeliverableException exc) {
            Throwable cause = exc.getCause();
            emitter.onError(new Throwable(cause != null ? cause.getLocalizedMessage() : null));
          } else {
            emitter.onError(new Throwable(error.getLocalizedMessage()));
          }
          yield Unit.INSTANCE;
        }
        case 6 -> {
          Throwable error = (Throwable) input;
          if (error instanceof UndeliverableException exc) {
            Throwable cause = exc.getCause();
            emitter.onError(new Throwable(cause != null ? cause.getLocalizedMessage() : null));
          } else {
            emitter.onError(new Throwable(error.getLocalizedMessage()));
          }
          yield Unit.INSTANCE;
        }
        case 7 -> {
          Throwable error = (Throwable) input;
          if (error instanceof UndeliverableException exc) {
            Throwable cause = exc.getCause();
            emitter.onError(new Throwable(cause != null ? cause.getLocalizedMessage() : null));
          } else {
            emitter.onError(new Throwable(error.getLocalizedMessage()));
          }
          yield Unit.INSTANCE;
        }
        case 8 -> {
          Throwable error = (Throwable) input;
          if (error instanceof UndeliverableException exc) {
            Throwable cause = exc.getCause();
            emitter.onError(new Throwable(cause != null ? cause.getLocalizedMessage() : null));
          } else {
            emitter.onError(new Throwable(error.getLocalizedMessage()));
          }
          yield Unit.INSTANCE;
        }
        case 9 -> {
          Throwable error = (Throwable) input;
          if (error instanceof UndeliverableException exc) {
            Throwable cause = exc.getCause();
            emitter.onError(new Throwable(cause != null ? cause.getLocalizedMessage() : null));
          } else {
            emitter.onError(new Throwable(error.getLocalizedMessage()));
          }
          yield Unit.INSTANCE;
        }
        case 10 -> {
          Throwable error = (Throwable) input;
          if (error instanceof UndeliverableException exc) {
            Throwable cause = exc.getCause();
            emitter.onError(new Throwable(cause != null ? cause.getLocalizedMessage() : null));
          } else {
            emitter.onError(new Throwable(error.getLocalizedMessage()));
          }
          yield Unit.INSTANCE;
        }
        case 11 -> {
          Throwable error = (Throwable) input;
          // Kind 11 skips the UndeliverableException check, so a wrapped error reports the
          // wrapper's own localized message rather than its cause's message.
          emitter.onError(new Throwable(error.getLocalizedMessage()));
          yield Unit.INSTANCE;
        }
        case 12 -> {
          Throwable error = (Throwable) input;
          if (error instanceof UndeliverableException exc) {
            Throwable cause = exc.getCause();
            emitter.onError(new Throwable(cause != null ? cause.getLocalizedMessage() : null));
          } else {
            emitter.onError(new Throwable(error.getLocalizedMessage()));
          }
          yield Unit.INSTANCE;
        }
        case 13 -> {
          Throwable error = (Throwable) input;
          if (error instanceof UndeliverableException exc) {
            Throwable cause = exc.getCause();
            emitter.onError(new Throwable(cause != null ? cause.getLocalizedMessage() : null));
          } else {
            emitter.onError(new Throwable(error.getLocalizedMessage()));
          }
          yield Unit.INSTANCE;
        }
        case 14 -> {
          Throwable error = (Throwable) input;
          if (error instanceof UndeliverableException exc) {
            Throwable cause = exc.getCause();
            emitter.onError(new Throwable(cause != null ? cause.getLocalizedMessage() : null));
          } else {
            // Like kind 3, a non-wrapped error becomes the constant "Please try again." text; the
            // same holds for kind 15.
            org.reactivestreams.ResponseHelpers.failWith("Something went wrong. Please try again.", emitter);
          }
          yield Unit.INSTANCE;
        }
        case 15 -> {
          Throwable error = (Throwable) input;
          if (error instanceof UndeliverableException exc) {
            Throwable cause = exc.getCause();
            emitter.onError(new Throwable(cause != null ? cause.getLocalizedMessage() : null));
          } else {
            org.reactivestreams.ResponseHelpers.failWith("Something went wrong. Please try again.", emitter);
          }
          yield Unit.INSTANCE;
        }
        case 16 -> {
          Throwable error = (Throwable) input;
          if (error instanceof UndeliverableException exc) {
            Throwable cause = exc.getCause();
            emitter.onError(new Throwable(cause != null ? cause.getLocalizedMessage() : null));
          } else {
            emitter.onError(new Throwable(error.getLocalizedMessage()));
          }

          yield Unit.INSTANCE;
        }
        case 17 -> {
          Throwable error = (Throwable) input;
          if (error instanceof UndeliverableException exc) {
            Throwable cause = exc.getCause();
            emitter.onError(new Throwable(cause != null ? cause.getLocalizedMessage() : null));
          } else {
            emitter.onError(new Throwable(error.getLocalizedMessage()));
          }
          yield Unit.INSTANCE;
        }
        case 18 -> {
          // Only kind 18 reads a Response; any other input type makes this cast throw.
          Response response = (Response) input;
          // Success needs both a 2xx status and a non-null body. A 2xx reply with no body, for
          // example 204, goes to the else path: since its code is not 503, it reaches createError
          // with code 204 and, as a successful Response has no error body, null text.
          if (response.isSuccessful() && response.body() != null) {
            // On success, the response and the emitter are handed to
            // ResponseHelpers.succeedWithBody.
            org.reactivestreams.ResponseHelpers.succeedWithBody(response, emitter);
          } else {
            // HTTP 503 is handled apart from other errors: the string "503" is passed to failWith
            // and the error body is never read.
            if (response.code() == 503) {
              org.reactivestreams.ResponseHelpers.failWith("503", emitter);
            } else {
              ResponseBody body = response.errorBody();
              // OkHttp's ResponseBody.string() reads the whole body, so it can be read only once,
              // and it can throw an IOException. That checked exception leaves through the catch
              // and rethrow.
              String errorBody = body != null ? body.string() : null;
              // createError receives the numeric status code and the raw error text, which is null
              // when Retrofit supplied no error body.
              emitter.onError(BaseRepository.createError(response.code(), errorBody));
            }
          }
          yield Unit.INSTANCE;
        }
        case 19 -> {
          Throwable error = (Throwable) input;
          if (error instanceof UndeliverableException exc) {
            Throwable cause = exc.getCause();
            emitter.onError(new Throwable(cause != null ? cause.getLocalizedMessage() : null));
          } else {
            emitter.onError(new Throwable(error.getLocalizedMessage()));
          }
          yield Unit.INSTANCE;
        }
        case 20 -> {
          Throwable error = (Throwable) input;
          if (error instanceof UndeliverableException exc) {
            Throwable cause = exc.getCause();
            emitter.onError(new Throwable(cause != null ? cause.getLocalizedMessage() : null));
          } else {
            emitter.onError(new Throwable(error.getLocalizedMessage()));
          }
          yield Unit.INSTANCE;
        }
        case 21 -> {
          Throwable error = (Throwable) input;
          if (error instanceof UndeliverableException exc) {
            Throwable cause = exc.getCause();
            emitter.onError(new Throwable(cause != null ? cause.getLocalizedMessage() : null));
          } else {
            emitter.onError(new Throwable(error.getLocalizedMessage()));
          }
          yield Unit.INSTANCE;
        }
        case 22 -> {
          Throwable error = (Throwable) input;
          if (error instanceof UndeliverableException exc) {
            Throwable cause = exc.getCause();
            emitter.onError(new Throwable(cause != null ? cause.getLocalizedMessage() : null));
          } else {
            emitter.onError(new Throwable(error.getLocalizedMessage()));
          }
          yield Unit.INSTANCE;
        }
        case 23 -> {
          Throwable error = (Throwable) input;
          if (error instanceof UndeliverableException exc) {
            Throwable cause = exc.getCause();
            emitter.onError(new Throwable(cause != null ? cause.getLocalizedMessage() : null));
          } else {
            // Kind 23 follows kinds 3, 14 and 15: a non-wrapped error becomes the "Please try
            // again." text.
            org.reactivestreams.ResponseHelpers.failWith("Something went wrong. Please try again.", emitter);
          }
          yield Unit.INSTANCE;
        }
        case 24 -> {
          Throwable error = (Throwable) input;
          if (error instanceof UndeliverableException exc) {
            Throwable cause = exc.getCause();
            emitter.onError(new Throwable(cause != null ? cause.getLocalizedMessage() : null));
          } else {
            org.reactivestreams.ResponseHelpers.failWith("Something went wrong. Please try again later", emitter);
          }
          yield Unit.INSTANCE;
        }
        case 25 -> {
          Throwable error = (Throwable) input;
          if (error instanceof UndeliverableException exc) {
            Throwable cause = exc.getCause();
            emitter.onError(new Throwable(cause != null ? cause.getLocalizedMessage() : null));
          } else {
            org.reactivestreams.ResponseHelpers.failWith("Something went wrong. Please try again later", emitter);
          }
          yield Unit.INSTANCE;
        }
        case 26 -> {
          Throwable error = (Throwable) input;
          // Kinds 26 and 28 and the default branch print the stack trace to standard error first,
          // so the original exception's trace is still written out even though the emitter
          // receives only a message or a constant text.
          error.printStackTrace();
          if (error instanceof UndeliverableException exc) {
            Throwable cause = exc.getCause();
            emitter.onError(new Throwable(cause != null ? cause.getLocalizedMessage() : null));
          } else {
            org.reactivestreams.ResponseHelpers.failWith("Something went wrong. Please try again later", emitter);
          }
          yield Unit.INSTANCE;
        }
        case 27 -> {
          Throwable error = (Throwable) input;
          if (error instanceof UndeliverableException exc) {
            Throwable cause = exc.getCause();
            emitter.onError(new Throwable(cause != null ? cause.getLocalizedMessage() : null));
          } else {
            // Kind 27 keeps the error's own localized message, unlike kinds 26 and 28, and prints
            // no stack trace.
            emitter.onError(new Throwable(error.getLocalizedMessage()));
          }
          yield Unit.INSTANCE;
        }
        case 28 -> {
          Throwable error = (Throwable) input;
          error.printStackTrace();
          if (error instanceof UndeliverableException exc) {
            Throwable cause = exc.getCause();
            emitter.onError(new Throwable(cause != null ? cause.getLocalizedMessage() : null));
          } else {
            org.reactivestreams.ResponseHelpers.failWith("Something went wrong. Please try again later", emitter);
          }
          yield Unit.INSTANCE;
        }
        // Any kind outside 0 to 28, negative values included, lands here and behaves exactly like
        // kind 28.
        default -> {
          Throwable error = (Throwable) input;
          error.printStackTrace();
          if (error instanceof UndeliverableException exc) {
            Throwable cause = exc.getCause();
            emitter.onError(new Throwable(cause != null ? cause.getLocalizedMessage() : null));
          } else {
            org.reactivestreams.ResponseHelpers.failWith("Something went wrong. Please try again later", emitter);
          }
          yield Unit.INSTANCE;
        }
      });
    } catch (Throwable thrown) {
      // The catch covers a ClassCastException from a mismatched input as well as exceptions from
      // the emitter or from reading the body. rethrow passes each one on as it is, without
      // wrapping.
      throw rethrow(thrown);
    }
  }

  // Rethrows checked exceptions (such as an IOException while reading the error body) unchanged
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original Throwable is thrown with its own type.
    // The declared RuntimeException return type only lets callers write throw rethrow(thrown), so
    // the compiler sees invoke end there.
    throw (T) thrown;
  }
}

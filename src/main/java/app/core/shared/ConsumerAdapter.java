/*
 * Each instance wraps one handler with a kind fixed at construction. accept switches on the kind,
 * casts the target to the handler type it was created with and calls it with the value. A kind
 * that does not match its target fails with ClassCastException at the first call.
 */
package app.core.shared;

import app.repository.actions.ResponseCallbackHandler;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Hands a repository request's outcome to the handler it was built around: the success kinds wrap
 * the response handlers (ResponseCallbackHandler, ResultConsumer2, OrderResponseHandler,
 * RestaurantResponseHandler) and the error kinds wrap an ErrorHandler.
 */
public final class ConsumerAdapter implements Consumer {
    /**
     * Both fields are final, so the pairing set in the constructor never changes.
     */
    public final Object target;
    public final int kind;

    public ConsumerAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        // Each case returns right after its call, so only one handler runs per value.
        switch (this.kind) {
            case 2:
            case 4:
                ((ResponseCallbackHandler) this.target).invoke(value);
                return;
            case 13:
                ((ResultConsumer2) this.target).invoke(value);
                return;
            case 18:
            case 22:
                ((OrderResponseHandler) this.target).invoke(value);
                return;
            case 23:
            case 25:
            case 27:
            case 29:
                ((RestaurantResponseHandler) this.target).invoke(value);
                return;
            case 3:
            case 5:
            case 14:
            case 17:
            case 19:
            case 24:
            case 26:
            case 28:
                ((ErrorHandler) this.target).invoke(value);
                return;
            // Unlisted kinds treat the target as a generic one-argument function and discard its
            // result.
            default:
                ((Function1) this.target).invoke(value);
        }
    }
}

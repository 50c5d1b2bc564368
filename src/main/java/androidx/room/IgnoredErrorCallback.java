/*
 * Consumes the throwable without logging it, rethrowing it or touching any view, and returns Unit
 * so the chain gets the value it needs.
 */
package androidx.room;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Error callback of requests whose failure has nothing to show (kinds 21 and 23): the local wipe
 * after an account is deleted and the More screen's background requests. The error is read and
 * dropped, so the screen stays as it is.
 */
public final class IgnoredErrorCallback implements Function1 {
    public final int kind;

    public IgnoredErrorCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable error = (Throwable) obj;
        error.getMessage();
        // Function1 must return an object, and Unit.INSTANCE stands for no result.
        return Unit.INSTANCE;
    }
}

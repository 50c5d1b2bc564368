package com.google.firebase;

import io.reactivex.functions.Consumer;
import rx.functions.Action1;

/**
 * Error end of a click stream (kind 27: the restaurant favourite button, an RxBinding 1 stream):
 * a failed click stream only stops, so the error is read and dropped.
 */
public final class IgnoredClickError implements Action1<Throwable>, Consumer<Throwable> {
    public final int kind;

    public IgnoredClickError(int kind) {
        this.kind = kind;
    }

    @Override
    public void call(Throwable error) {
        error.getMessage();
    }

    @Override
    public void accept(Throwable error) {
        call(error);
    }
}

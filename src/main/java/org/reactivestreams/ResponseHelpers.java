package org.reactivestreams;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.SingleEmitter;

import retrofit2.Response;

/**
 * Small helpers shared by the app's response handlers and adapters: failWith fails an emitter with a
 * message, succeedWithBody completes it with a response's body, inflateRow inflates a row layout
 * for a parent.
 */
public final class ResponseHelpers {

    private ResponseHelpers() {
    }

    /** Fails the request with the given message (for example "503" when the server is down). */
    public static void failWith(String message, SingleEmitter emitter) {
        emitter.onError(new Throwable(message));
    }

    /** Completes the request with the body of a successful response. */
    public static void succeedWithBody(Response response, SingleEmitter emitter) {
        emitter.onSuccess(response.body());
    }

    /**
     * Inflates layout with parent's context into root; message names the call in the error when
     * the inflater returns nothing.
     */
    public static View inflateRow(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot, String message) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
        if (view == null) {
            throw new NullPointerException(message);
        }
        return view;
    }
}

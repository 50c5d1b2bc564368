package com.facebook.appevents.cloudbridge;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

/**
 * Answer of a fire-and-forget Graph request (kind 2: the profile picture fetched at Facebook
 * login); nothing waits for it, so the response is read and dropped.
 */
public final class IgnoredGraphCallback implements GraphRequest.Callback {
    public final int kind;

    public IgnoredGraphCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        response.getError();
    }
}

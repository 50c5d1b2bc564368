package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for the push SDK, which no registry serves: it hands out one push token per process
 * (the "stub.push.token" system property when a run sets it). Pushes reach the app through
 * FirebaseMessagingService.
 */
public final class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final String token;

    private FirebaseMessaging(String token) {
        this.token = token;
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            String configured = System.getProperty("stub.push.token");
            instance = new FirebaseMessaging(configured != null ? configured : "push-" + UUID.randomUUID());
        }
        return instance;
    }

    public Task<String> getToken() {
        // Already complete, unlike Firebase, whose task may wait on a network fetch.
        return Tasks.forResult(token);
    }
}

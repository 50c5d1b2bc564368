package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.UUID;

/**
 * Stand-in for the legacy instance-id SDK, which no registry serves: one instance id per process,
 * and the push stand-in's token, so both ways of asking for the token give the same one.
 */
public final class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String id;

    private FirebaseInstanceId(String id) {
        this.id = id;
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId(UUID.randomUUID().toString());
        }
        return instance;
    }

    /** Only the default app exists here, so every app shares the one instance. */
    public static FirebaseInstanceId getInstance(FirebaseApp app) {
        return getInstance();
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return FirebaseMessaging.getInstance().getToken().getResult();
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String token = getToken();
        InstanceIdResult result = new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        };
        return Tasks.forResult(result);
    }
}

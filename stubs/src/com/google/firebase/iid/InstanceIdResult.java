package com.google.firebase.iid;

/** Stand-in for the legacy instance-id SDK's result: the app instance's id and its push token. */
public interface InstanceIdResult {
    String getId();

    String getToken();
}

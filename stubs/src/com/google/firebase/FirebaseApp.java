package com.google.firebase;

/**
 * Stand-in for the Firebase core SDK's app handle, which no registry serves: one default app per
 * process, with no options and no components.
 */
public final class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";

    private static final FirebaseApp DEFAULT = new FirebaseApp(DEFAULT_APP_NAME);

    private final String name;

    private FirebaseApp(String name) {
        this.name = name;
    }

    public static FirebaseApp getInstance() {
        // Never throws, unlike Firebase, which fails before initialization.
        return DEFAULT;
    }

    public String getName() {
        return name;
    }
}

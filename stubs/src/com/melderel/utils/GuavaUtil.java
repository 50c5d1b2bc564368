package com.melderel.utils;

/**
 * Stand-in for the Melderel checkout SDK's argument check, which no registry serves.
 */
public final class GuavaUtil {

    private GuavaUtil() {
    }

    /** Returns the reference, or throws NullPointerException when it is null. */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}

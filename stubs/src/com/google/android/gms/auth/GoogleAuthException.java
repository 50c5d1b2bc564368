package com.google.android.gms.auth;

/** Stand-in for Play services' token failure (see GoogleAuthUtil). */
public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}

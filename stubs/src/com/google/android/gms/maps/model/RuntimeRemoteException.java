package com.google.android.gms.maps.model;

import android.os.RemoteException;

/** Stand-in for the Maps SDK's unchecked wrapper of a remote call failure. */
public final class RuntimeRemoteException extends RuntimeException {
    public RuntimeRemoteException(RemoteException cause) {
        super(cause);
    }
}

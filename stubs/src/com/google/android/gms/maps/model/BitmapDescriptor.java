package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** Stand-in for the Maps SDK's marker icon, which no registry serves: holds the bitmap. */
public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}

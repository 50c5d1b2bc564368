package com.google.android.gms.maps.model;

/** Stand-in for the Maps SDK's marker, which no registry serves. */
public final class Marker {
    private final MarkerOptions options;
    private LatLng position;
    private boolean infoWindowShown;
    private boolean removed;
    /** Called once when the marker is taken off its map; null for a marker made on its own. */
    private Runnable onRemove;

    public Marker(MarkerOptions options) {
        this(options, null);
    }

    public Marker(MarkerOptions options, Runnable onRemove) {
        this.options = options;
        this.position = options.getPosition();
        this.onRemove = onRemove;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** Takes the marker off its map; a second call does nothing. */
    public void remove() {
        if (removed) return;
        removed = true;
        infoWindowShown = false;
        if (onRemove != null) onRemove.run();
    }

    public boolean isRemoved() {
        return removed;
    }
}

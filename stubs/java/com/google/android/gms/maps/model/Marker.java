/*
 * Stand-in for the Google Maps Android API class of the same name. No support-library-era maps
 * build is served here (the only one available is androidx-based), so this plain version keeps
 * what the app sets (markers, camera) for the code and tests to read back. Only the members the
 * app calls, plus read-back getters.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private Object tag;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
    }

    // read-back
    public LatLng getPosition() {
        return position;
    }

    // read-back
    public String getTitle() {
        return title;
    }

    // read-back
    public String getSnippet() {
        return snippet;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    // read-back: null when the marker keeps the default pin
    public BitmapDescriptor getIcon() {
        return icon;
    }
}

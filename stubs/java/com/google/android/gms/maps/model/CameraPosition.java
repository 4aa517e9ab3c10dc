/*
 * Stand-in for the Google Maps Android API class of the same name. No support-library-era maps
 * build is served here (the only one available is androidx-based), so this plain version keeps
 * what the app sets (markers, camera) for the code and tests to read back. Only the members the
 * app calls, plus read-back getters.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}

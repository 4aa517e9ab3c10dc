/*
 * Stand-in for the Google Maps Android API class of the same name. No support-library-era maps
 * build is served here (the only one available is androidx-based), so this plain version keeps
 * what the app sets (markers, camera) for the code and tests to read back. Only the members the
 * app calls, plus read-back getters.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2.0f);
    private OnMarkerClickListener onMarkerClickListener;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        float zoom = update.zoom != null ? update.zoom : cameraPosition.zoom;
        cameraPosition = new CameraPosition(update.target, zoom);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // read-back for code and tests
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    // read-back for code and tests: the markers added so far, oldest first
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    // For tests (a user's tap on a marker): reports the click to the listener the code set and
    // returns what it returned (false when none is set).
    public boolean clickMarker(Marker marker) {
        return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
    }

    public interface OnMarkerClickListener {

        boolean onMarkerClick(Marker marker);
    }
}

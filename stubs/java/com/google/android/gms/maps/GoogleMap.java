/*
 * Stand-in for the Google Maps Android API class of the same name. No support-library-era maps
 * build is served here (the only one available is androidx-based), so this plain version keeps
 * what the app sets (markers, camera) for the code and tests to read back, and shows each marker
 * as a line a person can tap in the fragment's plain view (no map is drawn). Only the members the
 * app calls, plus read-back getters.
 */
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
    // the fragment's view, where the markers are listed; null until the fragment has a view
    ViewGroup markerList;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        showMarkers();
        return marker;
    }

    public void clear() {
        markers.clear();
        showMarkers();
    }

    void showMarkers() {
        if (markerList == null) {
            return;
        }
        markerList.removeAllViews();
        for (final Marker marker : markers) {
            TextView line = new TextView(markerList.getContext());
            line.setText("\u25CF " + (marker.getTitle() != null ? marker.getTitle() : marker.getPosition().latitude + ", " + marker.getPosition().longitude) + (marker.getSnippet() != null ? "  " + marker.getSnippet() : ""));
            line.setTextColor(0xFF1B5E20);
            line.setPadding(24, 20, 24, 20);
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickMarker(marker);
                }
            });
            markerList.addView(line);
        }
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

package utilities.claustering;

import com.google.android.gms.maps.model.LatLng;

/**
 * ClusterItem represents a marker on the map.
 */
public interface ClusterItem {
  /**
   * The position of this marker. This must always return the same value.
   */
  LatLng getPosition();

    /**
     * The title of this marker. This must always return the same value.
     */
    String getTitle();

    /**
     * The description of this marker. This must always return the same value.
     */
    String getSnippet();

    /**
     * The parking location ID of this parking area. This must always return the same value.
     */
    int GetParkingLocationID();
}

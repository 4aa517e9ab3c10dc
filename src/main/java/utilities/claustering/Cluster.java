package utilities.claustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

/**
 * A collection of cluster items that are close enough to be displayed as a single marker on a map.
 */
public interface Cluster<T extends ClusterItem> {
  /**
   * @return the position of this Cluster. This must always return the same value.
   */
  public LatLng getPosition();


  /**
   * @return the set of ClusterItems that make up this cluster. This must always return the same set.
   */
  Collection<T> getItems();

  /**
   * @return the number of items in this cluster. This must always return the same number.
   */
  int getSize();
}

package utilities.claustering.algo;

import java.util.Collection;
import java.util.Set;

import utilities.claustering.Cluster;
import utilities.claustering.ClusterItem;

/**
 * Strategy that holds the map items and groups them into clusters for a zoom level;
 * implementations decide how near items must be to share a cluster.
 */
public interface Algorithm<T extends ClusterItem> {
  /**
   * Adds an item to the list of cluster items
   */
  public void addItem(T item);

  /**
   * Adds a collection of items to the list of cluster items
   */
  void addItems(Collection<T> items);

  /**
   * Removes all items from the list of cluster items
   */
  void clearItems();

  /**
   * Removes an item from the list of cluster items
   */
  void removeItem(T item);

  /**
   * Calculates the current clusters based on the input zoom level
   *
   * @param zoom the current map zoom level
   * @return the set of clusters
   */
  Set<? extends Cluster<T>> getClusters(double zoom);

  /**
   * Get the item container.
   *
   * @return A reference to the items contained in the algorithm.
   */
  Collection<T> getItems();
}

package com.dorvofen.location;

import java.util.List;

/**
 * Defines the interface used to register a event listener and a set of {@link Fence} geometries.
 */
public interface FenceRegistry {

  /**
   * Registers a listener that receives fence entered and exited callbacks.
   */
  public abstract void addListener(FenceListener listener);

  /**
   * Unregisters a listener
   * 
   * @param listener
   */
  public abstract void removeListener(FenceListener listener);

  /**
   * Registers a single fence
   * 
   * @param newFence
   *          fence to add
   */
  public abstract void addFence(Fence newFence);

  /**
   * Registers a list of geofence
   * 
   * @param newFences
   *          list of geofences to add
   */
  public abstract void addFences(List<Fence> newFences);

  /**
   * Unregister the single fence
   * 
   * @param removeFence
   *          to remove
   */
  public abstract void removeFence(Fence removeFence);

  /**
   * Unregister a list of fences
   * 
   * @param removeFences
   *          the list of fences to remove
   */
  public abstract void removeFences(List<Fence> removeFences);

  /**
   * Unregisters every fence. How listeners are handled is left to the implementation.
   */
  public abstract void clearFences();

}

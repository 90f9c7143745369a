package com.dorvofen.location;

/**
 * Receives notification when a {@link Fence} has been entered or exited
 */
public interface FenceListener {
  /**
   * Called when a Fence was entered.
   *
   * @param fence The fence that was entered.
   */
  public void onFenceEntered(Fence fence);

  /**
   * Called when a Fence was exited.
   *
   * @param fence The fence that was exited.
   */
  public void onFenceExited(Fence fence);
}

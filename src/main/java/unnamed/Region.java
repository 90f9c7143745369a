/*
 * Base for the hub's fences, recording whether a fence was last reported inside or outside.
 * Subclasses decide matching. After either mark the two flags are always opposite, and a region
 * starts outside, so its first entry match is reported.
 */
package unnamed;

import com.dorvofen.location.Coordinate3D;
import com.dorvofen.location.Fence;
public abstract class Region implements Fence {
  
  private boolean inside;
  private boolean outside;
  
  public Region() {
    inside = false;
    outside = true;
  }
  
  public abstract boolean matchesEntry(Coordinate3D location);
  public abstract boolean matchesExit(Coordinate3D location);
  
  public final boolean isInside() {
    return inside;
  }
  
  public final void markInside() {
    inside = true;
    outside = false;
  }
  
  public final boolean isOutside() {
    return outside;
  }
  
  public final void markOutside() {
    inside = false;
    outside = true;
  }
    
}

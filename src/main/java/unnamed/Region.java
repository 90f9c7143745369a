package unnamed;

import com.dorvofen.location.M;
import com.dorvofen.location.ac;

/**
 * Tracks which side of the boundary was last reported, so enter and exit alternate.
 */
public abstract class Region implements M {
  
  private boolean inside;
  private boolean outside;
  
  /**
   * Starts outside, so the first event can only be an entry.
   */
  public Region() {
    inside = false;
    outside = true;
  }
  
  public abstract boolean matchesEntry(ac location);
  public abstract boolean matchesExit(ac location);
  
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

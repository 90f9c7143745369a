package unnamed;

import com.dorvofen.location.M;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the active regions and creates the tracker and registry that share them.
 */
public final class GeometryHub {

  public List<Region> regions;

  public GeofenceTracker tracker;
  public GeometryRegistry registry;
  
  public GeometryHub() {
    regions = new ArrayList<>();
    tracker = new GeofenceTracker(this);
    registry = new GeometryRegistry(this);
  }

  /**
   * Throws ClassCastException for any geometry that is not a Region.
   */
  public final void addGeometry(M geometry) {
    regions.add((Region) geometry);
  }
}

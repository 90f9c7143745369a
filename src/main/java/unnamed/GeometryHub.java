package unnamed;

import com.dorvofen.location.Coordinate3D;
import com.dorvofen.location.Fence;
import com.dorvofen.location.FenceListener;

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
  public final void addGeometry(Fence geometry) {
    regions.add((Region) geometry);
  }

  /**
   * Reports the regions a location enters or leaves, once each: those of a geomessage through
   * the tracker, the others to the registry's listeners on its handler.
   */
  public final void checkLocation(Coordinate3D location) {
    // A copy, because the engine thread calls this while the main thread adds fences.
    for (Region region : new ArrayList<>(regions)) {
      if (tracker.hasEntry(region.getFloor())) {
        tracker.checkTransition(region, location);
      } else if (region.matchesEntry(location) && !region.isInside()) {
        region.markInside();
        for (FenceListener listener : registry.listeners) {
          registry.handler.post(new NotifyTask(registry, listener, region));
        }
      } else if (region.matchesExit(location) && !region.isOutside()) {
        region.markOutside();
        for (FenceListener listener : registry.listeners) {
          registry.handler.post(new FenceExitTask(registry, listener, region));
        }
      }
    }
  }
}

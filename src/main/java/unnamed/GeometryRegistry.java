/*
 * Implements FenceRegistry by keeping its own list of added fences and mirroring each add and
 * remove into the hub's region list, which the hub scans on every location. The hub also reads
 * listeners and handler to post enter and exit tasks. Only Region instances are accepted; any
 * other fence throws IllegalArgumentException.
 */
package unnamed;

import com.dorvofen.location.FenceRegistry;
import com.dorvofen.location.FenceListener;
import com.dorvofen.location.Fence;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public final class GeometryRegistry implements FenceRegistry {

  private GeometryHub hub;
  public List<FenceListener> listeners;
  private List<Fence> geometries;
  public final Handler handler;

  public GeometryRegistry(GeometryHub hub){
    // Bound to the constructing thread's Looper, this handler is where the hub posts its enter and
    // exit tasks.
    this.handler = new Handler();
    this.listeners = new ArrayList<>();
    this.geometries = new ArrayList<>();
    this.hub = hub;
  }

  @Override
  public final void addFence(Fence geometry) {
    // The type check comes before either list is touched, so a rejected fence leaves both lists
    // unchanged.
    if (geometry instanceof Region) {
      geometries.add(geometry);
      hub.addGeometry(geometry);
    }
    else throw new IllegalArgumentException("Only Geometries provided by Acme Indoor allowed!");
  }

  @Override
  public final void addFences(List<Fence> geometries) {
    // Adding stops at the first non-Region fence, and the fences before it stay added.
    for (Fence geometry: geometries)
      addFence(geometry);
  }

  @Override
  public final void removeFence(Fence geometry) {
    if (geometry instanceof Region) {
      geometries.remove(geometry);
      hub.regions.remove((Region) geometry);
    }
    else throw new IllegalArgumentException("Only Geometries provided by Acme Indoor allowed!");
  }

  @Override
  public final void removeFences(List<Fence> geometries) {
    for (Fence geometry: geometries)
      removeFence(geometry);
  }

  @Override
  public final void clearFences() {
    // iterate over a copy, removing changes the registered list
    removeFences(new ArrayList<>(geometries));
    geometries.clear();
  }

  @Override
  public final void addListener(FenceListener listener) {
    listeners.add(listener);
  }

  @Override
  public final void removeListener(FenceListener listener) {
    listeners.remove(listener);
  }
}

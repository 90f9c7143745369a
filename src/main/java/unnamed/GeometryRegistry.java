package unnamed;

import android.os.Handler;

import com.dorvofen.location.K;
import com.dorvofen.location.L;
import com.dorvofen.location.M;

import java.util.ArrayList;
import java.util.List;

/**
 * Accepts only Region geometries, keeping its own list in step with the hub's regions.
 */
public final class GeometryRegistry implements K {

  private GeometryHub hub;
  public List<L> listeners;
  private List<M> geometries;
  public final Handler handler;

  public GeometryRegistry(GeometryHub hub){
    this.handler = new Handler();
    this.listeners = new ArrayList<>();
    this.geometries = new ArrayList<>();
    this.hub = hub;
  }

  @Override
  public final void a(M geometry) {
    if (geometry instanceof Region) {
      geometries.add(geometry);
      hub.addGeometry(geometry);
    }
    else throw new IllegalArgumentException("Only Geometries provided by Acme Indoor allowed!");
  }

  @Override
  public final void a(List<M> geometries) {
    // Stops at the first non-Region item; earlier items stay added.
    for (M geometry: geometries)
      a(geometry);
  }

  @Override
  public final void b(M geometry) {
    if (geometry instanceof Region) {
      geometries.remove(geometry);
      hub.regions.remove((Region) geometry);
    }
    else throw new IllegalArgumentException("Only Geometries provided by Acme Indoor allowed!");
  }

  @Override
  public final void b(List<M> geometries) {
    for (M geometry: geometries)
      b(geometry);
  }

  @Override
  public final void a() {
    // iterate over a copy, removing changes the registered list
    b(new ArrayList<>(geometries));
    geometries.clear();
  }

  @Override
  public final void a(L listener) {
    listeners.add(listener);
  }

  @Override
  public final void b(L listener) {
    listeners.remove(listener);
  }
}

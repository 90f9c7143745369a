package unnamed;

import android.content.Context;
import android.os.Handler;

import com.dorvofen.location.G;
import com.dorvofen.location.H;
import com.dorvofen.location.J;
import com.dorvofen.location.N;
import com.dorvofen.location.O;
import com.dorvofen.location.P;
import com.dorvofen.location.ac;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads timed messages, registers one boundary per active message with the hub, and posts enter,
 * exit and change events to listeners on the handler's thread.
 */
public class GeofenceTracker {

  public GeometryHub hub;

  public Map<H, P> entries;
  public GeoMessengerListRequest provider;
  public List<Callback> listeners;
  public final Handler handler;

  public void onProviderUpdate(ObservableRequest<?> request) {
    if (request.equals(provider)) {
      updateGeometries(provider.result);
    }
  }

  public void onProviderReady() {
    notifyChanged();
  }

  public void onProviderLost() {
    notifyChanged();
  }
  
  /**
   * Create on a thread with a Looper, since the Handler binds to the current thread.
   */
  public GeofenceTracker(GeometryHub hub) {
    this.handler =  new Handler();
    this.listeners = new ArrayList<>();
    this.entries = new HashMap<>();
    this.hub = hub;
  }

  public void start(Context context, String apiKey) {
    provider = new GeoMessengerListRequest(context, apiKey);
    provider.setListener(this);
    new Thread(new HttpRequestRunnable(provider)).start();
  }
  
  /**
   * Replaces all entries; messages inactive now are dropped, and shape types other than circle or
   * rectangle are skipped.
   */
  public void updateGeometries(List<P> msgs) {
    entries.clear();
      long now = System.currentTimeMillis();
      for(P msg : msgs)
          if(isActiveAt(msg, now)) {
              switch (msg.f().e()) {
                  case CIRCLE:
                      addCircle(msg);
                      break;
                  case RECTANGLE:
                      addRectangle(msg);
                      break;
              }
          }
  }

    public void addCircle(P msg) {
        N circleGeom = (N) msg.f();
        H floor = new H(circleGeom.d());
        G boundary = new G(floor, circleGeom.a(), circleGeom.b());
        hub.addGeometry(boundary);
        // A second message with an equal key replaces the first.
        entries.put(floor, msg);
    }

    public void addRectangle(P msg) {
        O rectangleGeom = (O) msg.f();
        H floor = new H(rectangleGeom.d());
        J boundary = new J(floor, rectangleGeom.a(), rectangleGeom.b(), rectangleGeom.c());
        hub.addGeometry(boundary);
        entries.put(floor, msg);
    }

  public boolean hasEntry(H floor) {
    return entries.containsKey(floor);
  }

  public P getEntry(H floor) {
    return entries.get(floor);
  }

  public boolean isActive(P msg) {
    return isActiveAt(msg, System.currentTimeMillis());
  }

  public static boolean isActiveAt(P msg, long time) {
    // Both bounds are exclusive: a message whose start equals the time is not yet active.
    return msg.d() < time && msg.e() > time;
  }
  
  public void checkTransition(Region region, ac position) {
    // If no entry exists, msg is null and the active check will fail.
    P msg = getEntry(region.a_());
    // entered: position matches, region not yet marked inside, message active
    if (region.matchesEntry(position) && !region.isInside() && isActive(msg)) {
      notifyEntered(msg.b(), msg.c());
      region.markInside();
    }
    // left: position matches exit, region not yet marked outside, message active
    else if (region.matchesExit(position) && !region.isOutside() && isActive(msg)) {
      notifyExited(msg.b(), msg.c());
      region.markOutside();
    }
  }
  
  public void addListener(Callback listener) {
    listeners.add(listener);
  }

  public void removeListener(Callback listener) {
    listeners.remove(listener);
  }

  /**
   * Each listener is called later on the handler's thread, not inside this call.
   */
  public void notifyEntered(String title, String message) {
    for(Callback listener : listeners)
      handler.post(new SuccessNotifier(this, listener, title, message));
  }

  public void notifyExited(String title, String message) {
    for(Callback listener : listeners)
      handler.post(new FailureNotifier(this, listener, title, message));
  }

  public void notifyChanged() {
    for(Callback listener : listeners)
      handler.post(new CompletionNotifier(this, listener));
  }
}

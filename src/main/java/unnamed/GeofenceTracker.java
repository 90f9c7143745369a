/*
 * Keeps the geomessages fetched by a background request, keyed by a floor id built from each
 * message's geometry id, and adds a boundary to the hub's region list for each active circle or
 * rectangle. start runs the request on a new thread, and when that request reports back,
 * updateGeometries swaps the old boundaries and entries for the new ones. The hub calls
 * checkTransition for each region that has an entry, and the region's inside and outside flags
 * ensure that each entry or exit is reported only once. Listener callbacks are posted to the
 * handler created in the constructor.
 */
package unnamed;

import com.dorvofen.location.Coordinate3D;
import com.dorvofen.location.RectangleGeometry;
import com.dorvofen.location.GeoMessage;
import com.dorvofen.location.FloorId;
import com.dorvofen.location.ExtendedWedgeBoundary;
import com.dorvofen.location.CircleGeometry;
import com.dorvofen.location.CircleBoundary;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeofenceTracker {

  public GeometryHub hub;

  public Map<FloorId, GeoMessage> entries;
  public GeoMessengerListRequest provider;
  public List<GeomessageListener> listeners;
  public final Handler handler;

  public void onProviderUpdate(HttpRequestTask<?> request) {
    // Only the request created by the latest start call is acted on; updates from any request not
    // equal to it are ignored.
    if (request.equals(provider)) {
      updateGeometries(provider.locations);
    }
  }

  public void onProviderReady() {
    notifyLoadingFailed();
  }

  public void onProviderLost() {
    notifyLoadingFailed();
  }
  
  public GeofenceTracker(GeometryHub hub) {
    // A Handler built without a Looper binds to the constructing thread's Looper, so every
    // listener callback runs on that thread.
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
   * Replaces all entries and their boundaries; messages inactive now are dropped, and shape types
   * other than circle or rectangle are skipped.
   */
  public void updateGeometries(List<GeoMessage> msgs) {
    // The earlier messages' boundaries leave the hub with them.
    for (Region region : new ArrayList<>(hub.regions))
      if (entries.containsKey(region.getFloor()))
        hub.regions.remove(region);
    // Entries are cleared only after the loop above, because that loop uses them to find the old
    // boundaries.
    entries.clear();
      // One timestamp serves the whole batch, so every message is judged against the same instant.
      long now = System.currentTimeMillis();
      for(GeoMessage msg : msgs)
          if(isActiveAt(msg, now)) {
              switch (msg.getGeometry().getGeometryType()) {
                  case CIRCLE:
                      addCircle(msg);
                      break;
                  case RECTANGLE:
                      addRectangle(msg);
                      break;
              }
          }
  }

    public void addCircle(GeoMessage msg) {
        CircleGeometry circleGeom = (CircleGeometry) msg.getGeometry();
        // The geometry id becomes the key, so a later message with the same id replaces the
        // earlier entry while both boundaries remain in the hub.
        FloorId floor = new FloorId(circleGeom.getGeometryId());
        CircleBoundary boundary = new CircleBoundary(floor, circleGeom.getCenter(), circleGeom.getRadius());
        hub.addGeometry(boundary);
        entries.put(floor, msg);
    }

    public void addRectangle(GeoMessage msg) {
        RectangleGeometry rectangleGeom = (RectangleGeometry) msg.getGeometry();
        FloorId floor = new FloorId(rectangleGeom.getGeometryId());
        ExtendedWedgeBoundary boundary = new ExtendedWedgeBoundary(floor, rectangleGeom.getBase(), rectangleGeom.getEdge1(), rectangleGeom.getEdge2());
        hub.addGeometry(boundary);
        entries.put(floor, msg);
    }

  public boolean hasEntry(FloorId floor) {
    return entries.containsKey(floor);
  }

  public GeoMessage getEntry(FloorId floor) {
    return entries.get(floor);
  }

  public boolean isActive(GeoMessage msg) {
    // getEntry returns null for an unknown floor, and the null check keeps isActiveAt from
    // dereferencing it.
    return msg != null && isActiveAt(msg, System.currentTimeMillis());
  }

  public static boolean isActiveAt(GeoMessage msg, long time) {
    // Both bounds are exclusive: with start 1000 and end 2000, times 1000 and 2000 are inactive
    // and 1001 to 1999 are active.
    return msg.getStartTime() < time && msg.getEndTime() > time;
  }
  
  public void checkTransition(Region region, Coordinate3D position) {
    // An inactive message leaves the region's flags untouched, so the transition can still be
    // reported once the message becomes active.
    GeoMessage msg = getEntry(region.getFloor());
    // entered: position matches, region not yet marked inside, message active
    if (region.matchesEntry(position) && !region.isInside() && isActive(msg)) {
      notifyEntered(msg.getTitle(), msg.getMessage());
      // Marking inside after notifying suppresses further entry reports for later positions until
      // an exit is reported.
      region.markInside();
    }
    // left: position matches exit, region not yet marked outside, message active
    else if (region.matchesExit(position) && !region.isOutside() && isActive(msg)) {
      notifyExited(msg.getTitle(), msg.getMessage());
      region.markOutside();
    }
  }
  
  public void addListener(GeomessageListener listener) {
    listeners.add(listener);
  }

  public void removeListener(GeomessageListener listener) {
    listeners.remove(listener);
  }

  public void notifyEntered(String title, String message) {
    // One task is posted per listener, so callbacks run on the handler's thread rather than on the
    // caller's thread.
    for(GeomessageListener listener : listeners)
      handler.post(new GeomessageEnteredNotifier(this, listener, title, message));
  }

  public void notifyExited(String title, String message) {
    for(GeomessageListener listener : listeners)
      handler.post(new GeomessageLeftNotifier(this, listener, title, message));
  }

  public void notifyLoadingFailed() {
    for(GeomessageListener listener : listeners)
      handler.post(new GeomessagesFailedNotifier(this, listener));
  }
}

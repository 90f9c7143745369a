/*
 * Connects a loaded building map to a position tracker and plans routes on it. load reads the map,
 * and selectFloor or autoSelectFloor chooses a sub-map. setPositioningMode then picks or swaps the
 * tracker and sets step detection on or off. start and stop drive that tracker, whose
 * NavFilterListener callbacks fill the public location, heading and activity fields. computeRoute
 * joins the start and end positions to a copy of the floor's path graph and runs a shortest-path
 * search over it. Methods that read mapSpec or the tracker need a floor selected first.
 */
package unnamed;

import com.dorvofen.location.MotionActivity;
import com.dorvofen.location.LocationStatus;
import com.dorvofen.location.LocationPath;
import com.dorvofen.location.LevelCoordinate3D;
import com.dorvofen.location.FloorNr;
import com.dorvofen.location.Coordinate3D;
import com.dorvofen.location.Coordinate2D;
import com.dorvofen.location.ConfidenceLevel;
import com.dorvofen.location.ModelException;
import com.dorvofen.location.LocationException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class RouteController
  implements NavFilterListener
{
  /**
   * setPositioningMode writes useStepDetect on this settings object, switching step detection per
   * mode.
   */
  public NavigationSettings settings = NavigationSettings.getInstance();
  private PositionTracker tracker = null;
  
  public Coordinate3D location = null;
  public double accuracy;
  public double heading;
  public LocationStatus locationStatus;
  public LocationSource locationSource;
  public MotionActivity activity;
  private GraphBuilder graph = null;
  /**
   * The step-detect value to restore in every mode but WIFI_ONLY, which forces the setting off.
   */
  private boolean savedStepDetect;
  public BuildingMap mapData = null;
  public NetworkMap mapSpec = null;
  public MapIndex mapModel;
  /**
   * Counts location updates whose source is STEP; reset sets it back to zero.
   */
  private int stepCount = 0;

  private PositioningMode positioningMode = null;
  
  public abstract PositionTracker createTracker(NetworkMap map);
  
  public abstract Class<? extends PositionTracker> getTrackerClass();
  
  /**
   * Clears all per-floor state and stops the tracker, but keeps mapData and mapModel, so
   * selectFloor can switch floors without reloading the map.
   */
  private void reset() {
    if (tracker != null) {
      tracker.stop();
    }
    
    tracker = null;
    location = null;
    accuracy = 0;
    heading = 0;
    locationStatus = null;
    locationSource = null;
    activity = null;
    // Takes a new snapshot of the step-detect flag, which setPositioningMode later restores in every
    // mode except WIFI_ONLY; in WIFI_ONLY the flag is off by the mode, so the earlier snapshot
    // stays.
    if (positioningMode != PositioningMode.WIFI_ONLY) {
      savedStepDetect = settings.useStepDetect;
    }
    // Cleared only after the check above, which needs the mode that was active.
    positioningMode = null;
    // Dropping the cached graph makes computeRoute rebuild it from the next mapSpec.
    graph = null;
    mapSpec = null;
    stepCount = 0;
  }
  
  protected final void load(MapSource source, Coordinate2D location) throws ModelException, LocationException, IOException {
    // reset runs first so the old tracker is stopped before the map it was built from is replaced.
    reset();

    mapData = KryoSerializer.load(source);
    // A non-null location overrides the map's network location; null leaves it as loaded.
    if (location != null) {
      mapData.setNetworkLocation(location);
    }
    mapModel = mapData.asBaseMap();
  }

  public void autoSelectFloor() throws LocationException {
	  // Selects a floor only when the map has exactly one sub-map; with none or several, nothing
	  // changes and the caller must call selectFloor.
	  List<UniqueId> floors = new ArrayList<UniqueId>(mapModel.filterSubMaps().keySet());
    if (floors.size() == 1) {
      UniqueId firstFloor = floors.get(0);
      selectFloor(firstFloor);
    
    }
  }

   public final MapInfo getMapInfo() {
    return mapModel.getMapInfo();
  }

  /**
   * Returns mapVersionId belonging to currently loaded map
   */
  public String getMapVersionId() {
    // Needs a selected floor, because mapSpec is null after load and reset.
    return mapSpec.getMapInfo().mapVersionId;
  }

  /**
   * Returns the SDK version that the settings give
   */
  public static String getSdkVersion() {     
    return NavigationSettings.getInstance().sdkVersion.toString();
     
  }
  
  public void selectFloor(UniqueId id) throws LocationException {    
    // reset leaves no tracker, so setPositioningMode creates a fresh one that is not started; call
    // start afterwards.
    reset();
    this.mapSpec = mapData.getSubMap(id);
    setPositioningMode(settings.initAlgorithmMode);
  }
  
  public void start() {
    if (tracker != null) {
      tracker.start();
    }      
  }
  
  public void stop() {
    if (tracker != null) {
      tracker.stop();
    }
  }
  
  /**
   * Replaces the tracker only when its class differs from getTrackerClass(). It carries over the
   * position, the accuracy value and the started state, so switching modes doesn't lose the fix or
   * silently stop tracking.
   */
  private void switchTracker() {

    // Classes are compared exactly, so a subclass of the wanted tracker class is still replaced.
    if (tracker != null && !tracker.getClass().equals(getTrackerClass())) {
      boolean started = tracker.isStarted();
      Coordinate3D location = tracker.getPosition();
      double accuracy = tracker.getAccuracy();
      tracker.stop();
      tracker.clearListener();
      tracker = createTracker(mapSpec);
      tracker.setListener(this);
      
      try
      {
        // If reset fails, the error is only printed; the new tracker keeps its initial state and
        // is still started when the old one was.
        tracker.reset(location, accuracy);
      } catch (LocationException e) {
        e.printStackTrace();
      }
      if (started) {
        tracker.start();
      }    
    } else if (tracker == null) {
      tracker = createTracker(mapSpec);
      tracker.setListener(this);
    }
  }

  /**
   * Transforms the given position using the loaded map.
   * 
   * @see LevelCoordinate3D
   */
  public LevelCoordinate3D snapToMap(Coordinate3D location) {
	  return mapData.transformPosition(location);
  }
  
  

  /** 
   * Listener implementation.
   */
   @Override
   public void onLocationUpdate(Coordinate3D location, double accuracy, LocationStatus locationStatus,
      LocationSource locationSource)
    {
      this.location = location;
      this.accuracy = accuracy;
      this.locationStatus = locationStatus;
      this.locationSource = locationSource;
      // Calling equals on the constant keeps a null source from throwing.
      if (LocationSource.STEP.equals(locationSource)) {
        stepCount += 1;
      }
	  
    }

  @Override
  public void onHeadingUpdate(double heading, ConfidenceLevel quality) {      
      this.heading = heading;
  }
  
  @Override
  public void onActivityUpdate(MotionActivity activity) {
    this.activity = activity;
  }
  
  public FloorNr getCurrentFloor() {
    // location is null until the first update arrives after load or selectFloor.
    return location.getFloor();  
  }
  
  public final boolean isSubpathMode() {
    // Reads mapSpec without a null check, so a floor must be selected first; setPositioningMode
    // depends on this too.
    return mapSpec.getSubMapInfo().getType().equals(LocationType.SUBPATH);   
  }
  
  public void setPositioningMode(PositioningMode requestedMode)
  {      
    PositioningMode previousMode = positioningMode;
    // Subpath maps always get SUBPATH and maps without routes get DR_ONLY; requestedMode is used
    // only otherwise. For example, DR_WIFI on a map with no routes becomes DR_ONLY.
    if (isSubpathMode()) {
      positioningMode = PositioningMode.SUBPATH;    
    } else {
      if (mapSpec  == null || !mapSpec.hasRoutes()) {
        positioningMode = PositioningMode.DR_ONLY;
      }
      else {
        positioningMode = requestedMode;
      }
    }
    
    switch (positioningMode) {
      case  DR_ONLY:
        // Dead reckoning always uses KalmanPositionTracker, whatever getTrackerClass() returns.
        if ((tracker == null) || (tracker.getClass() != KalmanPositionTracker.class)) {
          if (tracker != null) {
            boolean started = tracker.isStarted();
            Coordinate3D location = tracker.getPosition();
            double accuracy = tracker.getAccuracy();
            tracker.stop();
            tracker.clearListener();
            // Carries over position, accuracy and started state, as switchTracker does.
            tracker = new KalmanPositionTracker(mapSpec, location, accuracy);
            tracker.setListener(this);
            if (started) {
              tracker.start();
            }
          } else {
            GeoRef georef = mapSpec.getGeoRef();
            // With no earlier tracker, starts at the map's network location on the first listed
            // floor, with accuracy 0.
            Coordinate3D fakePos = new Coordinate3D(georef.networkLocation, mapSpec.getFloorNumbers().get(0));
            tracker = new KalmanPositionTracker(mapSpec, fakePos, 0);
            tracker.setListener(this);
          }        
        }
      
        settings.useStepDetect = savedStepDetect;
        break;
      case WIFI_ONLY:
        switchTracker();   
        // Saves the flag before turning step detection off, so a later mode switch can restore it;
        // already in WIFI_ONLY, the flag is off and the saved one stays.
        if (previousMode != PositioningMode.WIFI_ONLY) {
          savedStepDetect =  settings.useStepDetect;
        }
        settings.useStepDetect = false;
        break;
      case DR_WIFI:
        switchTracker(); 
        // Restores the flag saved before any WIFI_ONLY period.
        settings.useStepDetect = savedStepDetect;
        break;
      case SUBPATH:
        switchTracker();   
        settings.useStepDetect = savedStepDetect;
    }
  }

  public boolean isActive() {
    // Returns the tracker's isStationary result; it needs a tracker, which exists only after a
    // floor is selected.
    return tracker.isStationary();
  }

  /**
   * Computes the shortest route between two positions on the current map.
   * 
   * @see LocationPath
   *
   * @throws LocationException if no map is loaded or no path is found
   */
  public LocationPath computeRoute(Coordinate3D start, Coordinate3D end)  throws LocationException
  {
    if (mapData == null) {
      throw new LocationException("Map is not available!");
    }      
    // The base graph is built once per floor and cached; reset clears it.
    if (graph == null) {
      graph = new GraphBuilder(mapSpec);
    }
    GraphBuilder builder = graph;
    // Copying the node map and edge list lets the start and end nodes below be added without
    // changing the cached graph; the node objects themselves are shared.
    GraphData data = new GraphData(new HashMap<>(builder.nodesById), new ArrayList<>(builder.edges));

    // Link the start position to both ends of the edge it projects onto
    Map<Integer, GraphNode> nodes = data.nodes;
    List<GraphEdge> edges = data.edges;
    Point3D startPoint = builder.subPath.getGeoRef().fromLatLng(start);
    NetPosition startProjection = builder.subPath.snapToNetwork(startPoint);
    GraphLink startEdge = builder.subPath.getLink(startProjection.linkId);
    Point3D startSnap = builder.subPath.interpolate(startProjection);
    // New ids go above the largest existing key: with a largest key of 41, the start node gets 42
    // and its snapped point 43.
    int startId = GraphBuilder.maxKey(nodes).intValue() + 1;
    GraphNode startNode = new GraphNode(startId, "Node_" + startId, startPoint);
    nodes.put(startId, startNode);
    int startSnapId = startId + 1;
    GraphNode startSnapNode = new GraphNode(startSnapId, "Node_" + startSnapId, startSnap);
    nodes.put(startSnapId, startSnapNode);
    double dx = startPoint.getX() - startSnap.getX();
    double dy = startPoint.getY() - startSnap.getY();
    double startDistance = Math.sqrt(dx * dx + dy * dy);
    int edgeCount = edges.size();
    // Edge weights use d / (d + link width), so with width 1 a 3 m gap weighs 0.75; for positive
    // widths, weights stay below 1.
    edges.add(new GraphEdge("Edge_" + edgeCount, startNode, startSnapNode,
        startDistance / (startDistance + startEdge.getWidth().doubleValue())));
    // The snapped point is joined to both ends of its link, weighted by its distance along the
    // link and by the remainder. On a 10 m link with the projection at 4 m, these are 4 and 6.
    GraphNode startEdgeFrom = nodes.get(startEdge.getStartNodeId().value);
    double toStartFrom = startProjection.distance;
    GraphNode startEdgeTo = nodes.get(startEdge.getEndNodeId().value);
    double toStartTo = startEdge.length() - startProjection.distance;
    edges.add(new GraphEdge("Edge_" + (edgeCount + 1), startSnapNode, startEdgeFrom,
        toStartFrom / (toStartFrom + startEdge.getWidth().doubleValue())));
    edges.add(new GraphEdge("Edge_" + (edgeCount + 2), startSnapNode, startEdgeTo,
        toStartTo / (toStartTo + startEdge.getWidth().doubleValue())));
    data.startNode = startNode;
    data.waypointNode = startSnapNode;
    data.startLink = startProjection;

    // Link both ends of the edge the end position projects onto to the end position
    Map<Integer, GraphNode> endNodes = data.nodes;
    List<GraphEdge> endEdges = data.edges;
    Point3D endPoint = builder.subPath.getGeoRef().fromLatLng(end);
    NetPosition endProjection = builder.subPath.snapToNetwork(endPoint);
    GraphLink endEdge = builder.subPath.getLink(endProjection.linkId);
    Point3D endSnap = builder.subPath.interpolate(endProjection);
    // The largest key now includes the two start nodes, so with them at 42 and 43 the end nodes
    // get 44 and 45.
    int endId = GraphBuilder.maxKey(endNodes).intValue() + 1;
    GraphNode endNode = new GraphNode(endId, "Node_" + endId, endPoint);
    endNodes.put(endId, endNode);
    int endSnapId = endId + 1;
    GraphNode endSnapNode = new GraphNode(endSnapId, "Node_" + endSnapId, endSnap);
    endNodes.put(endSnapId, endSnapNode);
    double ex = endPoint.getX() - endSnap.getX();
    double ey = endPoint.getY() - endSnap.getY();
    double endDistance = Math.sqrt(ex * ex + ey * ey);
    int endEdgeCount = endEdges.size();
    endEdges.add(new GraphEdge("Edge_" + endEdgeCount, endSnapNode, endNode,
        endDistance / (endDistance + endEdge.getWidth().doubleValue())));
    GraphNode endEdgeFrom = endNodes.get(endEdge.getStartNodeId().value);
    double toEndFrom = endProjection.distance;
    GraphNode endEdgeTo = endNodes.get(endEdge.getEndNodeId().value);
    double toEndTo = endEdge.length() - endProjection.distance;
    // These edges run from the link ends into the end's snapped point, mirroring the start edges,
    // which run outward from the start side.
    endEdges.add(new GraphEdge("Edge_" + (endEdgeCount + 1), endEdgeFrom, endSnapNode,
        toEndFrom / (toEndFrom + endEdge.getWidth().doubleValue())));
    endEdges.add(new GraphEdge("Edge_" + (endEdgeCount + 2), endEdgeTo, endSnapNode,
        toEndTo / (toEndTo + endEdge.getWidth().doubleValue())));
    data.endNode = endNode;
    data.middleNode = endSnapNode;
    data.middleLink = endProjection;

    // Both positions on the same edge: connect their projections directly
    NetPosition fromProjection = data.startLink;
    NetPosition toProjection = data.middleLink;
    // Without this edge, a route between two points on one link would have to detour through a
    // link end. For example, projections at 2 m and 7 m with width 1 give a gap of 5 and a weight
    // of 5/6.
    if (fromProjection.linkId.equals(toProjection.linkId)) {
      List<GraphEdge> allEdges = data.edges;
      int size = allEdges.size();
      GraphNode fromSnap = data.waypointNode;
      GraphNode toSnap = data.middleNode;
      double gap = Math.abs(fromProjection.distance - toProjection.distance);
      double weight = gap / (gap + builder.subPath.getLink(fromProjection.linkId).getWidth());
      allEdges.add(new GraphEdge("Edge_" + size, fromSnap, toSnap, weight));
    }

    ShortestPathFinder finder =  new ShortestPathFinder(data.edges);
    finder.computeFrom(data.startNode);
    LinkedList<GraphNode> path = finder.pathTo(data.endNode);
    // A null path is reported as a failed route.
    if (path == null) {
      throw new LocationException("Shortest path failed.");
    }

    Point3D previous = null;
    Double length = 0.0;
    List<Double> distances = new LinkedList<Double>();
    List<Double> bearings = new LinkedList<Double>();
    List<Coordinate3D> lines = new LinkedList<Coordinate3D>();
    
    // The path starts and ends at the raw positions, so the first and last legs are the
    // off-network segments; distances and bearings get one entry fewer than lines.
    for (GraphNode node : path) {
      Point3D current = node.payload;
      if (previous != null) {
        double distance = previous.distanceTo(current);
        distances.add(distance);        
        length += distance;
        
        double angle = previous.bearingTo(current);
        // The bearing is adjusted by the map's orientation offset and converted from radians to
        // degrees, so π/2 becomes 90.
        bearings.add(builder.subPath.getGeoRef().orientationOffset(angle) * 180 / Math.PI);
      }
      lines.add(builder.subPath.getGeoRef().toLatLng(current));
      previous = current;
    }
    return new LocationPath(lines, length, distances, bearings);
  }
}

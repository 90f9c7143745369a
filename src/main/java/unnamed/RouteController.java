package unnamed;

import com.dorvofen.location.ModelException;
import com.dorvofen.location.Activity;
import com.dorvofen.location.Floor;
import com.dorvofen.location.Heading;
import com.dorvofen.location.LocationException;
import com.dorvofen.location.MatchResult;
import com.dorvofen.location.MotionState;
import com.dorvofen.location.NetworkLocation;
import com.dorvofen.location.Position;
import com.dorvofen.location.RouteResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Owns at most one PositionTracker for the selected submap and mirrors its latest updates into
 * public fields. Subclasses choose which tracker class is used outside dead-reckoning mode.
 */
public abstract class RouteController
  implements NavFilterListener
{
  public NavigationSettings settings = NavigationSettings.getInstance();
  private PositionTracker currentState = null;
  
  public Position location = null;
  public double bearing;
  public double speed;
  public MotionState positionSource;
  public LocationSource movementMode;
  public Activity orientation;
  private GraphBuilder graph = null;
  private boolean savedWifiState;
  public BuildingMap mapData = null;
  public NetworkMap mapSpec = null;
  public MapIndex mapModel;
  private int stepCount = 0;

  private PositioningMode routeMode = null;
  
  public abstract PositionTracker createState(NetworkMap map);
  
  public abstract Class<? extends PositionTracker> getStateClass();
  
  /**
   * Stops the current tracker before dropping it, so a replaced tracker never keeps running.
   * Leaves mapData and mapModel untouched, so a loaded map survives a floor change.
   */
  private void reset() {
    if (currentState != null) {
      currentState.stop();
    }
    
    currentState = null;
    location = null;
    bearing = 0;
    speed = 0;
    positionSource = null;
    movementMode = null;
    orientation = null;
    routeMode = null;
    // Takes a new snapshot of the step-detect flag, which setRouteMode later restores in every
    // mode except WIFI_ONLY.
    savedWifiState = settings.useStepDetect;
    graph = null;
    mapSpec = null;
    stepCount = 0;
  }
  
  /**
   * Resets all per-floor state first, so a tracker or graph from an earlier map can't outlive the
   * new map data.
   */
  protected final void load(MapSource source, NetworkLocation location) throws ModelException, LocationException, IOException {
    reset();

    KryoSerializer serializer = new KryoSerializer();
    mapData = serializer.load(source);
    // A null location keeps whatever network location the loaded map already holds.
    if (location != null) {
      mapData.setNetworkLocation(location);
    }
    mapModel = mapData.asBaseMap();
  }

  /**
   * Selects a floor only when exactly one exists. With zero or several floors nothing happens and
   * the caller must call selectFloor.
   */
  public void autoSelectFloor() {
	  List<SubMapId> floors = new ArrayList<SubMapId>(mapModel.filterSubMaps().keySet());
    if (floors.size() == 1) {
      SubMapId firstFloor = floors.get(0);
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
    // Throws NullPointerException until selectFloor has set mapSpec.
    return mapSpec.getMapInfo().mapVersionId;
  }

  /**
   * Returns setting of positioning engine
   */
  public static String getSettingsSummary() {     
    return NavigationSettings.getInstance().sdkVersion.toString();
     
  }
  
  /**
   * Resets first, so any running tracker is stopped and the cached route graph is dropped before
   * the new submap is used.
   */
  public void selectFloor(SubMapId id) {    
    reset();
    this.mapSpec = mapData.getSubMap(id);
    setRouteMode(settings.initAlgorithmMode);
  }
  
  public void start() {
    if (currentState != null) {
      currentState.start();
    }      
  }
  
  public void stop() {
    if (currentState != null) {
      currentState.stop();
    }
  }
  
  /**
   * Replaces the tracker only when its class differs from getStateClass(). It carries over the
   * position, the accuracy value and the started state, so switching modes doesn't lose the fix or
   * silently stop tracking.
   */
  private void switchState() {

    if (currentState != null && !currentState.getClass().equals(getStateClass())) {
      boolean started = currentState.isStarted();
      Position location = currentState.getPosition();
      double bearing = currentState.getAccuracy();
      currentState.stop();
      currentState.clearListener();
      currentState = createState(mapSpec);
      currentState.setListener(this);
      
      try
      {
        // A failed reset is only printed. The new tracker stays installed, and it is still started
        // if the old one was running.
        currentState.reset(location, bearing);
      } catch (LocationException e) {
        e.printStackTrace();
      }
      if (started) {
        currentState.start();
      }    
    } else if (currentState == null) {
      currentState = createState(mapSpec);
      currentState.setListener(this);
    }
  }

  /**
   * Transforms the given position using the loaded map.
   * 
   * @see MatchResult
   */
  public MatchResult snapToMap(Position location) {
	  return mapData.transformPosition(location);
  }
  
  

  /** 
   * Listener implementation.
   */
   @Override
   public void onLocationUpdate(Position location, double bearing, MotionState positionSource,
      LocationSource movementMode)
    {
      this.location = location;
      this.bearing = bearing;
      this.positionSource = positionSource;
      this.movementMode = movementMode;
      // Counts only updates whose source is STEP.
      if (LocationSource.STEP.equals(movementMode)) {
        stepCount += 1;
      }
	  
    }

  @Override
  public void onHeadingUpdate(double locPrecission, Heading headingVec) {      
      this.speed = locPrecission;
  }
  
  @Override
  public void onActivityUpdate(Activity state) {
    orientation = state;
  }
  
  public Floor getBounds() {
    return location.getFloor();  
  }
  
  /**
   * Throws NullPointerException if no floor is selected.
   */
  public final boolean isSubpathMode() {
    return mapSpec.getRouteType().getLocationType().equals(LocationType.SUBPATH);   
  }
  
  /**
   * The requested mode is honoured only when the submap is not a subpath map and has routes.
   * Otherwise it is forced to SUBPATH or DR_ONLY.
   */
  public void setRouteMode(PositioningMode positioningMode)
  {      
    if (isSubpathMode()) {
      routeMode = PositioningMode.SUBPATH;    
    } else {
      if (mapSpec  == null || !mapSpec.hasRoutes()) {
        routeMode = PositioningMode.DR_ONLY;
      }
      else {
        routeMode = positioningMode;
      }
    }
    
    switch (routeMode) {
      case  DR_ONLY:
        // Dead reckoning always uses KalmanPositionTracker, whatever getStateClass() returns.
        if ((currentState == null) || (currentState.getClass() != KalmanPositionTracker.class)) {
          if (currentState != null) {
            boolean started = currentState.isStarted();
            Position location = currentState.getPosition();
            double bearing = currentState.getAccuracy();
            currentState.stop();
            currentState.clearListener();
            currentState = new KalmanPositionTracker(mapSpec, location, bearing);
            currentState.setListener(this);
            if (started) {
              currentState.start();
            }
          } else {
            // With no earlier tracker, it seeds one at the map's network location on the first
            // listed floor, with 0 accuracy.
            GeoRef georef = mapSpec.getGeoRef();
            Position fakePos = new Position(georef.networkLocation, mapSpec.getFloorNumbers().get(0));
            currentState = new KalmanPositionTracker(mapSpec, fakePos, 0);
            currentState.setListener(this);
          }        
        }
      
        settings.useStepDetect = savedWifiState;
        break;
      case WIFI_ONLY:
        switchState();   
        // Saves the flag before turning step detection off, so a later mode switch can restore it.
        savedWifiState =  settings.useStepDetect;
        settings.useStepDetect = false;
        break;
      case DR_WIFI:
        switchState(); 
        settings.useStepDetect = savedWifiState;
        break;
      case SUBPATH:
        switchState();   
        settings.useStepDetect = savedWifiState;
    }
  }

  public boolean isActive() {
    // Throws NullPointerException when no tracker exists.
    return currentState.isStationary();
  }

  /**
   * Computes the shortest route between two positions on the current map.
   * 
   * @see RouteResult
   *
   * @throws LocationException if no map is loaded or no path is found
   */
  public RouteResult computeRoute(Position start, Position end)  throws LocationException
  {
    if (mapData == null) {
      throw new LocationException("Map is not available!");
    }      
    // The graph is built lazily once per floor, and reset() clears it.
    if (graph == null) {
      graph = new GraphBuilder(mapSpec);
    }
    GraphBuilder builder = graph;
    GraphData data = new GraphData(new HashMap<>(builder.nodes), new ArrayList<>(builder.edges));

    // Link the start position to both ends of the edge it projects onto
    Map<Integer, RecordTriple> nodes = data.nodes;
    List<GraphEdge> edges = data.edges;
    Point3D startPoint = builder.subPath.getGeoRef().toLocalPoint(start);
    EdgeProjection startProjection = builder.subPath.project(startPoint);
    MapEdge startEdge = builder.subPath.getEdge(startProjection.edgeId);
    Point3D startSnap = builder.subPath.pointOf(startProjection);
    // New ids continue past the largest existing id. For example, if the maximum is 41, the start
    // becomes 42, its snap 43, the end 44 and its snap 45.
    int startId = GraphBuilder.maxNodeId(nodes).intValue() + 1;
    RecordTriple startNode = new RecordTriple(startId, "Node_" + startId, startPoint);
    nodes.put(startId, startNode);
    int startSnapId = startId + 1;
    RecordTriple startSnapNode = new RecordTriple(startSnapId, "Node_" + startSnapId, startSnap);
    nodes.put(startSnapId, startSnapNode);
    double dx = startPoint.getX() - startSnap.getX();
    double dy = startPoint.getY() - startSnap.getY();
    double startDistance = Math.sqrt(dx * dx + dy * dy);
    int edgeCount = edges.size();
    // Edge weights are normalised as d/(d+w). For example, a distance of 3 on an edge with weight
    // 1 gives 0.75.
    edges.add(new GraphEdge("Edge_" + edgeCount, startNode, startSnapNode,
        startDistance / (startDistance + startEdge.getWeight().doubleValue())));
    RecordTriple startEdgeFrom = nodes.get(startEdge.getFrom().id);
    double toStartFrom = startProjection.offset;
    RecordTriple startEdgeTo = nodes.get(startEdge.getTo().id);
    double toStartTo = startEdge.getLength() - startProjection.offset;
    // The snap joins both ends of its edge, so the search can leave in either direction.
    edges.add(new GraphEdge("Edge_" + (edgeCount + 1), startSnapNode, startEdgeFrom,
        toStartFrom / (toStartFrom + startEdge.getWeight().doubleValue())));
    edges.add(new GraphEdge("Edge_" + (edgeCount + 2), startSnapNode, startEdgeTo,
        toStartTo / (toStartTo + startEdge.getWeight().doubleValue())));
    data.startNode = startNode;
    data.startSnapNode = startSnapNode;
    data.startProjection = startProjection;

    // Link both ends of the edge the end position projects onto to the end position
    Map<Integer, RecordTriple> endNodes = data.nodes;
    List<GraphEdge> endEdges = data.edges;
    Point3D endPoint = builder.subPath.getGeoRef().toLocalPoint(end);
    EdgeProjection endProjection = builder.subPath.project(endPoint);
    MapEdge endEdge = builder.subPath.getEdge(endProjection.edgeId);
    Point3D endSnap = builder.subPath.pointOf(endProjection);
    int endId = GraphBuilder.maxNodeId(endNodes).intValue() + 1;
    RecordTriple endNode = new RecordTriple(endId, "Node_" + endId, endPoint);
    endNodes.put(endId, endNode);
    int endSnapId = endId + 1;
    RecordTriple endSnapNode = new RecordTriple(endSnapId, "Node_" + endSnapId, endSnap);
    endNodes.put(endSnapId, endSnapNode);
    double ex = endPoint.getX() - endSnap.getX();
    double ey = endPoint.getY() - endSnap.getY();
    double endDistance = Math.sqrt(ex * ex + ey * ey);
    int endEdgeCount = endEdges.size();
    // The end edges point into the end node, mirroring the start edges.
    endEdges.add(new GraphEdge("Edge_" + endEdgeCount, endSnapNode, endNode,
        endDistance / (endDistance + endEdge.getWeight().doubleValue())));
    RecordTriple endEdgeFrom = endNodes.get(endEdge.getFrom().id);
    double toEndFrom = endProjection.offset;
    RecordTriple endEdgeTo = endNodes.get(endEdge.getTo().id);
    double toEndTo = endEdge.getLength() - endProjection.offset;
    endEdges.add(new GraphEdge("Edge_" + (endEdgeCount + 1), endEdgeFrom, endSnapNode,
        toEndFrom / (toEndFrom + endEdge.getWeight().doubleValue())));
    endEdges.add(new GraphEdge("Edge_" + (endEdgeCount + 2), endEdgeTo, endSnapNode,
        toEndTo / (toEndTo + endEdge.getWeight().doubleValue())));
    data.endNode = endNode;
    data.endSnapNode = endSnapNode;
    data.endProjection = endProjection;

    // Both positions on the same edge: connect their projections directly
    EdgeProjection fromProjection = data.startProjection;
    EdgeProjection toProjection = data.endProjection;
    // Without this direct link, two points on one edge would have to detour through an edge
    // endpoint.
    if (fromProjection.edgeId.equals(toProjection.edgeId)) {
      List<GraphEdge> allEdges = data.edges;
      int size = allEdges.size();
      RecordTriple fromSnap = data.startSnapNode;
      RecordTriple toSnap = data.endSnapNode;
      double gap = Math.abs(fromProjection.offset - toProjection.offset);
      double weight = gap / (gap + builder.subPath.getEdge(fromProjection.edgeId).getWeight());
      allEdges.add(new GraphEdge("Edge_" + size, fromSnap, toSnap, weight));
    }

    ShortestPathFinder finder =  new ShortestPathFinder(data.edges);
    finder.computeFrom(data.startNode);
    LinkedList<RecordTriple> path = finder.pathTo(data.endNode);
    if (path == null) {
      throw new LocationException("Shortest path failed.");
    }

    Point3D previous = null;
    Double length = 0.0;
    List<Double> distances = new LinkedList<Double>();
    List<Double> bearings = new LinkedList<Double>();
    List<Position> lines = new LinkedList<Position>();
    
    // Each consecutive pair of path nodes gives one distance and one bearing. A path of n nodes
    // therefore yields n-1 of each and n points.
    for (RecordTriple node : path) {
      Point3D current = node.payload;
      if (previous != null) {
        double distance = previous.distanceTo(current);
        distances.add(distance);        
        length += distance;
        
        double angle = previous.bearingTo(current);
        // Converts from radians to degrees after applying the map's orientation offset.
        bearings.add(builder.subPath.getGeoRef().orientationOffset(angle) * 180 / Math.PI);
      }
      lines.add(builder.subPath.getGeoRef().toLatLng(current));
      previous = current;
    }
    return new RouteResult(lines, length, distances, bearings);
  }
}

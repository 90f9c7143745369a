/*
 * Tracks a position on a route network with a particle filter and publishes it to one listener.
 * Steps from the step counter move the particles through the motion model, using the heading last
 * reported by the heading estimator, and can reweight them by heading. Radio scans have outliers
 * removed, then diffuse the particles by the elapsed time and update or reinitialize them through
 * the particle updater. Each publish takes the weighted mean position, optionally smooths it, and
 * converts it to latitude and longitude. The filter only moves particles or reports positions
 * after initialization, which comes from the first scan with Wi-Fi or from resetToLocation; start
 * must be called before any sensor events arrive.
 */
package unnamed;

import com.dorvofen.location.MotionActivity;
import com.dorvofen.location.LocationStatus;
import com.dorvofen.location.FloorNr;
import com.dorvofen.location.Coordinate3D;
import com.dorvofen.location.Coordinate2D;
import com.dorvofen.location.ConfidenceLevel;
import com.dorvofen.location.LocationException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class NavFilter
implements ChangeListener, PositionTracker, HeadingListener, ActivityObserver, ScanListener, BatchListener {
  private ParticleSet particles;
  private MotionModelHolder motionModel;
  private WeightUpdateHolder constraint;
  private ParticleUpdater wifiUpdater;
  /**
   * Negative until the first scan; that scan then copies its own time here, so its dt is 0.
   */
  private double lastTimestamp = -1;
  protected final NetworkMap map;
  private NavFilterListener listener;
  private double heading;
  private static final NavigationSettings config = NavigationSettings.getInstance();
  /**
   * Starts at the threshold, so the filter does not treat itself as recently confirmed. Only a
   * STANDARD_UPDATE resets it to 0.
   */
  private int stepCount = config.stepsToUnconfirmed;
  /**
   * Package-visible so SetFloorTask can write it. A nonzero value sends updateFilter into the
   * floor-change branches, and some update results set it back to 0.
   */
  int floorCounter;
  /**
   * Taken from each published location; updateFilter offsets it by floorCounter to get the target
   * floor.
   */
  private FloorNr currentFloor;
  /**
   * Last RSSI per source, kept separately for Wi-Fi and beacons, that removeOutliers compares new
   * readings against.
   */
  private Map<QuantityIdentifier, Double> lastWifiReadings;
  private Map<QuantityIdentifier, Double> lastBeaconReadings;
  private LocationStatus confirmation = LocationStatus.NO_LOCATION_AVAILABLE;
  /**
   * The last radio update result; publish reads it to hold back positions right after a global or
   * local reinitialization.
   */
  private UpdateResult updateResult = UpdateResult.NO_USED_WIFI;
  private final StepCounter stepDetector;
  private final HeadingEstimator headingEstimator;
  private ChangeDetector movementState;
  private boolean running = false;
  private LocationInterpolator smoother;
  /**
   * False when the config asks for global reinitialization. While false, steps do not move
   * particles and publish sends nothing to the listener.
   */
  private boolean initialized;

  public NavFilter(NetworkMap map) {
    this(map, config.navFilterSize);
  }

  private NavFilter(NetworkMap map, int navFilterSize) {
    this.map = map;
    // All particles start on the map's default path until a scan or resetToLocation places them.
    this.particles = new ParticleSet(navFilterSize, map.getDefaultPath());
    this.initialized = !config.initNavFilterByGlobalReinit;
    this.wifiUpdater = new ParticleUpdater(map);
    this.constraint = new WeightUpdateHolder(map);
    this.motionModel = new MotionModelHolder(map);
    this.heading = 0;
    this.floorCounter = 0;
    this.lastWifiReadings = new HashMap();
    this.lastBeaconReadings = new HashMap();


    GeoRef geoRef = map.getGeoRef();
    Coordinate2D networkLocation = geoRef.networkLocation;
    this.stepDetector = new StepCounter();
    // Step events come back into this filter, which handles them in handleStep.
    this.stepDetector.listener = this;
    this.headingEstimator = new HeadingEstimator(map.isSubPath());
    // The heading model is fitted to the network's geographic location taken from the map's geo
    // reference.
    this.headingEstimator.updateModel(networkLocation);
    this.headingEstimator.listener = this;
    this.movementState = new ChangeDetector();
    this.movementState.setListener(this);

    this.smoother = new LocationInterpolator();
  }

  @Override
  public final void start() {
    EventDispatcher.addListener(headingEstimator);
    stepDetector.register();
    movementState.register();
    if (map.hasRoutes()) {
      BatchListenerRegistry.addListener(this);
      ScanListenerRegistry.addListener(this);
    }
    running = true;
  }

  @Override
  public final void stop() {
    // Cleared before the listeners are removed, so isStarted reports false while unregistering is
    // still in progress.
    running = false;
    stepDetector.unregister();
    EventDispatcher.removeListener(headingEstimator);
    movementState.unregister();
    BatchListenerRegistry.removeListener(this);
    ScanListenerRegistry.removeListener(this);
  }

  @Override
  public String toString() {
    String info = "NavFilter information:\n";
    String particleInfo = particles.toString();
    info = info + particleInfo;
    String mapInfo = map.toString();
    return info + mapInfo;
  }

  /**
   * Combines the step tracker's motion state with the change detector's zone level; see toActivity
   * for the mapping.
   */
  private MotionActivity currentActivity() {
    return toActivity(stepDetector.activityTracker.getState(), movementState.getZone());
  }

  @Override
  public final boolean isStarted() {
    return running;
  }

  @Override
  public final void setListener(NavFilterListener listener) {
    this.listener = listener;
  }

  @Override
  public final void clearListener() {
    this.listener = null;
  }

  /**
   * Computes the weight-normalized mean x and y, the spread around that mean and the floor with
   * the most weight, all without smoothing. Example: weights 1 and 3 at x=0 and x=4 give x =
   * 0.25*0 + 0.75*4 = 3 and spread sqrt(0.25*9 + 0.75*1) = sqrt(3), about 1.73.
   */
  private EstimatedMapPosition estimatePosition() {
    List<NetPosition> positions = particles.positions;
    double[] weights = particles.weights;
    int length = weights.length;
    double xtot = 0.0;
    double ytot = 0.0;
    double std = 0.0;
    double[] xPrime = new double[length];
    double[] yPrime = new double[length];
    List<FloorNr> floors = new ArrayList();
    List<Double> floorWeights = new ArrayList();
    double sumWeights = MathUtil.sum(weights);
    double eps = 1.0e-06;
    // If the weights sum to zero, the divisor becomes 1e-6. Every term is then 0, so the estimate
    // falls at x=0, y=0.
    if (sumWeights <= 0.0) {
      sumWeights = eps;
    }
    for (int i = 0; i < length; i++) {
      NetPosition pp = positions.get(i);
      MapPosition p = map.locate(pp);
      xtot = xtot + weights[i] / sumWeights * p.getX();
      ytot = ytot + weights[i] / sumWeights * p.getY();

      // Floors are collected in a list and searched linearly, so their weights are summed per
      // distinct floor in the order each floor is first seen.
      if (floors.contains(p.getFloor())) {
        int index = floors.indexOf(p.getFloor());
        floorWeights.set(index, floorWeights.get(index) + weights[i] / sumWeights);
      } else {
        floors.add(p.getFloor());
        floorWeights.add(weights[i] / sumWeights);
      }
      xPrime[i] = p.getX();
      yPrime[i] = p.getY();
    }
    // Calculate location deviation by covariance approximation.
    for (int i = 0; i < length; i++) {
      double dx = xPrime[i] - xtot;
      double dy = yPrime[i] - ytot;
      std = std + weights[i] / sumWeights * (dx * dx + dy * dy);
    }
    std = Math.sqrt(std);

    int maxProbIndex = 0;
    // Starting at 0 with a strict comparison means a floor with zero weight is never chosen, and
    // among equal weights the floor seen first wins.
    Double maxProb = 0.0;
    int size = floors.size();
    for (int b = 0; b < size; b++) {
      Double d = floorWeights.get(b);
      FloorNr floor = floors.get(b);
      // Entries equal to FloorNr(-100) are skipped even when they carry the most weight.
      if (d > maxProb && !floor.equals(new FloorNr(-100)))
      {
        maxProb = d;
        maxProbIndex = b;
      }
    }

    // If no floor qualified, index 0 remains, so the floor of the first particle is used. With no
    // particles at all this get throws.
    FloorNr floor = floors.get(maxProbIndex);

    MapPosition mapPosition = new MapPosition(new Point3D(xtot, ytot, floor), 0.0d);
    EstimatedMapPosition estimatedMapPosition = new EstimatedMapPosition(mapPosition, std);
    // The map's orientation delta is converted from radians to degrees: pi/2 becomes 90.
    double headingDelta = map.getGeoRef().orientationDelta(heading);
    double heading = 180.0d * headingDelta / Math.PI;
    // The estimate is rebuilt with the same x, y, floor and spread so that it also carries the
    // converted heading.
    return new EstimatedMapPosition(estimatedMapPosition.getX(), estimatedMapPosition.getY(), estimatedMapPosition.getFloor(), heading, estimatedMapPosition.getPosStdDev());
  }

  @Override
  public final Coordinate3D getPosition() {
    // Returns the raw estimate; unlike publish, it never passes through the position smoother.
    return map.getGeoRef().toLatLng(estimatePosition());
  }

  /**
   * If two measurements share a source, the later one's RSSI replaces the earlier.
   */
  private static Map<QuantityIdentifier, Double> toMap(List<? extends LocationMeasurement> list) {
    Map<QuantityIdentifier, Double> map = new HashMap();
    for (LocationMeasurement m : list) {
      map.put(m.getSource(), m.getRssi());
    }
    return map;
  }

  /**
   * Removes, from the given list itself, any reading above the absolute maximum, or any whose rise
   * or fall against the previous reading for the same source crosses the configured limits.
   * Example: previous -70 and now -50 give a difference of 20, which is dropped if it exceeds the
   * positive-difference limit. A source with no previous reading is checked only against the
   * absolute maximum. The list passed in must support removal.
   */
  private static void removeOutliers(List<? extends LocationMeasurement> measurements, Map<QuantityIdentifier, Double> previousReadings){
    List<LocationMeasurement> outliers = new ArrayList();
    Iterator<? extends LocationMeasurement> iterator = measurements.iterator();
    while (iterator.hasNext()) {
      LocationMeasurement measurement = iterator.next();
      Double previousRssi = previousReadings.get(measurement.getSource());
      if (measurement.getRssi() > config.outlierRejectionMaxThreshold) {
        outliers.add(measurement);
      } else if ((previousRssi != null) && (measurement.getRssi() - previousRssi > config.outlierRejectionMaxPosDiffThreshold)) {
        outliers.add(measurement);
      } else if ((previousRssi != null) && (measurement.getRssi() - previousRssi < config.outlierRejectionMaxNegDiffThreshold)) {
        outliers.add(measurement);
      }
    }
    // Outliers are removed after the loop, since the loop only collected them and did not remove
    // them while iterating.
    measurements.removeAll(outliers);
  }

  /*
   * This method updates the navigation filter with a set of radio measurements.
   * The performed action for this call depends on the initialization state and the pressure configuration.
   */
  private void updateFilter(List<? extends LocationMeasurement> detections) {
    boolean hasAnyRadio = config.radioEnableState.isBluetoothOn() || config.radioEnableState.isWifiEnabled();
    // Returning early leaves lastTimestamp unchanged, so the next scan's dt also covers the
    // skipped scan.
    if (!hasAnyRadio || detections.isEmpty()) {
      return;
    }
    UpdateResult update;
    double dt;
    // The time of the first detection stands for the whole scan. It is divided by 1e9, so a stamp
    // of 2.5e9 becomes 2.5.
    long timeStamp = detections.get(0).getTimestamp();
    if (lastTimestamp <= 0) {
      this.lastTimestamp = timeStamp/1e9;
    }
    double currentTimeStamp = timeStamp/1e9;
    dt = currentTimeStamp - lastTimestamp;
    this.lastTimestamp = currentTimeStamp;
    this.motionModel.updateModel();
    // The spread grows with elapsed time: a dt of 2 gives a diffusion of 6.
    this.motionModel.model.diffuse(particles, 3 * dt);

    if (!initialized) {
      // Global re-initialization from the first usable scan.
      List filtered = wifiUpdater.map.filterFeatures(detections);
      wifiUpdater.hasWifi = RadioMap.containsWifi(filtered);
      if (wifiUpdater.hasWifi && !filtered.isEmpty()) {
        // Candidates come from every path position of the filtered features, and the threshold is
        // negative infinity. The boolean result is ignored, and GLOBAL_REINIT is reported whenever
        // Wi-Fi was found.
        wifiUpdater.reinitIfImproved(particles, filtered, wifiUpdater.map.toPathPositions(filtered), Double.NEGATIVE_INFINITY);
        wifiUpdater.healthState.reset();
        update = UpdateResult.GLOBAL_REINIT;
      } else {
        update = UpdateResult.NO_USED_WIFI;
      }
      // Initialization happens only after a scan that contains Wi-Fi; scans without it leave the
      // filter uninitialized, and the next scan tries again.
      if (update.equals(UpdateResult.GLOBAL_REINIT)) {
        initialized = true;
      }
    } else if (config.usePressure) {
      // A nonzero floorCounter on a started detector and a multi-floor map means a floor change is
      // pending.
      if (config.usePressure && movementState.isStarted() && floorCounter != 0
          && map.hasMultipleFloors()) {
        // The target floor is currentFloor shifted by floorCounter floors.
        FloorNr currentNetworkFloor = map.getFloorOffset(currentFloor, floorCounter);
        // Counters beyond three in either direction, such as 4 or -4, skip the floor-restricted
        // attempt. The counter is then cleared only if the plain update ends in a global
        // reinitialization.
        if (Math.abs(floorCounter) > 3) {
          update = wifiUpdater.updateState(particles, detections, true, false, dt);
          if (update.equals(UpdateResult.GLOBAL_REINIT))
          {
            floorCounter = 0;
          }

        } else {
          if (map.hasFloor(currentNetworkFloor)) {
            // Try a re-initialization restricted to the floor indicated by the floor counter.
            List filtered = wifiUpdater.map.filterFeatures(detections);
            wifiUpdater.hasWifi = RadioMap.containsWifi(filtered);
            if (wifiUpdater.hasWifi && !filtered.isEmpty()) {
              // Reinitializes onto positions of the target floor only if the result passes the
              // configured floor threshold; otherwise it falls back to a normal update.
              if (wifiUpdater.reinitIfImproved(particles, filtered, wifiUpdater.map.getPositionsOnFloor(currentNetworkFloor), wifiUpdater.config.wifiReinitFloorThresh)) {
                wifiUpdater.healthState.reset();
                update = UpdateResult.FLOOR_CHANGE_DETECTION_REINIT;
              } else {
                update = wifiUpdater.updateState(particles, detections, true, true, dt);
              }
            } else {
              update = UpdateResult.NO_USED_WIFI;
            }
            // A floor reinitialization or a standard update consumes the pending change. Any other
            // result keeps floorCounter set for the next scan.
            if (update.equals(UpdateResult.FLOOR_CHANGE_DETECTION_REINIT)) {
              floorCounter = 0;
            } else if (update.equals(UpdateResult.STANDARD_UPDATE)) {
              floorCounter = 0;
            }
          } else {
            // The target floor does not exist on the map, so the counter is dropped after a plain
            // update.
            update = this.wifiUpdater.updateState(particles, detections, true, false, dt);
            floorCounter = 0;
          }
        }
      } else if (config.usePressure && movementState.isStarted() && map.hasMultipleFloors()) {
        // While an up or down change is in progress, the first flag passed to updateState is
        // false; it is true otherwise.
        boolean neutral = movementState.getPhase().equals(DetectionPhase.DOWN_CHANGE_IN_PROGRESS) ||
            movementState.getPhase().equals(DetectionPhase.UP_CHANGE_IN_PROGRESS);
        update = this.wifiUpdater.updateState(particles, detections, !neutral, true, dt);
      } else {
        update = this.wifiUpdater.updateState(particles, detections, true, movementState.isStarted(), dt);
      }

    } else {
      //not using pressure
      update = this.wifiUpdater.updateState(particles, detections, true, false, dt);
    }

    this.updateResult = update;

    // STANDARD_UPDATE confirms the position and restarts the step count. NO_USED_WIFI means no
    // location. Every other result, including the reinitializations, is unconfirmed.
    switch (update) {
      case STANDARD_UPDATE:
        stepCount = 0;
        confirmation = LocationStatus.CONFIRMED;
        break;
      case NO_USED_WIFI:
        confirmation = LocationStatus.NO_LOCATION_AVAILABLE;
        break;
      default:
        confirmation = LocationStatus.UNCONFIRMED;
        break;
    }

    // Publishes after every scan that gets this far, even when no Wi-Fi was used.
    publish(LocationSource.WIFI);
  }

  /**
   * The level is a 1-based index into ActivityKind, so level 1 maps to the first constant, and
   * level 0 or a level above the number of constants throws. Running on an escalator or elevator
   * maps to STAIR. A motion state outside the four checked leaves UNKNOWN.
   */
  public static MotionActivity toActivity(MotionState motionState, int level) {
    MotionActivity currentActivity = MotionActivity.UNKNOWN;
    ActivityKind currentActivityKind;
    if (motionState.equals(MotionState.STANDING)) {
      currentActivityKind = ActivityKind.values()[level - 1];
      switch (currentActivityKind) {
        case UNKNOWN:
          currentActivity = MotionActivity.STANDING;
          break;
        case ESCALATOR:
          currentActivity = MotionActivity.ESCALATOR;
          break;
        case ELEVATOR:
          currentActivity = MotionActivity.ELEVATOR;
          break;
        default:
          currentActivity = MotionActivity.STANDING;
          break;
      }
    } else if (motionState.equals(MotionState.WALKING)) {
      currentActivityKind = ActivityKind.values()[level - 1];
      switch (currentActivityKind) {
        case UNKNOWN:
          currentActivity = MotionActivity.WALKING;
          break;
        case ESCALATOR:
          currentActivity = MotionActivity.STAIR;
          break;
        case ELEVATOR:
          currentActivity = MotionActivity.ELEVATOR;
          break;
        default:
          currentActivity = MotionActivity.WALKING;
          break;
      }
    } else if (motionState.equals(MotionState.RUNNING)) {
      currentActivityKind = ActivityKind.values()[level - 1];
      switch (currentActivityKind) {
        case UNKNOWN:
          currentActivity = MotionActivity.RUNNING;
          break;
        case ESCALATOR:
          currentActivity = MotionActivity.STAIR;
          break;
        case ELEVATOR:
          currentActivity = MotionActivity.STAIR;
          break;
        default:
          currentActivity = MotionActivity.WALKING;
          break;
      }
    } else if (motionState.equals(MotionState.UNKNOWN)) {
      currentActivityKind = ActivityKind.values()[level - 1];
      switch (currentActivityKind) {
        case UNKNOWN:
          currentActivity = MotionActivity.UNKNOWN;
          break;
        case ESCALATOR:
          currentActivity = MotionActivity.ESCALATOR;
          break;
        case ELEVATOR:
          currentActivity = MotionActivity.ELEVATOR;
          break;
        default:
          currentActivity = MotionActivity.UNKNOWN;
          break;
      }
    }
    return currentActivity;
  }

  
  /**
   * Smoothing applies only to maps that are not a sub path and only with LAMBDA_FILTER. The
   * smoother keeps the previous output and a counter. The first estimate, a floor change or a jump
   * beyond the distance threshold replaces the previous output with the raw estimate and sets the
   * counter; while the counter is above zero, each publish passes the raw estimate and counts
   * down. With the maximum at 3, the three publishes after a jump are unsmoothed. Otherwise the
   * raw estimate is interpolated with a lambda chosen by the current activity.
   */
  private void publish(final LocationSource source) {
     EstimatedMapPosition estimatedMapPosition;
      if (!map.isSubPath()) {
        switch (config.posSmootherMethod) {
           case NONE:
              estimatedMapPosition = estimatePosition();
              break;
           case LAMBDA_FILTER: {
              EstimatedMapPosition raw = estimatePosition();
              MotionActivity activity = currentActivity();
              if (smoother.previous == null) {
                 smoother.previous = raw;
              } else if (smoother.counter > 0) {
                 smoother.counter--;
                 smoother.previous = raw;
              } else if (!smoother.previous.getFloor().equals(raw.getFloor())) {
                 // A floor change restarts the smoothing.
                 smoother.previous = raw;
                 smoother.counter = smoother.config.posSmootherMaxUnfilterUpdates;
              } else if (smoother.previous.distanceTo(raw) > smoother.config.posSmootherDistanceThreshold) {
                 // A large jump restarts the smoothing.
                 smoother.previous = raw;
                 smoother.counter = smoother.config.posSmootherMaxUnfilterUpdates;
              } else {
                 switch (activity) {
                    case STANDING:
                       smoother.previous = smoother.interpolate(raw, smoother.config.posSmootherLambdaStanding);
                       break;
                    case WALKING:
                    case STAIR:
                    case ESCALATOR:
                       smoother.previous = smoother.interpolate(raw, smoother.config.posSmootherLambdaWalking);
                       break;
                    default:
                       // Activities without a configured lambda are interpolated with 1.0.
                       smoother.previous = smoother.interpolate(raw, 1.0);
                       break;
                 }
              }
              estimatedMapPosition = smoother.previous;
              break;
           }
           default:
              estimatedMapPosition = estimatePosition();
              break;
        } 
     } else {
        estimatedMapPosition = estimatePosition();
     }
     
    final Coordinate3D location = map.getGeoRef().toLatLng(estimatedMapPosition);

    // The floor stored here becomes the base that updateFilter shifts by floorCounter on the next
    // scan.
    currentFloor = location.getFloor();

    boolean isGlobalOrLocalReInit = updateResult.equals(UpdateResult.GLOBAL_REINIT) || updateResult.equals(UpdateResult.LOCAL_REINIT);

    if (listener != null) {
      // After a global or local reinitialization the position is held back, unless either config
      // flag forces reporting. An activity update is sent together with each reported location.
      if (initialized && (config.alwaysReportNavFilterPosition ||
          config.alwaysDoGlobalReinit || !isGlobalOrLocalReInit)) {
        listener.onLocationUpdate(location, estimatedMapPosition.getPosStdDev(), confirmation, source);
        listener.onActivityUpdate(currentActivity());
      }
    }
  }


   @Override
   public final double getAccuracy() {
      return estimatePosition().getPosStdDev();
   }


   /**
    * Counts particles per link and returns the heading of the link holding the most; with no
    * particles the index stays -1 and the lookup throws.
    */
   @Override
      public final double getReferenceHeading(){

      List<LinkId> linkIds = new ArrayList();

      List<Integer> numbers = new ArrayList();
      
      int particleCount = particles.getCount();
      
      for(int i = 0; i < particleCount; i++){
         LinkId id = particles.positions.get(i).linkId;

         int ind = linkIds.indexOf(id);
         if(ind != -1) {
            numbers.set(ind,numbers.get(ind)+1);
         } else {
            linkIds.add(id);
            numbers.add(1);
         }
      }

      Integer max = -1;
      int maxInd = -1;
      int size = numbers.size();
      for(int j = 0; j < size; j++ ){
         Integer newMax = numbers.get(j);
         int cmp = newMax.compareTo(max);
         // The strict comparison gives ties to the link encountered first among the particles.
         if(cmp > 0 ) {
            max = newMax;
            maxInd = j;
         }
      }

      LinkId mostProbableLinkId = linkIds.get(maxInd);
      return   map.getLinkHeading(mostProbableLinkId);
   }

   @Override
   public final boolean isStationary() {
      // Reports the updater's hasWifi flag as last written. updateFilter sets it on the
      // initialization and floor-restricted paths.
      return wifiUpdater.hasWifi;
   }

  /*
   * Re-initialize the navigation filter using an absolute position estimate.
   */
   protected final void resetToLocation(Coordinate3D location, double accuracy) throws LocationException {
    Point3D refPoint = this.map.getGeoRef().fromLatLng(location);
    NetPosition target = this.map.snapToNetwork(refPoint);

    // Calculate new particle states.
    for (int i = 0; i < this.particles.getCount(); i++) {
      // The offset is added to the distance along the snapped link and may fall outside it; the
      // node check below handles a particle that lands on a node.
      NetPosition pos = new NetPosition(target.linkId, target.distance + RandomUtil.gaussian(0, accuracy));
      NodeId node = this.map.getNodeAt(pos);
      // A particle that lands on a node is moved onto a random link of that node, repeating until
      // it is no longer on a node.
      while (node != null) {
        // The links are copied into a list so a random index can pick one.
        List<GraphLink> links = new ArrayList(this.map.getLinksOfNode(node));
        int idx = RandomUtil.nextIndex(links.size());
        pos = this.map.moveToLink(pos, links.get(idx).getLinkId(), false);
        node = this.map.getNodeAt(pos);
      }
      this.particles.setPosition(i, pos);
    }

    // A manual reset is never reported as confirmed; it becomes confirmed only after a later
    // standard radio update.
    this.confirmation = LocationStatus.UNCONFIRMED;
    this.initialized = true;
    publish(LocationSource.MANUAL);
  }

  /*
   * Handle changes in heading estimation.
   */
  protected final void handleHeadingChanged(double heading, ConfidenceLevel accuracy) {
    // The stored heading drives the next step's direction and the heading in every estimate. It is
    // forwarded to the listener even before initialization.
    this.heading = heading;
    if (listener != null) {
      listener.onHeadingUpdate(heading, accuracy);
    }
  }

  /*
   * Handle a step event.
   */
  protected final void handleStep() {
    Step step = new Step(config.stepLength, this.heading);

    // Counted even when the filter is not initialized or step detection is off.
    stepCount++;



    if (config.useStepDetect && initialized) {
      // Resampling happens before the motion is applied, so the particles are moved using the
      // weights from the previous update.
      particles.maybeResample();

      motionModel.applyMotion( particles, step);

      // Heading-based reweighting runs only when the heading method includes a measurement update.
      if (config.useHeading && (  config.headingMethod.equals(UpdateMode.TIME_AND_MEASUREMENT_UPDATE)
          ||    config.headingMethod.equals(UpdateMode.MEASUREMENT_UPDATE_ONLY)  )) {
        constraint.updateWeightModel( );
        constraint.updater.updateWeights(particles,step);
      }
       // With stepsToUnconfirmed at 10, the tenth step after the last standard update drops
       // CONFIRMED to UNCONFIRMED.
       if (stepCount >= config.stepsToUnconfirmed) {
         if (confirmation.equals(LocationStatus.CONFIRMED)) {
           this.confirmation = LocationStatus.UNCONFIRMED;
         }
       }
      publish(LocationSource.STEP);
    }
  }

  /*
   * Handle Wi-Fi and Bluetooth scan events.
   */
  protected final void onWifiScan(List<? extends LocationMeasurement> detections) {
    if (config.radioEnableState.isBluetoothOn()) {
      // The history is built before outliers are removed, so the next comparison also sees values
      // that were rejected this time.
      Map<QuantityIdentifier, Double> newData = toMap(detections);
      // This modifies the caller's list in place; updateFilter then receives only the readings
      // that remain.
      removeOutliers(detections, lastWifiReadings);
      this.lastWifiReadings = newData;
      this.updateFilter(detections);
    }
  }
  protected final void onBeaconScan(List<? extends LocationMeasurement> detections) {
    if (config.radioEnableState.isWifiEnabled()) {
      Map<QuantityIdentifier, Double> newData = toMap(detections);
      // Uses the beacon history, so beacon readings are never compared against Wi-Fi readings.
      removeOutliers(detections, lastBeaconReadings);
      this.lastBeaconReadings = newData;
      this.updateFilter(detections);
    }
  }

/**
 * Sends only the current activity, without a position; NotifyTransitionTask calls this on the
 * worker thread.
 */
protected final void notifyListener(){
    if (listener != null) {
      listener.onActivityUpdate(currentActivity());
    }
}

  protected final void notifyStateChanged(final double speed) {
    if (listener != null) {
      listener.onActivityUpdate(currentActivity());
    }
  }
}

/*
 * Puts every sensor, radio and reset callback on one executor so that NavFilter's particles,
 * heading, counters and smoother are changed from a single worker thread. Callers return as soon
 * as the task is queued, and the work runs later. Only reset can throw to its caller, and only
 * from the floor check done before queuing.
 */
package unnamed;

import com.dorvofen.location.Coordinate3D;
import com.dorvofen.location.ConfidenceLevel;
import com.dorvofen.location.LocationException;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs every filter event on one worker thread at a time, so updates run one at a time in arrival
 * order. The worker ends after a second without events, so a dropped filter holds no thread.
 */
public class ThreadedNavFilter extends NavFilter {
	/**
	 * One thread and an unbounded queue, so execute does not reject tasks for lack of space; a
	 * backlog simply grows.
	 */
	private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	public ThreadedNavFilter(NetworkMap map) {
		super(map);
		// Lets the single core thread also expire after the one-second keep-alive.
		executor.allowCoreThreadTimeOut(true);
	}

	@Override
	public final void reset(Coordinate3D location, double accuracy) throws LocationException {
		// Checked on the caller's thread, so an unknown floor fails at once and nothing is queued.
		if(!this.map.hasFloor(location.getFloor())) {
			throw new LocationException("Invalid floor number: " + location.getFloor());
		}
		this.executor.execute(new ResetTask(this, location, accuracy));
	}

	@Override
	public final void onHeadingChanged(double heading, ConfidenceLevel quality) {
		this.executor.execute(new HeadingTask(this, heading, quality));
	}

	@Override
	public final void onStep() {
		this.executor.execute(new StepTask(this));
	}

	@Override
	public final void onScanResults(List<? extends LocationMeasurement> detections) {
		this.executor.execute(new ScanResultsTask(this, detections));
	}

	@Override
	public final void onBatch(List<WifiDetection> detections) {
		// Batches go through the beacon path, with its own outlier history.
		this.executor.execute(new BeaconScanTask(this, detections));
	}

	@Override
	public final void onZoneChanged(int level) {
		// Queuing the floor level keeps it in order with the scans that read floorCounter.
		this.executor.execute(new SetFloorTask(this, level));
	}

	@Override
	public final void onPhaseChanged(DetectionPhase transition) {
		this.executor.execute(new NotifyTransitionTask(this, transition) );
	}

	@Override
	public final void onActivityChanged(MotionState state, double speed) {
		this.executor.execute(new ActivityChangeTask(this, state, speed));
	}
}

package unnamed;

import com.dorvofen.location.LocationStatus;
import com.dorvofen.location.Coordinate3D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Thread-safe queue of samples, filled by collection callbacks and drained by the sender thread
 * through takeBatch and dropRecords.
 */
public final class LocationBuffer
{
   private ArrayList<LocationSample> records;

   private NavigationSettings        appConfig                 = NavigationSettings.getInstance();

   /**
    * Doubles each time the buffer is compacted, widening the minimum gap between samples. Resets
    * to 1 once 25 or fewer records remain.
    */
   private int                       intervalMultiplier        = 1;
   int                               minIntervalMs             = 2000;
   private long                      lastRecordTime            = MathUtil.utcTimeMillis();
   private Coordinate3D               lastLocation              = null;

   private int                       pendingBeaconCount        = 0;

   int                               minBatchIntervalMs        = 2000;

   private long                      lastBatchTime             = MathUtil.utcTimeMillis();
	
	public LocationBuffer()
	{
		this.records = new ArrayList<LocationSample>();
	}

	private synchronized void compactRecords()
	{
		int index = records.size() - 1;
		// Throws if the list is empty; callers only compact at 4000 or more records.
		int tally = records.get(index).sampleIndex;
		
		// running backwards, add the step count of each record to the one on its right,
		// then delete every other record.
		for (; index >= 0; index -= 2)
		{
			// Example with sizes 4: remove index 3, then fold index 1's steps into index 2, then
			// remove 1, leaving 0 and 2.
			if (index < records.size() - 1)
			{
				LocationSample nextRecord = records.get(index+1);
				LocationSample record = records.get(index);
				nextRecord.sampleIndex = record.sampleIndex + nextRecord.sampleIndex;
			}
			records.remove(index);
		}
		// the newest record is deleted with no record to its right.
		// adding its steps to pendingBeaconCount gets them included at the next valid data point.
		// position data loss but not step data loss.
		pendingBeaconCount += tally;
	}

   public synchronized ArrayList<LocationSample> takeBatch()
   {
      // Waits once for a notify from an add; on an interrupt or a spurious wakeup it may return an
      // empty batch.
      if (records.isEmpty())
         try
         {
            wait();
         }
         catch (final InterruptedException e)
         {
         }
      // don't drop anything.
      final int maxBatchLen = 25;
      final int maxIndex = (records.size() < maxBatchLen ? records.size() : maxBatchLen);
      final ArrayList<LocationSample> batch = new ArrayList<LocationSample>(maxIndex);
      for (int i = 0; i < maxIndex; ++i)
         batch.add(records.get(i));
      return batch;
   }

   public synchronized void dropRecords(int numDropped)
   {
   	// Removes from the front, the same order takeBatch copies in; a count beyond the size is
   	// ignored.
   	while(numDropped-- > 0) {
      	if (!records.isEmpty())
         	records.remove(0);
   	}
   }

	public synchronized void addLocation(final Coordinate3D location,
			final double uncertaintyRadius, final double heading,
			final LocationStatus confirmationState,
			final AppStateBucket sensorPowerMode)
	{
		long now;
		
		if (records.size() <= 25)
		{
			intervalMultiplier = 1;
		}
		// how long since last? we should add at an even pace

		now = MathUtil.utcTimeMillis();
		long dt = now - lastRecordTime;
		double dX = Double.MAX_VALUE; // first time through. assume greater than threshold distance.
		if (lastLocation != null) {
			dX = GeoRef.distance(location, lastLocation);
		}
		// The sample is kept only when confirmed (or forced), at least the interval has passed,
		// and the move exceeds 2 distance units.
		if ((confirmationState.equals(LocationStatus.CONFIRMED) || appConfig.forceDBUploads) &&
				(dt >= minIntervalMs * intervalMultiplier) &&
				(dX > 2))
		{

			// slow down the collection frequency of measurements in order to allow a backlog of measurements to drain
			if (records.size() >= 4000)
			{
				compactRecords();
				intervalMultiplier = intervalMultiplier << 1;
			}
			
			// Carries the pending step count into this sample, then resets it to zero.
			final LocationSample newEntry = new LocationSample(now, location, uncertaintyRadius, heading, pendingBeaconCount, sensorPowerMode);
			records.add(newEntry);
			lastRecordTime = now;
			lastLocation = newEntry.location;
			pendingBeaconCount = 0;
			notify();
		}
	}
	
	public synchronized void incrementPendingBeacons()
	{
		pendingBeaconCount += 1;
	}
	
	public synchronized void addWifiScan(final List<WifiDetection> wifiScans, final Coordinate3D location,
	        final double uncertaintyRadius, final double heading,
			final LocationStatus motionState, AppStateBucket sensorPowerMode)
	{
		long now;
		if (records.size() <= 25)
		{
			intervalMultiplier = 1;
		}
		// how long since last? we should add at an even pace
		if ((motionState.equals(LocationStatus.CONFIRMED) || appConfig.forceDBUploads) && ((now = MathUtil.utcTimeMillis()) - lastBatchTime) >= minBatchIntervalMs * intervalMultiplier)
		{
			// Wifi samples are timed by their own batch clock, apart from location samples.
			if (size() >= 4000)
			{
				compactRecords();
				intervalMultiplier = intervalMultiplier << 1;
			}
			
			final LocationSample newEntry = new LocationSample(now, location, uncertaintyRadius, heading, 0, sensorPowerMode, wifiScans);
			records.add(newEntry);
			lastBatchTime = now;
			notify();
		}
	}
	
	public synchronized int size()
	{	return records.size();
	}
	
	public synchronized void clear()
	{	records.clear();
	}
	
	public synchronized void removeRecordsWithoutWifi()
	{
		Iterator<LocationSample> iter = records.iterator();
		while(iter.hasNext()) {
			LocationSample record = iter.next();
			if (record.wifiScans.isEmpty()) {
				iter.remove();
			}
		}
	}
	
	public synchronized void removeRecordsWithWifi()
	{
		Iterator<LocationSample> iter = records.iterator();
		while(iter.hasNext()) {
			LocationSample record = iter.next();
			if (!record.wifiScans.isEmpty()) {
				iter.remove();
			}
		}
	}
}

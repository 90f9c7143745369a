/*
 * Coordinates one device's location-reporting session with a server. Callers feed locations,
 * pending beacon counts and Wi-Fi scans through the record methods, which check per-kind enable
 * flags and store into a shared LocationBuffer that a LocationSenderThread receives at
 * construction. uploadBatch wraps buffered samples into an upload request. syncUsageInfo must
 * succeed first, because it sets deviceSessionId, which uploadBatch and stopSessionUpload need,
 * and it applies server settings that switch collection and uploads on or off. Subclasses supply
 * the network check through isNetworkAvailable.
 */
package unnamed;

import com.dorvofen.location.LocationStatus;
import com.dorvofen.location.Coordinate3D;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;

public abstract class LocationReporter
{
   /**
    * Null until syncUsageInfo gets a matching reply; while it is null, uploadBatch refuses to send
    * and stopSessionUpload creates no senders.
    */
   protected String              deviceSessionId   = null;
   private SessionState          session;
   private LocationBuffer         locationBuffer;
   protected LocationCollector     beaconQueue ;
   protected boolean started = false;

   private boolean                locationCollectionEnabled         = true;

   private boolean                wifiCollectionEnabled         = true;


   /**
    * Both upload flags start false, so uploadLocations sends nothing until the server settings
    * enable at least one of them.
    */
   private boolean                locationUploadEnabled      = false;

   private boolean                beaconUploadEnabled        = false;

   private static String          usageInfoUrl;
   private static String          uploadLocationUrl;
   private static String          endLocationUrl;
   private static String          beaconsUrl;
   
   /**
    * The URLs are built once, when the class loads, so a later change to the configured server
    * address does not affect them.
    */
   static
   {
   	// compute once, statically
   	usageInfoUrl = NavigationSettings.getInstance().serverAddress + "/uploadusageinfo";
   	uploadLocationUrl = NavigationSettings.getInstance().serverAddress + "/uploadlocation";
   	endLocationUrl = NavigationSettings.getInstance().serverAddress + "/endlocation";
   	beaconsUrl = NavigationSettings.getInstance().serverAddress + "/api/device-session/1/beacons"; 
   }

   public LocationReporter(final SessionState session)
   {
      this.session = session;
      locationBuffer = new LocationBuffer();
      // The sender receives this reporter and the buffer that recordLocation and recordWifiScan
      // fill, so the buffer must be created before this line.
      new LocationSenderThread(this, locationBuffer);
      beaconQueue = new LocationCollector();
   }

   public final void startSessionUpload()
   {
      new UsageInfoSenderThread(this, session);
   }

	protected abstract boolean isNetworkAvailable();

	public final void recordLocation(final Coordinate3D location,
			final double uncertaintyRadius, final double heading,
			final LocationStatus confirmedStateConfirmation,
			final LocationSource source,
			final AppStateBucket sensorPowerMode)
	{
		// Once the server settings turn location collection off, it stays off for this reporter,
		// because nothing in this class sets the flag back to true.
		if (!locationCollectionEnabled)
		{
			return;
		}
		locationBuffer.addLocation(location, uncertaintyRadius, heading, confirmedStateConfirmation, sensorPowerMode);
	}
	
	public final void countPendingBeacon()
	{
		if (!locationCollectionEnabled)
		{
			return;
		}
		locationBuffer.incrementPendingBeacons();
	}
	
	public final void recordWifiScan(final List<WifiDetection> wifiScans, final Coordinate3D location,
	        final double uncertaintyRadius, final double heading,
			final LocationStatus movingStateConfirmation, AppStateBucket sensorPowerMode)
	{
		if (!wifiCollectionEnabled)
		{
			return;
		}
		locationBuffer.addWifiScan(wifiScans, location, uncertaintyRadius, heading, movingStateConfirmation, sensorPowerMode);
	}
	
	public final void queueWifiScans(final List<? extends LocationMeasurement> scans, final Coordinate3D location,
			final double uncertaintyRadius, final double heading,
			final LocationStatus movingStateConfirmation, AppStateBucket sensorPowerMode)
	{
		// Unlike the other record methods, this one checks no enable flag, and it feeds the
		// separate beacon queue rather than the location buffer.
		beaconQueue.recordScans(scans, location, uncertaintyRadius, heading, movingStateConfirmation, sensorPowerMode);
	}

   private boolean uploadLocations(final LocationUploadRequest locations)
   {
      boolean flushLocations = false;

      // When neither upload kind is enabled, the method returns false without checking the
      // network.
      if (locationUploadEnabled || beaconUploadEnabled)
      {
         if (!isNetworkAvailable())
            return false;

         try
         {
            final SendLocationRequest sendLocationConn = new SendLocationRequest(this,
                  uploadLocationUrl, locations);
            final Long ack = (Long)sendLocationConn.execute();
            // Success requires the server to echo back this request's exact sentDeviceTime. A null
            // or different value leaves the result false, and so do the exceptions caught below.
            if ((ack != null) && ack.equals(locations.sentDeviceTime))
            {
               flushLocations = true;
            }
         }
         catch (final MalformedURLException e)
         {
            e.printStackTrace();
         }
         catch (final ProtocolException e)
         {
            e.printStackTrace();
         }
         catch (final IOException e)
         {
            e.printStackTrace();
         }

      }

      return flushLocations;
   }

   public final void stopSessionUpload()
   {
   	started = true;
      if (deviceSessionId != null)
      {
         new EndLocationSenderThread(this);
         new BeaconDataSenderThread(this);
      }
   }

   boolean syncUsageInfo(final SessionState info)
   {
      if (!isNetworkAvailable())
         return false;
      // when the request is sent
      info.sentDeviceTime = System.currentTimeMillis();
      // The timestamp is stored on the session before sending, so the serialized request carries
      // it and the echoed checksum can be compared with it.
      final long requestTime = info.sentDeviceTime;
      boolean receivedDeviceTime = false;
      try
      {
         final UsageInfoRequest conn = new UsageInfoRequest(this, usageInfoUrl, info);
         final UsageInfoResponse sets = (UsageInfoResponse)conn.execute();
         if (sets != null)
         {
            // the server echoes the request time back as a checksum.
            if (requestTime == sets.checksum)
            {
               receivedDeviceTime = true;
               // assign session ID
               deviceSessionId = sets.deviceSessionId;
               boolean enableLocationUplads = false;
               boolean enableEsLocationUploads = false;
               
               // The server's location interval replaces the buffer's 2000 ms default. When
               // location logging is off, buffered samples without Wi-Fi detections are removed
               // and location collection stops.
               if (sets.logLocation)
               {
               	enableLocationUplads = true;
                  locationBuffer.minIntervalMs = sets.locUpdateInterval;
               }
               else
               {
               	locationCollectionEnabled = false;
                  locationUploadEnabled = false;
                  locationBuffer.removeRecordsWithoutWifi();
               }
               // Wi-Fi is handled the same way: either the batch interval is set from the server,
               // or samples that carry detections are dropped and Wi-Fi collection stops.
               if (sets.logWifi)
               {
               	enableEsLocationUploads = true;
               	locationBuffer.minBatchIntervalMs = sets.wifiUpdateInterval;
               }
               else
               {
               	wifiCollectionEnabled = false;
                  beaconUploadEnabled = false;
                  locationBuffer.removeRecordsWithWifi();
               }
               
               // When both kinds are off, the buffer is emptied and started is set.
               if (!locationCollectionEnabled && !wifiCollectionEnabled) {
                  started = true;
                  locationBuffer.clear();
               }
               
               // The upload flags end up equal to the server's logLocation and logWifi values,
               // whatever they held before this call.
               locationUploadEnabled = enableLocationUplads;
               beaconUploadEnabled = enableEsLocationUploads;
               
            }
         }
      }
      catch (final MalformedURLException e)
      {
         e.printStackTrace();
      }
      catch (final ProtocolException e)
      {
         e.printStackTrace();
      }
      catch (final IOException e)
      {
         e.printStackTrace();
      }

      return receivedDeviceTime;
   }

   final boolean endLocationSession()
   {
      if (!isNetworkAvailable())
         return false;
      // Exceptions are printed and leave the result false; a null response is also turned into
      // false.
      Boolean result = false;
      try
      {
         // The third argument becomes the request's content value, here the form content type that
         // matches the body EndLocationRequest writes.
         final EndLocationRequest conn = new EndLocationRequest(this, endLocationUrl, "application/x-www-form-urlencoded");
         result = (Boolean)conn.execute();
         if (result == null)
            result = false;
      }
      catch (final MalformedURLException e)
      {
         e.printStackTrace();
      }
      catch (final ProtocolException e)
      {
         e.printStackTrace();
      }
      catch (final IOException e)
      {
         e.printStackTrace();
      }

      return result;
   }

   final boolean sendBeacons()
   {
      if (!isNetworkAvailable())
         return false;
      Boolean result = false;
      try
      {
         final PostRequest conn = new PostRequest(this, beaconsUrl, "application/json");
         result = (Boolean)conn.execute();
         if (result == null) {
         	result = false;
         }
      }
      catch (final MalformedURLException e)
      {
         e.printStackTrace();
      }
      catch (final ProtocolException e)
      {
         e.printStackTrace();
      }
      catch (final IOException e)
      {
         e.printStackTrace();
      }

      return result;
   }

   // wraps a batch of buffered records into an upload request for the current session.
   final boolean uploadBatch(final ArrayList<LocationSample> batch)
   {
      // No batch is sent before syncUsageInfo has set a session id. The request is stamped with
      // the current UTC time, which uploadLocations then expects back as the acknowledgement.
      if (deviceSessionId == null)
         return false;
      return uploadLocations(new LocationUploadRequest(deviceSessionId, MathUtil.utcTimeMillis(), batch));
   }

}

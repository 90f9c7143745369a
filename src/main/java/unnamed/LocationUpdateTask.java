package unnamed;

import com.dorvofen.location.ConfidenceLevel;

/**
 * Forwards a location update to the filter on the executing thread.
 */
final class LocationUpdateTask implements Runnable
{
   private ThreadedNavFilter owner = null;
   private double llError = 0.0;
   private ConfidenceLevel mapLocation;
   
   LocationUpdateTask (final ThreadedNavFilter filter, final double llError, final ConfidenceLevel mapLocation)
   {
      owner = filter;
      this.llError = llError;
      this.mapLocation = mapLocation;
   }

   public void run()
   {
      owner.handleHeadingChanged(llError, mapLocation);
   }

}

package unnamed;

import com.dorvofen.location.ConfidenceLevel;

/**
 * Forwards a heading update to the filter on the executing thread.
 */
final class HeadingTask implements Runnable
{
   private ThreadedNavFilter owner = null;
   private double heading = 0.0;
   private ConfidenceLevel quality;
   
   HeadingTask (final ThreadedNavFilter filter, final double heading, final ConfidenceLevel quality)
   {
      owner = filter;
      this.heading = heading;
      this.quality = quality;
   }

   /**
    * The values captured at construction are passed on when run. A null filter fails here, not in
    * the constructor.
    */
   public void run()
   {
      owner.handleHeadingChanged(heading, quality);
   }

}

package unnamed;

import java.util.List;

/**
 * Passes scan results to the filter's Wi-Fi scan handler on the executing thread.
 */
final class ScanResultsTask implements Runnable
{
   private ThreadedNavFilter owner = null;
   private List locations  = null;
   
   /**
    * The list is kept by reference. Changes made to it before run reach onWifiScan.
    */
   ScanResultsTask (final ThreadedNavFilter filter, final List batch)
   {
      owner = filter;
      locations = batch;
   }

   public void run()
   {
      owner.onWifiScan(locations);
   }

}

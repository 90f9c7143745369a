package unnamed;

import java.util.List;

/**
 * Passes a batch to the filter's submitBatch on the executing thread.
 */
final class BatchSubmitTask implements Runnable
{
   private ThreadedNavFilter owner = null;
   private List locations  = null;
   
   BatchSubmitTask (final ThreadedNavFilter filter, final List batch)
   {
      owner = filter;
      locations = batch;
   }

   public void run()
   {
      owner.onWifiScan(locations);
   }

}

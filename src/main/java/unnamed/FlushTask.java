package unnamed;

/**
 * Runs the filter's flush.
 */
final class FlushTask implements Runnable
{
   private ThreadedNavFilter owner = null;

   
   FlushTask (final ThreadedNavFilter filter)
   {
      owner = filter;
   }

   public void run()
   {
      owner.handleStep();
   }
}

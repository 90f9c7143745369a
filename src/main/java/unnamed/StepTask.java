package unnamed;

/**
 * Hands a step to the filter.
 */
final class StepTask implements Runnable
{
   private ThreadedNavFilter owner = null;

   
   StepTask (final ThreadedNavFilter filter)
   {
      owner = filter;
   }

   public void run()
   {
      // Each run calls handleStep once. The task carries no step data.
      owner.handleStep();
   }
}

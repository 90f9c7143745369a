/*
 * Runnable that, when run, asks the owning filter to send its current activity to the listener.
 */
package unnamed;

final class NotifyTransitionTask
  implements Runnable {
  private DetectionPhase transition;
  private ThreadedNavFilter owner;

  NotifyTransitionTask(ThreadedNavFilter owner, DetectionPhase transition) {
    this.owner = owner;
    this.transition = transition;
  }

  @Override
  public final void run() {
	  this.owner.notifyListener();
  }
}

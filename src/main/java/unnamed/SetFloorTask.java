/*
 * Runnable that copies a zone level into the owner's floorCounter on the executor's thread.
 */
package unnamed;

final class SetFloorTask
  implements Runnable {
  private int floor;
  private ThreadedNavFilter owner;

  SetFloorTask(ThreadedNavFilter owner, int floor) {
    this.owner = owner;
    this.floor = floor;
  }

  @Override
  public final void run() {
    this.owner.floorCounter = this.floor;
  }
}

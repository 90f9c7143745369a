/*
 * Runnable that delivers one batch of readings to the owner's onBeaconScan when the executor runs
 * it.
 */
package unnamed;

import java.util.List;

final class BeaconScanTask
  implements Runnable {
  private List readings;
  private ThreadedNavFilter owner;

  BeaconScanTask(ThreadedNavFilter owner, List readings) {
    this.owner = owner;
    this.readings = readings;
  }

  @Override
  public final void run() {
    this.owner.onBeaconScan(this.readings);
  }
}

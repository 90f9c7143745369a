/*
 * Runs sendBeacons on its own thread, started by the constructor, and retries every ten seconds
 * until a call first returns true.
 */
package unnamed;

final class BeaconDataSenderThread implements Runnable {

	private LocationReporter client;
	
    public BeaconDataSenderThread(LocationReporter client) {
    	this.client = client;
    	new Thread(this, "SendBeaconServerData Thread").start();
    }
	
	@Override
	public final void run() {
		boolean result;
		do {
			result = client.sendBeacons();
			if(!result) {
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		while(result != true);
	}
}

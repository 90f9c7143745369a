/*
 * Runs endLocationSession on its own thread, started by the constructor, and retries every ten
 * seconds until a call first returns true.
 */
package unnamed;

final class EndLocationSenderThread implements Runnable {

	private LocationReporter client;
	
    public EndLocationSenderThread(LocationReporter client) {
    	this.client = client;
    	new Thread(this, "SendEndLocation Thread").start();
    }
	
	@Override
	public final void run() {
		boolean result;
		do {
			result = client.endLocationSession();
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

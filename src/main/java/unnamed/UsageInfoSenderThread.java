/*
 * Syncs the given usage info on a thread the constructor starts, calling syncUsageInfo again every
 * ten seconds until a call first returns true.
 */
package unnamed;

final class UsageInfoSenderThread implements Runnable {
	
	private SessionState usageInfo;
	private LocationReporter client;
	
	public UsageInfoSenderThread(LocationReporter client, SessionState usageInfo) {
		this.client = client;
		this.usageInfo = usageInfo;
		new Thread(this, "UsageInfo thread").start();
	}

	@Override
	public final void run() {
		boolean result;
		do {
			result = client.syncUsageInfo(usageInfo);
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

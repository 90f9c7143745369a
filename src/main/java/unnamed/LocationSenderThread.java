/*
 * Uploads batches from the shared location buffer on a thread the constructor starts, and removes
 * a batch from the buffer only after its upload succeeds.
 */
package unnamed;

import java.util.ArrayList;

final class LocationSenderThread implements Runnable {
	
	private LocationBuffer locations;
	private LocationReporter client;

	public LocationSenderThread(LocationReporter client, LocationBuffer locations) {
		this.client = client;
		this.locations = locations;
		new Thread(this, "SendLocation Thread").start();
	}

	@Override
	public final void run() {
		// Runs until client.started is true and the buffer is empty. A successful upload skips the
		// ten-second pause.
		while (!client.started || locations.size() > 0) {
			ArrayList batch = locations.takeBatch();
			if (batch.size() > 0) {
				boolean result = client.uploadBatch(batch);
				if (result) {
					locations.dropRecords(batch.size());
					continue;
				}
			}

			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}

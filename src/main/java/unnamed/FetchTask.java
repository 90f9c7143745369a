/*
 * The download blocks, so run belongs on a worker thread. Every outcome, the update or one of
 * three error reporters, is posted to the notifier's handler so that listeners hear of it on that
 * handler's thread.
 */
package unnamed;

import com.dorvofen.location.LocationException;
import com.dorvofen.location.LocationNotifier;

import org.apache.http.client.ClientProtocolException;

import java.io.IOException;

/**
 * Downloads and stores a map for a LocationNotifier, then posts its update, or the error, to the
 * notifier's handler.
 */
public final class FetchTask implements Runnable {
    final LocationNotifier notifier;
    private final String floorKey;
    private final String accessKey;

    public FetchTask(LocationNotifier notifier, String floorKey, String accessKey) {
        this.notifier = notifier;
        this.floorKey = floorKey;
        this.accessKey = accessKey;
    }

    @Override
    public final void run() {
        try {
            // Always asks for the SLNR format; prepareMap throws ClientProtocolException for a
            // non-200 answer and LocationException for a map key the server does not know.
            LocationNotifier.getAssetStore(notifier).prepareMap(accessKey, floorKey, RadioMapFormat.SLNR);
            notifier.handler.post(notifier.updateTask);
        } catch (ClientProtocolException e) {
            notifier.handler.post(new ClientErrorReporter(this, e));
        } catch (IOException e) {
            notifier.handler.post(new IoErrorReporter(this, e));
        } catch (LocationException e) {
            notifier.handler.post(new LocationErrorReporter(this, e));
        }
    }
}

/*
 * Android service connection that hands the bound location service to a location manager and tells
 * waiting consumers that it is ready.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dorvofen.location.SenionLocationManager;
import com.dorvofen.location.ServiceConsumer;

import java.util.Set;

public final class LocationServiceConnection implements ServiceConnection {
    private SenionLocationManager manager;

    public LocationServiceConnection(SenionLocationManager manager) {
        this.manager = manager;
    }

    public final void onServiceConnected(ComponentName name, IBinder binder) {

        this.manager.locationService = ((LocationServiceBinder) binder).service;
        Set<ServiceConsumer> consumers = this.manager.consumers.keySet();
        for (ServiceConsumer consumer : consumers) {
            // The map value records whether a consumer has already been told. Only consumers
            // marked false are set to true and notified, so a reconnect does not notify the same
            // consumer twice.
            if (!(Boolean) this.manager.consumers.get(consumer)) {
                this.manager.consumers.put(consumer, true);
                consumer.onServiceReady();
            }
        }
    }

    public final void onServiceDisconnected(ComponentName component) {
        // The manager drops its service reference only when no consumers remain registered.
        if (this.manager.consumers.size() == 0) {
            this.manager.locationService = null;
        }
    }
}

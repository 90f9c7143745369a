/*
 * Binder that carries the location service; LocationServiceConnection casts the received binder
 * back to this type to read the service.
 */
package unnamed;

import android.os.Binder;

import com.galtanor.slutilities.service.SLIndoorLocationService;

public final class LocationServiceBinder extends Binder {
    final SLIndoorLocationService service;

    public LocationServiceBinder(SLIndoorLocationService service) {
        this.service = service;
    }
}

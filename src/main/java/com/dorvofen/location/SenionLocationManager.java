/*
 * Manages a process-wide link to SLIndoorLocationService: it starts and stops the service with
 * intents, binds and unbinds ServiceConsumer objects through one shared ServiceConnection,
 * forwards fence changes to the service's fence registry, and registers broadcast receivers for
 * the service's actions. The consumers map records each consumer with false while it binds, and
 * unbindService refuses until that flag is true. locationService is assigned from outside and
 * stays null until then, so geometry and navigation calls fail before it is set. stop is refused
 * while any consumer is recorded, so every consumer must unbind first.
 */
package com.dorvofen.location;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;

import com.galtanor.slutilities.service.SLBroadcastReceiver;
import com.galtanor.slutilities.service.SLIndoorLocationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.LocationServiceConnection;

public class SenionLocationManager
{
  /**
   * Created lazily by getInstance; the public constructor still allows separate instances with
   * their own state.
   */
  private static SenionLocationManager instance = null;
  private Context context;
  public Map<ServiceConsumer, Boolean> consumers = new HashMap<>();
  /**
   * One connection object, built with this manager, serves every consumer.
   */
  private ServiceConnection mConnection = new LocationServiceConnection(this);
  /**
   * Public and assigned outside this class; null means no service reference yet.
   */
  public SLIndoorLocationService locationService;

  public SenionLocationManager(Context context)
  {
    this.context = context;
  }

  public static SenionLocationManager getInstance(Context context)
  {
    // Keeps the application context rather than the caller's, so the singleton does not hold on to
    // an activity; later calls ignore their context argument.
    if (instance == null)
      instance = new SenionLocationManager(context.getApplicationContext());
    return instance;
  }

  public void addGeometry(Fence fence)
    throws LocationException
  {
    // Geometry calls need a non-null service reference and otherwise fail with
    // LocationException; the same check guards every geometry method.
    if (this.locationService == null)
      throw new LocationException("You must be bound to the service to use this function.");
    this.locationService.getFenceRegistry().addFence(fence);
  }

  public void addGeometry(List<Fence> fences)
    throws LocationException
  {
    if (this.locationService == null)
      throw new LocationException("You must be bound to the service to use this function.");
    this.locationService.getFenceRegistry().addFences(fences);
  }

  public void bindService(ServiceConsumer consumer)
  {
    try
    {
      // A consumer already recorded, whether bound or still binding, is rejected with
      // LocationException.
      if (isBound(consumer))
        throw new LocationException("Consumer already bound");
      // Recorded before bindService is called, so the consumer counts as bound while the bind is
      // pending; false marks it as not yet connected.
      this.consumers.put(consumer, false);
      Intent intent = new Intent(consumer.getContext(), SLIndoorLocationService.class);
      // Binding creates the service if it is not running. A bind that is refused or throws leaves
      // the consumer unrecorded.
      boolean bound = false;
      try
      {
        bound = consumer.getContext().bindService(intent, this.mConnection, Context.BIND_AUTO_CREATE);
      }
      finally
      {
        if (!bound)
          this.consumers.remove(consumer);
      }
    }
    catch (Throwable throwable)
    {
      // Lets the checked LocationException escape although the method does not declare it.
      throw sneakyThrow(throwable);
    }
  }

  public void clearGeometryList()
    throws LocationException
  {
    if (this.locationService == null)
      throw new LocationException("You must be bound to the service to use this function.");
    this.locationService.getFenceRegistry().clearFences();
  }

  public NavigationManager getLocationManager()
    throws LocationException
  {
    // Requires both a bound service and a non-null getLocationManager() result, the same test as
    // isLocationManagerAvailable.
    if (isLocationManagerAvailable() == true)
      return this.locationService.getLocationManager();
    throw new LocationException("You must be bound and started navigation to the service to use this function.");
  }

  public boolean isBound(ServiceConsumer consumer)
  {
    // Checks only the key, so a consumer whose flag is still false counts as bound.
    return this.consumers.containsKey(consumer);
  }

  public boolean isLocationManagerAvailable()
  {
    if ((this.locationService != null) && (this.locationService.getLocationManager() != null))
      return true;
    return false;
  }

  public void registerReceiver(SLBroadcastReceiver receiver)
  {
    // The filter covers thirteen service actions and is registered on this manager's context, the
    // application context when it comes from getInstance, so unregisterReceiver must go through
    // the same manager.
    IntentFilter filter = new IntentFilter();
    filter.addAction(SLIndoorLocationService.LOCATION_ACTION);
    filter.addAction(SLIndoorLocationService.HEADING_ACTION);
    filter.addAction(SLIndoorLocationService.FINISHED_LOADING_ACTION);
    filter.addAction(SLIndoorLocationService.ERROR_ACTION);
    filter.addAction(SLIndoorLocationService.MOTION_TYPE_ACTION);
    filter.addAction(SLIndoorLocationService.WIFI_NOT_ENABLED_ACTION);
    filter.addAction(SLIndoorLocationService.BLUETOOTH_NOT_ENABLED_ACTION);
    filter.addAction(SLIndoorLocationService.DID_ENTER_GEOMETRY_ACTION);
    filter.addAction(SLIndoorLocationService.DID_LEAVE_GEOMETRY_ACTION);
    filter.addAction(SLIndoorLocationService.OUTLINE_READY_ACTION);
    filter.addAction(SLIndoorLocationService.DID_ENTER_GEOMESSAGE_ACTION);
    filter.addAction(SLIndoorLocationService.DID_LEAVE_GEOMESSAGE_ACTION);
    filter.addAction(SLIndoorLocationService.FAIL_LOADING_GEOMESSAGES_ACTION);
    this.context.registerReceiver(receiver, filter);
  }

  public void removeGeometry(Fence fence)
    throws LocationException
  {
    if (this.locationService == null)
      throw new LocationException("You must be bound to the service to use this function.");
    this.locationService.getFenceRegistry().removeFence(fence);
  }

  public void removeGeometry(List<Fence> fences)
    throws LocationException
  {
    if (this.locationService == null)
      throw new LocationException("You must be bound to the service to use this function.");
    this.locationService.getFenceRegistry().removeFences(fences);
  }

  public void start(String mapKey, String customerId)
  {
    // Delegates with autoStart set to true.
    start(mapKey, customerId, true);
  }

  public void start(String mapKey, String customerId, Boolean autoStart)
  {
    // Starting uses startService with extras and needs no bound consumer, so it can run before any
    // bind.
    Intent intent = new Intent(this.context, SLIndoorLocationService.class);
    intent.putExtra(SLIndoorLocationService.MAP_KEY, mapKey);
    intent.putExtra(SLIndoorLocationService.CUSTOMER_ID, customerId);
    // A boxed Boolean selects the Serializable putExtra overload, so a null autoStart is stored as
    // null.
    intent.putExtra(SLIndoorLocationService.AUTO_START, autoStart);
    this.context.startService(intent);
  }

  public void startMockupLocation(String mapKey, String customerId, LocationState mockupLocation)
  {
    Intent intent = new Intent(this.context, SLIndoorLocationService.class);
    intent.putExtra(SLIndoorLocationService.MAP_KEY, mapKey);
    intent.putExtra(SLIndoorLocationService.CUSTOMER_ID, customerId);
    Bundle bundle = new Bundle();
    // Sent as a Serializable extra in a Bundle; the single location and the list use separate
    // keys.
    bundle.putSerializable(SLIndoorLocationService.MOCKUP_LOCATION_EXTRA, mockupLocation);
    intent.putExtras(bundle);
    this.context.startService(intent);
  }

  public void startMockupLocation(String mapKey, String customerId, ArrayList<LocationState> mockupLocations)
  {
    Intent intent = new Intent(this.context, SLIndoorLocationService.class);
    intent.putExtra(SLIndoorLocationService.MAP_KEY, mapKey);
    intent.putExtra(SLIndoorLocationService.CUSTOMER_ID, customerId);
    Bundle bundle = new Bundle();
    // The list variant uses its own key, so the service can tell the two forms apart.
    bundle.putSerializable(SLIndoorLocationService.MOCKUP_LOCATION_LIST_EXTRA, mockupLocations);
    intent.putExtras(bundle);
    this.context.startService(intent);
  }

  public void stop() throws LocationException
  {
    try
    {
      // Counts consumers still binding too, so the service cannot be stopped while a bind is
      // pending.
      if (this.consumers.size() != 0)
        throw new LocationException("The service must be unbound before it is stopped!");
      Intent intent = new Intent(this.context, SLIndoorLocationService.class);
      this.context.stopService(intent);
    }
    catch (Throwable throwable)
    {
      throw sneakyThrow(throwable);
    }
  }

  public void unbindService(ServiceConsumer consumer)
  {
    try
    {
      if (isBound(consumer) == false)
        throw new LocationException("Consumer not bound!");
      // A consumer whose flag is still false is rejected, so unbinding works only after that flag
      // has been set to true elsewhere.
      if (this.consumers.get(consumer) == false)
        throw new LocationException("Consumer in process of binding!");
      // Unbinds the shared connection with the consumer's own context, the same context
      // bindService used.
      consumer.getContext().unbindService(this.mConnection);
      // Removed only after unbindService returns, so if that call throws the consumer stays
      // recorded.
      this.consumers.remove(consumer);
    }
    catch (Throwable throwable)
    {
      throw sneakyThrow(throwable);
    }
  }

  public void unregisterReceiver(SLBroadcastReceiver receiver)
  {
    // Uses the manager's context, the same one registerReceiver registered on.
    this.context.unregisterReceiver(receiver);
  }

  // Rethrows a checked exception without declaring it on the caller.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable)
    throws T
  {
    // The cast to T is unchecked and erased, so the throwable itself is thrown unchanged; the
    // RuntimeException return type only lets callers write throw.
    throw (T)throwable;
  }
}

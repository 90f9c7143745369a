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

/**
 * Process-wide holder that binds consumers to SLIndoorLocationService through one shared
 * ServiceConnection and forwards geometry calls to it. A consumer's map value of false marks a
 * bind that is still pending.
 */
public class SenionLocationManager
{
  private static SenionLocationManager instance = null;
  private Context context;
  public Map<ServiceConsumer, Boolean> consumers = new HashMap();
  private ServiceConnection mConnection = new LocationServiceConnection(this);
  public SLIndoorLocationService locationService;

  public SenionLocationManager(Context paramContext)
  {
    this.context = paramContext;
  }

  public static SenionLocationManager getInstance(Context paramContext)
  {
    // The first caller's application context is kept for good, which avoids holding an activity;
    // later contexts are ignored.
    if (instance == null)
      instance = new SenionLocationManager(paramContext.getApplicationContext());
    return instance;
  }

  public void addGeometry(Fence paramFence)
    throws LocationException
  {
    // Geometry calls need a non-null service reference and otherwise fail with
    // LocationException; the same check guards every geometry method.
    if (this.locationService == null)
      throw new LocationException("You must be bound to the service to use this function.");
    this.locationService.getMapLoader().addFence(paramFence);
  }

  public void addGeometry(List<Fence> paramList)
    throws LocationException
  {
    if (this.locationService == null)
      throw new LocationException("You must be bound to the service to use this function.");
    this.locationService.getMapLoader().addFences(paramList);
  }

  public void bindService(ServiceConsumer paramServiceConsumer)
  {
    try
    {
      // Binding the same consumer twice throws, even while the first bind is still pending.
      if (isBound(paramServiceConsumer))
        throw new LocationException("Consumer already bound");
      // Recorded as pending before the bind so that unbindService and stop see it at once.
      this.consumers.put(paramServiceConsumer, Boolean.valueOf(false));
      Intent localIntent = new Intent(paramServiceConsumer.getContext(), SLIndoorLocationService.class);
      // Flag 1 is Context.BIND_AUTO_CREATE, so binding creates the service if it is not running.
      // A bind that is refused or throws leaves the consumer unrecorded.
      boolean bound = false;
      try
      {
        bound = paramServiceConsumer.getContext().bindService(localIntent, this.mConnection, 1);
      }
      finally
      {
        if (!bound)
          this.consumers.remove(paramServiceConsumer);
      }
    }
    catch (Throwable localThrowable)
    {
      // Lets the checked LocationException escape although the method does not declare it.
      throw sneakyThrow(localThrowable);
    }
  }

  public void clearGeometryList()
    throws LocationException
  {
    if (this.locationService == null)
      throw new LocationException("You must be bound to the service to use this function.");
    this.locationService.getMapLoader().clearFences();
  }

  public NavigationManager getLocationManager()
    throws LocationException
  {
    // Requires both a bound service and a non-null g() result, the same test as
    // isLocationManagerAvailable.
    if (isLocationManagerAvailable() == true)
      return this.locationService.getLocationManager();
    throw new LocationException("You must be bound and started navigation to the service to use this function.");
  }

  public boolean isBound(ServiceConsumer paramServiceConsumer)
  {
    return this.consumers.containsKey(paramServiceConsumer);
  }

  public boolean isLocationManagerAvailable()
  {
    if ((this.locationService != null) && (this.locationService.getLocationManager() != null))
      return true;
    return false;
  }

  /**
   * Registers on the stored context, so the same receiver must later go to unregisterReceiver here
   * rather than to another context.
   */
  public void registerReceiver(SLBroadcastReceiver paramSLBroadcastReceiver)
  {
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("com.galtanor.service.location");
    localIntentFilter.addAction("com.galtanor.service.heading");
    localIntentFilter.addAction("com.galtanor.service.finishedloading");
    localIntentFilter.addAction("com.galtanor.service.error");
    localIntentFilter.addAction("com.galtanor.service.motiontype");
    localIntentFilter.addAction("com.galtanor.service.wifinotenabled");
    localIntentFilter.addAction("com.galtanor.service.bluetoothnotenabled");
    localIntentFilter.addAction("com.galtanor.service.didentergeometry");
    localIntentFilter.addAction("com.galtanor.service.didleavegeometry");
    localIntentFilter.addAction("com.galtanor.service.outlineready");
    localIntentFilter.addAction("com.galtanor.service.didEnterGeomessage");
    localIntentFilter.addAction("com.galtanor.service.didLeaveGeomessage");
    localIntentFilter.addAction("com.galtanor.service.didFailLoadingGeomessages");
    this.context.registerReceiver(paramSLBroadcastReceiver, localIntentFilter);
  }

  public void removeGeometry(Fence paramFence)
    throws LocationException
  {
    if (this.locationService == null)
      throw new LocationException("You must be bound to the service to use this function.");
    this.locationService.getMapLoader().removeFence(paramFence);
  }

  public void removeGeometry(List<Fence> paramList)
    throws LocationException
  {
    if (this.locationService == null)
      throw new LocationException("You must be bound to the service to use this function.");
    this.locationService.getMapLoader().removeFences(paramList);
  }

  public void start(String paramString1, String paramString2)
  {
    // autoStart defaults to true.
    start(paramString1, paramString2, Boolean.valueOf(true));
  }

  public void start(String paramString1, String paramString2, Boolean paramBoolean)
  {
    // Starting is separate from binding: a started service keeps running until stop, whatever the
    // consumers do.
    Intent localIntent = new Intent(this.context, SLIndoorLocationService.class);
    localIntent.putExtra("com.galtanor.service.mapKey", paramString1);
    localIntent.putExtra("com.galtanor.service.customerId", paramString2);
    localIntent.putExtra("com.galtanor.service.autoStart", paramBoolean);
    this.context.startService(localIntent);
  }

  /**
   * Mockup starts set no autoStart extra.
   */
  public void startMockupLocation(String paramString1, String paramString2, LocationState paramLocationState)
  {
    Intent localIntent = new Intent(this.context, SLIndoorLocationService.class);
    localIntent.putExtra("com.galtanor.service.mapKey", paramString1);
    localIntent.putExtra("com.galtanor.service.customerId", paramString2);
    Bundle localBundle = new Bundle();
    localBundle.putSerializable("com.galtanor.service.mockupLocation", paramLocationState);
    localIntent.putExtras(localBundle);
    this.context.startService(localIntent);
  }

  public void startMockupLocation(String paramString1, String paramString2, ArrayList<LocationState> paramArrayList)
  {
    Intent localIntent = new Intent(this.context, SLIndoorLocationService.class);
    localIntent.putExtra("com.galtanor.service.mapKey", paramString1);
    localIntent.putExtra("com.galtanor.service.customerId", paramString2);
    Bundle localBundle = new Bundle();
    localBundle.putSerializable("com.galtanor.service.mockupLocationlist", paramArrayList);
    localIntent.putExtras(localBundle);
    this.context.startService(localIntent);
  }

  public void stop() throws LocationException
  {
    try
    {
      // Any recorded consumer blocks stopping, pending binds included; every consumer must unbind
      // first.
      if (this.consumers.size() != 0)
        throw new LocationException("The service must be unbound before it is stopped!");
      Intent localIntent = new Intent(this.context, SLIndoorLocationService.class);
      this.context.stopService(localIntent);
    }
    catch (Throwable localThrowable)
    {
      throw sneakyThrow(localThrowable);
    }
  }

  public void unbindService(ServiceConsumer paramServiceConsumer)
  {
    try
    {
      if (isBound(paramServiceConsumer) == false)
        throw new LocationException("Consumer not bound!");
      // A pending consumer cannot be unbound. The map entry is removed only after unbindService
      // returns, so a failing unbind leaves it recorded.
      if (((Boolean)this.consumers.get(paramServiceConsumer)).booleanValue() == false)
        throw new LocationException("Consumer in process of binding!");
      paramServiceConsumer.getContext().unbindService(this.mConnection);
      this.consumers.remove(paramServiceConsumer);
    }
    catch (Throwable localThrowable)
    {
      throw sneakyThrow(localThrowable);
    }
  }

  public void unregisterReceiver(SLBroadcastReceiver paramSLBroadcastReceiver)
  {
    this.context.unregisterReceiver(paramSLBroadcastReceiver);
  }

  // Rethrows a checked exception without declaring it on the caller.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable paramThrowable)
    throws T
  {
    // The return type lets callers write "throw sneakyThrow(...)". T is inferred as an unchecked
    // type, and the method never returns normally.
    throw (T)paramThrowable;
  }
}

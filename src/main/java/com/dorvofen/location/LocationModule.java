/*
 * Registers the location feature with the core module framework and hands all hashed MAC address
 * work to one MseLocationUtil kept for the module's lifetime. prepareLocationBasedServices passes
 * the venue GUID to that utility and, by its boolean result, only logs whether a hashed MAC
 * address is in SharedPreferences.
 */
package com.dorvofen.location;

import android.content.Context;
import android.content.Intent;

import com.dorvofen.core.CoreModule;
import com.dorvofen.core.PwLog;

public class LocationModule extends CoreModule
{
  private static final String PACKAGE_NAME = "PWLocation";
  private static final String TAG = LocationModule.class.getSimpleName();
  private MseLocationUtil mLocationUtil;

  LocationModule()
  {
    super(PACKAGE_NAME, LocationBuildInfo.VERSION, LocationBuildInfo.API_VERSION, LocationBuildInfo.ENVIRONMENT);
    this.mLocationUtil = new MseLocationUtil();
  }

  public boolean isHashedMacAddressAvailable(Context context)
  {
    return this.mLocationUtil.hasMacHashKey(context);
  }

  public void onReceive(Context context, Intent intent)
  {
  }

  protected void onCoreInitialized(Context context, boolean firstRun, boolean updated)
  {
    super.onCoreInitialized(context, firstRun, updated);
    // Runs on every core initialization, not only on first runs or updates, and after the
    // superclass step; the two flags are passed up but not checked here.
    this.mLocationUtil.clearMacHashKey(context);
  }

  public void prepareLocationBasedServices(Context context, String venueGuid)
  {
    if (this.mLocationUtil.setVenueGuid(context, venueGuid))
    {
      PwLog.d(TAG, "Hashed mac address is in SharedPreferences");
      return;
    }
    PwLog.d(TAG, "Hashed mac address is NOT in SharedPreferences");
  }

  public String retrieveHashedMacAddress(Context context)
  {
    return this.mLocationUtil.getMacHashKey(context);
  }
}

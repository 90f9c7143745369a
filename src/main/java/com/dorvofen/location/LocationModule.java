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
    // The module name repeats PACKAGE_NAME; keep the two in step.
    super("PWLocation", LocationBuildInfo.VERSION, LocationBuildInfo.API_VERSION, LocationBuildInfo.ENVIRONMENT);
    this.mLocationUtil = new MseLocationUtil();
  }

  public boolean isHashedMacAddressAvailable(Context paramContext)
  {
    return this.mLocationUtil.hasMacHashKey(paramContext);
  }

  /**
   * No broadcasts are handled by this module.
   */
  public void onReceive(Context paramContext, Intent paramIntent)
  {
  }

  protected void onCoreInitialized(Context paramContext, boolean paramBoolean1, boolean paramBoolean2)
  {
    super.onCoreInitialized(paramContext, paramBoolean1, paramBoolean2);
    // Every core initialization clears the stored MAC hash key, so availability is false until a
    // key is stored again.
    this.mLocationUtil.clearMacHashKey(paramContext);
  }

  public void prepareLocationBasedServices(Context paramContext, String paramString)
  {
    // The setVenueGuid result is taken to mean the hashed MAC address is present in
    // SharedPreferences.
    if (this.mLocationUtil.setVenueGuid(paramContext, paramString))
    {
      PwLog.d(TAG, "Hashed mac address is in SharedPreferences");
      return;
    }
    PwLog.d(TAG, "Hashed mac address is NOT in SharedPreferences");
  }

  public String retrieveHashedMacAddress(Context paramContext)
  {
    return this.mLocationUtil.getMacHashKey(paramContext);
  }
}

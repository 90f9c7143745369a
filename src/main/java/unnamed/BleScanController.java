/*
 * Builds a BleScanner only on API level 18 and above; on older devices mScanner stays null and
 * setScanTiming does nothing.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public final class BleScanController 
{
	/**
	 * Null below API 18, so code that reads it directly must check it first.
	 */
	public BleScanner mScanner = null;

	public BleScanController(Context aContext) 
	{
		// BLE scanning needs API level 18
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) 
			return;
		mScanner = new BleScanner(aContext);
	}

	public final void setScanTiming(long scanDuration, int skipInterval) 
	{
		if (mScanner != null) 
			mScanner.setScanTiming(scanDuration, skipInterval);
	}
}

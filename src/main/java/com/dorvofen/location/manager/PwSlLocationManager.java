/*
 * Wraps location start and stop for one map id and customer id, and pairs them with optional
 * broadcast receiver registration. Every call goes to the instance returned by
 * SenionLocationManager.getInstance(mContext), not to this object's own superclass state.
 * startWithReceiver registers the receiver and then starts with the stored ids. stopWithReceiver
 * unregisters only when this object recorded a registration, and then stops.
 */
package com.dorvofen.location.manager;

import com.dorvofen.location.LocationException;
import android.content.Context;

import com.dorvofen.core.PwLog;
import com.dorvofen.location.SenionLocationManager;
import com.galtanor.slutilities.service.SLBroadcastReceiver;

public class PwSlLocationManager extends SenionLocationManager {

    private static final String TAG = PwSlLocationManager.class.getSimpleName();

    /**
     * Set before registerReceiver is tried, so it reads true even when registration threw and was
     * only logged.
     */
    private boolean mRegistered;

    private Context mContext;
    public String mMapId;
    public String mCustomerId;

    /**
     * Used only by the public constructor, to hand the context to the superclass.
     */
    private PwSlLocationManager(Context context) {
        super(context);
    }

    public PwSlLocationManager(final Context context, final String mapId, final String customerId) {
        this(context);
        mContext = context;
        mMapId = mapId;
        mCustomerId = customerId;
        mRegistered = false;
    }

    /**
     * A null receiver skips registration, but start still runs. A registration failure is logged
     * and does not prevent start.
     */
    public void startWithReceiver(final SLBroadcastReceiver slBroadcastReceiver) {
        if (slBroadcastReceiver != null) {
            mRegistered = true;
            try {
                SenionLocationManager.getInstance(mContext).registerReceiver(slBroadcastReceiver);
            } catch (Exception e) {
                PwLog.e(TAG, e.getMessage());
            }
        }

        SenionLocationManager.getInstance(mContext).start(mMapId, mCustomerId);
    }

    public void stopWithReceiver(SLBroadcastReceiver slBroadcastReceiver) {
        try {
            if (slBroadcastReceiver != null && mRegistered == true) {
                try {
                    // Cleared before unregistering, so a failed unregister is not tried again by a
                    // later stop.
                    mRegistered = false;
                    SenionLocationManager.getInstance(mContext).unregisterReceiver(slBroadcastReceiver);
                } catch (Exception e) {
                    PwLog.e(TAG, e.getMessage());
                }
            }

            // Stop runs whether or not a receiver was unregistered; only LocationException
            // from this block is caught and logged.
            SenionLocationManager.getInstance(mContext).stop();
        } catch (LocationException sle) {
            PwLog.e(TAG, sle.getMessage());
        }
    }
}

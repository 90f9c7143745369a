/*
 * Stand-in for the vendor's LCI candidates callback interface, which can't be had.
 */
package com.dorvofen.location;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICandidatesCallback extends IInterface {
    void onResult(String candidates) throws RemoteException;

    abstract class Stub extends Binder implements ICandidatesCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

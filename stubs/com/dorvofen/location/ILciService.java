/*
 * Stand-in for the vendor's LCI binder service interface, which can't be had: the calls that
 * IzatManager makes, and the local Stub a service implements.
 */
package com.dorvofen.location;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ILciService extends IInterface {
    void initialize() throws RemoteException;

    int requestCandidates(ICandidatesCallback callback) throws RemoteException;

    int sendSelection(String candidateId) throws RemoteException;

    int cancelCandidates(ICandidatesCallback callback) throws RemoteException;

    void release() throws RemoteException;

    abstract class Stub extends Binder implements ILciService {
        private static final String DESCRIPTOR = "com.qualcomm.location.lci.ILciService";

        protected Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind a binder of this process; null without one. */
        public static ILciService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // Remote binders give null here, where generated AIDL code wraps them in a proxy.
            return local instanceof ILciService ? (ILciService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

/*
 * Stand-in for the vendor's LCI service, which the device lacks: it answers each candidate
 * request with the candidates it was given and keeps the selections it is sent. Register it with
 * the service manager under the service's class name.
 */
package com.dorvofen.location;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class LciServiceStandIn extends ILciService.Stub {
    private final String candidates;
    private final List<String> selections = new ArrayList<String>();

    public LciServiceStandIn(String candidates) {
        this.candidates = candidates;
    }

    @Override
    public void initialize() {
    }

    @Override
    public int requestCandidates(ICandidatesCallback callback) throws RemoteException {
        callback.onResult(candidates);
        return 0;
    }

    @Override
    public synchronized int sendSelection(String candidateId) {
        selections.add(candidateId);
        return 0;
    }

    @Override
    public int cancelCandidates(ICandidatesCallback callback) {
        return 0;
    }

    @Override
    public void release() {
    }

    public synchronized List<String> selections() {
        return new ArrayList<String>(selections);
    }
}

package com.dorvofen.location;

import android.content.Context;

/**
 * A connection to the LCI service, as IzatManager.connectLciService gives it: asks for the
 * candidate places of the user's location and tells the service which one the user chose.
 */
public interface LciApi {
    /**
     * Returns nothing; the candidates arrive later through the listener's onCandidates.
     */
    void requestLciCandidates(LciListener listener);

    void sendUserLciSelection(Context context, String candidateId);

    void cancelLciCandidates(LciListener listener);
}

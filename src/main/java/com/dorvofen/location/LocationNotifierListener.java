/*
 * Callbacks from LocationNotifier: a text message or a bare update signal.
 */
package com.dorvofen.location;

public interface LocationNotifierListener {
    void onMessage(String message);

    void onUpdate();
}

/*
 * Keeps a list of LocationNotifierListener callbacks and sends them text messages or bare update
 * signals, next to an asset store built from the given Context. fetchAsync runs a FetchTask on a
 * new thread. Helper tasks reach the private store and listener list only through the static
 * accessors. notifyMessage and notifyUpdate call each listener directly on whichever thread
 * invokes them.
 */
package com.dorvofen.location;

import unnamed.AssetStore;
import unnamed.ReloadRunnable;
import unnamed.FetchTask;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class LocationNotifier {
    public final Handler handler;
    public final Runnable updateTask;
    private AssetStore assetStore;
    private List<LocationNotifierListener> listeners;

    public LocationNotifier(Context context) {
        this.listeners = new ArrayList<>();
        // The no-argument Handler binds to the looper of the constructing thread, so construction
        // must happen on a thread that has one.
        this.handler = new Handler();
        this.updateTask = new ReloadRunnable(this);
        this.assetStore = new AssetStore(context);
    }

    public void fetchAsync(String accessKey, String floorKey) {
        new Thread(new FetchTask(this, floorKey, accessKey)).start();
    }

    public void addListener(LocationNotifierListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(LocationNotifierListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * These static accessors give helper tasks access to the private asset store and listener list.
     */
    public static AssetStore getAssetStore(LocationNotifier notifier) {
        return notifier.assetStore;
    }

    public static void notifyMessage(LocationNotifier notifier, String message) {
        for (LocationNotifierListener listener : notifier.listeners) {
            listener.onMessage(message);
        }
    }

    public static void notifyUpdate(LocationNotifier notifier) {
        for (LocationNotifierListener listener : notifier.listeners) {
            listener.onUpdate();
        }
    }
}

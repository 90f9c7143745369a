/*
 * Keeps one store per process over a private SharedPreferences file and hands out a device id,
 * which is a random UUID made on the first request and read back on every later one.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The SDK's own preferences; for now the device id, made once at random and kept.
 */
public final class PreferencesStore {
    private static final String DEVICE_ID = "deviceId";
    private static PreferencesStore instance;

    private final SharedPreferences preferences;

    private PreferencesStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("location_sdk", Context.MODE_PRIVATE);
    }

    /**
     * The first caller's application context is kept; contexts passed later are ignored.
     */
    public static synchronized PreferencesStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesStore(context);
        }
        return instance;
    }

    /**
     * Synchronized so two first calls can't create two ids; apply saves in the background, but
     * later reads see the new value at once.
     */
    public synchronized String getDeviceId() {
        String id = preferences.getString(DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(DEVICE_ID, id).apply();
        }
        return id;
    }
}

package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where the server's auth token is kept, under "authToken"; empty until something stores one.
 */
public final class AuthStore {
    final SharedPreferences preferences;

    private AuthStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static AuthStore from(Context context) {
        // A private preference file named "auth", kept apart from the location module's
        // preferences.
        return new AuthStore(context.getSharedPreferences("auth", Context.MODE_PRIVATE));
    }
}

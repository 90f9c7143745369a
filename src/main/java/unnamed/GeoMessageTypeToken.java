/*
 * Gson type token whose subclass captures GeoMessage as its runtime type.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.dorvofen.location.GeoMessage;

public final class GeoMessageTypeToken extends TypeToken<GeoMessage> {
}

/*
 * Checks that reading a JSON object into the NavigationSettings instance changes only the keys it
 * names. Unknown keys, including nested objects and arrays, are skipped, and a value of the wrong
 * type is refused without undoing what an earlier read set. After each test the instance is put
 * back to its defaults, because the next test obtains it from getInstance again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;

public class NavigationSettingsTest {
    /**
     * Obtained from getInstance, so restore must reset it after every test or the values read here
     * carry over.
     */
    private final NavigationSettings settings = NavigationSettings.getInstance();

    @After
    public void restore() {
        settings.applyDefaults();
    }

    private void read(String json) throws Exception {
        // nextToken moves the reader onto the opening brace, so readFields starts at the object
        // itself.
        JsonReader reader = new JsonFactory().createParser(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
        reader.nextToken();
        settings.readFields(reader);
    }

    @Test
    public void overridesOnlyTheGivenKeysAndRefusesWrongTypes() throws Exception {
        settings.applyDefaults();
        // Read after applyDefaults, so the last assert below shows that a key absent from the
        // input keeps its default.
        double variance = settings.wifiMeasurementVariance;
        // The input has an unknown key holding a nested object and array, and a radioEnableState
        // with an unknown key of its own. useHeading comes after both, so its assert shows that
        // reading went on past them.
        read("{\"stepLength\":0.9,\"unknownKey\":{\"a\":[1]},\"useRelativeWifi\":false,"
                + "\"radioEnableState\":{\"note\":{\"a\":[1]},\"bluetoothEnableState\":\"OFF\"},\"useHeading\":false}");
        assertEquals(0.9, settings.stepLength, 0);
        assertFalse(settings.useRelativeWifi);
        assertFalse(settings.radioEnableState.isBluetoothOn());
        // Wi-Fi stays enabled because the nested object names only Bluetooth.
        assertTrue(settings.radioEnableState.isWifiEnabled());
        assertFalse(settings.useHeading);
        assertEquals(variance, settings.wifiMeasurementVariance, 0);

        try {
            read("{\"stepLength\":\"long\"}");
            fail("a string is no step length");
        } catch (JsonParseException e) {
            // The refused read leaves the 0.9 from the first read in place.
            assertEquals(0.9, settings.stepLength, 0);
        }
    }
}

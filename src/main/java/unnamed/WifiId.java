/*
 * Validates and holds a Wi-Fi access point BSSID, compares ids by that exact string, and reads or
 * writes it as a "bssid" JSON field. forFrequency turns an id into a band-specific one, chosen
 * from a frequency in MHz.
 */
package unnamed;

import com.dorvofen.location.ParseException;
import com.dorvofen.location.LocationException;
import java.io.IOException;
import java.util.Locale;

/**
 * Represents a Wifi AP id (BSSID).
 */
public abstract class WifiId extends QuantityIdentifier {

    protected String bssid = null;

    /**
     * Initializes a new instance of the WifiId class with a given BSSID.
     * 
     * @throws LocationException
     *             If bssid is not a valid BSSID.
     */
    public WifiId(String bssid) throws LocationException {
        // XX-XX-XX-XX-XX-XX
        boolean bsiisVaild = bssid.matches("^([0-9a-fA-F]{2}[:-]){5}([0-9a-fA-F]{2})$")
        // XXXXXXXXXXXX
                || bssid.matches("[0-9a-fA-F]{12}");
        // Accepts six hex pairs separated by ":" or "-", with mixed separators allowed, or twelve
        // bare hex digits. "00:1A:2B:3C:4D:5E" and "001a2b3c4d5e" both pass, and a null bssid
        // throws NullPointerException from matches.
        if (!bsiisVaild) {
            throw new LocationException("Cannot create WifiId, invalid bssid " + bssid);
        }
        // Stored exactly as given, keeping case and separators.
        this.bssid = bssid;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String toKey() {
        return this.bssid;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((bssid == null) ? 0 : bssid.hashCode());
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // instanceof lets different subclasses be equal when their raw strings match.
        // "AA:BB:CC:DD:EE:FF" and "aabbccddeeff" are not equal because nothing is normalized.
        if (!(obj instanceof WifiId))
            return false;
        WifiId other = (WifiId) obj;
        if (bssid == null) {
            if (other.bssid != null)
                return false;
        } else if (!bssid.equals(other.bssid))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "WifiId [bssid=" + bssid + "]";
    }

    /**
     * Instantiates a wifi id supporting a given band frequency for the specified AP.
     * 
     * @param frequency
     *            The frequency to inspect.
     */
    public static WifiId forFrequency(WifiId wifiId, int frequency) {
        // Drops colons and lowercases the string, but dashes stay, so a dash-separated BSSID
        // reaches the band parsers with its dashes.
        String bssid = wifiId.bssid.replaceAll(":", "").toLowerCase(Locale.US);
        // The 2.4 GHz range includes 2400 and excludes 2500, so 2437 qualifies. The 5 GHz range
        // excludes both ends, so 4900, 6000 and any other frequency return null.
        if (frequency >= 2400 && frequency < 2500) {
            return Wifi2p4GHzId.tryParse(bssid);
        }

        if (frequency > 4900 && frequency < 6000) {
            return Wifi5GHzId.tryCreate(bssid);
        }

        return null;
    }

    public final void writeBssid(JsonWriter writer) throws IOException {
        writer.writeField("bssid", this.bssid);
    }
    
    public static String parseBssid(JsonReader jsonReader) throws ParseException, IOException {
        if (jsonReader.getCurrentToken() != JsonToken.START_OBJECT) {
            throw new ParseException("Malformed json: START_OBJECT expected.");
        }

        String bssid = null;
        // Reads up to the object's END_OBJECT. A repeated "bssid" keeps the last value, and the
        // method returns null if none appeared.
        while (jsonReader.nextToken() != JsonToken.END_OBJECT) {

            String currField = jsonReader.getCurrentName();

            jsonReader.nextToken();

            if (currField.equals("bssid")) {
                bssid = jsonReader.getText();
            } else {
                if (jsonReader.getCurrentToken() == null) {
                    throw new ParseException("Malformed json: current token is null");
                }
                // unknown field, skipping
                jsonReader.skipChildren();
            }

        }

        return bssid;
    }

}

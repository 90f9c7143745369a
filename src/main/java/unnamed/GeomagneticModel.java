package unnamed;

import android.hardware.GeomagneticField;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Magnetic declination at a place and year, from Android's world magnetic model.
 */
public final class GeomagneticModel {
    public double latitude;
    public double longitude;
    /** Metres above sea level. */
    public double altitude;
    /** The year, for example 2011. */
    public int time;
    /** Degrees east of true north, set by calculate. */
    public double declination;

    public void calculate() {
        // Uses the start of the given year in the default time zone; the day within the year is
        // not modelled.
        long millis = new GregorianCalendar(time, Calendar.JANUARY, 1).getTimeInMillis();
        // GeomagneticField takes floats, so the doubles lose precision here.
        declination = new GeomagneticField((float) latitude, (float) longitude, (float) altitude, millis)
                .getDeclination();
    }
}

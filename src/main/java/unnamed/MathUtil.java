/*
 * Static helpers for numeric work: a normal density, angle wrapping, sums and element-wise
 * operations on double arrays, a least-squares slope, a 3x3 matrix-vector product, US-formatted
 * numbers and hex conversion of bytes. The only shared state is the hex digit table.
 */
package unnamed;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class MathUtil {

    private MathUtil() {
    }

    // MATH
    public static double gaussianPdf(double x, double mu, double variance) {
        // Density of a normal with mean mu at x; for example, x = mu and variance = 1 give about
        // 0.3989. Variance must be positive.
        double e = Math.exp(-1 / (2 * variance) * (x - mu) * (x - mu));
        return 1.0 / Math.sqrt(2.0 * Math.PI * variance) * e;
    }

    /**
     * Java's % keeps the sign of the dividend, so adding 360 before the second % lifts negatives:
     * -90 % 360 gives -90, and the rest then gives 270.
     */
    public static double normalizeDegrees(double deg, double min) {
        // Wrap into the range [0, 360)
        return (deg % 360 + 360) % 360;
    }

    /**
     * Works on the magnitude of input, so -10 and 10 both give 10. An input of 190 with width 360
     * gives (370 % 360) - 180 = -170.
     */
    public static double wrapSymmetric(double input, double wrapWidth) {
        return (Math.abs(input) + wrapWidth / 2) % wrapWidth - wrapWidth / 2;
    }

    /**
     * Returns the distance from the magnitude of input to the nearest multiple of pi, in [0,
     * pi/2]. For example, 3pi/4 gives |(5pi/4 % pi) - pi/2| = pi/4.
     */
    public static double foldToQuadrant(double input, double min) {
        return Math.abs((Math.abs(input) + (Math.PI / 2)) % Math.PI -
                (Math.PI / 2));
    }

    public static double[] cumulativeSum(double[] x) {
        double[] y = new double[x.length];

        // x must hold at least one element; [1, 2, 3] gives [1, 3, 6].
        y[0] = x[0];
        for (int i = 1; i < y.length; i++) {
            y[i] = (y[i - 1] + x[i]);
        }

        return y;
    }

    public static double sum(double[] a) {
        double r = 0;

        for (int i = 0; i < a.length; i++) {
            r += a[i];
        }

        return r;
    }

    public static void multiplyInPlace(double[] a, double[] b) {
        for (int i = 0; i < a.length; i++) {
            a[i] = a[i] * b[i];
        }
    }

    public static void normalizeInPlace(double[] a) {
        double s = MathUtil.sum(a);
        for (int i = 0; i < a.length; i++) {
            // A zero sum yields NaN or infinite entries; [1, 3] becomes [0.25, 0.75].
            a[i] = a[i] / s;
        }
    }

    public static double leastSquaresSlope(ArrayList<Double> xarray, ArrayList<Double> yarray,
            double xmean, double ymean) {
        double nom = 0;
        double dem = 0;

        for (int i = 0, isize = xarray.size(); i < isize; i++) {
            // Multiplying by y instead of (y - ymean) gives the same slope when xmean is the true
            // mean of x. For example, x = [1, 2, 3], y = [2, 4, 6] and xmean 2 give 4 / 2 = 2.
            // Equal x values make dem zero.
            nom += (xarray.get(i) - xmean) * yarray.get(i);
            dem += (xarray.get(i) - xmean) * (xarray.get(i) - xmean);
        }

        return nom / dem;
    }

    public static double[] onesArray(int n) {
        double[] a = new double[n];

        for (int i = 0; i < n; i++) {
            a[i] = 1;
        }

        return a;
    }

    public static long utcTimeMillis() {
        // Epoch milliseconds do not depend on the Calendar's time zone, so this is simply the
        // current time since the epoch.
        return Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"), Locale.US).
                getTimeInMillis();
    }

    public static double[] multiplyMatrixVector(double[] m, double[] v) {
        double[] r = new double[3];

        r[0] = m[0] * v[0] + m[1] * v[1] + m[2] * v[2];
        r[1] = m[3] * v[0] + m[4] * v[1] + m[5] * v[2];
        r[2] = m[6] * v[0] + m[7] * v[1] + m[8] * v[2];

        return r;
    }

    public static String formatOneDecimal(double value, int fractionDigits) {
        NumberFormat df = NumberFormat.getInstance(Locale.US);
        df.setMinimumFractionDigits(1);
        df.setMaximumFractionDigits(1);
        df.setMaximumIntegerDigits(20);
        // Always one fraction digit, a period as separator and no grouping, with default half-even
        // rounding: 1234.56 gives 1234.6 and 0.25 gives 0.2.
        df.setGroupingUsed(false);
        return df.format(value);
    }

    private static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length << 1];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a negative byte into 0 to 255 before indexing; -1 becomes
            // 255 and writes FF.
            int v = bytes[i] & 0xFF;
            hexChars[i << 1] = HEX_DIGITS[v >>> 4];
            hexChars[(i << 1) + 1] = HEX_DIGITS[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static byte[] hexToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException(
                    "Input string must contain an even number of characters");
        }
        final int length = hex.length();
        final byte[] data = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            // Each pair of characters is a high and a low nibble, so 1F gives 1 * 16 + 15 = 31.
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) +
                    Character
                            .digit(hex.charAt(i + 1), 16));
        }
        return data;
    }

}

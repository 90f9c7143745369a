package com.dorvofen.location;

import java.io.IOException;

import unnamed.JsonReader;
import unnamed.JsonToken;
import unnamed.Point2D;

/**
 * Maps between geographic coordinates and pixel positions on one floor's bitmap, using a
 * flat-earth approximation around bitmapLocation. Equality and hashing cover every field, with
 * doubles compared bit for bit.
 */
public class FloorInfo {
    /**
     * Earth radius in meters for the small-angle conversion. One degree of latitude is about
     * 6.367e6 * pi / 180, roughly 111,130 meters.
     */
    private static final double EARTH_RADIUS_METERS = 6.3674446571225E06;

    // bitmapFilename (String)
    private String bitmapFilename;

    // floorName (String)
    private String floorName;

    // floorNr (FloorNr)
    private FloorNr floorNr;

    // bitmapLocation (Coordinate2D)
    // This is the corner of the "bitmapOffset" pixel
    private Coordinate2D bitmapLocation;

    // bitmapOrientation (double)
    // Orientation of the bitmap
    private double                     bitmapOrientation; // Degrees

    // Pixel position that corresponds to bitmapLocation
    private PixelPoint2D                       bitmapOffset;      // Pixels

    // pixelsPerMeter (double)
    private double                     pixelsPerMeter;

    // xMaxPixels (int)
    private int xMaxPixels;

    private int								  yMaxPixels;

    private FloorInfo(String floorName, FloorNr floorNr, String bitmapFilename, Coordinate2D bitmapLocation,
                      PixelPoint2D bitmapOffset, double bitmapOrientation, double pixelsPerMeter, int xMaxPixel, int yMaxPixels) {
        this.floorName = floorName;
        this.floorNr = floorNr;
        this.bitmapLocation = bitmapLocation;
        this.bitmapOffset = bitmapOffset;
        this.bitmapOrientation = bitmapOrientation;
        this.pixelsPerMeter = pixelsPerMeter;
        this.xMaxPixels = xMaxPixel;
        this.yMaxPixels = yMaxPixels;
        this.bitmapFilename = bitmapFilename;
    }

    /**
     * Precondition: pixelsPerMeter and bitmapLocation are set, which parse enforces. The result is
     * not clamped to xMaxPixels or yMaxPixels, so points off the floor give pixels outside the
     * bitmap.
     */
    public PixelPoint2D toPixel(Coordinate2D location) {
        // Convert to vector units from references location within floor
        GeoCoordinate2D refLatLong = this.getBitmapLocation();

        // Latitude difference in meters. For example, 0.0001 degrees gives about 11.1 m.
        double delta_Xm = (((location.getLatitude() - refLatLong.getLatitude()) * Math.PI / 180)) * EARTH_RADIUS_METERS;
        // Longitude difference in meters, shrunk by cos(reference latitude) and negated so that
        // east runs the opposite way to north in this frame. At 60 degrees latitude, 0.0001
        // degrees gives about -5.6 m.
        double delta_Ym = -(((location.getLongitude() - refLatLong.getLongitude()) * Math.PI / 180) * EARTH_RADIUS_METERS) * Math.cos(((refLatLong.getLatitude()) * Math.PI / 180));

        Point2D gridOffset = new Point2D(delta_Xm, delta_Ym);

        // Rotate the vector around Z axis by bitmapOrientation
        double tempX = Math.cos(this.getBitmapOrientation() * Math.PI / 180) * gridOffset.getX() - Math.sin(this.getBitmapOrientation() * Math.PI / 180) * gridOffset.getY();
        double tempY = Math.sin(this.getBitmapOrientation() * Math.PI / 180) * gridOffset.getX() + Math.cos(this.getBitmapOrientation() * Math.PI / 180) * gridOffset.getY();

        // Scale by pixels per meter and shift by the bitmap offset; the rotated axes map swapped onto the pixel axes
        double pixelX = -(tempY * this.getPixelsPerMeter()) + this.getBitmapOffset().getX();
        // X and Y are taken from the rotated Y and X, both negated. toLocation reverses this exact
        // pairing, so change the two methods together.
        double pixelY = -(tempX * this.getPixelsPerMeter()) + this.getBitmapOffset().getY();

        return new PixelPoint2D(pixelX, pixelY);

    }

    /**
     * Inverse of toPixel: it subtracts the offset, divides by pixelsPerMeter, rotates back and
     * converts meters to degrees. A pixelsPerMeter of 0 gives infinite or NaN coordinates.
     */
    public Coordinate2D toLocation(PixelPoint2D xy) {
        // get this location relative to the bitmap offset
        double yComponent = (this.getBitmapOffset().getY() - xy.getY()) / this.getPixelsPerMeter();
        double xComponent = (this.getBitmapOffset().getX() - xy.getX()) / this.getPixelsPerMeter();

        // un-rotate this by the bitmap orientation
        double x = (Math.cos(this.getBitmapOrientation() * Math.PI / 180) * yComponent + Math.sin(this.getBitmapOrientation() * Math.PI / 180) * xComponent);
        double y = (-Math.sin(this.getBitmapOrientation() * Math.PI / 180) * yComponent + Math.cos(this.getBitmapOrientation() * Math.PI / 180) * xComponent);

        Point2D fLatLong = new Point2D(x, y);

        // sum Lat Long and offset for resulting Lat Long
        GeoCoordinate2D refLatLong = getBitmapLocation();

        // Convert from meters to lat / long offset
        double Y_lat_long = (180 / Math.PI) * fLatLong.getY() / (EARTH_RADIUS_METERS * Math.cos(((refLatLong.getLatitude()) * Math.PI / 180)));
        double X_lat_long = (180 / Math.PI) * fLatLong.getX() / EARTH_RADIUS_METERS;

        double lat = refLatLong.getLatitude() + X_lat_long;
        // Subtracted because toPixel negated the longitude term.
        double lon = refLatLong.getLongitude() - Y_lat_long;

        return new Coordinate2D(new GeoCoordinate2D(lat, lon));
    }

    /**
     * Returns the minimum angle for the given angle, relative to the bitmap orientation
     */
    public double angleMin(double angle) {
        // Lower bound of a +/-90 degree window around the angle turned by the orientation, as in
        // angleMax.
        return -90 + bitmapOrientation + angle;
    }

    /**
     * Returns the maximum angle for the given angle, relative to the bitmap orientation
     */
    public double angleMax(double angle) {
        return 90 + bitmapOrientation + angle;
    }


    /**
     * Returns the number of pixels for a given number of meters
     */
    public double metersToPixels(double meters) {
        return meters * pixelsPerMeter;
    }

    /**
     * Returns the number of meters for a given number of pixels
     */
    public double pixelsToMeters(double pixels) {
        return pixels / pixelsPerMeter;
    }

    @Override
    public String toString() {
        String returnString = "FloorInfo:\n";
        returnString += "floorName: " + floorName + "\n";
        returnString += "floorNr: " + floorNr + "\n";
        returnString += "bitmapLocation: " + bitmapLocation + "\n";
        returnString += "bitmapOffset: " + bitmapOffset + "\n";
        returnString += "bitmapOrientation: " + bitmapOrientation + "\n";
        returnString += "pixelsPerMeter: " + pixelsPerMeter + "\n";
        returnString += "xMaxPixels: " + xMaxPixels + "\n";
        returnString += "yMaxPixels: " + yMaxPixels + "\n";
        returnString += "bitmapFilename: " + bitmapFilename + "\n";

        return returnString;
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (( bitmapFilename == null ) ? 0 : bitmapFilename.hashCode());
        result = prime * result + ((bitmapLocation == null) ? 0 : bitmapLocation.hashCode());
        result = prime * result + ((bitmapOffset == null) ? 0 : bitmapOffset.hashCode());
        long temp;
        temp = Double.doubleToLongBits(bitmapOrientation);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + ((floorName == null) ? 0 : floorName.hashCode());
        result = prime * result + ((floorNr == null) ? 0 : floorNr.hashCode());
        temp = Double.doubleToLongBits(pixelsPerMeter);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + xMaxPixels;
        result = prime * result + yMaxPixels;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        FloorInfo other = (FloorInfo) obj;
        if( bitmapFilename == null ) {
            if( other.bitmapFilename != null )
                return false;
        } else if( !bitmapFilename.equals( other.bitmapFilename ) )
            return false;
        if (bitmapLocation == null) {
            if (other.bitmapLocation != null)
                return false;
        } else if (!bitmapLocation.equals(other.bitmapLocation))
            return false;
        if (bitmapOffset == null) {
            if (other.bitmapOffset != null)
                return false;
        } else if (!bitmapOffset.equals(other.bitmapOffset))
            return false;
        if (Double.doubleToLongBits(bitmapOrientation) != Double.doubleToLongBits(other.bitmapOrientation))
            return false;
        if (floorName == null) {
            if (other.floorName != null)
                return false;
        } else if (!floorName.equals(other.floorName))
            return false;
        if (floorNr == null) {
            if (other.floorNr != null)
                return false;
        } else if (!floorNr.equals(other.floorNr))
            return false;
        if (Double.doubleToLongBits(pixelsPerMeter) != Double.doubleToLongBits(other.pixelsPerMeter))
            return false;
        if (xMaxPixels != other.xMaxPixels)
            return false;
        if (yMaxPixels != other.yMaxPixels)
            return false;
        return true;
    }

    /**
     * Returns the bitmapFilename
     *
     * @return the bitmapFilename
     */
    public String getBitmapFilename() {
        return bitmapFilename;
    }

    /**
     * Returns the floorName
     *
     * @return the floorName
     */
    public String getFloorName() {
        return floorName;
    }

    /**
     * Returns the floorNr
     *
     * @return the floorNr
     */
    public FloorNr getFloorNr() {
        return floorNr;
    }

    /**
     * Returns the bitmapLocation
     *
     * @return the bitmapLocation
     */
    public Coordinate2D getBitmapLocation() {
        return bitmapLocation;
    }

    /**
     * Returns the bitmapOrientation
     *
     * @return the bitmapOrientation
     */
    public double getBitmapOrientation() {
        return bitmapOrientation;
    }

    /**
     * Returns the bitmapOffset
     *
     * @return the bitmapOffset
     */
    public PixelPoint2D getBitmapOffset() {
        return bitmapOffset;
    }

    /**
     * Returns the pixelsPerMeter
     *
     * @return the pixelsPerMeter
     */
    public double getPixelsPerMeter() {
        return pixelsPerMeter;
    }

    /**
     * Returns the xMaxPixels
     *
     * @return the xMaxPixels
     */
    public int getXMaxPixels() {
        return xMaxPixels;
    }

    /**
     * Returns the yMaxPixels
     *
     * @return the yMaxPixels
     */
    public int getYMaxPixels() {
        return yMaxPixels;
    }

    /**
     * Reads the fields of one JSON object until END_OBJECT. Fields can come in any order; a
     * repeated field overwrites the earlier value and unknown fields are printed and skipped.
     * xMaxPixels and yMaxPixels are optional and default to 0; every other field is required.
     */
    public static FloorInfo parse(JsonReader reader) throws ParseException, IOException {
        int iterations = 0;
        String floorName = null;
        FloorNr floorNr = null;
        String bitmapFilename = null;
        Coordinate2D bitmapLocation = null;
        PixelPoint2D bitmapOffset = null;
        // Boxed so that a missing value stays null and can be told apart from 0.0.
        Double bitmapOrientation = null;
        Double pixelsPerMeter = null;
        int xMaxPixels = 0;
        int yMaxPixels = 0;

        while (reader.nextToken() != JsonToken.END_OBJECT) {
            // Stops after 10000 fields so malformed input cannot loop forever.
            if (iterations++ >= 10000) {
                throw new ParseException("Hit the iteration threshold, parsing failed.");
            }
            String fieldname = reader.getCurrentName();
            // Moves onto the value token so the readers below read the value and not the field
            // name.
            reader.nextToken();

            if ("bitmapLocation".equals(fieldname)) {
                bitmapLocation = Coordinate2D.parse(reader);
            } else if ("bitmapOffset".equals(fieldname)) {
                bitmapOffset = PixelPoint2D.parse(reader);
            } else if ("bitmapOrientation".equals(fieldname)) {
                bitmapOrientation = reader.getDoubleValue();
            } else if ("bitmapFilename".equals(fieldname)) {
                bitmapFilename = reader.getText();
            } else if ("floorNr".equals(fieldname)) {
                floorNr = new FloorNr(reader.getIntValue());
            } else if ("floorName".equals(fieldname)) {
                floorName = reader.getText();
            } else if ("pixelsPerMeter".equals(fieldname)) {
                pixelsPerMeter = reader.getDoubleValue();
            } else if ("xMaxPixels".equals(fieldname)) {
                xMaxPixels = reader.getIntValue();
            } else if ("yMaxPixels".equals(fieldname)) {
                yMaxPixels = reader.getIntValue();
            } else {
                System.out.println("Unrecognized field '" + fieldname + "'!");
                reader.skipChildren();
            }
        }

        if (floorName == null) {
            throw new MissingFieldException("floorName field is missing");
        }

        if (floorNr == null) {
            throw new MissingFieldException("floorNr field is missing");
        }

        if (bitmapFilename == null) {
            throw new MissingFieldException("bitmapFilename field is missing");
        }

        if (bitmapLocation == null) {
            throw new MissingFieldException("bitmapLocation field is missing");
        }

        if (bitmapOffset == null) {
            throw new MissingFieldException("bitmapOffset field is missing");
        }

        if (bitmapOrientation == null) {
            throw new MissingFieldException("bitmapOrientation field is missing");
        }

        if (pixelsPerMeter == null) {
            throw new MissingFieldException("pixelsPerMeter field is missing");
        }

        return new FloorInfo(floorName, floorNr, bitmapFilename, bitmapLocation, bitmapOffset,
                bitmapOrientation, pixelsPerMeter, xMaxPixels, yMaxPixels);
    }
}

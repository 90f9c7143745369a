/*
 * Point on a plane given by plain x and y values, with exact value equality, a distance tolerance
 * test and a parser for a JSON object with x and y fields.
 */
package com.dorvofen.location;

import java.io.IOException;

import unnamed.JsonReader;
import unnamed.JsonToken;

/**
 * Class for point in cartesian coordinate system.
 * 
 */

public class PixelPoint2D{
	
	protected double x;
	protected double y;
	
	public PixelPoint2D(double x, double y){
		this.x = x;
		this.y = y;
	}
	
	public double getX(){
		return x;
	}
	
	public double getY(){
		return y;
	}
	
	@Override
	public String toString() {
		return "SLPixelPoint2D [x=" + x + ", y=" + y + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		// The 64 bits of each double are folded into 32 by XOR of the high and low halves,
		// matching the bit-level comparison in equals.
		temp = Double.doubleToLongBits(x);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(y);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		PixelPoint2D other = (PixelPoint2D) obj; 
		// Comparing raw bits makes NaN equal NaN and keeps 0.0 and -0.0 apart, unlike ==.
		if (Double.doubleToLongBits(x) != Double.doubleToLongBits(other.x)) return false;
		if (Double.doubleToLongBits(y) != Double.doubleToLongBits(other.y)) return false;
		return true;
	}

	/**
	 * True when obj is a point of the same class whose Euclidean distance to this one is at most threshold.
	 */
	public boolean isWithin(Object obj, double threshold) {
		if (this == obj) return true;
		if (obj == null) return false;
		// Because of this class check, a PixelPoint3D is never within range of a plain
		// PixelPoint2D.
		if (getClass() != obj.getClass()) return false;
		PixelPoint2D other = (PixelPoint2D) obj; 
		
		
		double dx = x - other.x;
		double dy = y - other.y;
		
		// The distance from (0,0) to (3,4) is 5, so a threshold of 5 passes and 4.9 fails; the
		// boundary counts as within.
		if(Math.sqrt(dx*dx + dy*dy) > threshold){
			return false;
		}
		
		
		return true;
	}
	
    static public PixelPoint2D parse(JsonReader parser) throws ParseException, IOException {
        int maxIterations = 0;
        Double x = null, y = null;
        // Reads fields until END_OBJECT, skipping unknown ones and stopping after 1000 passes;
        // both x and y must appear, or MissingFieldException is thrown.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
             if (maxIterations++ >= 1000) {
                throw new ParseException("Hit the iteration threshold, parsing failed.");
            }
            final String currentFieldName = parser.getCurrentName();
            parser.nextToken();
            if ("x".equals(currentFieldName)) {
                x = parser.getDoubleValue();
            } else if ("y".equals(currentFieldName)) {
                y = parser.getDoubleValue();
            } else if (parser.getCurrentToken() != null) {
                parser.skipChildren();
            }
        }
        if (x == null) {
            throw new MissingFieldException("latitude field is missing");
        }
        if (y == null) {
            throw new MissingFieldException("longitude field is missing");
        }

        return new PixelPoint2D(x, y);
    }

}

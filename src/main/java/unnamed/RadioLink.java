/*
 * Holds signal levels for a link as one SignalLevels profile per quantity, each sampled at
 * numberOfPoints points spaced distanceInterval apart along the path. levelAt reads a profile at
 * any distance by linear interpolation. parse builds a link from a JSON object and registers
 * unseen quantity identifiers in the given QuantityContainer. The value -150 marks a missing or
 * out-of-range level throughout, and links are ordered by linkId.
 */
package unnamed;

import com.dorvofen.location.ParseException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RadioLink implements Entity, Comparable {
	Map<QuantityIdentifier, SignalLevels> radioData;
	public LinkId linkId;
	public int numberOfPoints;
	public double distanceInterval;
	
	public RadioLink(final LinkId linkId, final int numberOfPoints, final double distanceInterval,
	    final Map<QuantityIdentifier, SignalLevels> data) {
		super();
		this.linkId = linkId;
		this.numberOfPoints = numberOfPoints;
		this.distanceInterval = distanceInterval;
		this.radioData = data;
	}
	
	@Override
	public String toString() {
		// Keys are sorted so the text is the same whatever the map's iteration order.
		final List<QuantityIdentifier> keys = new ArrayList<>(this.radioData.keySet());
		Collections.sort(keys);
		String dataString = "{";
		for (final QuantityIdentifier quantityId : keys) {
			if (dataString.length() > 1) {
				dataString += ", ";
			}
			dataString += quantityId.toKey() + "=" + this.radioData.get(quantityId).toString();
		}
		dataString += "}";
		return "RadioLink: linkId = " + this.linkId + ", numberOfPoints = " + this.numberOfPoints + ", distanceInterval = "
		    + this.distanceInterval + ", radioData = " + dataString + "\n";
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		// Combines a fixed constant with the bits of distanceInterval, plus linkId, numberOfPoints
		// and radioData, the same fields that equals compares.
		temp = Double.doubleToLongBits(-150.);
		result = prime * result + (int)(temp ^ temp >>> 32);
		temp = Double.doubleToLongBits(this.distanceInterval);
		result = prime * result + (int)(temp ^ temp >>> 32);
		result = prime * result + (this.linkId == null ? 0 : this.linkId.hashCode());
		result = prime * result + this.numberOfPoints;
		result = prime * result + (this.radioData == null ? 0 : this.radioData.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(final Object obj) {
		if(this == obj) {
			return true;
		}
		if(obj == null) {
			return false;
		}
		if(this.getClass() != obj.getClass()) {
			return false;
		}
		final RadioLink other = (RadioLink)obj;
		if(Double.doubleToLongBits(-150.) != Double.doubleToLongBits(-150.)) {
			return false;
		}
		// Compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ.
		if(Double.doubleToLongBits(this.distanceInterval) != Double.doubleToLongBits(other.distanceInterval)) {
			return false;
		}
		if(this.linkId == null) {
			if(other.linkId != null) {
				return false;
			}
		} else if(!this.linkId.equals(other.linkId)) {
			return false;
		}
		if(this.numberOfPoints != other.numberOfPoints) {
			return false;
		}
		if(this.radioData == null) {
			if(other.radioData != null) {
				return false;
			}
		} else if(!this.radioData.equals(other.radioData)) {
			// When Map.equals fails, falls back to checking that the key sets match both ways and
			// that SignalLevels.equals holds for each key.
			if(!this.radioData.keySet().containsAll(other.radioData.keySet())) {
				return false;
			}
			if(!other.radioData.keySet().containsAll(this.radioData.keySet())) {
				return false;
			}
			
			for (final QuantityIdentifier key : this.radioData.keySet()) {
				if(!this.radioData.get(key).equals(other.radioData.get(key))) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Example: a distanceInterval of 2 with 5 points gives a path of 8, and a distance of 3 takes
	 * index 1 with alpha 0.5, averaging points 1 and 2. Distances within 1e-13 beyond either end
	 * snap to that end's point; farther ones give -150.
	 */
	public final double levelAt(final double pathDistance, final QuantityIdentifier quantId,
	    final boolean interpolateMissing) {
		// With no points or zero spacing there is no profile to read.
		if (this.numberOfPoints == 0 || this.distanceInterval == 0) {
			return -150.;
		}
		final double maxPathLength = this.distanceInterval * (this.numberOfPoints - 1);
		
		double signalLevel = -150.;
		try {
			// Find the level by interpolation
			final SignalLevels signalLevels = this.radioData.get(quantId);
			if (signalLevels == null) {
				return -150.;
			} else if (pathDistance < -1e-13) {
				signalLevel = -150.;
			} else if (pathDistance <= 0) {
				signalLevel = signalLevels.getLevel(0);
			} else if (pathDistance > maxPathLength + 1e-13) {
				signalLevel = -150.;
			} else if (pathDistance >= maxPathLength) {
				signalLevel = signalLevels.getLevel(this.numberOfPoints - 1);
			} else {
				// Select the two nearest signal level values
				final int index = (int)Math.floor(pathDistance / this.distanceInterval);
				final double level0 = signalLevels.getLevel(index);
				final double level1 = signalLevels.getLevel(index + 1);
				
				// Interpolate the signal level value
				final double alpha = pathDistance / this.distanceInterval - index;
				// alpha normally lies in [0, 1); these branches absorb rounding at the sample
				// points.
				if (alpha <= 0.) {
					// Lower index is correct
					signalLevel = level0;
				} else if (alpha >= 1.) {
					// Upper index is correct
					signalLevel = level1;
				} else {
					// Interpolate the value. Unless interpolateMissing is set, a
					// missing value at either point leaves the level missing.
					
					if (interpolateMissing || level0 > -150. && level1 > -150.) {
						signalLevel = (1. - alpha) * level0 + alpha * level1;
					}
				}
			}
		} catch (final Exception e) {
			// Any exception, such as an out-of-range index from SignalLevels, is printed and -150
			// is returned.
			e.printStackTrace();
		}
		return signalLevel;
	}
	
	/**
	 * Reads fields until the object's closing token. Field order is free, except that n must come
	 * before data, because each levels array is sized from it. data is an array of objects with id
	 * and levels. Entries missing either are skipped, and a repeated id replaces the earlier one.
	 * A levels array shorter than n leaves zero levels at the end, and a longer one throws from
	 * setLevel. n, di and id are checked at the end.
	 */
	public static RadioLink parse(final JsonReader reader, final QuantityContainer quantities)
	    throws ParseException, IOException {
		int tickCount = 0;
		LinkId linkId = null;
		Integer n = null;
		Double di = null;
		final Map<QuantityIdentifier, SignalLevels> radioData = new HashMap<QuantityIdentifier, SignalLevels>();
		while (reader.nextToken() != JsonToken.END_OBJECT) {
			// After 10000 top-level fields the parse is abandoned rather than looping on.
			if (tickCount++ >= 10000) {
				throw new ParseException(
				    "Hit the iteration threshold, parsing failed.");
			}
			final String name = reader.getCurrentName();
			reader.nextToken();
			if ("id".equals(name)) {
				linkId = new LinkId(reader.getIntValue());
			} else if ("n".equals(name)) {
				n = reader.getIntValue();
			} else if ("di".equals(name)) {
				di = reader.getDoubleValue();
			} else if ("data".equals(name)) {
				while (reader.nextToken() != JsonToken.END_ARRAY) {
					QuantityIdentifier quantityId = null;
					SignalLevels levels = null;
					while (reader.nextToken() != JsonToken.END_OBJECT) {
						final String nameInData = reader.getCurrentName();
						reader.nextToken();
						if ("id".equals(nameInData)) {
							final QuantityIdentifier parsedId = QuantityIdentifier.fromString(reader.getText());
							// Reuse the known identifier or register the new one
							final Quantity entry = quantities.get(parsedId);
							if (entry == null) {
								quantities.add(parsedId);
								quantityId = parsedId;
							} else {
								quantityId = entry.getQuantityId();
							}
						} else if ("levels".equals(nameInData)) {
							if (n == null) {
								throw new MissingFieldException("n field is missing");
							}
							if (n < 0) {
								throw new ParseException("invalid n " + n);
							}
							levels = new SignalLevels(n);
							int levelIndex = 0;
							while (reader.nextToken() != JsonToken.END_ARRAY) {
								levels.setLevel(levelIndex++, reader.getDoubleValue());
							}
						}
					}
					if (levels == null || quantityId == null) {
						continue;
					}
					radioData.put(quantityId, levels);
				}
			}
		}
		if (n == null) {
			throw new MissingFieldException("n field is missing");
		}
		if (di == null) {
			throw new MissingFieldException("di field is missing");
		}
		if (linkId == null) {
			throw new MissingFieldException("id field is missing");
		}
		return new RadioLink(linkId, n, di, radioData);
	}
	
	@Override
	public int compareTo(final Object rhs) {
		// Throws ClassCastException for anything but a RadioLink; ordering is by
		// linkId.compareValue.
		return this.linkId.compareValue(((RadioLink)rhs).linkId);
	}
	
}

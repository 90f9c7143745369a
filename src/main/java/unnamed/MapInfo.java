/*
 * Holds the identity of one map version and moves it to and from JSON. parse walks the fields of
 * one object, rejects the result if any of five attributes is absent, and builds an instance.
 * write emits the same field names that parse reads. equals and hashCode cover all six attributes,
 * with null treated as a value of its own.
 */
package unnamed;

import com.dorvofen.location.ParseException;
import com.dorvofen.location.MissingFieldException;

import java.io.IOException;

/**
 * Simple collection of some important map attributes. <br>
 *
 * Contains the following attributes. <br>
 * name <br>
 * Human readable name. <br>
 * venueId <br>
 * ID of a campus. <br>
 * mapVersionId <br>
 * Identifier of the map version. <br>
 * dataDate <br>
 * Date map data was modified. <br>
 * mapId <br>
 * Identifier for map. <br>
 * versionName <br>
 * Optional name of the map version.
 *
 */
public class MapInfo {
	/**
	 * Unlike the public fields, dataDate and versionName can only be set through a constructor.
	 */
	private String dataDate;
	/**
	 * ID of a campus.
	 */
    public String venueId;

    /**
    * Identifier for map.
    */
    public String mapId;

    /**
    * Identifier of the map version.
    */
    public String mapVersionId;

    /**
    * Human readable name.
    */
    public String name;

    /**
     * The only attribute parse accepts as missing; write leaves it out when null.
     */
    private String versionName;

  	/**
    * Creates a MapInfo object by copying properties of the other object.
    */
  	public MapInfo(MapInfo other) {
  		this(other.name, other.dataDate, other.venueId, other.mapId, other.mapVersionId,
  				other.versionName);
  	}

  	public MapInfo(String name, String dataDate, String venueId, String mapId, String mapVersionId, String versionName) {
  		this.name = name;
  	  	this.dataDate = dataDate;
  		this.venueId = venueId;
  		this.mapId = mapId;
  		this.mapVersionId = mapVersionId;
  	  	this.versionName = versionName;
      }

  	@Override
	public String toString() {
  		return "MapInfo [, name = " + name + ", dataDate = "
  			+ dataDate +", mapId = " + mapId + ", mapVersionId = " + mapVersionId + ", versionName = " + versionName
  			+ ", venueId = " + venueId + "]";
  	}

  	@Override
	public int hashCode() {
  		// Hashes the same six fields that equals compares, each null counting as 0, so equal
  		// objects get equal hashes.
  		final int prime = 31;
  		int result = 1;
  		result = prime * result + ((dataDate == null) ? 0 : dataDate.hashCode());
  		result = prime * result + ((mapId == null) ? 0 : mapId.hashCode());
  		result = prime * result + ((mapVersionId == null) ? 0 : mapVersionId.hashCode());
  		result = prime * result + ((name == null) ? 0 : name.hashCode());
  		result = prime * result + ((venueId == null) ? 0 : venueId.hashCode());
  		result = prime * result + ((versionName == null) ? 0 : versionName.hashCode());

  		return result;
  	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		// Comparing classes rather than using instanceof means a subclass instance never equals a
		// MapInfo.
		if (getClass() != obj.getClass()) {
			return false;
		}

		MapInfo other = (MapInfo) obj;

		if (dataDate == null) {
			if (other.dataDate != null) {
				return false;
			}
		} else if (!dataDate.equals(other.dataDate)) {
			return false;
		}

		if (mapId == null) {
			if (other.mapId != null) {
				return false;
			}
		} else if (!mapId.equals(other.mapId)) {
			return false;
		}

		if (mapVersionId == null) {
			if (other.mapVersionId != null) {
				return false;
			}
		} else if (!mapVersionId.equals(other.mapVersionId)) {
			return false;
		}

		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}

		if (venueId == null) {
			if (other.venueId != null) {
				return false;
			}
		} else if (!venueId.equals(other.venueId)) {
			return false;
		}

		if (versionName == null) {
			if (other.versionName != null) {
				return false;
			}
		} else if (!versionName.equals(other.versionName)) {
			return false;
		}

		return true;
	}

  	/**
  	 * Expects the reader to be inside an object, so the first nextToken yields a field name or
  	 * END_OBJECT; it returns with the reader on that END_OBJECT.
  	 */
  	public static MapInfo parse(JsonReader reader) throws ParseException, IOException {
  		int iter = 0;
  		String dataDate = null;
  	  	String name     = null;
  	  	String versionName = null;
  		String mapId    = null;
  		String venueId  = null;
  		String mapVersionId = null;

  	    while (reader.nextToken() != JsonToken.END_OBJECT)
  	    {
  	        // Passes 1 to 1000 go through and the 1001st throws, which also stops a stream that
  	        // never yields END_OBJECT.
  	        if (iter++ >= 1000)
  	        {
  	            throw new ParseException("Hit the iteration threshold, parsing failed.");
  	        }

  	        String key = reader.getCurrentName();
  	        // Moves from the field name to its value, which getText then reads as a string.
  	        reader.nextToken();

  	        if ("name".equals(key))
  	        {
  	            name = reader.getText();
  	        }
  	        else if ("dataDate".equals(key))
  	        {
  	            dataDate = reader.getText();
  	        }
  	        else if ("venueId".equals(key))
  	        {
  	            venueId = reader.getText();
  	        }
  	        else if ("mapId".equals(key))
  	        {
  	            mapId = reader.getText();
  	        }
  	        else if ("mapVersionId".equals(key))
  	        {
  	            mapVersionId = reader.getText();
  	        }
  	        else if ("versionName".equals(key))
  	        {
  	            versionName = reader.getText();
  	        }
  	        else if (reader.getCurrentToken() != null)
  	        {
  	        	reader.skipChildren();
  	        }
  	    }

  	    // Checked in this order, so only the first missing field is named; versionName is not
  	    // checked.
  	    if (name == null)  throw new MissingFieldException("name object is missing");
  	    if (dataDate == null)  throw new MissingFieldException("dataDate object is missing");
  	    if (venueId == null)  throw new MissingFieldException("venueId object is missing");
  	    if (mapId == null)  throw new MissingFieldException("mapId object is missing");
  		if (mapVersionId == null) throw new MissingFieldException("mapVersionId object is missing");
  	    return new MapInfo(name, dataDate, venueId, mapId, mapVersionId, versionName);
  	}
  	  	


  
  	/**
  	 * Writes only the fields, each after a raw newline; the caller must open and close the
  	 * enclosing object, and null required fields are passed to writeStringField as they are.
  	 */
  	public final void write(JsonWriter writer) throws IOException {
  		writer.writeRaw("\n");
  		writer.writeStringField("name", name);
  		writer.writeRaw("\n");
          writer.writeStringField("dataDate", dataDate);
  		writer.writeRaw("\n");
          writer.writeStringField("venueId", venueId);
  		writer.writeRaw("\n");
          writer.writeStringField("mapId", mapId);
  		writer.writeRaw("\n");
          writer.writeStringField("mapVersionId", mapVersionId);
  		if(versionName != null) {
  			writer.writeRaw("\n");
  			writer.writeStringField("versionName", versionName);
  		}
  	}
}

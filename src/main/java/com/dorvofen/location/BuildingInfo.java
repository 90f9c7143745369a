package com.dorvofen.location;

import unnamed.JsonFactory;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.JsonReader;
import unnamed.JsonToken;
import unnamed.MapInfo;

/**
 * Building Info class describes the map info and the floors of a building,
 * parsed from a JSON structure.
 */
public class BuildingInfo {
	
	private MapInfo mapInfo;
	private Map<FloorNr, FloorInfo> floors;
	private List<FloorNr> floorOrder;
	
	@SuppressWarnings("unused")
	protected BuildingInfo() {
		
	}
	
	/**
	 * Create a <code>BuildingInfo</code> by reading the given file. The file should contain a JSON structure with all
	 * information required to parse a <code>BuildingInfo</code> object.
	 * 
	 * @param file a file that represents the building info
	 * @throws ParseException if an error occurs during parsing
	 * @throws IOException if an I/O error occurs
	 */
	public BuildingInfo(final File file) throws ParseException, IOException {
		// The file is opened here and read through parseStream.
		this(parseStream(new FileInputStream(file)));
	}
	
	/**
	 * Create a <code>BuildingInfo</code> by reading the given stream. The stream should contain a JSON structure with all
	 * information required to parse a <code>BuildingInfo</code> object.
	 * 
	 * @param stream a stream that represents the building info
	 * @throws ParseException if an error occurs during parsing
	 * @throws IOException if an I/O error occurs
	 */	
	public BuildingInfo(InputStream stream) throws ParseException, IOException {
		this(parseStream(stream));
	}
	
	/**
	 * Create a <code>BuildingInfo</code> by reading the given string. The string should contain a JSON structure with all
	 * information required to parse a <code>BuildingInfo</code> object.
	 * 
	 * @param string a string that represents the building info
	 * @throws ParseException if an error occurs during parsing
	 * @throws IOException if an I/O error occurs
	 */
	public BuildingInfo(String string) throws ParseException, IOException {
		this(parseString(string));
	}
	
	/**
	 * Copies mapInfo, but the floors map and order list are shared with the source object.
	 */
	private BuildingInfo(BuildingInfo buildingInfo) {
		this(new MapInfo(buildingInfo.mapInfo),
				buildingInfo.floors,
				buildingInfo.floorOrder);
	}

	private BuildingInfo(MapInfo mapInfo, Map<FloorNr, FloorInfo> floors, List<FloorNr> floorOrder) {
		this.mapInfo = mapInfo;
		this.floors = floors;
		this.floorOrder = floorOrder;
	}
	
	@Override
	public String toString() {
		String result = "";
		result += "BuildingInfo:\n";
		result += "mapInfo: " + this.mapInfo + "\n";
		result += "floors: " + this.floors + "\n";
		result += "floorOrder: " + this.floorOrder + "\n";
		return result;
	}
	
	/**
	 * Returns the name of this <code>BuildingInfo</code> instance as encoded in the JSON file.
	 */
	public String getName(){
		return mapInfo.name;
	}
	
	/**
	 * Returns the venue id of this <code>BuildingInfo</code> instance as encoded in the JSON file.
	 */	
	public String getVenueId(){
		return mapInfo.venueId;
	}
	
	/**
	 * Convert a point defined on a map for a particular floor to a <code>Coordinate3D</code> object.
	 * 
	 * @param point a point
	 * @param floorNr a floor number
	 * @return location object
	 */
	public Coordinate3D createLocation(PixelPoint2D point, FloorNr floorNr) {
		FloorInfo currentFloor = getFloor(floorNr);
		GeoCoordinate2D p = currentFloor.toLocation(point);
		return new Coordinate3D(p, floorNr);
	}
	
	/**
	 * Convert the Coordinate3D object to a point on a floor.
	 * 
	 * @param location a location on floor
	 * @return a point on map
	 */
	public PixelPoint2D toFloorPoint(Coordinate3D location){
		FloorInfo floor = getFloor(location.getFloor());
		return floor.toPixel(location.toCoordinate2D());
	}
	
	/**
	 * Get a <code>FloorInfo</code> object by floor number
	 * 
	 * @param floorNr a floor number
	 */
	public FloorInfo getFloor(FloorNr floorNr){		
		return floors.get(floorNr);
	}
	
	/**
	 * Check whether a <code>FloorInfo</code> object exists for a given floor number
	 * 
	 * @param floorNr a floor number
	 */
	public boolean hasFloor(FloorNr floorNr){		
		return floors.containsKey(floorNr);
	}
	
	/**
	 * Return floor count
	 */
	public int getFloorCount(){
		return floors.size();
	}
	
	/**
	 * Returns floor number for next floor.
	 * 
	 * @param floorNumber A given floor number
	 * @return floor number, or <code>null</code> if <code>floorNumber</code> is not found in floor info
	 */
	public FloorNr getNextFloor(FloorNr floorNumber) {
		// contains and indexOf each scan the list, which costs O(n) for a small floor list.
		if (!this.floorOrder.contains(floorNumber)) {
			return null;
		}
		
		int index = this.floorOrder.indexOf(floorNumber);
		int nextIndex = index + 1;
		
		// On the top floor this returns the same floor, not null. Null means only "unknown floor".
		return nextIndex < this.floorOrder.size() ? this.floorOrder.get(nextIndex) : floorNumber;
	}
	
	/**
	 * Returns floor number for previous floor.
	 * 
	 * @param floorNumber A given floor number
	 * @return floor number, or <code>null</code> if <code>floorNumber</code> is not found in floor info
	 */
	public FloorNr getPreviousFloor(FloorNr floorNumber) {
		if (!this.floorOrder.contains(floorNumber)) {
			return null;
		}
		
		int index = this.floorOrder.indexOf(floorNumber);
		int previousIndex = index - 1;
		
		// On the lowest floor this returns the same floor.
		return previousIndex >= 0 ? this.floorOrder.get(previousIndex) : floorNumber;
	}
	
	/**
	 * Returns the list floor numbers keeps the floor rendering sequence of the building.
	 * 
	 * @return list of floor numbers
	 */
	public List<FloorNr> getFloorOrder() {
		// Returns the internal list, so changes to it alter this building's floor order.
		return this.floorOrder;
	}
	
	/**
	 * Returns default FloorNr for the building
	 * 
	 * @return FloorNr default for the building, or <code>null</code> when there is no floor.
	 */
	public FloorNr getDefaultFloor() {
		if (this.floors.isEmpty()) {
			return null;
		}
		
		List<FloorNr> floorList = this.getFloorOrder();
		int defaultIndex = 0;
		// For this one venue id only, the middle floor is the default. For example, 5 floors gives
		// index 2 and 4 floors gives index 2.
		boolean useMiddleFloor = this.mapInfo.venueId != null && this.mapInfo.venueId.equals("02456d88-e07d-4ca7-baec-72b00cd40e76");
		if (useMiddleFloor) {
			defaultIndex = floorList.size() / 2;
		}
		
		return floorList.get(defaultIndex);
	}
	
	
	/**
	 * Uses the same three fields as equals, keeping the two consistent.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((floorOrder == null) ? 0 : floorOrder.hashCode());
		result = prime * result + ((floors == null) ? 0 : floors.hashCode());
		result = prime * result + ((mapInfo == null) ? 0 : mapInfo.hashCode());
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
		BuildingInfo other = (BuildingInfo) obj;
		if (floorOrder == null) {
			if (other.floorOrder != null)
				return false;
		} else if (!floorOrder.equals(other.floorOrder))
			return false;
		if (floors == null) {
			if (other.floors != null)
				return false;
		} else if (!floors.equals(other.floors))
			return false;
		if (mapInfo == null) {
			if (other.mapInfo != null)
				return false;
		} else if (!mapInfo.equals(other.mapInfo))
			return false;
		return true;
	}
	
	private static BuildingInfo parseStream(InputStream in) throws ParseException, IOException {
		JsonFactory fact = new JsonFactory();
		JsonReader reader = fact.createParser(in);
		try {
			return parseJson(reader);
		} finally {
			reader.close();
		}
	}
	
	private static BuildingInfo parseString(String string) throws ParseException, IOException {
		// Encoded as UTF-8 so non-ASCII names survive parsing.
		ByteArrayInputStream in = new ByteArrayInputStream(string.getBytes("UTF-8"));
		return parseStream(in);
	}
	
	private static BuildingInfo parseJson(JsonReader reader) throws ParseException, IOException {
		// Each top-level key counts as one iteration. More than 1000 keys aborts the parse instead
		// of looping on malformed input.
		int MAX_ITERATION = 1000;
		int iterationCount = 0;
		
		reader.nextToken();
		MapInfo mapInfo = null;
		Map<FloorNr, FloorInfo> floors = null;		
		List<FloorNr> floorOrder = new ArrayList<>();
		
		String name = null;
		String dataDate = null;	
		String venueId = null;
		String mapId = null;
		String mapVersionId = null;
		String versionName = null;
		
		while(reader.nextToken() != JsonToken.END_OBJECT) {
			if (iterationCount++ >= MAX_ITERATION) {
				throw new ParseException("Hit the iteration threshold, parsing failed.");
			}
			
			String currentFieldName = reader.getCurrentName();
			reader.nextToken();
			if("mapInfo".equals(currentFieldName)) {
				mapInfo = MapInfo.parse(reader);
			} else if("floors".equals(currentFieldName)) {
				floors = new HashMap<>();
				// Each FloorInfo.parse consumes one array element. floorOrder keeps JSON order,
				// which defines next and previous floors. Duplicate floor numbers are rejected.
				while(reader.nextToken() != JsonToken.END_ARRAY) {
					FloorInfo parsedFloorInfo = FloorInfo.parse(reader);
					FloorNr floorNumber = parsedFloorInfo.getFloorNr();
					if (floors.containsKey(floorNumber)) {
						throw new ParseException("Parsing failure. Duplicated floors.");
					}
					floors.put(floorNumber, parsedFloorInfo);
					floorOrder.add(floorNumber);					
				}
			} else if ("name".equals(currentFieldName)) {
				name = reader.getText();
			} else if ("dataDate".equals(currentFieldName)) {
				dataDate = reader.getText();
			} else if ("venueId".equals(currentFieldName)) {
				venueId = reader.getText();
			} else if ("mapId".equals(currentFieldName)) {
				mapId = reader.getText();
			} else if ("mapVersionId".equals(currentFieldName)) {
				mapVersionId = reader.getText();
			} else if ("versionName".equals(currentFieldName)) {
				versionName = reader.getText();
			} else {
				// Unknown keys are skipped so that newer JSON fields do not break parsing.
				if(reader.getCurrentToken() != null) {
					reader.skipChildren();
				}
			}
		}
		
		if(mapInfo == null) {
			
			// Without a mapInfo object, the top-level fields are used instead. All of them except
			// versionName are required.
			if (name != null && dataDate != null && venueId != null && mapId != null && mapVersionId != null) {
				mapInfo = new MapInfo(name, dataDate, venueId, mapId, mapVersionId, versionName);
			} else {
				throw new MissingFieldException("mapInfo field is missing");
			}
		}
		
		// The floors key is required, but an empty array is accepted, which makes getDefaultFloor
		// return null.
		if(floors == null) {
			throw new MissingFieldException("floors field is missing");
		}
		
		return new BuildingInfo(mapInfo, floors, floorOrder);
	}
}

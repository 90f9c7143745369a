/*
 * Represents one building's map: sub maps indexed through MapIndex, plus a geo reference, a
 * routing network, optional Micello floor transformations, optional radio data and suggested
 * beacon placements. loadFile picks gzip or plain input by file ending, and loadStream opens a
 * reader and hands it to parse. parse reads one JSON object field by field, checks the fixed
 * object id, and builds the map; writeJson writes those fields back (except settings) and adds
 * objectName. getSubMap turns a stored sub map core into a NetworkMap, SubPathMap or radio-backed
 * NetworkPathFinder, each over the network subset holding that sub map's links. Parsing also loads
 * the shared NavigationSettings singleton as a side effect.
 */
package unnamed;

import com.dorvofen.location.GeoCoordinate2D;
import com.dorvofen.location.FloorNr;
import com.dorvofen.location.Coordinate3D;
import com.dorvofen.location.Coordinate2D;
import com.dorvofen.location.ParseException;
import com.dorvofen.location.LocationException;
import com.dorvofen.location.MicelloCoordinate2D;
import com.dorvofen.location.MissingFieldException;
import com.dorvofen.location.LevelCoordinate3D;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Building map made of sub maps, a geo reference, a network and optional radio data.
 */
public class BuildingMap extends MapIndex implements LogRecordData {

	/**
	 * writeJson always writes this value as objectVersion, because the version read by parse is
	 * only checked for presence and is not passed to the constructor.
	 */
	private Version version = new Version("1.0.0");
	private static LogRecordType type = LogRecordType.MAP;
	private GeoRef geoRef;
	private NetworkGraphCore network;
	/**
	 * Null when the file had no micelloTransformation field; transformPosition then returns null,
	 * and writeJson leaves the block out.
	 */
	private CommunityTransformMap micelloTransformation;
	/**
	 * Null without radio data; getSubMap then serves plain network maps for BASE and throws for
	 * RADIO.
	 */
	private RadioMap radioMap;
	/**
	 * Never null after parse, which substitutes an empty container when the field is absent.
	 */
	private SuggestedBeaconPlacementContainer beaconPlacements;

	/**
	 * One instance is shared through getInstance, so the settings a map file carries overwrite the
	 * values every other user of the singleton sees.
	 */
	private final static NavigationSettings settings = NavigationSettings.getInstance();

	/**
	 * Only parse calls this, after ensuring mapInfo, geoRef, network and subMaps are non-null;
	 * subMapGroups, micelloTransformation and radioMap may still be null.
	 */
	private BuildingMap(MapInfo mapInfo, GeoRef geoRef, NetworkGraphCore network,
			Map<UniqueId, SubMapCore> subMaps,
			List<SubMapGroup> subMapGroups, CommunityTransformMap micelloTransformation, RadioMap radioMap,
			SuggestedBeaconPlacementContainer beaconPlacements) {
		super(mapInfo, subMaps, subMapGroups);
		this.geoRef = geoRef;
		this.network = network;
		this.micelloTransformation = micelloTransformation;
		this.radioMap = radioMap;
		this.beaconPlacements = beaconPlacements;
	}

	@Override
	public final LogRecordType getLogRecordType() {
		return type;
	}
	
	/**
	 * Returns null for an unknown id rather than throwing; otherwise the kind of map returned
	 * depends on the sub map's type and on whether radio data was loaded.
	 */
	public final NetworkMap getSubMap(UniqueId subMapId) throws LocationException {
		SubMapCore subMapCore = subMaps.get(subMapId);

		if (subMapCore == null) {
			return null;
		}

		switch (subMapCore.getType()) {
		case BASE:
			// With radio data, a BASE request gets the path finder built on the first BASE sub map
			// in iteration order, which is not necessarily the requested one when several are
			// BASE.
			if (radioMap != null) {
				return createBaseRadioMap();
			} else {
				// network.subset limits the graph to the links this sub map lists.
				return new NetworkMap(subMapCore, mapInfo, geoRef, network.subset(subMapCore.getLinkIds()));
			}
		case RADIO:
			if (radioMap != null) {
				// A RADIO id also resolves to the first BASE sub map combined with the radio data.
				return createBaseRadioMap();
			} else {
				throw new LocationException("Error: radio data is missing.");
			}

		case SUBPATH:

			subMapCore = subMaps.get(subMapId);
			if (subMapCore == null) {
				throw new LocationException("Unknown sub map id "+subMapId);
			}
			subMapCore.releasePath();
			if (!subMapCore.getType().equals(LocationType.SUBPATH)) {
				throw new LocationException("No subpath with subMapId "+subMapId);
			}
			// The sub path map sees only the network links that belong to this sub map.
			return new SubPathMap(subMapCore, mapInfo, geoRef, network.subset(subMapCore.getLinkIds()));

		default:
			throw new LocationException("Unknown sub map type.");
		}
	}

	/**
	 * Picks the first BASE entry in subMaps iteration order; parse fills subMaps as a
	 * LinkedHashMap, so this is the first BASE sub map in the file.
	 */
	private NetworkPathFinder createBaseRadioMap() throws LocationException {
		UniqueId baseMapId = null;
		for (UniqueId id : subMaps.keySet()) {
			if (subMaps.get(id).getType().equals(LocationType.BASE)) {
				baseMapId = id;
				break;
			}
		}

		if (baseMapId == null)
			throw new LocationException("No base map available.");

		final SubMapCore subMapCore = subMaps.get(baseMapId);
		if (subMapCore == null) {
			throw new LocationException("Unknown sub map id.");
		}

		if (radioMap == null) {
			throw new LocationException("No radio map available.");
		}

		NetworkPathFinder baseMap = new NetworkPathFinder(subMapCore, mapInfo, geoRef, network.subset(subMapCore.getLinkIds()), radioMap);

		// An inconsistent radio map makes the call throw instead of returning the path finder.
		if (!radioMap.isConsistent()) {
			throw new LocationException("Radio and network data are inconsistent.");
		}

		return baseMap;
	}

	/**
	 * The index is built from this map's info, sub maps and groups only; the geo reference,
	 * network, radio and Micello data are not part of it.
	 */
	public final MapIndex asBaseMap() {
		return new MapIndex(mapInfo, subMaps, subMapGroups);
	}

	/**
	 * A radio map without links counts as no radio data here.
	 */
	public final boolean hasRadioData() {
		return radioMap != null && radioMap.hasLinks();
	}

	@Override
	public final MapInfo getMapInfo() {
		return mapInfo;
	}

	public final void setNetworkLocation(Coordinate2D networkLocation) {
		// Changes the geoRef held by this map, so a later writeJson writes the new
		// networkLocation.
		geoRef.networkLocation = networkLocation;
	}

	/**
	 * Transforms a Micello position into a position on this map.
	 * 
	 * @param micelloPosition Micello position
	 * 
	 * @return position on this map with the Micello level id, or null, if this map has no transformation
	 *         for the level of the given Micello position.
	 */
	public final LevelCoordinate3D transformPosition(Coordinate3D micelloPosition) {
		if (micelloTransformation == null) {
			return null;
		}
		// Transformations are keyed by the floor of the Micello position.
		MicelloTransformation transform = micelloTransformation.transMap.get(micelloPosition.getFloor());
		if (transform == null) {
			return null;
		}
		// The position is turned into a vector relative to the transformation origin, scaled,
		// rotated by rotationRad, and then applied at origin plus offset. Scale and rotation
		// therefore act about the origin, and offset shifts the final point.
		Point2D vectorFromOrigin = GeoRef.toVector(micelloPosition.toCoordinate2D(), new Coordinate2D(transform.origin), 0);
		vectorFromOrigin.scale(transform.scale);
		vectorFromOrigin.rotate(transform.rotationRad);
		Coordinate2D mapPoint = GeoRef.offsetPoint(vectorFromOrigin, new Coordinate2D(GeoCoordinate2D.add(transform.origin, transform.offset)), 0);
		// The result carries the Micello level id stored in the transformation, not the floor of
		// the input position.
		return new LevelCoordinate3D(new MicelloCoordinate2D(mapPoint), transform.micelloLevelId);
	}

	@Override
	public String toString() {
		return "BuildingMap [mapInfo=" + mapInfo + ", geoRef=" + geoRef + ", subMapCores=" + subMaps
				+ ", subMapGroups=" + subMapGroups + ", micelloTransformation=" + micelloTransformation
				+ ", radioMap=" + radioMap + "]";
	}

	/**
	 * Hashes geoRef, mapInfo, micelloTransformation, network, radioMap and subMaps; subMapGroups,
	 * beaconPlacements and version are left out, so maps that differ only in those hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((geoRef == null) ? 0 : geoRef.hashCode());
		result = prime * result + ((mapInfo == null) ? 0 : mapInfo.hashCode());
		result = prime * result
				+ ((micelloTransformation == null) ? 0 : micelloTransformation.hashCode());
		result = prime * result + ((network == null) ? 0 : network.hashCode());
		result = prime * result + ((radioMap == null) ? 0 : radioMap.hashCode());
		result = prime * result + ((subMaps == null) ? 0 : subMaps.hashCode());
		return result;
	}

	/**
	 * Compares the same six fields hashCode uses, which keeps equal maps at equal hash codes.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so an instance of a subclass never equals a BuildingMap.
		if (getClass() != obj.getClass())
			return false;
		BuildingMap other = (BuildingMap) obj;
		if (geoRef == null) {
			if (other.geoRef != null)
				return false;
		} else if (!geoRef.equals(other.geoRef))
			return false;
		if (mapInfo == null) {
			if (other.mapInfo != null)
				return false;
		} else if (!mapInfo.equals(other.mapInfo))
			return false;
		if (micelloTransformation == null) {
			if (other.micelloTransformation != null)
				return false;
		} else if (!micelloTransformation.equals(other.micelloTransformation))
			return false;
		if (network == null) {
			if (other.network != null)
				return false;
		} else if (!network.equals(other.network))
			return false;
		if (radioMap == null) {
			if (other.radioMap != null)
				return false;
		} else if (!radioMap.equals(other.radioMap))
			return false;
		if (subMaps == null) {
			if (other.subMaps != null)
				return false;
		} else if (!subMaps.equals(other.subMaps))
			return false;
		return true;
	}

	/**
	 * Loads a building map from file. Detects the file type from the ending.
	 * The following file endings are valid:
	 * <ul>
	 * <li>gzipped: slm, sln, slr </li>
	 * <li>plain: json</li>
	 * </ul>
	 * 
	 * @param jsonFile JSON file with map data. 
	 * 
	 * @return Parsing result.
	 * @throws ParseException if the file format version is not supported
	 * @throws LocationException if the file ending is not valid
	 */
	public static BuildingMap loadFile(File jsonFile) throws ParseException, LocationException, IOException {
		InputStream in;

		// endsWith is case-sensitive, so for example map.SLM matches no branch and is rejected as
		// an invalid ending.
		if(jsonFile.getName().endsWith(".slm") || jsonFile.getName().endsWith(".sln") || jsonFile.getName().endsWith(".slr") ){
			in = new GZIPInputStream(new FileInputStream(jsonFile));
		} else if(jsonFile.getName().endsWith(".json")) {
			in = new FileInputStream(jsonFile);
		} else {
			// Thrown before any stream is opened, so nothing needs closing on this path.
			throw new LocationException("Invalid file ending!");
		}
		// loadStream closes the stream, also when parsing throws.
		return loadStream(in);
	}

	/**
	 * Loads a building map from an input stream of JSON content.
	 * 
	 * @param is JSON data with map data. 
	 * 
	 * @return Parsing result.
	 * @throws ParseException if the file format version is not supported
	 * @throws IOException 
	 */
	public static BuildingMap loadStream(InputStream is) throws ParseException, LocationException, IOException {
		JsonReader r = new JsonFactory().createParser(is);
		try {
			// Moves onto the root object's start token, so the first nextToken in parse reaches
			// the first field name.
			r.nextToken();
			return parse(r);
		} finally {
			r.close();
		}
	}

	/**
	 * Fields may come in any order, and unknown ones are skipped. Each sub-parser must leave the
	 * reader on the last token of its value, so the loop's next nextToken lands on the following
	 * field name or on the closing END_OBJECT.
	 */
	public static BuildingMap parse(JsonReader r) throws ParseException, LocationException, IOException {
		final String OBJECT_VERSION_FIELD = "objectVersion";
		final String SUBMAP_GROUPS_FIELD = "subMapGroups";
		final String NETWORK_FIELD = "network";
		final String RADIO_MAP_FIELD = "radioMap";
		final String OBJECT_ID_FIELD = "objectId";
		// Must equal the objectId in the file, otherwise parsing stops with a wrong-version error;
		// writeJson writes the same constant.
		final String OBJECT_ID = "eea36363-f418-4359-b734-49c31b9b40bd";
		final String SUGGESTED_BEACON_PLACEMENTS_FIELD = "suggestedBeaconPlacements";

		String objectId = null;
		Version version = null;
		MapInfo mapInfo = null;
		GeoRef geoRef = null;
		NetworkGraphCore network = null;
		Map<UniqueId, SubMapCore> subMaps = null;
		List<SubMapGroup> subMapGroups = null;
		CommunityTransformMap micelloTransformation = null;
		RadioMap radioMap = null;
		SuggestedBeaconPlacementContainer beaconPlacements = null;

		int iterationCount = 0;
		while (r.nextToken() != JsonToken.END_OBJECT) {
			// The 10001st top-level field throws, so a root object can hold at most 10000 fields.
			if (iterationCount++ >= 10000)
				throw new ParseException("Hit the iteration threshold, parsing failed.");

			final String name = r.getCurrentName();
			// Steps from the field name onto its value, so every branch below starts on the value
			// token.
			r.nextToken();
			if (OBJECT_ID_FIELD.equals(name)) {
				objectId = r.getText();
				// The check runs as soon as the id is read, so a file whose objectId comes first
				// fails before its other fields are parsed.
				if (!OBJECT_ID.equals(objectId))
					throw new ParseException("Cannot handle current file, wrong version.");

			} else if (OBJECT_VERSION_FIELD.equals(name)) {
				version = new Version(r.getText());
			} else if ("mapInfo".equals(name)) {
				mapInfo = MapInfo.parse(r);
			} else if ("subMaps".equals(name)) {
				subMaps = new LinkedHashMap<>();
				// Each loop step reads one sub map object. A later sub map with the same id
				// replaces the earlier one but keeps the earlier one's position in the
				// LinkedHashMap.
				while (r.nextToken() != JsonToken.END_ARRAY) {
					SubMapInfoSerializer s = new SubMapInfoSerializer();
					SubMapCore obj = (SubMapCore)s.read(r);
					if (obj == null)
						throw new MissingFieldException("obj is missing");
					subMaps.put(obj.getId(), obj);
				}
			} else if (SUBMAP_GROUPS_FIELD.equals(name)) {
				subMapGroups = new ArrayList<>();
				while (r.nextToken() != JsonToken.END_ARRAY) {
					subMapGroups.add(SubMapGroup.parse(r));
				}
			} else if ("geoRef".equals(name)) {
				geoRef = GeoRef.parse(r);
			} else if ("micelloTransformation".equals(name)) {
				micelloTransformation = CommunityTransformMap.parse(r);
			} else if (NETWORK_FIELD.equals(name)) {
				network = NetworkGraphCore.parse(r);
			} else if (RADIO_MAP_FIELD.equals(name)) {
				RadioMapAdapter s = new RadioMapAdapter();
				radioMap = (RadioMap)s.read(r);
			} else if ("settings".equals(name)) {
				// Writes into the shared settings singleton instead of into a field of this map.
				settings.readFields(r);
			} else if (SUGGESTED_BEACON_PLACEMENTS_FIELD.equals(name)) {
				SuggestedBeaconPlacementContainerJsonAdapter s = new SuggestedBeaconPlacementContainerJsonAdapter();
				beaconPlacements = (SuggestedBeaconPlacementContainer)s.read(r);
			} else {
				// move on and skip the value of the unknown key
				if (r.getCurrentToken() != null) {
					// Skips a nested object or array value of an unknown field in one step, so the
					// loop resumes at the next field name.
					r.skipChildren();
				}
			}
		}

		// Required fields are checked only after the whole object has been read, and the first
		// missing one in this order is reported.
		if (objectId == null)
			throw new MissingFieldException("objectId object is missing");
		if (version == null)
			throw new MissingFieldException("objectVersion object is missing");
		if (mapInfo == null)
			throw new MissingFieldException("mapInfo object is missing");
		if (geoRef == null)
			throw new MissingFieldException("geoRef field is missing");
		if (network == null)
			throw new MissingFieldException("network field is missing");
		if (subMaps == null)
			throw new MissingFieldException("subMaps field is missing");
		if (beaconPlacements == null)
			beaconPlacements = new SuggestedBeaconPlacementContainer();

		// subMaps keeps file order, which later decides which BASE sub map createBaseRadioMap
		// picks.
		return new BuildingMap(mapInfo, geoRef, network, subMaps, subMapGroups, micelloTransformation, radioMap, beaconPlacements);

	}

	@Override
	public final void writeJson(JsonWriter w) throws IOException {
		final String OBJECT_VERSION_FIELD = "objectVersion";
		final String SUBMAP_GROUPS_FIELD = "subMapGroups";
		final String NETWORK_FIELD = "network";
		final String RADIO_MAP_FIELD = "radioMap";
		final String OBJECT_ID_FIELD = "objectId";
		// Must stay equal to the OBJECT_ID constant in parse, or written files fail to load with a
		// wrong-version error.
		final String OBJECT_ID = "eea36363-f418-4359-b734-49c31b9b40bd";
		final String SUGGESTED_BEACON_PLACEMENTS_FIELD = "suggestedBeaconPlacements";

		w.writeRaw("\n");
		w.writeField(OBJECT_ID_FIELD, OBJECT_ID);
		w.writeRaw("\n");
		w.writeField(OBJECT_VERSION_FIELD, version.toString());
		w.writeRaw("\n");
		// parse has no branch for objectName, so on reading it is skipped as an unknown field.
		w.writeField("objectName", this.getClass().getSimpleName());
		w.writeRaw("\n");
		w.writeObjectFieldStart("mapInfo");
		mapInfo.write(w);
		w.writeEndObject();
		w.writeRaw("\n");
		w.writeArrayFieldStart("subMaps");
		// Sub maps are written in map iteration order, which after parse is the order of the
		// source file.
		for (UniqueId mapId : subMaps.keySet()) {
			w.writeRaw("\n");
			SubMapCore mapCore = subMaps.get(mapId);
			w.writeStartObject();
			SubMapInfoSerializer s = new SubMapInfoSerializer();
			s.writeSubMap(w, mapCore);
			w.writeEndObject();
		}
		w.writeEndArray();
		w.writeRaw("\n");
		w.writeArrayFieldStart(SUBMAP_GROUPS_FIELD);
		for (SubMapGroup group : subMapGroups) {
			w.writeRaw("\n");
			w.writeStartObject();
			w.writeField("name", group.name);
			w.writeField("enabled", group.enabled.booleanValue());
			w.writeArrayFieldStart("subMapIds");
			for (UniqueId id : group.subMapIds) {
				w.writeString(id.toString());
			}
			w.writeEndArray();
			w.writeEndObject();
		}
		w.writeEndArray();
		w.writeRaw("\n");
		w.writeObjectFieldStart("geoRef");
		w.writeRaw("\n");
		// orientation is held in radians and written in degrees
		w.writeField("networkOrientation", geoRef.networkOrientation.doubleValue() * 180.0 / Math.PI);
		w.writeRaw("\n");
		w.writeObjectFieldStart("networkLocation");
		geoRef.networkLocation.writeJson(w);
		w.writeEndObject();
		w.writeEndObject();
		// Left out when null, and parse then leaves micelloTransformation null when the output is
		// read back.
		if (micelloTransformation != null) {
			w.writeRaw("\n");
			w.writeObjectFieldStart("micelloTransformation");
			w.writeField("mapId", micelloTransformation.mapId);
			w.writeRaw("\n");
			w.writeField("communityId", micelloTransformation.communityId.intValue());
			w.writeRaw("\n");
			w.writeArrayFieldStart("transMap");
			for (FloorNr levelKey : micelloTransformation.transMap.keySet()) {
				MicelloTransformation transform = micelloTransformation.transMap.get(levelKey);
				w.writeStartObject();
				// Each transform is keyed in the output by its floor number, not by the FloorNr
				// the map uses.
				w.writeField("slFloorNr", transform.slFloorNr.getFloorNr().intValue());
				w.writeRaw("\n");
				w.writeField("micelloLevelId", transform.micelloLevelId);
				w.writeRaw("\n");
				w.writeField("scale", transform.scale);
				w.writeRaw("\n");
				w.writeField("rotationRad", transform.rotationRad);
				w.writeRaw("\n");
				w.writeObjectFieldStart("offset");
				transform.offset.writeJson(w);
				w.writeEndObject();
				w.writeObjectFieldStart("origin");
				transform.origin.writeJson(w);
				w.writeEndObject();
				w.writeEndObject();
			}
			w.writeEndArray();
			w.writeEndObject();
		}
		w.writeRaw("\n");
		w.writeObjectFieldStart(NETWORK_FIELD);
		network.write(w);
		w.writeEndObject();
		if (radioMap != null) {
			w.writeRaw("\n");
			w.writeObjectFieldStart(RADIO_MAP_FIELD);
			RadioMapAdapter s = new RadioMapAdapter();
			s.writeRadioMap(w, radioMap);
			w.writeEndObject();
		}

		// An empty placement container is not written; parse substitutes an empty one on reload,
		// so the round trip keeps the same content.
		if (beaconPlacements != null && !beaconPlacements.beacons.isEmpty()) {
			w.writeRaw("\n");
			w.writeObjectFieldStart(SUGGESTED_BEACON_PLACEMENTS_FIELD);
			SuggestedBeaconPlacementContainerJsonAdapter s = new SuggestedBeaconPlacementContainerJsonAdapter();
			s.write(w, beaconPlacements);
			w.writeEndObject();
		}
	}

}

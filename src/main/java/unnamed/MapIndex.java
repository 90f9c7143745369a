package unnamed;

import com.dorvofen.location.ParseException;
import com.dorvofen.location.ModelException;
import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Container for the data about the sub-maps of a map.
 */
public class MapIndex
{
	/** Universal information about the map. */
	protected MapInfo mapInfo;

	/** A map of {@link SubMapCore} objects, each object containing a different part of the map data. */
	protected Map<UniqueId, SubMapCore> subMaps;

	/** A list of {@link SubMapGroup} objects, each object containing one or more subMaps. */
	protected List<SubMapGroup> subMapGroups;


	/** Empty constructor. Only for internal use. */
	protected MapIndex()
	{
		// A random UUID fills one MapInfo argument, so two indexes made this way never share that
		// value; the other fields stay null.
		this.mapInfo = new MapInfo (null, null, null, null, UUID.randomUUID().toString(), null);

		this.subMaps = new LinkedHashMap<> ();
		this.subMapGroups = new ArrayList<> ();
	}


	/**
	 * Constructor.
	 * 
	 * @param mapInfo
	 * 		The universal information about the map.
	 * 
	 * @param subMaps
	 * 		A map of the constituent {@link SubMapCore} files.
	 * 
	 * @param subMapGroups
	 * 		A list of {@link SubMapGroup} objects, each containing one or more subMaps.
	 */
	public MapIndex(MapInfo mapInfo, Map<UniqueId, SubMapCore> subMaps, List<SubMapGroup> subMapGroups)
	{
		this.mapInfo = mapInfo;

		this.subMaps = subMaps;
		// A null group list means the JSON had no "subMapGroups", so groups are derived from the
		// sub-maps instead.
		if (subMapGroups == null)
			this.groupSubMaps ();
		else
			this.subMapGroups = subMapGroups;
	}


	/**
	 * @return
	 * 		The universal information about the file set.
	 */
	public MapInfo getMapInfo ()
	{
		return this.mapInfo;
	}

	/** Group all of the subMaps by whether they have a path ("Subpaths") or not ("Base"). */
	private void groupSubMaps()
	{
		SubMapCore subMap;
		NetworkPath path;
		String type;
		UniqueId id;
		SubMapGroup group;

		if (this.subMapGroups != null)
			this.subMapGroups.clear();
		else
			this.subMapGroups = new ArrayList<>();

		// Iterates over a copy of the key set, so the loop does not depend on the live view of
		// subMaps.
		for (final UniqueId uniqueId : new ArrayList<>(this.subMaps.keySet()))
		{
			subMap = this.subMaps.get(uniqueId);
			path = subMap.getPath();
			// Sub-maps without a path go to the "Base" group and all others to "Subpaths", so at
			// most two groups result.
			type = (path == null) ? "Base" : "Subpaths";
			// findOrCreateGroup never returns null, so the fallback below is not reached.
			group = this.findOrCreateGroup(type);
			if (group == null)
				group = new SubMapGroup(type, true);

			id = uniqueId;
			group.subMapIds.add(id);
		}
	}

	/**
	 * Find a submap group by type or group name. Otherwise create a new group and add to {@link #subMapGroups}
	 * @param groupName
	 * 		The type or name of the group to find or create.
	 * @return
	 * 		The submap group by type, or a new subgroup if not found.
	 */
	private SubMapGroup findOrCreateGroup(String groupName)
	{
		SubMapGroup ret = null;

		// With an empty list the search is skipped and a new group is created and appended.
		if (!this.subMapGroups.isEmpty())
			for (final SubMapGroup subMapGroup : this.subMapGroups)
				if (subMapGroup.name.equals(groupName))
				{
					ret = subMapGroup;
					break;
				}

		if (ret == null)
		{
			ret = new SubMapGroup(groupName);
			this.subMapGroups.add(ret);
		}

		return ret;
	}


	/**
	 * Retrieve all of the submaps optionally filtered by a map layer type.
	 * 
	 * @return
	 * 		The resulting map of subMaps identified by their unique-id and map layer type. Empty if no submaps can
	 * 		be
	 * 		resolved.
	 */
	public final Map<UniqueId, SubMapInfo> filterSubMaps()
	{
		final Set<UniqueId> keySet;
		UniqueId uniqueId;
		SubMapInfo subMapInfo;
		boolean primaryPath = true;
		final LocationType userExitsLayer = null;
		// userExitsLayer is always null here, so the type filter below never excludes anything.
		final LocationType userExitsLayerFinal = primaryPath ? userExitsLayer : null;

		final Map<UniqueId, SubMapInfo> resultMap = new LinkedHashMap<>();
		keySet = this.subMaps.keySet();

		// A "continue" skips the put, so disabled sub-maps are dropped.
		for (final Iterator<UniqueId> keySetIterator = keySet.iterator(); keySetIterator.hasNext(); )
		{
			uniqueId = keySetIterator.next();
			subMapInfo = this.subMaps.get(uniqueId);
			if (!subMapInfo.getEnabled())
				continue;
			if ((userExitsLayerFinal != null) && (!userExitsLayerFinal.equals(subMapInfo.getType())))
				continue;
			resultMap.put(uniqueId, subMapInfo);
		}

		return resultMap;
	}


	/** parse the map index from the passed in {@link InputStream}. Note that the {@link SubMapGroup} is optional. */
	public static MapIndex parse(InputStream inputStream) throws ModelException, LocationException, IOException
	{
		int i = 0;
		final JsonFactory jsonFactory = new JsonFactory();
		final JsonReader jsonReader = jsonFactory.createParser(inputStream);
        // Caps the number of top-level fields read, so malformed input cannot loop forever.
        final int MAX_ITERATIONS = 10000;

		MapInfo mapInfo = null;
		Map<UniqueId, SubMapCore> subMaps = null;
		List<SubMapGroup> subMapGroups = null;

		// Consumes the opening START_OBJECT so the loop starts on the first field name.
		jsonReader.nextToken();
		while (jsonReader.nextToken() != JsonToken.END_OBJECT)
		{
			if (i++ < MAX_ITERATIONS)
			{
				final String s = jsonReader.getCurrentName();

                // Moves from the field name to its value before the value is parsed.
                jsonReader.nextToken();
				if ("mapInfo".equals(s))
				{
					mapInfo = MapInfo.parse(jsonReader);
				}
				else if ("subMaps".equals(s))
				{
					subMaps = new LinkedHashMap<> ();
					while (jsonReader.nextToken() != JsonToken.END_ARRAY)
					{
						// The serializer result is cast to SubMapCore; a duplicate unique id
						// overwrites the earlier entry.
						final SubMapCore subMap = (SubMapCore) new SubMapInfoSerializer().read(jsonReader);
						if (subMap == null)
							throw new MissingFieldException("obj is missing");

						subMaps.put(subMap.getId(), subMap);
					}
				}
				else if ("subMapGroups".equals(s))
				{
					subMapGroups = new ArrayList<> ();
					while (jsonReader.nextToken() != JsonToken.END_ARRAY)
					{
					    final SubMapGroup subMapGroup = SubMapGroup.parse(jsonReader);
						subMapGroups.add(subMapGroup);
					}
				}
				else if ((mapInfo == null) || (subMaps == null) || (subMapGroups == null))
				{
					if (jsonReader.getCurrentToken() == null)
						continue;
					jsonReader.skipChildren();
					continue;
				}
				else
					break;
			}
			else
				throw new ParseException("Hit the iteration threshold, parsing failed.");
		}

		if (mapInfo == null)
			throw new MissingFieldException("mapInfo object is missing");
		if (subMaps == null)
			throw new MissingFieldException("subMaps field is missing");
		// subMapGroups may still be null here, which makes the constructor derive the groups.
		final MapIndex mapIndex = new MapIndex(mapInfo, subMaps, subMapGroups);
		// The reader is closed only on success; an exception above leaves it open.
		jsonReader.close();

		return mapIndex;
	}
}

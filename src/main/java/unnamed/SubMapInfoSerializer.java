/*
 * JSON adapter for SubMapCore. readField collects the subMapInfo, linkIds and path fields by key,
 * validate checks them and attempts a trial construction, and build creates the object from them.
 * writeSubMap emits the same keys in the layout readField expects.
 */
package unnamed;

import com.dorvofen.location.ParseException;
import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;
import com.dorvofen.location.LocationException;

public final class SubMapInfoSerializer extends JsonAdapter {
	private SubMapInfo subMapInfo;
	private Set<LinkId> linkIds;
	private NetworkPath path;

	/**
	 * A constructor LocationException becomes null rather than propagating.
	 */
	private SubMapCore createSubMapCore() {
		try {
			return new SubMapCore(subMapInfo, linkIds, path);
		}
		catch (LocationException e) {
			return null;
		}
	}

	@Override
	public final void validate() throws ParseException {
		if (subMapInfo == null) {
			throw new ParseException("subMapInfo object is missing");
		}
		if (linkIds == null) {
			throw new ParseException("linkIds object is missing");
		}
		// Same rule the SubMapCore constructor enforces, checked here to give a field-specific
		// message.
		if (subMapInfo.getType().equals(LocationType.SUBPATH) && path == null) {
			throw new ParseException("path field is missing");
		}
		try {
			new SubMapCore(subMapInfo, linkIds, path);
		}
		catch (LocationException e) {
			e.printStackTrace();
			throw new ParseException("SubMapCore object could not be created!");
		}
	}

	@Override
	public final boolean readField(String key, JsonReader jsonReader) throws JsonParseException, LocationException, IOException {
		if ("subMapInfo".equals(key)) {
			subMapInfo = (SubMapInfo) new SubMapInfoJsonAdapter().read(jsonReader);
		}
		else if ("linkIds".equals(key)) {
			// A fresh set per key, so a repeated linkIds key replaces earlier ids and duplicate
			// ids collapse; integers are read until the array's closing token.
			linkIds = new TreeSet<>();
			while (jsonReader.nextToken() != JsonToken.END_ARRAY) {
				linkIds.add(new LinkId(jsonReader.getIntValue()));
			}
		}
		else if ("path".equals(key)) {
			path = NetworkPath.parse(jsonReader);
		}
		else {
			// false tells the caller this key was not handled here.
			return false;
		}
		return true;
	}

	public static void writeSubMap(JsonWriter writer, SubMapCore subMap) throws IOException {
		writer.writeObjectFieldStart("subMapInfo");
		SubMapInfoJsonAdapter.writeSubMapInfo(writer, subMap);
		writer.writeEndObject();

		writer.writeArrayFieldStart("linkIds");
		for (LinkId linkId : subMap.linkIds) {
			writer.writeNumber(linkId.value);
		}
		writer.writeEndArray();

		// path is written only when present, which is valid for every type except SUBPATH.
		if (subMap.path != null) {
			writer.writeObjectFieldStart("path");
			subMap.path.write(writer);
			writer.writeEndObject();
		}
	}

	@Override
	public final void write(final JsonWriter writer, final Entity obj) throws IOException {
		writeSubMap(writer, (SubMapCore) obj);
	}

	@Override
	public final Entity build() {
		return createSubMapCore();
	}
}

/*
 * Reads and writes RadioLink objects field by field for the JsonAdapter framework. readField
 * collects linkId, n, di and data into this adapter's fields, validate checks the required ones,
 * and build turns them into a RadioLink. Quantities are stored in JSON as integer uids and
 * converted through the UidMapping in both directions.
 */
package unnamed;

import com.dorvofen.location.MissingFieldException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RadioLinkAdapter extends JsonAdapter {
	
	private UidMapping uidRegistry;
	private LinkId linkId = null;
	private Integer numberOfPoints = null;
	private Double distanceInterval = null;
	/**
	 * build passes this map itself to the RadioLink, so one adapter instance serves one link.
	 */
	private Map<QuantityIdentifier, SignalLevels> radioData = new HashMap<QuantityIdentifier, SignalLevels>();

	public RadioLinkAdapter(final UidMapping registry) {
		super();
		this.uidRegistry = registry;
	}
	
	@Override
	public final void validate() throws MissingFieldException {
		if (this.numberOfPoints == null) {
			throw new MissingFieldException("n field is missing");
		}
		if (this.distanceInterval == null) {
			throw new MissingFieldException("di field is missing");
		}
		if (this.linkId == null) {
			throw new MissingFieldException("id field is missing");
		}
	}
	
	/**
	 * Returns false for names it doesn't handle, leaving them to the caller. n must be read before
	 * data, because the levels arrays are sized from it. Unlike RadioLink.parse, the link id field
	 * is named linkId, and quantities come as uid numbers.
	 */
	@Override
	public final boolean readField(final String name, final JsonReader reader) throws IOException {
		if ("linkId".equals(name)) {
			this.linkId = new LinkId(reader.getIntValue());
		} else if ("n".equals(name)) {
			this.numberOfPoints = reader.getIntValue();
		} else if ("di".equals(name)) {
			this.distanceInterval = reader.getDoubleValue();
		} else if ("data".equals(name)) {
			while (reader.nextToken() != JsonToken.END_ARRAY) {
				QuantityIdentifier quantityId = null;
				SignalLevels levels = null;
				while (reader.nextToken() != JsonToken.END_OBJECT) {
					final String nameInData = reader.getCurrentName();
					reader.nextToken();
					if ("uid".equals(nameInData)) {
						final SerializationId quantId = new SerializationId(reader.getIntValue());
						quantityId = this.uidRegistry.toQuantityId(quantId);
					} else if ("levels".equals(nameInData)) {
						if (this.numberOfPoints == null) {
							throw new IOException("n field is missing");
						}
						if (this.numberOfPoints < 0) {
							throw new IOException("invalid n " + this.numberOfPoints);
						}
						levels = new SignalLevels(this.numberOfPoints);
						int levelIndex = 0;
						while (reader.nextToken() != JsonToken.END_ARRAY) {
							levels.setLevel(levelIndex++, reader.getDoubleValue());
						}
					}
				}
				// Entries lacking a uid or levels are dropped, and a repeated quantity replaces
				// the earlier one.
				if (levels != null && quantityId != null) {
					this.radioData.put(quantityId, levels);
				}
			}
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * Output mirrors readField: linkId, n and di, then data sorted by quantity so the text is
	 * stable. Each entry writes every stored level, which means levels.length values rather than
	 * n.
	 */
	@Override
	public final void write(final JsonWriter writer, final Entity entity) throws IOException {
		final RadioLink item = (RadioLink)entity;
		writer.writeField("linkId", item.linkId.value);
		writer.writeField("n", item.numberOfPoints);
		writer.writeField("di", item.distanceInterval);
		writer.writeRaw("\n");
		writer.writeArrayFieldStart("data");
		
		final List<QuantityIdentifier> keys = new ArrayList<>(item.radioData.keySet());
		Collections.sort(keys);
		for (final QuantityIdentifier qid : keys) {
			writer.writeStartObject();
			final SerializationId serializationId = this.uidRegistry.toUid(qid); 
			final SignalLevels freq = item.radioData.get(qid);
			writer.writeField("uid", serializationId.serialId);
			writer.writeArrayFieldStart("levels");
			for (int j = 0; j < freq.levels.length; ++j) {
				writer.writeRawValue(MathUtil.formatOneDecimal(freq.getLevel(j), 1));
			}
			writer.writeEndArray();
			writer.endObject();
			writer.writeRaw("\n");
		}
		writer.writeEndArray();
	}
	
	/**
	 * Performs no checks: a null n or di fails on unboxing, which validate guards against.
	 */
	@Override
	public final Entity build() {
		return new RadioLink(this.linkId, this.numberOfPoints, this.distanceInterval, this.radioData);
	}
}

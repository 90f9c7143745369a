/*
 * Reads and writes RadioVersionInfo as JSON through the JsonAdapter hooks: readField collects the
 * two version ids, validate requires both, and build creates the object from them.
 */
package unnamed;

import com.dorvofen.location.MissingFieldException;

import java.io.IOException;

public final class RadioVersionInfoSerializer extends JsonAdapter {
	
	/**
	 * Both ids start as null so that validate can tell a field that never appeared in the input.
	 */
	private String sliVersionId = null;
	private String slnrVersionId = null;

	@Override
	public final void validate() throws MissingFieldException {
		if (sliVersionId == null)
			throw new MissingFieldException("sliVersionId field is missing");
		if (slnrVersionId == null)
			throw new MissingFieldException("slnrVersionId field is missing");
	}

	@Override
	public final boolean readField(String name, JsonReader r) throws IOException {
		final String SLI_VERSION_ID_FIELD = "sliVersionId";
		final String SLNR_VERSION_ID_FIELD = "slnrVersionId";

		if (SLI_VERSION_ID_FIELD.equals(name))
			sliVersionId = r.getText();
		else if (SLNR_VERSION_ID_FIELD.equals(name))
			slnrVersionId = r.getText();
		else
			return false;
		return true;
	}

	@Override
	public final void write(JsonWriter w, Entity e) throws IOException {
		final String SLI_VERSION_ID_FIELD = "sliVersionId";
		final String SLNR_VERSION_ID_FIELD = "slnrVersionId";

		// Any other Entity passed here throws ClassCastException.
		RadioVersionInfo version = (RadioVersionInfo) e;
		w.writeField(SLI_VERSION_ID_FIELD, version.sliVersionId);
		w.writeField(SLNR_VERSION_ID_FIELD, version.slnrVersionId);
	}

	@Override
	public final Entity build() {
		return new RadioVersionInfo(sliVersionId, slnrVersionId);
	}

}

package unnamed;

/**
 * Captures radio map version information for SLI and SLNR in one object.
 */
public final class RadioVersionInfo implements Entity {

	/**
	 * Either id may be null here; the serializer's validate rejects missing ids.
	 */
	String sliVersionId;
	public String slnrVersionId;

	public RadioVersionInfo(String sliVersionId, String slnrVersionId) {
		this.sliVersionId = sliVersionId;
		this.slnrVersionId = slnrVersionId;
	}

    @Override
    public final String toString() {
    	return "RadioVersionInfo [sliVersionId=" + sliVersionId + ", slnrVersionId=" + slnrVersionId + "]";
    }

}

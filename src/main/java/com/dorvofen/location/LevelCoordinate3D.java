package com.dorvofen.location;

/**
 * Wrapper for {@link MicelloCoordinate2D} that adds an integer represented floor value.
 * 
 */
public class LevelCoordinate3D extends MicelloCoordinate2D {

	/**
	 * The levels ID represented by an integer.
	 */
	private int levelId;

	/**
	 * @param latitude	The latitude coordinate.
	 * @param longitude	The longitude coordinate.
	 * @param levelId	The levels integer identifier.
	 */
	public LevelCoordinate3D(double latitude, double longitude, int levelId) {
		super(latitude, longitude);
		this.levelId = levelId;
	}

	/**
	 * @param microCoord	The 2D micello coordinate.
	 * @param levelId		The levels integer identifier.
	 */
	public LevelCoordinate3D(MicelloCoordinate2D microCoord, int levelId) {
		// Only latitude and longitude are copied from microCoord, and levelId is set separately.
		super(microCoord.getLatitude(), microCoord.getLongitude());
		this.levelId = levelId;
	}

	/**
	 * @return The level integer identifier.
	 */
	public int getLevelId() {
		return levelId;
	}

	@Override
	public String toString() {
		return "MicelloCoordinate3D [levelId=" + levelId + ", latitude=" + latitude + ", longitude=" + longitude + "]";
	}

	@Override
	public int hashCode() {
		// Extends the parent hash with levelId, so objects that are equal also hash equal.
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + levelId;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) { return true; }
        if (!super.equals(obj)) { return false; }
        // The exact-class check keeps equals symmetric between this class and its parent.
        if (this.getClass() != obj.getClass()) { return false; }
		LevelCoordinate3D other = (LevelCoordinate3D) obj;
		// Coordinates already matched in super.equals. The levels must also match.
		if (levelId != other.levelId) { return false; }
		return true;
	}

}

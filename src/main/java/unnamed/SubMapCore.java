/*
 * Sub-map description extended with its link set and an optional NetworkPath. The constructor
 * enforces that a SUBPATH type carries a path; equality and hashing combine the inherited fields
 * with links and path.
 */
package unnamed;

import com.dorvofen.location.LocationException;
import java.util.Set;

public class SubMapCore extends SubMapInfo {
	protected Set<LinkId> linkIds;
	protected NetworkPath path;

	public SubMapCore(SubMapInfo mapInfo, Set<LinkId> linkIds, NetworkPath path) throws LocationException {
		super(mapInfo);
		this.linkIds = linkIds;
		this.path = path;
		// type is inherited and set by super(mapInfo), so this check must follow that call; other
		// types accept a null path.
		if (type.equals(LocationType.SUBPATH) && path == null) {
			throw new LocationException("NetworkPath object is expected for a SUBPATH.");
		}
	}

	/**
	 * Does nothing when no path is held.
	 */
	final public void releasePath() {
		if (path != null) {
			path.restoreOriginal();
		}
	}

	@Override
	public String toString() {
		return "SubMapCore [id=" + id + ", name=" + name + ", enabled=" + enabled + ", type=" + type
				+ ", linkIds=" + linkIds + ", path=" + path + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Built on super.hashCode so objects equal under equals hash alike; a null field
		// contributes 0.
		int result = super.hashCode();
		result = prime * result + ((linkIds == null) ? 0 : linkIds.hashCode());
		result = prime * result + ((path == null) ? 0 : path.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		// Exact class match, so an instance of a subclass never equals a SubMapCore.
		if (getClass() != obj.getClass()) {
			return false;
		}
		SubMapCore other = (SubMapCore) obj;
		if (linkIds == null) {
			if (other.linkIds != null) {
				return false;
			}
		}
		else if (!linkIds.equals(other.linkIds)) {
			return false;
		}
		if (path == null) {
			if (other.path != null) {
				return false;
			}
		}
		else if (!path.equals(other.path)) {
			return false;
		}
		return true;
	}

	@Override
	final public UniqueId getId() {
		return id;
	}

	@Override
	final public String getName() {
		return name;
	}

	@Override
	final public LocationType getType() {
		return type;
	}

	/**
	 * Returns the held set itself, so changes by the caller affect this object.
	 */
	final public Set<LinkId> getLinkIds() {
		return linkIds;
	}

	final public NetworkPath getPath() {
		return path;
	}
}

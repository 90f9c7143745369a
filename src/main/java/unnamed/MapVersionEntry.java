/*
 * Holds one map_version row as filled by MapVersionDao.readEntry; only fileName is public, and the
 * other fields are package-private.
 */
package unnamed;

/**
 * One entry of the {@link MapVersionDbHelper mapversion database}.
 *
 */
public final class MapVersionEntry {
	long id;
	String mapKey;
	String versionId;
	public String fileName;
	RadioMapFormat mapType;
	
	@Override
	public final String toString() {
	    return "MapVersionEntry [id=" + id + ", mapKey=" + mapKey + ", versionId=" + versionId + ", fileName="
	                    + fileName + ", mapType=" + mapType + "]";
	}

}

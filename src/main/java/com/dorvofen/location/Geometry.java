/*
 * Base type for shapes that carry an identifier and a GeometryType; CircleGeometry and
 * RectangleGeometry add their points and extend equals and hashCode from these two fields.
 * Equality requires the exact same runtime class, so a plain Geometry never equals a subclass
 * instance with the same identifier and type.
 */
package com.dorvofen.location;

public class Geometry {
    protected String geometryId;
    protected GeometryType geometryType;

    /**
     * Leaves geometryId and geometryType null until the setters run; two such base instances are
     * equal.
     */
    public Geometry() {
        super();
    }

    public Geometry(String geometryId, GeometryType geometryType) {
        super();
        this.geometryId = geometryId;
        this.geometryType = geometryType;
    }

    /**
     * @return the geometryId
     */
    public String getGeometryId() {
        return geometryId;
    }

    /**
     * @param geometryId the geometryId to set
     */
    public void setGeometryId(String geometryId) {
        this.geometryId = geometryId;
    }

    /**
     * @return the geometryType
     */
    public GeometryType getGeometryType() {
        return geometryType;
    }

    /**
     * @param geometryType the geometryType to set
     */
    public void setGeometryType(GeometryType geometryType) {
        this.geometryType = geometryType;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null field contributes 0, in step with equals treating two nulls as matching.
        result = prime * result + ((geometryId == null) ? 0 : geometryId.hashCode());
        result = prime * result + ((geometryType == null) ? 0 : geometryType.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Geometry other = (Geometry)obj;
        if (geometryId == null) {
            if (other.geometryId != null) {
                return false;
            }
        } else if (!geometryId.equals(other.geometryId)) {
            return false;
        }
        // Enum constants are singletons, so an identity comparison is enough and handles null on
        // either side.
        if (geometryType != other.geometryType) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "GeometryBase [geometryId=" + geometryId + ", geometryType=" + geometryType + "]";
    }
}

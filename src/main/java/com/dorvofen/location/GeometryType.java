package com.dorvofen.location;

public enum GeometryType {
    CIRCLE,
    RECTANGLE;
  
    public static GeometryType[] getAll() {
      // values() already returns a new array, so the clone adds a second copy that callers may
      // change.
      return GeometryType.values().clone();
    }
  
    public static GeometryType fromName(String name) {
      // Throws IllegalArgumentException for an unknown name and NullPointerException for null.
      return GeometryType.valueOf(GeometryType.class, name);
    }
}

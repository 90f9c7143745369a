package com.dorvofen.location;

public enum GeometryType {
    CIRCLE,
    RECTANGLE;
  
    public static GeometryType[] getAll() {
      // values() returns a new array, which callers may change.
      return GeometryType.values();
    }
  
    public static GeometryType fromName(String name) {
      // Throws IllegalArgumentException for an unknown name and NullPointerException for null.
      return GeometryType.valueOf(GeometryType.class, name);
    }
}

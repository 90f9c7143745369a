/*
 * Wraps an identifier string so that two floors are equal when their strings are equal, including
 * when both are null.
 */
package com.dorvofen.location;

public class FloorId {

  private String value;

  public FloorId(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((value == null) ? 0 : value.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    FloorId other = (FloorId) obj;
    // Two null values count as equal, and both hash to 31 through the 0 term.
    if (value == null) {
      if (other.value != null)
        return false;
    } else if (!value.equals(other.value))
      return false;
    return true;
  }

  /**
   * @return the {@link String} used to create the identifier
   */
  @Override
  public String toString() {
    // Returns null when the identifier was built from null.
    return value;
  }

}

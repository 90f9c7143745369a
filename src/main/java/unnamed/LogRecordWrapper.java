package unnamed;

/*
 * Container entity that wraps log entry data together with the time at which it was written.
 */
public final class LogRecordWrapper implements Entity {

  // absolute timestamp representing when this record was created and/or written to the log
  long                       writeTimeMs1970;

  // the data recorded for this log entry
  LogRecordData data;



  /**
   * Keeps the given write time, so a record read back from a log holds its logged time.
   */
  public LogRecordWrapper(final long aWriteTimeMs1970, final LogRecordData aData) {
    writeTimeMs1970 = aWriteTimeMs1970;
    data = aData;
  }

  /**
   * Stamps the record with the current wall clock time in milliseconds since 1970.
   */
  public LogRecordWrapper(final LogRecordData aData) {
    writeTimeMs1970 = System.currentTimeMillis();
    data = aData;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("LogRecordWrapper [writeTimeMs1970=");
    sb.append(this.writeTimeMs1970);
    sb.append(", data=");
    sb.append(this.data);
    sb.append("]");
    return sb.toString();
  }

  /**
   * Folds the 64-bit time into an int by XORing its high and low halves, so equal records always
   * hash alike.
   */
  @Override
  public int hashCode() {
    int temp = 31 + (this.data == null ? 0 : this.data.hashCode());
    temp = 31 * temp + (int) (this.writeTimeMs1970 ^ this.writeTimeMs1970 >>> 32);
    return temp;
  }

  /**
   * Two wrappers are equal only when both the data and the exact write time match.
   */
  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (this.getClass() != obj.getClass()) {
      return false;
    }
    final LogRecordWrapper other = (LogRecordWrapper) obj;
    if (this.data == null) {
      if (other.data != null) {
        return false;
      }
    } else if (!this.data.equals(other.data)) {
      return false;
    }
    if (this.writeTimeMs1970 != other.writeTimeMs1970) {
      return false;
    }
    return true;
  }


}

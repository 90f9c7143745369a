/*
 * Adds a LogRecordTime, which may be null, to a GyroBias and extends toString, hashCode and equals
 * to cover it. The second constructor attaches a time to an existing bias, as
 * GyroBiasEstimateCodec does when it builds an estimate.
 */
package unnamed;

public class GyroBiasEstimate extends GyroBias {
	public final LogRecordTime logRecordTime;

	public GyroBiasEstimate(LogRecordTime logRecordTime, double xBias, double yBias,
			double zBias) {
		super(xBias, yBias, zBias);
		this.logRecordTime = logRecordTime;
	}

	public GyroBiasEstimate(LogRecordTime logRecordTime, GyroBias biasEstimate) {
		super(biasEstimate);
    this.logRecordTime = logRecordTime;
  }

  public GyroBiasEstimate(GyroBiasEstimate another) {
    super(another);
    logRecordTime = another.logRecordTime;
  }

  @Override
  public String toString() {
    return "GyroBiasEstimate [logRecordTime=" + logRecordTime + ", x="
        + xBias + ", y=" + yBias + ", z=" + zBias + "]";
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    // Starting from the bias hash means the three axes and the time all contribute to the result.
    int result = super.hashCode();
    result = prime * result
        + ((logRecordTime == null) ? 0 : logRecordTime.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    // super.equals already rejects null and any other class, so the cast below cannot fail.
    if (!super.equals(obj))
      return false;
    if (getClass() != obj.getClass())
      return false;
    GyroBiasEstimate other = (GyroBiasEstimate) obj;
    if (logRecordTime == null) {
      if (other.logRecordTime != null)
        return false;
    } else if (!logRecordTime.equals(other.logRecordTime))
      return false;
    return true;
  }

}

/*
 * Holds a gyroscope bias as three doubles for the x, y and z axes, with a copy constructor,
 * getters and value-based equals and hashCode. The fields are protected, which lets GyroBiasCodec
 * and GyroBiasEstimate in the same package read them directly.
 */
package unnamed;

public class GyroBias implements Entity {
	protected double xBias;
	protected double yBias;
	protected double zBias;

	public GyroBias(double xBias, double yBias, double zBias) {
		this.xBias = xBias;
		this.yBias = yBias;
		this.zBias = zBias;
	}

	public GyroBias(GyroBias another) {
		xBias = another.xBias;
		yBias = another.yBias;
		zBias = another.zBias;
	}

  public final double getXBias() {
		return xBias;
	}

  public final double getYBias() {
		return yBias;
	}

  public final double getZBias() {
		return zBias;
	}

  @Override
  public String toString() {
    return "GyroBias [x=" + xBias + ", y=" + yBias + ", z=" + zBias + "]";
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    long temp;
    temp = Double.doubleToLongBits(xBias);
    // Each axis contributes its bit pattern, folded into an int by XOR of its upper and lower 32
    // bits, so hashCode agrees with the bit-wise comparison in equals.
    result = prime * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(yBias);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(zBias);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Requiring an exact class match means a GyroBias never equals a GyroBiasEstimate, even when
    // the biases are the same.
    if (getClass() != obj.getClass())
      return false;
    GyroBias other = (GyroBias) obj;
    if (Double.doubleToLongBits(xBias) != Double.doubleToLongBits(other.xBias))
      return false;
    if (Double.doubleToLongBits(yBias) != Double.doubleToLongBits(other.yBias))
      return false;
    if (Double.doubleToLongBits(zBias) != Double.doubleToLongBits(other.zBias))
      return false;
    return true;
  }

}

/*
 * Reads and writes GyroBias JSON as three flat fields named x, y and z. readField stores each axis
 * as it arrives, validate throws for the first axis still missing, and buildBias creates the
 * object, so validate must pass before build. writeBias writes only the fields and leaves the
 * enclosing object to the caller. This lets GyroBiasEstimateCodec place the axes beside
 * logRecordTime.
 */
package unnamed;

import com.dorvofen.location.MissingFieldException;
import java.io.IOException;

public final class GyroBiasCodec extends JsonAdapter {

  private Double xBias = null;
  private Double yBias = null;
  private Double zBias = null;

  public static void writeBias(JsonWriter writer, GyroBias entity)
      throws IOException {
    writer.writeField("x", entity.xBias);
    writer.writeField("y", entity.yBias);
    writer.writeField("z", entity.zBias);
  }

  public final GyroBias buildBias() {
    // Unboxing the Double fields throws NullPointerException if an axis was never read.
    return new GyroBias(xBias, yBias, zBias);
  }

  @Override
  public final void validate() throws com.dorvofen.location.MissingFieldException {
    if (xBias == null) {
      throw new com.dorvofen.location.MissingFieldException("x field is missing");
    }
    if (yBias == null) {
      throw new com.dorvofen.location.MissingFieldException("y field is missing");
    }
    if (zBias == null) {
      throw new com.dorvofen.location.MissingFieldException("z field is missing");
    }
  }

  /**
   * Only doubles are read here, so the narrower JsonParseException is the only failure declared.
   */
  @Override
  public final boolean readField(String fieldName, JsonReader reader)
      throws JsonParseException {
    if ("x".equals(fieldName)) {
      xBias = reader.getDoubleValue();
    } else if ("y".equals(fieldName)) {
      yBias = reader.getDoubleValue();
    } else if ("z".equals(fieldName)) {
      zBias = reader.getDoubleValue();
    } else {
      // Returning false lets a wrapping codec report the key as unknown.
      return false;
    }
    return true;
  }

  @Override
  public final void write(JsonWriter writer, Entity entity) throws IOException {
    writeBias(writer, (GyroBias) entity);
  }

  @Override
  public final Entity build() {
    return buildBias();
  }
}

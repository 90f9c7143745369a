/*
 * Reads and writes GyroBiasEstimate JSON as an optional nested logRecordTime object beside flat x,
 * y and z fields. readField handles logRecordTime itself and passes every other key to an inner
 * GyroBiasCodec. validate checks only the three axes, so an estimate without a time is built with
 * a null LogRecordTime.
 */
package unnamed;

import com.dorvofen.location.MissingFieldException;
import com.dorvofen.location.LocationException;
import java.io.IOException;

public final class GyroBiasEstimateCodec extends JsonAdapter {

  GyroBiasCodec biasCodec = new GyroBiasCodec();
  private LogRecordTime logRecordTime = null;

  public final void writeEstimate(JsonWriter writer, GyroBiasEstimate entity)
      throws IOException {
    // Leaving out the object when the time is null is consistent with validate, which does not
    // require logRecordTime when reading.
    if (entity.logRecordTime != null) {
      writer.writeObjectFieldStart("logRecordTime");
      LogRecordTimeBuilder.writeLogRecordTime(writer, entity.logRecordTime);
      writer.endObject();
    }
    GyroBiasCodec.writeBias(writer, entity);
  }

  public final GyroBiasEstimate buildEstimate() {
    return new GyroBiasEstimate(logRecordTime, biasCodec.buildBias());
  }

  @Override
  public final void validate() throws com.dorvofen.location.MissingFieldException {
    biasCodec.validate();
  }

  @Override
  public final boolean readField(String fieldName, JsonReader reader)
      throws com.dorvofen.location.ParseException,
      com.dorvofen.location.LocationException, IOException {
    if ("logRecordTime".equals(fieldName)) {
      logRecordTime = (LogRecordTime) new LogRecordTimeBuilder().read(reader);
    } else if (!biasCodec.readField(fieldName, reader))
      return false;
    return true;
  }

  @Override
  public final void write(JsonWriter writer, Entity entity)
      throws IOException {
    writeEstimate(writer, (GyroBiasEstimate) entity);
  }

  @Override
  public final Entity build() {
    return buildEstimate();
  }
}

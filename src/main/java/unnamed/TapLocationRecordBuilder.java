/*
 * Builds a TapLocationRecord from a JSON object by reading eventTime itself and giving every other
 * field to an inner LocationStateBuilder; write reverses this, emitting the location-state fields
 * first and eventTime after them.
 */
package unnamed;

import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;

/**
 * Handles the tap's eventTime here and passes every other field to a LocationStateBuilder for the
 * shared position and time.
 */
public final class TapLocationRecordBuilder extends JsonAdapter {

  private Long eventTime = null;
  private final LocationStateBuilder baseBuilder = new LocationStateBuilder();

  @Override
  public void validate() throws MissingFieldException {
    // eventTime is checked before the shared fields, so its message is the one reported when both
    // are absent.
    if (this.eventTime == null) {
      throw new MissingFieldException("eventTime field is missing");
    }
    this.baseBuilder.validate();
  }

  @Override
  public boolean readField(final String fieldName, final JsonReader reader) throws LocationException, IOException {
    if ("eventTime".equals(fieldName)) {
      this.eventTime = reader.getLongValue();
      return true;
    }
    // The inner builder's answer decides whether a field other than eventTime counts as read.
    return this.baseBuilder.readField(fieldName, reader);
  }

  @Override
  public void write(final JsonWriter writer, final Entity d) throws IOException {
    final TapLocationRecord o = (TapLocationRecord) d;
    LocationStateBuilder.writeLocationState(writer, o);
    writer.writeNumberField("eventTime", o.eventTime);
  }

  @Override
  public Entity build() {
    // Relies on validate having passed; eventTime is still null otherwise.
    return new TapLocationRecord(this.eventTime, this.baseBuilder.build());
  }
}

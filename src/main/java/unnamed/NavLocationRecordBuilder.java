package unnamed;

import com.dorvofen.location.InvalidDataException;
import com.dorvofen.location.LocationStatus;
import com.dorvofen.location.MotionStatus;
import com.dorvofen.location.PositioningException;
import com.dorvofen.location.ValidationException;

import java.io.IOException;

/**
 * Handles the NavLocationRecord fields here and passes every other field to a LocationStateBuilder
 * for the shared position and time.
 */
public final class NavLocationRecordBuilder extends JsonAdapter {

  private Double              posStdDev;
  private Double              heading;
  private LocationStatus      locationStatus;
  private LocationSource      navFilterStatus;
  private MotionStatus        motionStatus;
  private LocationStateBuilder baseBuilder;

  public NavLocationRecordBuilder() {
    this.posStdDev = null;
    this.heading = null;
    this.locationStatus = null;
    this.navFilterStatus = null;
    this.motionStatus = null;
    this.baseBuilder = new LocationStateBuilder();
  }

  /**
   * All five extra fields are required, and after them the base position fields are checked as
   * well.
   */
  @Override
  public void validate() throws ValidationException {

    if (this.posStdDev == null) {
      throw new ValidationException("posStdDev field is missing");
    }

    if (this.heading == null) {
      throw new ValidationException("heading field is missing");
    }

    if (this.locationStatus == null) {
      throw new ValidationException("locationStatus field is missing");
    }

    if (this.navFilterStatus == null) {
      throw new ValidationException("navFilterStatus field is missing");
    }

    if (this.motionStatus == null) {
      throw new ValidationException("motionStatus field is missing");
    }

    this.baseBuilder.validate();
  }

  @Override
  public boolean readField(final String fieldName, final JsonReader reader)
      throws PositioningException,
        InvalidDataException,
        IOException {

    if ("posStdDev".equals(fieldName)) {
      this.posStdDev = reader.readDouble();
      return true;
    } else if ("heading".equals(fieldName)) {
      this.heading = reader.readDouble();
      return true;
    } else if ("locationStatus".equals(fieldName)) {
      this.locationStatus = LocationStatus.fromName(reader.readString());
      return true;
    } else if ("navFilterStatus".equals(fieldName)) {
      // navFilterStatus is read by its label, not by enum name, in step with write below.
      this.navFilterStatus = LocationSource.fromLabel(reader.readString());
      return true;
    } else if ("motionStatus".equals(fieldName)) {
      this.motionStatus = MotionStatus.fromName(reader.readString());
      return true;
    }

    // Field names not handled here fall through to the base builder, which decides whether they
    // are known.
    return this.baseBuilder.readField(fieldName, reader);
  }

  /**
   * Writes the base fields first and then the extra ones; the labels must match those readField
   * accepts, or the record will not read back.
   */
  public void write(final JsonWriter writer, final NavLocationRecord o) throws IOException {

    this.baseBuilder.writeLocationState(writer, o);
    writer.writeDouble("posStdDev", o.posStdDev);
    writer.writeDouble("heading", o.heading);
    writer.writeString("locationStatus", o.locationStatus.name());
    writer.writeString("navFilterStatus", o.navFilterStatus.label);
    writer.writeString("motionStatus", o.motionStatus.name());
  }

  @Override
  public void writeFields(final JsonWriter writer, final Entity d) throws IOException {

    final NavLocationRecord o = (NavLocationRecord) d;
    write(writer, o);
  }

  @Override
  public Entity build() {

    final LocationState locationState = this.baseBuilder.buildLocationState();

    return new NavLocationRecord(locationState,
        this.posStdDev,
        this.heading,
        this.locationStatus,
        this.navFilterStatus,
        this.motionStatus);
  }
}

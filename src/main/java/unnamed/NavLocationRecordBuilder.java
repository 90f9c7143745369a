/*
 * Converts a NavLocationRecord to and from JSON as one object holding the base location fields and
 * five nav fields. readField takes the five names it knows and passes every other name to an inner
 * LocationStateBuilder. validate checks the five fields and then that builder. build combines the
 * built LocationState with the five values.
 */
package unnamed;

import com.dorvofen.location.MotionActivity;
import com.dorvofen.location.ParseException;
import com.dorvofen.location.MissingFieldException;
import com.dorvofen.location.LocationException;
import com.dorvofen.location.LocationStatus;
import java.io.IOException;

public final class NavLocationRecordBuilder extends JsonAdapter {

  private Double              posStdDev;
  private Double              heading;
  private LocationStatus      locationStatus;
  private LocationSource      navFilterStatus;
  private MotionActivity        motionStatus;
  /**
   * Handles the base location fields; each NavLocationRecordBuilder creates its own in the
   * constructor.
   */
  private LocationStateBuilder baseBuilder;

  public NavLocationRecordBuilder() {
    this.posStdDev = null;
    this.heading = null;
    this.locationStatus = null;
    this.navFilterStatus = null;
    this.motionStatus = null;
    this.baseBuilder = new LocationStateBuilder();
  }

  @Override
  public void validate() throws MissingFieldException {

    if (this.posStdDev == null) {
      throw new MissingFieldException("posStdDev field is missing");
    }

    if (this.heading == null) {
      throw new MissingFieldException("heading field is missing");
    }

    if (this.locationStatus == null) {
      throw new MissingFieldException("locationStatus field is missing");
    }

    if (this.navFilterStatus == null) {
      throw new MissingFieldException("navFilterStatus field is missing");
    }

    if (this.motionStatus == null) {
      throw new MissingFieldException("motionStatus field is missing");
    }

    this.baseBuilder.validate();
  }

  @Override
  public boolean readField(final String fieldName, final JsonReader reader)
      throws ParseException,
        LocationException,
        IOException {

    if ("posStdDev".equals(fieldName)) {
      this.posStdDev = reader.getDoubleValue();
      return true;
    } else if ("heading".equals(fieldName)) {
      this.heading = reader.getDoubleValue();
      return true;
    } else if ("locationStatus".equals(fieldName)) {
      this.locationStatus = LocationStatus.parseName(reader.getText());
      return true;
    } else if ("navFilterStatus".equals(fieldName)) {
      // navFilterStatus is stored by its label rather than its enum name, matching write, so
      // LocationSource.fromLabel must map each label back.
      this.navFilterStatus = LocationSource.fromLabel(reader.getText());
      return true;
    } else if ("motionStatus".equals(fieldName)) {
      this.motionStatus = MotionActivity.parseName(reader.getText());
      return true;
    }

    // Names not handled above go to the base builder, and its result becomes this method's result.
    return this.baseBuilder.readField(fieldName, reader);
  }

  public void write(final JsonWriter writer, final NavLocationRecord o) throws IOException {

    // Base location fields are written before the nav fields, through the same kind of builder
    // that reads them.
    this.baseBuilder.writeLocationState(writer, o);
    writer.writeNumberField("posStdDev", o.posStdDev);
    writer.writeNumberField("heading", o.heading);
    writer.writeString("locationStatus", o.locationStatus.name());
    // locationStatus and motionStatus travel by enum name and navFilterStatus by label, so each
    // must be non-null here.
    writer.writeString("navFilterStatus", o.navFilterStatus.label);
    writer.writeString("motionStatus", o.motionStatus.name());
  }

  @Override
  public void write(final JsonWriter writer, final Entity d) throws IOException {

    final NavLocationRecord o = (NavLocationRecord) d;
    write(writer, o);
  }

  @Override
  public Entity build() {

    // The base state built here is passed to the NavLocationRecord constructor that takes a
    // LocationState.
    final LocationState locationState = this.baseBuilder.build();

    return new NavLocationRecord(locationState,
        this.posStdDev,
        this.heading,
        this.locationStatus,
        this.navFilterStatus,
        this.motionStatus);
  }
}

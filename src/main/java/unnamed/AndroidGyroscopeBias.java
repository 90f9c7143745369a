/*
 * Wraps a gyroscope bias estimate, tags it with the Android gyroscope-bias record type, and writes
 * it as JSON through the Android sensor adapter.
 */
package unnamed;

import java.io.IOException;

public final class AndroidGyroscopeBias
  extends GyroBiasEstimate
  implements AndroidMeasurement
{
  private static LogRecordType type = LogRecordType.ANDROID_GYROSCOPE_BIAS;
  
  public AndroidGyroscopeBias(GyroBiasEstimate estimate)
  {
    super(estimate);
  }
  
  @Override
  public final LogRecordType getLogRecordType()
  {
    return type;
  }
  
  @Override
  public final void writeJson(JsonWriter jsonWriter)
    throws IOException
  {
    new AndroidSensorAdapter().writeMeasurement(jsonWriter, this);
  }
}

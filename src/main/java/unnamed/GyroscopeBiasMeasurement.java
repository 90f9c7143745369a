/*
 * Wraps a gyroscope bias estimate as a loggable measurement whose state is copied in from an
 * existing estimate, and sends its JSON output through GyroscopeBiasMeasurementAdapter.
 */
package unnamed;

import java.io.IOException;

public final class GyroscopeBiasMeasurement extends GyroBiasEstimate implements AndroidMeasurement {

    public GyroscopeBiasMeasurement(final GyroBiasEstimate gyroBiasEstimate) {
        super(gyroBiasEstimate);
    }

    private static LogRecordType type = LogRecordType.IOS_GYROSCOPE_BIAS;

    @Override
    public LogRecordType getLogRecordType() {
        return type;
    }

    @Override
    public void writeJson(final JsonWriter writer) throws IOException {
        new GyroscopeBiasMeasurementAdapter().writeMeasurement(writer, this);
    }
}

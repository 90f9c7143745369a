/*
 * Receives Android sensor events, stamps each with one LogRecordTime, and for every event first
 * checks the display rotation, recording a rotation measurement whenever it changes. It then
 * records the raw reading through the registrar's tracking controller. For accelerometer,
 * magnetometer, gyroscope and pressure it also dispatches a measurement through EventDispatcher,
 * with vector readings first multiplied by a matrix chosen from the current rotation. Proximity
 * and light readings are only recorded.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

final class SensorEventHandler implements SensorEventListener {
	/**
	 * Supplies the context used to find the display, the last seen rotation, and the tracking
	 * controller that records readings.
	 */
	private SensorListenerRegistrar registrar;

	SensorEventHandler(SensorListenerRegistrar registrar) {
		this.registrar = registrar;
	}

	public final void onSensorChanged(SensorEvent event) {
		// One timestamp object is shared by the recorded and dispatched measurements of the same
		// event.
		final LogRecordTime logRecordTime = new LogRecordTime();

		final Display display = ((WindowManager) registrar.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		final int rotation = display.getRotation();

		// maps the device axes according to the current display rotation
		final double[] rotationMatrix = new double[9];

		// In every case the third row and column stay those of the identity, so z passes through
		// unchanged and only x and y are remapped.
		switch (rotation) {
		case Surface.ROTATION_0:
			rotationMatrix[0] = 1;
			rotationMatrix[1] = 0;
			rotationMatrix[2] = 0;
			rotationMatrix[3] = 0;
			rotationMatrix[4] = 1;
			rotationMatrix[5] = 0;
			rotationMatrix[6] = 0;
			rotationMatrix[7] = 0;
			rotationMatrix[8] = 1;
			break;
		case Surface.ROTATION_90:
			rotationMatrix[0] = 0;
			rotationMatrix[1] = -1;
			rotationMatrix[2] = 0;
			rotationMatrix[3] = 1;
			rotationMatrix[4] = 0;
			rotationMatrix[5] = 0;
			rotationMatrix[6] = 0;
			rotationMatrix[7] = 0;
			rotationMatrix[8] = 1;
			break;
		case Surface.ROTATION_180:
			rotationMatrix[0] = -1;
			rotationMatrix[1] = 0;
			rotationMatrix[2] = 0;
			rotationMatrix[3] = 0;
			rotationMatrix[4] = -1;
			rotationMatrix[5] = 0;
			rotationMatrix[6] = 0;
			rotationMatrix[7] = 0;
			rotationMatrix[8] = 1;
			break;
		case Surface.ROTATION_270:
			rotationMatrix[0] = 0;
			rotationMatrix[1] = 1;
			rotationMatrix[2] = 0;
			rotationMatrix[3] = -1;
			rotationMatrix[4] = 0;
			rotationMatrix[5] = 0;
			rotationMatrix[6] = 0;
			rotationMatrix[7] = 0;
			rotationMatrix[8] = 1;
			break;
		default:
		}

		// lastRotation is updated before flushing and recording, so a change is recorded once, on
		// the first event that sees it.
		if (rotation != registrar.lastRotation) {
			registrar.lastRotation = rotation;
			EventDispatcher.flushAll();

			registrar.trackingController.record(new AndroidRotationMeasurement(logRecordTime, event.timestamp, rotation));
		}

		switch (event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:
			registrar.trackingController.record(new AndroidAccelerometerMeasurement(
				logRecordTime,
				event.timestamp,
				event.values[0],
				event.values[1],
				event.values[2]));

			// acceleration in units of g
			final double[] accelerometerValues = new double[3];
			// Readings are divided by 9.82 before rotation, so a reading of 9.82 becomes 1.0; the
			// recorded measurement above keeps the raw values.
			accelerometerValues[0] = event.values[0] / 9.82;
			accelerometerValues[1] = event.values[1] / 9.82;
			accelerometerValues[2] = event.values[2] / 9.82;
			final double[] rotatedAccelerometerValues = MathUtil.multiplyMatrixVector(rotationMatrix, accelerometerValues);
			EventDispatcher.dispatchAccelerometer(new AccelerometerMeasurement(
				logRecordTime,
				event.timestamp,
				rotatedAccelerometerValues[0],
				rotatedAccelerometerValues[1],
				rotatedAccelerometerValues[2]));
			break;

		case Sensor.TYPE_MAGNETIC_FIELD:
			registrar.trackingController.record(new AndroidMagnetometerMeasurement(
				logRecordTime,
				event.timestamp,
				event.values[0],
				event.values[1],
				event.values[2]));

			final double[] magneticValues = new double[3];
			magneticValues[0] = event.values[0];
			magneticValues[1] = event.values[1];
			magneticValues[2] = event.values[2];
			// Magnetometer values are rotated but not scaled; only the dispatched copy is rotated,
			// and the recorded one stays raw.
			final double[] rotatedMagneticValues = MathUtil.multiplyMatrixVector(rotationMatrix, magneticValues);
			EventDispatcher.dispatchMagnetometer(new MagnetometerMeasurement(
				logRecordTime,
				event.timestamp,
				rotatedMagneticValues[0],
				rotatedMagneticValues[1],
				rotatedMagneticValues[2]));
			break;

		case Sensor.TYPE_GYROSCOPE:
			registrar.trackingController.record(new AndroidGyroscopeMeasurement(
				logRecordTime,
				event.timestamp,
				event.values[0],
				event.values[1],
				event.values[2]));

			final double[] gyroValues = new double[3];
			gyroValues[0] = event.values[0];
			gyroValues[1] = event.values[1];
			gyroValues[2] = event.values[2];
			// Gyroscope rates likewise pass through the same matrix before dispatch, unscaled.
			final double[] rotatedGyroValues = MathUtil.multiplyMatrixVector(rotationMatrix, gyroValues);
			EventDispatcher.dispatchGyroscope(new GyroMeasurement(logRecordTime, event.timestamp, rotatedGyroValues[0], rotatedGyroValues[1], rotatedGyroValues[2]));
			break;

		case Sensor.TYPE_PRESSURE:
			registrar.trackingController.record(new AndroidPressureMeasurement(logRecordTime, event.timestamp, event.values[0]));
			// Pressure is a single value, so it is recorded and dispatched without rotation.
			EventDispatcher.dispatchPressure(new PressureMeasurement(logRecordTime, event.timestamp, event.values[0]));
			break;

		case Sensor.TYPE_PROXIMITY:
			 registrar.trackingController.record(new AndroidProximityMeasurement(
				 logRecordTime,
				 event.timestamp,
				 event.values[0]));
			break;

		case Sensor.TYPE_LIGHT:
			registrar.trackingController.record(new AndroidLightMeasurement(logRecordTime, event.timestamp, event.values[0]));
			break;

		default:
		}
	}

	/**
	 * Accuracy changes are ignored; nothing is recorded or dispatched for them.
	 */
	public final void onAccuracyChanged(Sensor sensor, int accuracy) { }
}

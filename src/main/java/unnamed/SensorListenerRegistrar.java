package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Registers one listener with several sensors; start and stop are guarded so repeated calls do
 * nothing.
 */
public final class SensorListenerRegistrar {

  private SensorManager sensorManager;
  Context context;

  public SensorListenerRegistrar(Context context) {
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
    this.context = context;
	}

	/**
	 * Starts at -1, meaning no rotation has been reported yet.
	 */
	int lastRotation = -1;
  private boolean registered = false;
	TrackingController trackingController = TrackingController.getInstance();
	private final SensorEventListener eventHandler = new SensorEventHandler(this);

  public final void start() {
		if (registered) {
			return;
		}

    // add accelerometer listener
    Sensor selectedSensor = sensorManager
        .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    // Sampling period in microseconds: 40000 µs is 25 Hz.
    int samplingPeriod = 40000;
    boolean added = sensorManager.registerListener(
        eventHandler, selectedSensor, samplingPeriod);
    // if the requested rate is refused, retry with the game delay
    if (!added) {
      sensorManager.registerListener(
          eventHandler,
          selectedSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    // add magnetometer listener
    selectedSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    // 67000 µs is about 15 Hz.
    samplingPeriod = 67000;
    added = sensorManager.registerListener(
        eventHandler, selectedSensor, samplingPeriod);
    // if the requested rate is refused, retry with the game delay
    if (!added) {
      sensorManager.registerListener(
          eventHandler,
                selectedSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    // add gyroscope listener
    selectedSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
    // 50000 µs is 20 Hz.
    samplingPeriod = 50000;
    added = sensorManager.registerListener(
        eventHandler, selectedSensor, samplingPeriod);
    // if the requested rate is refused, retry with the game delay
    if (!added) {
      sensorManager.registerListener(
          eventHandler,
                selectedSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    // add barometric pressure listener
    selectedSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
    // the device may have no barometer
    if (selectedSensor != null) {
      // 100000 µs is 10 Hz.
      samplingPeriod = 100000;
      added = sensorManager.registerListener(
          eventHandler, selectedSensor, samplingPeriod);
      if (!added) {
        sensorManager.registerListener(
            eventHandler, selectedSensor,
                  SensorManager.SENSOR_DELAY_GAME);
      }
    }

    // Set even when some registrations failed, so start will not retry them.
    registered = true;

	}

  public final void stop() {
    if (!registered) {
      return;
    }
    // Removes the handler from every sensor in one call.
    sensorManager.unregisterListener(eventHandler);
    registered = false;
  }

}

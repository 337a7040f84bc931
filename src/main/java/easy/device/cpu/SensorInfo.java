package easy.device.cpu;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.List;

/**
 * The sensors of the device.
 */
public class SensorInfo {
    private final SensorManager sensorManager;

    public SensorInfo(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /** Every sensor, of all types. */
    public List<Sensor> getSensors() {
        return sensorManager.getSensorList(Sensor.TYPE_ALL);
    }
}

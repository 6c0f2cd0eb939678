/*
 * Reads the orientation sensor and keeps a smoothed azimuth and pitch. setEnabled() is
 * reference-counted: the count reaching 1 registers the listener, and the count reaching 0 calls
 * stopSensor(). onSensorChanged() moves the azimuth 5% of the way toward each reading along the
 * shorter way round the circle, and moves pitch 20% of the way toward its reading.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class CompassSensor extends Layer implements MapUpdateListener, SensorEventListener {

    private final SensorManager sensorManager;
    private final float[] sensorValues = new float[3];
    private int refCount;
    private float azimuth;
    private float pitch;
    private boolean enabled;

    public CompassSensor(Context context, InputDispatcher mapView) {
        super(mapView);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        setEnabled(false);
    }

    @Override
    public void onMapEvent(MapEvent event, MapPosition position) {
        if (!enabled) {
            float bearing = -position.bearing;
        }

    }

    public synchronized float getAzimuth() {
        return azimuth;
    }

    /**
     * Enable compass
     *
     * @param enable state
     */
    @Override
    public void setEnabled(boolean enable) {
        // Example: enable, enable, disable gives counts 1 (sensor started), 2, then 1, so no stop
        // happens. A count that goes below zero is reset to 0.
        refCount += enable ? 1 : -1;
        if (refCount == 1)
            startSensor();
        else if (refCount == 0)
            stopSensor();
        else if (refCount < 0)
            refCount = 0;
    }

    public void startSensor() {
        if (refCount > 0) {
            super.setEnabled(true);
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stopSensor() {
        if (refCount == 0) {
            super.setEnabled(false);
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // Only TYPE_ORIENTATION events count. Index 0 holds the heading and index 1 the pitch.
        if (event.sensor.getType() != Sensor.TYPE_ORIENTATION)
            return;

        System.arraycopy(event.values, 0, sensorValues, 0,
                event.values.length);

        // adjust heading so that the difference to previous is never
        // greater 180
        float change = sensorValues[0] - azimuth;
        float threshold = 180;
        // Unwraps the step so it is never larger than 180 degrees in size.
        if (change > threshold) {
            change -= 360;
        } else if (change < -threshold) {
            change += 360;
        }
        // Example: azimuth 170 and reading -170 give change -340, which unwraps to +20. The
        // bearing becomes 170 + 1 = 171, so the needle does not swing the long way round.
        float bearing = (float) (change * 0.05) + azimuth;

        // make sure that the bearing is within -180..180
        threshold = 180;
        // Wraps the result back into -180..180; for example, 181 becomes -179.
        if (bearing > threshold) {
            bearing -= 360;
        } else if (bearing < -threshold) {
            bearing += 360;
        }

        float deltaPitch = sensorValues[1] - pitch;
        pitch = pitch + deltaPitch * 0.2f;
        azimuth = bearing;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}

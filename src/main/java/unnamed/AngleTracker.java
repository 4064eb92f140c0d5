/*
 * Turns game-rotation-vector readings, or accelerometer readings when that sensor is missing, into
 * pitch and roll in whole degrees, and tells an OrientationListener whether the device is tilted
 * or level. The constructor picks the sensor. enable registers it and restarts the timer, and
 * disable unregisters it. Each onSensorChanged stores the angles for getRotation and calls onTilt
 * or onLevel at most once per 500 ms. onAccuracyChanged records the accuracy that gates every
 * event.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.pelrira.selfiefood.camera.utils.RotationUtils;

/**
 * Reports whether the device is held level or tilted.
 */
public final class AngleTracker implements SensorEventListener {
    @SuppressWarnings("FieldCanBeLocal")
    private static final Logger LOG = LoggerFactory.CAMERA;
    /**
     * Multiplier from radians to degrees (about 57.3), used only by the accelerometer branch.
     */
    private static float radToDeg = (float)(180 / Math.PI);

    public interface OrientationListener {
        void onTilt(final float[] values);
        void onLevel();
    }

    /**
     * Starts at 0, which equals SensorManager.SENSOR_STATUS_UNRELIABLE, so events are ignored
     * until onAccuracyChanged reports a different value.
     */
    int accuracy;
    /**
     * Wall-clock milliseconds of the last listener callback or of enable; both sensor branches
     * compare against it to allow one callback per 500 ms.
     */
    long lastEventTime = 0;
    private final SensorManager sensorManager;
    private Sensor rotationSensor, accelerometer;
    /**
     * Holds 16 elements, so onSensorChanged always fills the 4x4 layout; the array is reused
     * across events.
     */
    private float rotationMatrix[] = new float[16];
    /**
     * SensorManager.getOrientation writes azimuth, pitch and roll here in radians; this array is
     * what onTilt receives.
     */
    private float orientationAngles[] = new float[3];
    private final OrientationListener listener;
    /**
     * Both angles stay -1 until the first accepted event.
     */
    private int rollDegrees = -1;
    private int pitchDegrees = -1;

    public AngleTracker(Activity context, OrientationListener orientationListener) {
        Assertions.assertNotNull(orientationListener);
        this.listener = orientationListener;

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is looked up only when the rotation vector is absent, so at most one
        // of the two fields is non-null; both may be null.
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
        if (rotationSensor == null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

    }

    /**
     * Registers whichever sensor was found at UI rate, or nothing if neither exists; resetting
     * lastEventTime delays the first callback by at least 500 ms.
     */
    public final void enable() {
        if (rotationSensor != null) {
            sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_UI);
        } else if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }

        lastEventTime = System.currentTimeMillis();
    }

    /**
     * Removes this listener from every sensor it was registered with.
     */
    public final void disable() {
        sensorManager.unregisterListener(this);
    }

    /**
     * Returns the current tilt angle in degrees.
     *
     * @return rotation angle as int
     */
    public final int getRotation() {
        // This branch returns the absolute rounded pitch from getOrientation.
        if(this.rotationSensor != null){
            return Math.abs(pitchDegrees);
        }else{
            // Folds the accelerometer pitch into 0..90 for non-negative pitch: 270 gives 0, 300
            // gives 30, 200 gives 70, 120 gives 30 and 30 gives 60.
            int up = (pitchDegrees + 90) % 360;
            if (up > 270) {
                up = 360 - up;
            } else if (up > 180) {
                up -= 180;
            } else if (up > 90) {
                up = 180 - up;
            }
            return up;
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (this.accuracy != accuracy) {
            this.accuracy = accuracy;
        }
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Readings are dropped whenever the last reported accuracy is unreliable.
        if (listener == null || this.accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) {
            return;
        }

        if (event.sensor == rotationSensor) {
            final float[] values = event.values;
            float[] matrix = this.rotationMatrix;
            float q1 = values[0];
            float q2 = values[1];
            float q3 = values[2];
            float q0;
            // The rotation vector may carry only three components; the scalar part is then rebuilt
            // from the unit norm, e.g. 0.5, 0.5, 0.5 leaves 0.25 and gives 0.5. A negative
            // remainder from rounding is clamped to 0.
            if (values.length >= 4) {
                q0 = values[3];
            } else {
                float rest = 1.0F - q1 * q1 - q2 * q2 - q3 * q3;
                if (rest > 0.0F) {
                    q0 = (float) Math.sqrt(rest);
                } else {
                    q0 = 0.0F;
                }
            }
            // rotation matrix from the unit quaternion of the rotation vector
            float sqQ1 = 2.0F * q1 * q1;
            // Doubled products are computed once because each is used in several matrix entries.
            float sqQ2 = 2.0F * q2 * q2;
            float sqQ3 = 2.0F * q3 * q3;
            float q1q2 = 2.0F * q1 * q2;
            float q3q0 = 2.0F * q3 * q0;
            float q1q3 = 2.0F * q1 * q3;
            float q2q0 = 2.0F * q2 * q0;
            float q2q3 = q2 * 2.0F * q3;
            float q1q0 = q0 * (q1 * 2.0F);
            // Nine elements are filled as a 3x3 row-major matrix; sixteen are filled as 4x4 with
            // zero translation and 1 in the last cell.
            if (matrix.length == 9) {
                matrix[0] = 1.0F - sqQ2 - sqQ3;
                matrix[1] = q1q2 - q3q0;
                matrix[2] = q1q3 + q2q0;
                matrix[3] = q1q2 + q3q0;
                matrix[4] = 1.0F - sqQ1 - sqQ3;
                matrix[5] = q2q3 - q1q0;
                matrix[6] = q1q3 - q2q0;
                matrix[7] = q1q0 + q2q3;
                matrix[8] = 1.0F - sqQ1 - sqQ2;
            } else if (matrix.length == 16) {
                matrix[0] = 1.0F - sqQ2 - sqQ3;
                matrix[1] = q1q2 - q3q0;
                matrix[2] = q1q3 + q2q0;
                matrix[3] = 0.0F;
                matrix[4] = q1q2 + q3q0;
                matrix[5] = 1.0F - sqQ1 - sqQ3;
                matrix[6] = q2q3 - q1q0;
                matrix[7] = 0.0F;
                matrix[8] = q1q3 - q2q0;
                matrix[9] = q1q0 + q2q3;
                matrix[10] = 1.0F - sqQ1 - sqQ2;
                matrix[11] = 0.0F;
                matrix[14] = 0.0F;
                matrix[13] = 0.0F;
                matrix[12] = 0.0F;
                matrix[15] = 1.0F;
            }
            // getOrientation reads the 4x4 matrix and fills orientationAngles.
            SensorManager.getOrientation(rotationMatrix, orientationAngles);
            // Rounded to whole degrees, so the float pitch and roll hold integers and compare
            // exactly with the stored ints.
            float pitch = Math.round(Math.toDegrees(orientationAngles[1]));
            float roll = Math.round(Math.toDegrees(orientationAngles[2]));
            if (roll != rollDegrees) {
                rollDegrees = Math.round(roll);
            }
            if (pitch != pitchDegrees) {
                pitchDegrees = Math.round(pitch);
            }

            // Level only while both angles are within 5 degrees; pitch 3 with roll -7 counts as
            // tilted.
            boolean cameraTilted = Math.abs(pitch) > 5 || Math.abs(roll) > 5;
            if(cameraTilted){
                // Both outcomes share one timestamp, so readings inside the 500 ms window are
                // stored but not reported.
                if (System.currentTimeMillis() - lastEventTime >= 500L) {
                    lastEventTime = System.currentTimeMillis();
                    listener.onTilt(orientationAngles);
                }
            }else{
                if (System.currentTimeMillis() - lastEventTime >= 500L) {
                    lastEventTime = System.currentTimeMillis();
                    listener.onLevel();
                }
            }

        } else if (event.sensor == accelerometer) {

            final float[] values = event.values;
            // Axes are negated before the angle math below.
            float x = -values[0];
            float y = -values[1];
            float z = -values[2];

            int roll = -1;
            float g = x * x + y * y;
            float v = z * z;
            // Roll is computed only when the squared x-y component times 4 is at least z squared,
            // e.g. x=1, y=0, z=2 gives 4 >= 4; otherwise roll stays -1.
            if (g * 4 >= v) {
                // With x=0 and -y positive, atan2 gives 90 degrees, so roll is 0.
                roll = 90 - Math.round((float)Math.atan2(-y, x) * radToDeg);
                roll = RotationUtils.normalizeDegrees(roll);
            }
            // Integer roll 46..134 or 226..314 marks the device as turned sideways; roll -1 never
            // does.
            boolean tilt = (roll > 45 && roll < 135);
            if (!tilt) {
                tilt = (roll > 225 && roll < 315);
            }
            // Pitch uses y against z, or x against z when the device is sideways.
            int pitch = 90 - Math.round((float)Math.atan2(-y, z) * radToDeg);
            if (tilt) {
                pitch = 90 - Math.round((float)Math.atan2(-x, z) * radToDeg);
            }
            pitch = RotationUtils.normalizeDegrees(pitch);

            if (roll != rollDegrees) {
                rollDegrees = roll;
            }
            if (pitch != pitchDegrees) {
                pitchDegrees = pitch;
            }

            // Only the stored pitch decides here: 265..275 counts as level and roll is not
            // checked.
            boolean cameraTilted = (Math.abs(pitchDegrees - 270) > 5);
            if (cameraTilted) {
                if (System.currentTimeMillis() - lastEventTime >= 500L) {
                    lastEventTime = System.currentTimeMillis();
                    listener.onTilt(orientationAngles);
                }
            } else {
                if (System.currentTimeMillis() - lastEventTime >= 500L) {
                    lastEventTime = System.currentTimeMillis();
                    listener.onLevel();
                }
            }
        }

    }
}

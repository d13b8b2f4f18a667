/*
 * Turns accelerometer readings into movement events. enable registers a sensor listener, which
 * skips the first samples, keeps the previous sample's absolute axis values and calls the listener
 * when any axis grows past a threshold since that sample. After disable, enable must run again
 * with a non-null listener to resume, and each new registration restarts the sample count.
 */
package com.jaltavio.itaka.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class AccelerometerManager
{
    public interface AccelerometerManagerListener
    {
        void onAccelerometerEvent();
    }

    private boolean m_Registered;
    private Sensor m_Accelerometer;
    private SensorManager m_SensorManager;
    private AccelerometerManagerListener m_Listener;

    private float m_oldX;
    private float m_oldY;
    private float m_oldZ;
    private int m_SampleCNT;

    /**
     * Samples 1 to 4 after registration are ignored and sample 5 only sets the baseline, so the
     * first comparison happens on sample 6.
     */
    private static final int ENOUGH = 5;
    /**
     * Only an increase in magnitude counts: with a previous x of 2.0, a reading of -9.0 gives 9.0
     * - 2.0 = 7.0 and fires, while a drop from 9.0 to 2.0 does not.
     */
    private static final float THRESHOLD = 6.0f;

    private final SensorEventListener m_SensorListener = new SensorEventListener()
    {
        public void onSensorChanged(SensorEvent event)
        {
            if (m_Listener == null)
                return;

            if (!m_Registered)
                return;

            if (++m_SampleCNT >= ENOUGH)
            {
                float xAbs = Math.abs(event.values[0]);
                float yAbs = Math.abs(event.values[1]);
                float zAbs = Math.abs(event.values[2]);

                if (m_SampleCNT == ENOUGH)
                {
                    m_oldX = xAbs;
                    m_oldY = yAbs;
                    m_oldZ = zAbs;
                }
                else
                {
                    float dx = xAbs - m_oldX;
                    float dy = yAbs - m_oldY;
                    float dz = zAbs - m_oldZ;

                    if ( (dx > THRESHOLD) || (dy > THRESHOLD) || (dz > THRESHOLD) )
                        m_Listener.onAccelerometerEvent();

                    // The baseline moves on every sample, so each reading is compared with the one
                    // just before it, not with sample 5.
                    m_oldX = xAbs;
                    m_oldY = yAbs;
                    m_oldZ = zAbs;
                }
            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy)
        {
            // Not used
        }
    };

    public AccelerometerManager(Context context)
    {
        m_SensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        m_Accelerometer = m_SensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public void enable(AccelerometerManagerListener listener)
    {
        m_Listener = listener;

        // A null listener only clears m_Listener; a listener passed while already registered
        // replaces the old one without resetting the count.
        if (m_Listener != null)
        {
            if (!m_Registered)
            {
                m_SampleCNT = 0;

                m_Registered = m_SensorManager.registerListener(m_SensorListener, m_Accelerometer, SensorManager.SENSOR_DELAY_NORMAL);

                if (!m_Registered)
                    Log.e(getClass().getSimpleName(), "AccelerometerManager is NOT supported");
            }
        }
    }

    public void disable()
    {
        if (m_Registered)
        {
            m_SensorManager.unregisterListener(m_SensorListener, m_Accelerometer);
            m_Registered = false;
        }
    }
}

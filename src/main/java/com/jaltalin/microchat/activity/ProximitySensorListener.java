/*
 * Watches the proximity sensor for AVCallActivity2 from construction until unregister, switching
 * the screen between the sensor-covered view and the in-call view. The constructor registers at
 * once if the device has a proximity sensor. Without one, nothing registers, threshold stays 0 and
 * unregister does nothing.
 */
package com.jaltalin.microchat.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

final class ProximitySensorListener  implements SensorEventListener{
	
	/**
	 * Readings below this value count as near; it is set only when a sensor exists.
	 */
	private float		 threshold;
	private SensorManager    sensorManager;
    private Sensor           proximitySensor;
        
    AVCallActivity2 activity;

	/**
	 * Listens to the proximity sensor while the call is connected; near covers the call view.
	 */
	ProximitySensorListener(AVCallActivity2 activity) {
		this.activity = activity;
		sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		if (proximitySensor != null) {
			// Capped at 5: a sensor with maximum range 1 gives threshold 1, so 0 is near and 1 is
			// far; a maximum range of 8 gives 5.
			threshold = Math.min(proximitySensor.getMaximumRange(), 5f);
			// Registered without a Handler, so readings are delivered on the main thread, where
			// the activity's view methods are called.
			sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	/**
	 * Unregisters only when both manager and sensor are set. Clearing proximitySensor makes a
	 * second call a no-op.
	 */
	public final void unregister() {
  		
  		if(sensorManager!=null && proximitySensor!=null)
  		{
	  		sensorManager.unregisterListener(this);
	        proximitySensor = null;
  		}
  	}
 
	
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}
	 
	/**
	 * Sensor Callback: proximity value has changed
	 */
	public void  onSensorChanged(SensorEvent event)
	{
		// Exceptions are printed, not rethrown, so a failing handler never escapes the sensor
		// callback.
		try {
			if(event.values != null && event.values.length > 0)
			{
				// Readings below threshold count as near. Equal or higher readings count as far.
				if (event.values[0] < threshold) {
					activity.loadProxSensorView();
			} else {
					activity.showInCallView();
						
				}
			}
		} catch (Exception e) {
			 
			e.printStackTrace();
		}
	}
}

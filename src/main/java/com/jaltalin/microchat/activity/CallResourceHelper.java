package com.jaltalin.microchat.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

final class CallResourceHelper  implements SensorEventListener{
	
	private float		 threshold;
	private SensorManager    sensorManager;
    private Sensor           proximitySensor;
        
    AVCallActivity2 activity;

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
					AVCallActivity2.handleProximityNear(activity);
			} else {
					AVCallActivity2.handleProximityFar(activity);
						
				}
			}
		} catch (Exception e) {
			 
			e.printStackTrace();
		}
	}
}

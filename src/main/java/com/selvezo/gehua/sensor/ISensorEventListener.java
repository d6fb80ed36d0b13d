/*
 * Callbacks that SensorMonitorFacade invokes when a push or pull gesture is detected.
 */
package com.selvezo.gehua.sensor;

public interface ISensorEventListener {
  public void onSensorPullEvent();
	
	public void onSensorPushEvent() ;
}

/*
 * Singleton that keeps the registered gesture listeners and fans events out to them. The first
 * listener added creates the SensorMonitorService, whose handler calls castEvent with the gesture
 * type.
 */
package com.selvezo.gehua.sensor;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public class SensorMonitorFacade {
	private static final int TYPE_SENSOR_PUSH = 1;
	private static final int TYPE_SENSOR_PULL = 2;

	private SensorMonitorService mSensorMonitorService;
	private ArrayList<ISensorEventListener> listenerList = new ArrayList<ISensorEventListener>();
	private static SensorMonitorFacade instance = null;

	public static SensorMonitorFacade getInstance() {
		if (instance == null) {
			instance = new SensorMonitorFacade();
		}
		return instance;
	}

	/**
	 * A listener already in the list is ignored. The service is built once, from the context of
	 * the first add, and removing every listener does not stop it.
	 */
	public void addSensorEventListener(Context context,
			ISensorEventListener lis) {
		synchronized (this) {
			if (listenerList.contains(lis)) {
				Log.d("contains", "listenerList repeate");
				return;
			}
			listenerList.add(lis);

			if (mSensorMonitorService == null)
				mSensorMonitorService = new SensorMonitorService(context);
		}
	}

	public void removeSensorEventListener(ISensorEventListener lis) {
		synchronized (this) {

			listenerList.remove(lis);
		}
	}

	public void castEvent(int type) {
		synchronized (this) {
			// Iterates over a copy, so a listener may add or remove listeners inside its callback
			// without a ConcurrentModificationException. Type 1 calls onSensorPushEvent and type 2
			// calls onSensorPullEvent; other types reach no one.
			Iterator<ISensorEventListener> iter = new ArrayList<ISensorEventListener>(
					listenerList).iterator();
			while (iter.hasNext()) {
				ISensorEventListener lis = iter.next();

				if (TYPE_SENSOR_PUSH == type) {
					lis.onSensorPushEvent();
				} else if (TYPE_SENSOR_PULL == type) {
					lis.onSensorPullEvent();
				}
			}
		}
	}

	public SensorMonitorService getmSensorMonitorService() {
		return mSensorMonitorService;
	}

	public void setmSensorMonitorService(
			SensorMonitorService mSensorMonitorService) {
		this.mSensorMonitorService = mSensorMonitorService;
	}
}

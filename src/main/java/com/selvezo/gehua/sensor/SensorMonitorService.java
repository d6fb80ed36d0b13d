/*
 * Detects push and pull phone gestures from motion sensors and reports them through
 * SensorMonitorFacade. The constructor reads the device model and derives a shake threshold from
 * it and from saved preferences. It then registers a SensorPusher and a SensorPuller, each on the
 * gyroscope or, failing that, the accelerometer. When a listener's test passes and more than
 * vaildTime has passed since its last report, it posts a message to mHandler, which hands msg.what
 * to castEvent.
 */
package com.selvezo.gehua.sensor;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

public class SensorMonitorService {
	private final static int BARMAXVALUE = 100;

	private String mPhone_name = "";
	/**
	 * back_para1 is the minimum summed x change for a pull, and back_para2 is the bound that the
	 * sum of three y readings must stay under.
	 */
	private int mSwing_size = 30;
	private int back_para1 = 10;
	private int back_para2 = -40;
	private final Context mContext;
	private static final int MESSAGE_SENSOR = 1;
	private static final int MESSAGE_SENSOR_PULL = 2;
	private boolean enableSensor = true;

	private SensorPusher mSensorEventListener = new SensorPusher();
	private SensorPuller mSensorPullEventListener = new SensorPuller();

	/**
	 * Static, so every instance shares it and each construction overwrites it; a push fires only
	 * when the summed acceleration change exceeds it.
	 */
	private static int SHAKE_THRESHOLD = 30;

	private SharedPreferences mPreferences;

	private int vaildTime = 1000;//传感器事件有效时间（防抖）

	/**
	 * setmSwing_size must run first because it sets mPhone_name, which both register methods
	 * compare against model names.
	 */
	public SensorMonitorService(Context context) {
		mContext = context;
		setmSwing_size();
		registerSensorEventListener();
		registerSensorBackEventListener();
	}

	/**
	 * The message type, 1 for push and 2 for pull, becomes the castEvent type. A Handler built
	 * without a Looper uses the constructing thread's Looper, so that thread must have one.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			SensorMonitorFacade.getInstance().castEvent(msg.what);
		}
	};

	private void setmSwing_size() {
		mPhone_name = Build.MODEL;
		if (mPhone_name.equals("HTC Desire")) {
			mSwing_size = 30;
		} else if (mPhone_name.equals("Desire HD")) {
			mSwing_size = 30;
		} else if (mPhone_name.equals("HTC Desire S")) {
			mSwing_size = 20;
		} else if (mPhone_name.equals("HTC Incredible S")) {
			mSwing_size = 25;
		} else if (mPhone_name.equals("S T8100")) {
			mSwing_size = 20;
		} else if (mPhone_name.equals("OMAP_SS")) {
			mSwing_size = 30;
		} else if (mPhone_name.equals("GT-I9003")) {
			mSwing_size = 15;
		} else if (mPhone_name.equals("MB525")) {
			mSwing_size = 30;
		} else if (mPhone_name.equals("Milestone")) {
			mSwing_size = 30;
		} else if (mPhone_name.equals("XT701")) {
			mSwing_size = 80;
		} else if (mPhone_name.equals("imx51_bbg")) {
			mSwing_size = 90;
			back_para1 = 20;
		} else if (mPhone_name.equals("dkb")) {
			mSwing_size = 30;
		} else if (mPhone_name.equals("HUAWEI T8100")) {
			mSwing_size = 20;
		} else if (mPhone_name.equals("Galtedex F1")) {
			mSwing_size = 22;
		}

		mPreferences = mContext.getSharedPreferences("setting_xml",
				Context.MODE_PRIVATE);
		// The threshold is 100 minus the saved "SeekBar" progress, which defaults to 100 minus
		// mSwing_size. With no saved value and a size of 30, the threshold is 30; a saved progress
		// of 80 gives 20.
		if (mPreferences != null) {
			int progress = mPreferences.getInt("SeekBar", BARMAXVALUE
					- mSwing_size);
			SHAKE_THRESHOLD = BARMAXVALUE - progress;
		}
	}

	private void registerSensorEventListener() {
		SensorManager mSensorManager = (SensorManager) mContext
				.getSystemService(Context.SENSOR_SERVICE);

		// ZP100 and HTC A9188 always use the accelerometer at game rate; other models try the
		// gyroscope first.
		Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		if (mPhone_name.equals("ZP100") || mPhone_name.equals("HTC A9188")) {
			sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			mSensorManager.registerListener(mSensorEventListener, sensor,
					SensorManager.SENSOR_DELAY_GAME);
		} else {
			boolean result = mSensorManager.registerListener(
					mSensorEventListener, sensor,
					SensorManager.SENSOR_DELAY_NORMAL);

			// registerListener returns false when the gyroscope is absent or cannot be registered.
			// The accelerometer is then used, at normal rate on GT-I9003 and game rate elsewhere.
			if (!result) {
				sensor = mSensorManager
						.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				if (mPhone_name.equals("GT-I9003")) {
					mSensorManager.registerListener(mSensorEventListener,
							sensor, SensorManager.SENSOR_DELAY_NORMAL);
				} else {
					mSensorManager.registerListener(mSensorEventListener,
							sensor, SensorManager.SENSOR_DELAY_GAME);
				}
			}
		}
	}

	private void registerSensorBackEventListener() {
		SensorManager mSensorManager = (SensorManager) mContext
				.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		if (mPhone_name.equals("ZP100") || mPhone_name.equals("HTC A9188")) {
			sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			mSensorManager.registerListener(mSensorPullEventListener, sensor,
					SensorManager.SENSOR_DELAY_GAME);
		} else {
			// 注册 mSensorPullEventListener 到陀螺仪，失败时改用加速度传感器
			boolean result = mSensorManager.registerListener(
					mSensorPullEventListener, sensor,
					SensorManager.SENSOR_DELAY_NORMAL);

			if (!result) {
				sensor = mSensorManager
						.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				if (mPhone_name.equals("GT-I9003")) {
					mSensorManager.registerListener(mSensorPullEventListener,
							sensor, SensorManager.SENSOR_DELAY_NORMAL);
				} else {
					mSensorManager.registerListener(mSensorPullEventListener,
							sensor, SensorManager.SENSOR_DELAY_GAME);
				}
			}
		}
	}

	/**
	 * Recognises a pull gesture using the current and two previous accelerometer samples and the
	 * time of its last report.
	 */
	class SensorPuller implements SensorEventListener {
		private float x = 0;
		private float y = 0;
		private float z = 0;
		private long post_time = 0;
		private float last_x = 0;
		private float last_y = 0;
		private float last_z = 0;

		private float last_x1 = 0;
		private float last_y1 = 0;
		private float last_z1 = 0;
		private float delta_x1=0;

		public void resetSensor() {
			x = 0;
			y = 0;
			z = 0;
			last_x = 0;
			last_y = 0;
			last_z = 0;
			last_x1 = 0;
			last_y1 = 0;
			last_z1 = 0;
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		@Override
		public void onSensorChanged(SensorEvent event) {

			Message msg;

			if (!enableSensor) {
				return;
			}

			if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
				// 获取三个方向值
				float tx = event.values[0];
				float ty = event.values[1];
				float tz = event.values[2];

				// On the gyroscope, a rate above 20 on any axis counts as a pull.
				if (tx > 20 || ty > 20 || tz > 20) {
					// post_time starts at 0, so the first qualifying event always reports; later
					// ones need more than vaildTime since the last report.
					if (System.currentTimeMillis() - post_time > vaildTime) {
						msg = mHandler.obtainMessage(MESSAGE_SENSOR_PULL);
						msg.sendToTarget();
						
						post_time = System.currentTimeMillis();
					}
				}

			} else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

				// 获取三个方向值

				x = event.values[0];
				y = event.values[1];
				z = event.values[2];

				// Sum of the last two x changes: x 5, last_x -3, last_x1 -4 gives 8 + 1 = 9, which
				// does not exceed a back_para1 of 10.
				delta_x1 = Math.abs(x - last_x) + Math.abs(last_x - last_x1);
						 
				if (!(System.currentTimeMillis() - post_time > vaildTime)) {
					
				} 
				else 
				{
					// GT-I9003 needs x to rise from the previous sample; other models need x
					// non-decreasing over all three samples. Both need x at least y and z above y
					// in each sample, and the three y readings summing below back_para2.
					if (mPhone_name.equals("GT-I9003")) {
						if (delta_x1 > back_para1 
								&& x >= y && z > y && last_x >= last_y && last_z > last_y
								&& last_x1 >= last_y1 && last_z1 > last_y1 && x > last_x
								&& y + last_y + last_y1 < back_para2) {
							
							msg = mHandler.obtainMessage(MESSAGE_SENSOR_PULL);
							msg.sendToTarget();

							post_time = System.currentTimeMillis();
						} 
					} 
					else 
					{	
						if (delta_x1 > back_para1
							&& x >= y && z > y && last_x >= last_y && last_z > last_y
							&& last_x1 >= last_y1 && last_z1 > last_y1 && x >= last_x && last_x >= last_x1
							&& y + last_y + last_y1 < back_para2 ) {

							msg = mHandler.obtainMessage(MESSAGE_SENSOR_PULL);
							msg.sendToTarget();

							post_time = System.currentTimeMillis();
						}
					}
				}

				// History shifts on every accelerometer event, reported or not, so each test sees
				// the newest three samples.
				last_x1 = last_x;
				last_y1 = last_y;
				last_z1 = last_z;

				last_x = x;
				last_y = y;
				last_z = z;
 
			}
		}

	};

	/**
	 * Recognises a push gesture using four accelerometer samples per axis, the summed changes
	 * between them, and the time of its last report.
	 */
	class SensorPusher implements SensorEventListener {

		private float x = 0;
		private float y = 0;
		private float z = 0;

		private long post_time = 0;
		private float last_x = 0;
		private float last_y = 0;
		private float last_z = 0;

		private float last_x1 = 0;
		private float last_y1 = 0;
		private float last_z1 = 0;

		private float last_x2 = 0;
		private float last_y2 = 0;
		private float last_z2 = 0;

		private float delta_x = 0;
		private float delta_y = 0;
		private float delta_z = 0;

		public void resetSensor() {
			x = 0;
			y = 0;
			z = 0;

			last_x = 0;
			last_y = 0;
			last_z = 0;

			last_x1 = 0;
			last_y1 = 0;
			last_z1 = 0;

			last_x2 = 0;
			last_y2 = 0;
			last_z2 = 0;

			delta_x = 0;
			delta_y = 0;
			delta_z = 0;
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		@Override
		public void onSensorChanged(SensorEvent event) {

			Message msg;

			if (!enableSensor) {
				return;
			}

			if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
				float value = event.values[2];
				// On the gyroscope, a z rate below -10 counts as a push.
				if (value < -10) {

					if (System.currentTimeMillis() - post_time > vaildTime) {
						msg = mHandler.obtainMessage(MESSAGE_SENSOR);
						msg.sendToTarget();
						
						post_time = System.currentTimeMillis();
					}
				}

			} else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

				x = event.values[0];
				y = event.values[1];
				z = event.values[2];

				// Each delta totals the three successive changes on one axis across the four
				// stored samples.
				delta_x = Math.abs(x - last_x) + Math.abs(last_x - last_x1)
						+ Math.abs(last_x2 - last_x1);
				delta_y = Math.abs(y - last_y) + Math.abs(last_y - last_y1)
						+ Math.abs(last_y2 - last_y1);
				delta_z = Math.abs(z - last_z) + Math.abs(last_z - last_z1)
						+ Math.abs(last_z2 - last_z1);
				if (!(System.currentTimeMillis() - post_time > vaildTime)) {
					
				} 
				else
				{					
					// The sum is truncated to int. For deltas x 10, y 15 and z 6, the sum is 31,
					// which is above the default threshold of 30, and z < x < y holds, so a push
					// is reported. A sum of 30.9 truncates to 30 and does not fire.
					int deltaSum = (int) (delta_x + delta_y + delta_z);
					if (deltaSum > SHAKE_THRESHOLD && delta_z < delta_x && delta_x < delta_y) {
						
						msg = mHandler.obtainMessage(MESSAGE_SENSOR);
						msg.sendToTarget();

						post_time = System.currentTimeMillis();
					}
				}

				last_x2 = last_x1;
				last_y2 = last_y1;
				last_z2 = last_z1;

				last_x1 = last_x;
				last_y1 = last_y;
				last_z1 = last_z;

				last_x = x;
				last_y = y;
				last_z = z;
			}
		}

	};

	/**
	 * Sensor listeners stay registered; their callbacks just return early.
	 */
	public void disableSensor() {
		enableSensor = false;
	}

	/**
	 * Clearing the sample history stops readings from before the pause from forming deltas with
	 * new ones. post_time is kept, so the debounce still counts from the last report.
	 */
	public void enableSensor() {
		enableSensor = true;
		mSensorEventListener.resetSensor();
		mSensorPullEventListener.resetSensor();
	}
}

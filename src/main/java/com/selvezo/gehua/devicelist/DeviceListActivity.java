/*
 * Shows the DLNA devices found on the current Wi-Fi and lets the user pick one. onCreate registers
 * with the app's event bus and, if Wi-Fi is connected, restarts the shared DeviceFindWithDlna.
 * Device-update events then post a refresh to mHandler, which reloads the list from DeviceManager,
 * while a message delayed by SEARCH_TIME ends the progress display. Tapping a row stores that
 * device in DeviceManager and closes the screen. A QR scan returns a hotspot description, which is
 * copied into DeviceDto's static fields before WifiConnectUtil joins it.
 */
package com.selvezo.gehua.devicelist;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.google.zxing.client.android.CaptureActivity;
import com.selvezo.gehua.MyApplication;
import com.selvezo.gehua.devicelist.device.Device;
import com.selvezo.gehua.devicelist.dlnadevice.DeviceFindWithDlna;
import com.selvezo.gehua.devicelist.utils.DeviceUtils;
import com.selvezo.gehua.devicelist.utils.WifiConnectUtil;
import com.selvezo.gehua.devicelist.wifidevice.WifiDevice;
import com.selvezo.gehua.utils.WifiUtil;

import java.util.ArrayList;

/**
 * 设备列表: the TVs found on the Wi-Fi by DLNA discovery; tapping one makes it the device media is
 * pushed to. The scan button reads a box's QR code and joins the hotspot it names.
 */
public class DeviceListActivity extends Activity implements View.OnClickListener, WifiConnectListener {

	/** Discovery runs from the Wi-Fi watcher's start event until its stop event. */
	private static DeviceFindWithDlna mDeviceFind;
	/** How long a search waits for the TVs to answer before it ends. */
	private static final long SEARCH_TIME = 5000;

	private ListView lv_list;
	private View rl_search_result;
	private TextView tv_search_device_result;
	private View rl_search_device_progress;
	private DeviceAdapter mAdapter;

	/** Bus events arrive on the thread that posted them, so the views change here. */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DeviceConstants.HANDLER_DEVICE_LIST_REFRESH:
				// The list is replaced whole by DeviceManager's current DLNA list rather than
				// merged, so a refresh can both add and drop devices. Because of the fall-through,
				// a refresh also hides the progress view and updates the empty tip.
				mAdapter.devices = DeviceManager.getInstance().getDeviceList(DeviceManager.getInstance().getDlnaList(), false);
				mAdapter.notifyDataSetChanged();
				// falls through
			case DeviceConstants.HANDLER_DEVICE_NO_DEVICE: // the search has ended
				rl_search_device_progress.setVisibility(View.GONE);
				// An empty list shows the no-device tip; otherwise 0 hides the tip area.
				showTips(mAdapter.devices.isEmpty() ? R.string.device_no_device_tips : 0);
				break;
			case DeviceConstants.HANDLER_DEVICE_NO_WIFI:
				rl_search_device_progress.setVisibility(View.GONE);
				showTips(R.string.device_no_wifi_tips);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activiy_devicelist);
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.bt_erweima).setOnClickListener(this);
		rl_search_result = findViewById(R.id.rl_search_result);
		tv_search_device_result = (TextView) findViewById(R.id.tv_search_device_result);
		rl_search_device_progress = findViewById(R.id.rl_search_device_progress);
		lv_list = (ListView) findViewById(R.id.lv_list);
		mAdapter = new DeviceAdapter();
		lv_list.setAdapter(mAdapter);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getView later marks the row whose name and IP match the device stored here.
				DeviceManager.getInstance().setChoiceDevice(mAdapter.devices.get(position));
				finish();
			}
		});
		// Registering before the search starts lets update events from the finder reach onEvent
		// from the first answer on.
		MyApplication.eventBus.register(this);
		if (DeviceUtils.hasConnectWifi(this)) {
			// Each opening searches anew; the list fills as the TVs answer.
			onEvent(DeviceConstants.EVENTBUS_DLNAFIND_STOP);
			onEvent(DeviceConstants.EVENTBUS_DLNAFIND_START);
		} else {
			// Without Wi-Fi no search is started, and the handler shows the no-Wi-Fi tip instead.
			mHandler.sendEmptyMessage(DeviceConstants.HANDLER_DEVICE_NO_WIFI);
		}
	}

	@Override
	protected void onDestroy() {
		MyApplication.eventBus.unregister(this);
		super.onDestroy();
	}

	public void onEvent(String event) {
		if (DeviceConstants.EVENTBUS_DLNAFIND_START.equals(event)) {
			if (mDeviceFind == null) {
				// The finder is built with the application context, so the static field does not
				// hold this activity.
				mDeviceFind = new DeviceFindWithDlna(getApplicationContext());
			}
			mDeviceFind.startDLNA();
			// Whatever answers arrive, the screen treats the search as over after SEARCH_TIME
			// (5000 ms). The no-device message hides the progress view and shows the tip only if
			// the list is still empty.
			mHandler.sendEmptyMessageDelayed(DeviceConstants.HANDLER_DEVICE_NO_DEVICE, SEARCH_TIME);
		} else if (DeviceConstants.EVENTBUS_DLNAFIND_STOP.equals(event)) {
			// A stop before any start does nothing, since no finder exists yet.
			if (mDeviceFind != null) {
				mDeviceFind.cleanAway();
			}
		} else if (DeviceConstants.EVENTBUS_DEVICE_UPDATE.equals(event)) {
			mHandler.sendEmptyMessage(DeviceConstants.HANDLER_DEVICE_LIST_REFRESH);
		}
	}

	private void showTips(int tips) {
		// tips is a string resource id, and 0 means no tip and hides the result area.
		rl_search_result.setVisibility(tips == 0 ? View.GONE : View.VISIBLE);
		if (tips != 0) {
			tv_search_device_result.setText(tips);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ll_back) {
			finish();
		} else if (id == R.id.bt_erweima) {
			startActivityForResult(new Intent(this, CaptureActivity.class), DeviceConstants.START_ERWEIMA_ACTIVITY_CODE);
		}
	}

	/**
	 * The box's code carries its hotspot as query parameters named like the DeviceDto fields, the
	 * password encoded as DeviceUtils.decodePwd reads it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a completed scan is read; a cancelled one leaves DeviceDto unchanged.
		if (requestCode == DeviceConstants.START_ERWEIMA_ACTIVITY_CODE && resultCode == RESULT_OK) {
			// The scanned text is parsed as a URI so its query parameters can be read; a parameter
			// absent from the code comes back as null.
			Uri code = Uri.parse(data.getStringExtra("QRurl"));
			DeviceDto.hasDeviceWifi = code.getQueryParameter("hasDeviceWifi");
			DeviceDto.deviceIP = code.getQueryParameter("deviceIP");
			DeviceDto.deviceSSID = code.getQueryParameter("deviceSSID");
			DeviceDto.deviceWifiPwd = DeviceUtils.decodePwd(code.getQueryParameter("deviceWifiPwd"));
			// The hotspot is passed only through the DeviceDto fields set just above. This
			// activity is passed as both the context and the WifiConnectListener.
			WifiConnectUtil.connectDeviceWithErweima(this, this);
		}
	}

	@Override
	public void doingAfterConnectWifi(WifiDevice device) {
		WifiConnectDialogFragment.newInstance(device).show(getFragmentManager(), "wificonnect");
	}

	@Override
	public void showPasswordDialog(WifiUtil wifiUtil, WifiDevice device, View convertView, int position) {
	}

	private class DeviceAdapter extends BaseAdapter {
		/**
		 * The handler replaces this list whole on each refresh. It starts empty, so the empty-list
		 * check works before any TV answers.
		 */
		ArrayList<Device> devices = new ArrayList<Device>();

		@Override
		public int getCount() {
			return devices.size();
		}

		@Override
		public Object getItem(int position) {
			return devices.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, since Device carries no id of its own.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A row is inflated only when there is none to recycle. Every field is set below
				// either way, so a recycled row shows no stale device.
				convertView = LayoutInflater.from(DeviceListActivity.this).inflate(R.layout.devicelist_item, parent, false);
			}
			Device device = devices.get(position);
			Device choice = DeviceManager.getInstance().getChoiceDevice();
			// A row is marked when its name and IP equal the chosen device's, not by object
			// identity, so the mark survives the list being rebuilt with new Device objects.
			boolean chosen = choice != null && device.getName().equals(choice.getName()) && device.getIp().equals(choice.getIp());
			((ImageView) convertView.findViewById(R.id.iv_device)).setImageResource(chosen ? R.drawable.device_choice_bg : R.drawable.device_bg);
			((TextView) convertView.findViewById(R.id.tv_name)).setText(device.getName());
			((TextView) convertView.findViewById(R.id.tv_ip)).setText(getString(R.string.device_ip_choice, device.getIp()));
			return convertView;
		}
	}
}

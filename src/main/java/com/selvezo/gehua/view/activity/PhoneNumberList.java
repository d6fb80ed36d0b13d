/*
 * Shows the device's phone contacts in a list and lets the user either text one of them the room
 * number or open another installed app in that room. onCreate first stores the four intent extras,
 * then fills contacts once through readContacts, and only after that attaches ContactAdapter,
 * which is never told of later changes. Each row's button calls invite with that row's number. The
 * send button calls enterRoom, which forwards the stored extras unchanged.
 */
package com.selvezo.gehua.view.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * VR 邀请好友: lists the phone's contacts; "邀请" opens an SMS to one of them with the room number,
 * and "进入房间" opens the VR app in the room (extras roomNumber, LiveUrl, Pattern, UserName as
 * PatternWindow passed them).
 */
public class PhoneNumberList extends BaseActivity {

	/**
	 * Each of these is null when the starting intent lacks that extra; they are copied as they are
	 * into the SMS text or the launch intent.
	 */
	private String roomNumber;
	private String liveUrl;
	private String pattern;
	private String userName;
	/**
	 * One entry per phone row, in display-name order: index 0 is the display name and index 1 the
	 * number. A contact with two numbers yields two entries.
	 */
	private List<String[]> contacts = new ArrayList<String[]>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_number_activity);

		Intent intent = getIntent();
		roomNumber = intent.getStringExtra("roomNumber");
		liveUrl = intent.getStringExtra("LiveUrl");
		pattern = intent.getStringExtra("Pattern");
		userName = intent.getStringExtra("UserName");

		findViewById(R.id.back_button).setOnClickListener(this);
		((TextView) findViewById(R.id.title_text)).setText("邀请好友");
		findViewById(R.id.sendBtn).setOnClickListener(this);

		readContacts();
		ListView contactList = (ListView) findViewById(R.id.contact_list);
		contactList.setAdapter(new ContactAdapter(this));
	}

	private void readContacts() {
		ContentResolver resolver = getContentResolver();
		Cursor cursor = null;
		// If the query throws, for example without contacts permission, cursor stays null and the
		// list stays empty, so the screen shows no rows instead of failing.
		try {
			cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null,
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			while (cursor.moveToNext()) {
				contacts.add(new String[] { cursor.getString(0), cursor.getString(1) });
			}
			cursor.close();
		}
	}

	private void invite(String number) {
		// The smsto: URI picks the recipient, and the sms_body extra prefills the message in
		// whatever messaging app answers.
		Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		sms.putExtra("sms_body", "邀请你进入VR房间，房间号：" + roomNumber);
		try {
			startActivity(sms);
		} catch (Exception e) {
			Toast.makeText(this, "无法发送短信", Toast.LENGTH_SHORT).show();
		}
	}

	private void enterRoom() {
		// Null when that package is not installed or has no launcher activity, which leads to the
		// toast instead.
		Intent in = getPackageManager().getLaunchIntentForPackage("com.vr.activity");
		if (in != null) {
			in.putExtra("roomNumber", roomNumber); // 房间号
			in.putExtra("LiveUrl", liveUrl); // 直播连接
			in.putExtra("Pattern", pattern); // 模式
			in.putExtra("UserName", userName);
			startActivity(in);
		} else {
			Toast.makeText(this, "您未安装此应用", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.sendBtn:
			enterRoom();
			break;
		default:
			break;
		}
	}

	private class ContactAdapter extends BaseAdapter {
		private Context mContext;

		public ContactAdapter(Context context) {
			mContext = context;
		}

		public int getCount() {
			return contacts.size();
		}

		public Object getItem(int position) {
			return contacts.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_list_item, null);
			}
			// Final so the click listener below can capture it. The listener is set again on every
			// bind, so a recycled row invites the number it now shows, not the one it was first
			// built for.
			final String[] contact = contacts.get(position);
			((TextView) convertView.findViewById(R.id.name_phone)).setText(contact[0]);
			((TextView) convertView.findViewById(R.id.number_phone)).setText(contact[1]);
			Button btn = (Button) convertView.findViewById(R.id.btn_phone);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					invite(contact[1]);
				}
			});
			return convertView;
		}
	}
}

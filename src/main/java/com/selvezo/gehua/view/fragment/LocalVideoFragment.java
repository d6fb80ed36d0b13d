/*
 * Screen that lists the device's videos from the media store and starts VideoPlayerBenDi with the
 * tapped video's path and title. onCreate sets up a title bar with a back button, then setup
 * creates three parallel lists (names, paths, durations), attaches the adapter and starts
 * init_video. The loader thread appends each row to those lists and posts a name/duration/path
 * array to mHandler. The handler adds the name and duration to the adapter's own lists. A click
 * reads uriList and nameList at the tapped position, so both must stay in the same row order as
 * the adapter.
 */
package com.selvezo.gehua.view.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.utils.IDFToast;
import com.selvezo.gehua.view.activity.VideoPlayerBenDi;
import com.alnonia.tracker.AlnoniaWebDissector;

import java.util.ArrayList;
import java.util.List;

public class LocalVideoFragment extends Activity implements View.OnClickListener {

	private ListView listView;
	
	private Context mContext;
	private Video_List_Adatpter mAdatpter;
	private ContentResolver cr;

	/**
	 * Checked by the loader thread after each row; onDestroy sets it to stop reading.
	 */
	private boolean shutDown = false;
	/**
	 * nameList, uriList and durationList are filled together on the loader thread, one entry per
	 * row at the same index in each.
	 */
	private ArrayList<String> nameList;
	private ArrayList<String> uriList;
	private ArrayList<String> durationList;

	private int currentIndex;
	
	//title
	private TextView titleText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the window feature request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.local_video_activity);
		
		//init title
		titleText = (TextView)findViewById(R.id.title_text);
		titleText.setText("本地视频");
		findViewById(R.id.back_button).setOnClickListener(this);
		// The remote-control button of the shared title layout is hidden on this screen.
		findViewById(R.id.remote_control_btn).setVisibility(View.GONE);
		
		shutDown = false;
		mContext = this;
		cr = mContext.getContentResolver();
		setup();
	}

	private void setup() {
		listView = (ListView)findViewById(R.id.local_video);
		nameList = new ArrayList<String>();
		uriList = new ArrayList<String>();
		durationList = new ArrayList<String>();
		init_view();
		// init_view must come first: the handler adds to mAdatpter, which has to exist before the
		// loader posts its first message.
		init_video();
	}

	private void init_view() {
		mAdatpter = new Video_List_Adatpter(mContext);
		listView.setAdapter(mAdatpter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				currentIndex = position;
				// The toast shows the zero-based list position.
				IDFToast.makeTextShort(mContext,"播放"+position);
				Intent mIntent = new Intent(mContext,VideoPlayerBenDi.class);
				// The position matches uriList and nameList because the adapter received its rows
				// in the same order.
				mIntent.putExtra("playUrl",uriList.get(currentIndex));
				mIntent.putExtra("assertTitle",nameList.get(currentIndex));
				startActivity(mIntent);
			}
		});
	}

	private void init_video() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Every external video row, sorted by TITLE. A null or empty cursor posts nothing,
				// so the list simply stays empty.
				Cursor mCursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,null, null, null, MediaStore.Video.Media.TITLE);
				if (mCursor != null && mCursor.getCount() > 0
						&& mCursor.moveToFirst()) {
					int title_column = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
					int duration_column = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
					int album_column = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM);
					int path_column = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
					do {
						String videoName = mCursor.getString(title_column);
						String durationString = int_to_time_format(mCursor.getInt(duration_column));
						String uriString = mCursor.getString(path_column);
						nameList.add(videoName);
						uriList.add(uriString);
						durationList.add(durationString);
						
						// Array layout: 0 is the name, 1 the duration, 2 the path; the handler
						// reads only the first two.
						String[] videoInfo = new String[3];
						videoInfo[0] = videoName;
						videoInfo[1] = durationString;
						videoInfo[2] = uriString;
						
						Message message = mHandler.obtainMessage();
						message.what = 1;
						message.obj = videoInfo;
						message.sendToTarget();
					} while (mCursor.moveToNext() && !shutDown);
				}
				if (mCursor != null) {
					mCursor.close();
				}
			}
		}).start();
	}

	/**
	 * Runs on the looper of the thread that creates the activity, so adapter changes happen there.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String[] videoInfo = (String[]) msg.obj;
				mAdatpter.addToList(videoInfo[0], videoInfo[1]);
				mAdatpter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Same mm:ss conversion as for music: 3599000 ms gives 59 min 59 s, so "59:59"; 9000 gives
	 * "00:09".
	 */
	private String int_to_time_format(int time) {
		String format_time;
		int cache = time / 1000;
		if (cache >= 60) {
			int second = cache % 60;
			int minute = cache / 60;
			String cache_second = second >= 10 ? ("" + second) : ("0" + second);
			String cache_minute = minute >= 10 ? ("" + minute) : ("0" + minute);
			format_time = cache_minute + ":" + cache_second;
		} else {
			format_time = "00:" + ((cache) >= 10 ? ("" + cache) : ("0" + cache));
		}
		return format_time;
	}
	
	@Override
	public void onDestroy() {
		// The flag is set before the superclass teardown, so the loader can stop after its current
		// row.
		shutDown = true;
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		AlnoniaWebDissector.getInstance().trackPageView((Activity) this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		AlnoniaWebDissector.getInstance().trackFragmentHeartBeat();
	}

	/**
	 * Keeps name and duration lists that addToList always extends together, so both hold the same
	 * index for a row.
	 */
	private class Video_List_Adatpter extends BaseAdapter {
		
		Context mContext;
		List<String> nameList = new ArrayList<String>();
		List<String> durationList = new ArrayList<String>();
		
		public Video_List_Adatpter(Context mContext) {
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return (nameList != null && !nameList.isEmpty()) ? nameList.size()
					: 0;
		}

		public void addToList(String name, String duration) {
			nameList.add(name);
			durationList.add(duration);
		}
		
		@Override
		public Object getItem(int position) {
			return nameList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = LayoutInflater
						.from(mContext)
						.inflate(R.layout.local_video_item, null);
				mHolder.video_name = (TextView) convertView
						.findViewById(R.id.video_name);
				mHolder.video_time = (TextView) convertView
						.findViewById(R.id.video_time);

				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			// Only rows with a non-null name get their text set.
			if (nameList.get(position) != null) {
				mHolder.video_name.setText(nameList.get(position));
				mHolder.video_time.setText(durationList.get(position));
			}

			return convertView;
		}

		class ViewHolder {
			TextView video_name;
			ImageView video_poster;
			TextView video_time;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; it closes this screen.
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;

		default:
			break;
		}
	}
}

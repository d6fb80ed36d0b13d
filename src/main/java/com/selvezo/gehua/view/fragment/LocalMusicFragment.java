/*
 * Lists the device's audio files from the media store and opens MusicShowActivity for the tapped
 * one. onCreateView prepares the image cache, builds the adapter and starts init_music, which
 * queries the store on a background thread. For each row it builds a MediaMusic, appends it to
 * musicList and posts it to mHandler with what=1; when no rows come back it posts what=2 instead.
 * The handler adds each track to the adapter's own list and refreshes it, or shows the
 * empty-content text. The shutDown flag, set in onDestroy, is checked after each row and ends the
 * loop early.
 */
package com.selvezo.gehua.view.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.view.activity.MusicShowActivity;
import com.selvezo.gehua.view.module.media.MediaMusic;
import com.selvezo.gehua.view.widget.RoundImageView;
import com.alnonia.tracker.AlnoniaWebDissector;
import com.dalronex.imagelibs.ImageCache;
import com.dalronex.imagelibs.ImageFetcher;
import com.dalronex.imagelibs.ImageResizer;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicFragment extends Fragment  {

	private static final boolean DEBUG = false;
	private static final String TAG = LocalMusicFragment.class.getName();
	/**
	 * Read by the loader thread after every row; once onDestroy sets it, no further rows are read.
	 */
	private boolean shutDown = false;

	private ListView mListView;
	private Context mContext;
	private TextView mTextView;
	private Music_List_Adatpter mAdatpter;
	private ContentResolver cr;
	/**
	 * Filled on the loader thread in cursor order, and handed whole to the player on click; the
	 * adapter keeps a separate copy built from handler messages.
	 */
	private List<MediaMusic> musicList;
	private ImageResizer mImageWorker;
	private int currentIndex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Cleared before setup starts the loader thread, so the row loop runs until the cursor
		// ends.
		shutDown = false;
		mContext = getActivity();
		View fragView = inflater.inflate(R.layout.local_music_list, container, false);
		cr = mContext.getContentResolver();

		// The image worker must exist before setup, because setup builds the adapter whose getView
		// calls mImageWorker.loadImage.
		init_image_prework();
		
		setup(fragView);
		return fragView;
	}

	private void setup(View fragView) {
		mTextView = (TextView) fragView.findViewById(R.id.empty);
		mListView = (ListView) fragView.findViewById(R.id.music_listView);
		musicList = new ArrayList<MediaMusic>();

		init_view();
	}

	private void init_image_prework() {
		// Album art goes through an ImageFetcher that is backed by a cache named
		// folder_image_cache.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("folder_image_cache");
		mImageWorker = new ImageFetcher(getActivity(),99);
		mImageWorker.setImageCache(ImageCache.findOrCreateCache(getActivity(),cacheParams));
	}

	private void init_view() {
		mAdatpter = new Music_List_Adatpter(mContext);
		mListView.setAdapter(mAdatpter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				currentIndex = position;
				Intent mIntent = new Intent(mContext,MusicShowActivity.class);
				mIntent.putExtra("music_Index", currentIndex);
				// The cast holds because musicList is always an ArrayList. Adapter rows arrive in
				// the same order as musicList, so the clicked position indexes the same track
				// here.
				mIntent.putParcelableArrayListExtra("music_obj_list",(ArrayList<? extends Parcelable>) musicList);
				startActivity(mIntent);
			}
		});
		init_music();
	}

	/**
	 * 在子线程中加载本地音频及其专辑封面路径
	 */
	private void init_music() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// No selection, so every external audio row is returned, sorted by TITLE_KEY; a
				// null cursor or zero rows falls to the empty branch.
				Cursor mCursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,null, null, null, MediaStore.Audio.Media.TITLE_KEY);
				if (mCursor != null && mCursor.getCount() > 0
						&& mCursor.moveToFirst()) {
					int title_column = mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
					int duration_column = mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
					int album_column = mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
					int path_column = mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
					int artist_column = mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
					int album_id_column = mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
					// Column indexes are looked up once; each pass reads the current row, and the
					// loop stops at the last row or when shutDown is set.
					do {
						//新建一个Music实例去存储当前的音频信息
						MediaMusic mediaMusic = new MediaMusic();
						mediaMusic.setMediaName(mCursor.getString(title_column));		//set 歌名
						mediaMusic.setMediaUrl(mCursor.getString(path_column));			//set URl
						mediaMusic.setMusicAlbum(mCursor.getString(album_column));		//set 专辑
						
						// The store gives milliseconds; int_to_time_format turns them into mm:ss
						// text.
						mediaMusic.setMusicDuration(int_to_time_format(mCursor.getInt(duration_column))); //set 长度
						mediaMusic.setMusicArtist(mCursor.getString(artist_column));				//set 作者
						mediaMusic.setMusicAlbumId(mCursor.getInt(album_id_column));				//set 专辑id
						//获取专辑图标路径
						String album_uri=getAlbumArt(mediaMusic.getMusicAlbumId());
						mediaMusic.setMusicArtUrl(album_uri);										//set 专辑图标路径
						
						musicList.add(mediaMusic);		//存入list
						// Each track is posted on its own, so the list grows row by row while the
						// query runs; the message carries the same object stored in musicList.
						Message msg = mHandler.obtainMessage();
						msg.what=1;
						msg.obj= mediaMusic;
						msg.sendToTarget();
					} while (mCursor.moveToNext() && !shutDown);
				} else {
					// Reached when the cursor is null or empty, so the empty-content text is shown
					// instead of a list.
					Message message = mHandler.obtainMessage();
					message.what = 2;
					message.sendToTarget();
				}
				if (mCursor != null) {
					mCursor.close();
				}
			}
		}).start();
	}

	/**
	 * Built with the looper of the thread that constructs the fragment, so handleMessage runs
	 * there and not on the loader thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Messages can still arrive after the fragment has left its activity; with no
			// activity, getString and the views cannot be used, so the message is dropped.
			if (getActivity() == null) {
				return;
			}
			if (msg.what == 1) {
				mAdatpter.addToList((MediaMusic) msg.obj);
				mAdatpter.notifyDataSetChanged();
			}
			if (msg.what == 2) {
				mTextView.setVisibility(View.VISIBLE);
				mTextView.setText(getString(R.string.empty_content_tips,getString(R.string.local_music)));
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		shutDown = true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		AlnoniaWebDissector.getInstance().trackPageView((Fragment) this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		AlnoniaWebDissector.getInstance().trackFragmentHeartBeat();
	}

	/**
	 * Keeps its own list, changed only through addToList from the handler, so getCount and getView
	 * do not read musicList.
	 */
	private class Music_List_Adatpter extends BaseAdapter {
		List<MediaMusic> mList = new ArrayList<MediaMusic>();
		Context mContext;
		public Music_List_Adatpter(Context mContext) {
			this.mContext = mContext;
		}
		public void addToList(MediaMusic mediaMusic) {
			mList.add(mediaMusic);
		}

		@Override
		public int getCount() {
			return (mList != null && !mList.isEmpty()) ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			// A new row inflates the item layout once and caches its four views in a ViewHolder; a
			// reused row takes them back from its tag.
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.local_music_list_item, null);
				mHolder.music_name = (TextView) convertView.findViewById(R.id.music_name);
				mHolder.music_artist = (TextView) convertView.findViewById(R.id.music_author);
				mHolder.music_time = (TextView) convertView.findViewById(R.id.music_time);
				mHolder.music_artView = (RoundImageView)convertView.findViewById(R.id.art_img);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			// Only tracks with a title are bound.
			if (mList != null && mList.get(position).getMediaName() != null) {
				mHolder.music_name.setText(mList.get(position).getMediaName());
				mHolder.music_time.setText(mList.get(position).getMusicDuration());
				mHolder.music_artist.setText(mList.get(position).getMusicArtist());
				// With an art path the fetcher loads it into the round image; without one the
				// default art drawable is set, which also replaces art shown earlier on a reused
				// row.
				if(mList.get(position).getMusicArtUrl()!= null){
					mImageWorker.loadImage(mList.get(position).getMusicArtUrl(), mHolder.music_artView);
				}else{
					mHolder.music_artView.setImageResource(R.drawable.local_music_artimage);
				}
			}
			return convertView;
		}

		class ViewHolder {
			TextView music_name;
			TextView music_artist;
			TextView music_time;
			RoundImageView music_artView;
		}
	}
	/**把获取到的音频长度转换格式。*/
	private String int_to_time_format(int time) {
		// Milliseconds are cut to whole seconds, then shown as two-digit mm:ss. For example,
		// 125000 gives 125 s, minute 2 and second 5, so "02:05"; 45000 gives "00:45". Minutes
		// above 99 print in full, so 6000000 gives "100:00".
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
	
	/**
	 * album_id_column is the album id taken from the track row. Returns the album_art value of the
	 * first matching album row, or null when there is none.
	 */
	private String getAlbumArt(int album_id_column) {
	    String mUriAlbums = "content://media/external/audio/albums";
	    String[] projection = new String[] { "album_art" };
	    Cursor cur = cr.query(Uri.parse(mUriAlbums + "/" + Integer.toString(album_id_column)),projection, null, null, null);
	    String album_art = null;
	    if (cur.getCount() > 0 && cur.getColumnCount() > 0 && cur.moveToNext()) {
	        album_art = cur.getString(0);
	    }
	    cur.close();
	    return album_art;
	}
}

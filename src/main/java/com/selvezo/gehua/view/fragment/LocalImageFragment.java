/*
 * Shows a grid of the folders that hold images on external storage, and opens a child screen
 * listing one folder's images when tapped. A background thread walks the MediaStore images newest
 * first and derives each file's folder. Each folder seen for the first time is posted to a
 * Handler, which appends it to the adapter. op_dir fills mList with folder paths and uriList with
 * each folder's first-found image as its cover, in the same order the adapter receives folders, so
 * position i names the same folder in all three. Image counts and child lists come from fresh
 * MediaStore queries when a cell is bound or tapped.
 */
package com.selvezo.gehua.view.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.view.activity.LocalImageChildActivity;
import com.selvezo.gehua.view.module.media.MediaImage;
import com.alnonia.tracker.AlnoniaWebDissector;
import com.dalronex.imagelibs.ImageCache;
import com.dalronex.imagelibs.ImageFetcher;
import com.dalronex.imagelibs.ImageResizer;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地gallery
 */
public class LocalImageFragment extends Fragment {
	/**
	 * Folder paths ending in "/", in discovery order and case-insensitively unique; positions line
	 * up with uriList and the adapter's list.
	 */
	private List<String> mList;
	private static final String TAG = LocalImageFragment.class.getName();
	private GridView gridView;
	private Context mContext;
	private ImageAdapter imageAdapter;
	/**
	 * Paths of the tapped folder's direct images, rebuilt on each tap and passed to the child
	 * screen.
	 */
	private ArrayList<String> childImageUrlList;
	private ArrayList<String> child_thumbnails;
	private ImageResizer mImageWorker;
	/**
	 * Set in onDestroy and checked after each cursor row, so the scan thread stops early once the
	 * fragment is gone.
	 */
	private boolean shutDown = false;
	private List<MediaImage> mChildImageObj;
	/**
	 * Cover image for each folder: the first image met for it in the newest-first scan, parallel
	 * to mList.
	 */
	private List<String> uriList;

	public LocalImageFragment() {
		super();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.local_image_activity, container,	false);
		// Cleared so a flag left by an earlier onDestroy does not stop the new scan.
		shutDown = false;
		mContext = getActivity();
		// The image worker must exist before setup, because the adapter's getView loads covers
		// through it.
		init_image_prework();
		setup(v);
		return v;
	}

	private void init_image_prework() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("folder_image_cache");
		mImageWorker = new ImageFetcher(getActivity(), 280);
		mImageWorker.setLoadingImage(R.drawable.empty_photo);
		mImageWorker.setImageCache(ImageCache.findOrCreateCache(getActivity(),cacheParams));
	}
	
	private void setup(View v) {
		gridView = (GridView) v.findViewById(R.id.image_folder);
		mList = new ArrayList<String>();
		uriList=new ArrayList<String>();
		childImageUrlList = new ArrayList<String>();
		child_thumbnails = new ArrayList<String>();
		mChildImageObj = new ArrayList<MediaImage>();
		// The adapter is created before the scan starts because the Handler drops folder messages
		// while imageAdapter is null.
		init_view();
		init_image();
	}

	private void init_image() {
		new Thread(new Runnable() {
			public void run() {
				String[] mprojection = new String[] { ImageColumns._ID,ImageColumns.DATA};//第一个为id ,第二个为数据地址
				ContentResolver contentResolver = LocalImageFragment.this.mContext.getContentResolver();
				// Ordered by _ID descending, so each folder's first-seen image, kept as its cover,
				// is the one with the highest ID.
				Cursor mCursor = contentResolver.query(Images.Media.EXTERNAL_CONTENT_URI, mprojection,null, null, ImageColumns._ID + " DESC");
				if (mCursor != null) {
					if (mCursor.getCount() > 0 && mCursor.moveToFirst()) {
						int data_Column = mCursor.getColumnIndex(ImageColumns.DATA);
						do {
							String folder_uri = null;
							String image_uri = mCursor.getString(data_Column);
							if (!TextUtils.isEmpty(image_uri)) {
								folder_uri = op_dir(image_uri);
								// op_dir returns null for a folder already seen, so each folder is
								// posted exactly once.
								if (folder_uri != null) {
									Message msg = mHandler.obtainMessage();
									msg.what = 1;
									msg.obj = folder_uri;
									msg.sendToTarget();
								}
							}
						} while (mCursor.moveToNext() && !shutDown);
					}
				}
				// The cursor is closed whether or not any rows were read.
				if (mCursor != null) {
					mCursor.close();
				}
			}
		}).start();
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
	 * adapter updates run on that thread and not on the scan thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Message 1 carries one newly found folder path, which is appended before the grid is
			// refreshed.
			if (msg.what == 1) {
				if (LocalImageFragment.this.imageAdapter != null) {
					LocalImageFragment.this.imageAdapter.addToList((String) msg.obj);
					LocalImageFragment.this.imageAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * Strips the file name to get the folder: for "/sdcard/DCIM/a.jpg" the last segment "a.jpg"
	 * has 5 characters, leaving "/sdcard/DCIM/". The folder is recorded, with this image as its
	 * cover, only if no known folder matches ignoring case.
	 */
	private String op_dir(String image_uri) {
		String[] word = image_uri.split("/");
		String path_cache = image_uri.substring(0, image_uri.length() - word[(word.length - 1)].length());
		boolean is_diffrent = true;
		if (this.mList != null && this.mList.size() > 0) {
			for (String mString : this.mList) {
				if (mString.equalsIgnoreCase(path_cache)) {
					is_diffrent = false;
				}
			}
		}
		if (is_diffrent && path_cache != null) {
			mList.add(path_cache);
			uriList.add(image_uri);
		} else {
			path_cache = null;
		}
		return path_cache;
	}

	private void init_view() {
		imageAdapter = new ImageAdapter(mContext);
		gridView.setAdapter(imageAdapter);
		gridView.setOnItemClickListener(new AlbumItemClickListener());
	}
	
	/**
	 * The LIKE prefix also matches files in subfolders, so only paths with exactly get_path_dir
	 * segments count. For "/sdcard/DCIM/" that is 4, which keeps "/sdcard/DCIM/a.jpg" (4 segments)
	 * and drops "/sdcard/DCIM/x/b.jpg" (5).
	 */
	public int countChild(String folder_uri) {
		int path_dir = this.get_path_dir(folder_uri);
		int sum = 0;
		String[] mprojection = new String[] {Images.Media._ID,Images.Media.DATA, Images.Media.TITLE };
		ContentResolver mContentResolver = mContext.getContentResolver();
		Cursor mCursor = mContentResolver.query(Images.Media.EXTERNAL_CONTENT_URI, mprojection,Images.Media.DATA + " like?", new String[] {folder_uri+"%"},Images.Media._ID+" DESC");
		if (mCursor != null) {
			if (mCursor.moveToFirst()) {
				String uri = null;
				do {
					uri = mCursor.getString(mCursor.getColumnIndex(Images.Media.DATA));
					String[] split = uri.split("/");
					if (split.length == path_dir) {
						++sum;
					}
				} while (mCursor.moveToNext());
				mCursor.close();
			}
		}
		return sum;
	}

	/**
	 * Returns the last path segment; for "/sdcard/DCIM/" split drops the trailing empty string, so
	 * the name is "DCIM".
	 */
	public CharSequence shortName(String uri) {
		String[] split = uri.split("/");
		return split[(split.length - 1)];
	}

	/**
	 * Applies the same direct-child filter as countChild and builds parallel lists of paths and
	 * MediaImage title/path objects. It then opens the child screen with them and the folder's
	 * short name.
	 */
	public void show_child_thumbnail(int position) {
		// Both lists are cleared first so images from a previously tapped folder are not carried
		// over.
		this.childImageUrlList.clear();
		this.mChildImageObj.clear();
		int path_dir = this.get_path_dir(this.mList.get(position));
		String[] mprojection = new String[] {Images.Media._ID,Images.Media.DATA,Images.Media.TITLE };
		ContentResolver mContentResolver = this.mContext.getContentResolver();
		Cursor mCursor = mContentResolver.query(Images.Media.EXTERNAL_CONTENT_URI, mprojection,
				Images.Media.DATA + " like?", new String[] { this.mList.get(position) + "%" }, ImageColumns._ID+" DESC");
		if (mCursor != null) {
			if (mCursor.moveToFirst()) {
				do {
					String uri = mCursor.getString(mCursor.getColumnIndex(Images.Media.DATA));
					String[] split = uri.split("/");
					String title = mCursor.getString(mCursor.getColumnIndex(Images.Media.TITLE));
					if (split.length == path_dir) {
						this.childImageUrlList.add(uri);
						MediaImage mediaImage = new MediaImage();
						mediaImage.setMediaName(title);
						mediaImage.setMediaUrl(uri);
						mChildImageObj.add(mediaImage);
					}
				} while (mCursor.moveToNext());
				mCursor.close();
			}
		}
		if (this.child_thumbnails != null) {
			Intent mIntent = new Intent(getActivity(),LocalImageChildActivity.class);
			mIntent.putExtra("child_uri", this.childImageUrlList);
			mIntent.putParcelableArrayListExtra("image_media_tag", (ArrayList<? extends Parcelable>) this.mChildImageObj);
			mIntent.putExtra("folder_name", this.shortName(this.mList.get(position)));
			getActivity().startActivity(mIntent);
		}
	}

	/**
	 * split drops trailing empty strings, so a folder path ending in "/" yields one segment fewer
	 * than a file directly inside it; adding 1 gives that file's count.
	 */
	private int get_path_dir(String path) {
		String[] split = path.split("/");
		return 1+split.length;
	}

	/**
	 * Holds folder paths in the order the Handler delivers them; a cell's position also indexes
	 * uriList for its cover.
	 */
	private class ImageAdapter extends BaseAdapter {
		Context mContext;
		private List<String> imgList = new ArrayList<String>();

		public ImageAdapter(Context mContext) {
			super();
			this.mContext = mContext;
		}

		public void addToList(String folder_uri) {
			this.imgList.add(folder_uri);
		}

		public int getCount() {
			return (imgList != null && !imgList.isEmpty()) ? imgList.size() : 0;
		}

		public Object getItem(int position) {
			return imgList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup container) {
			GridHolder mHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.local_image_folder_item, null);
				mHolder = new GridHolder();
				mHolder.mImage = (ImageView) convertView.findViewById(R.id.image_folder_item);
				mHolder.mImage_dir_name = (TextView) convertView.findViewById(R.id.img_dir_name);
				mHolder.mImageCountText = (TextView) convertView.findViewById(R.id.img_count_text);
				convertView.setTag(mHolder);
			} else {
				mHolder = (GridHolder) convertView.getTag();
			}
			if (imgList != null && imgList.size() > 0) {
					// uriList has an entry for every posted folder, because op_dir adds it before
					// the message is sent.
					mImageWorker.loadImage(uriList.get(position), mHolder.mImage);// 根据图片地址加载图片
					mHolder.mImage_dir_name.setText(LocalImageFragment.this.shortName(imgList.get(position)));
					// The count comes from a MediaStore query each time a cell is bound.
					mHolder.mImageCountText.setText("" + countChild(imgList.get(position)));
			}
			return convertView;
		}

		/**
		 * Caches a cell's child views in its tag so recycled cells skip the findViewById lookups.
		 */
		class GridHolder {
			ImageView mImage;
			ImageView mImageCount;
			TextView mImage_dir_name;
			TextView mImageCountText;
		}
	}

	private class AlbumItemClickListener implements AdapterView.OnItemClickListener {
		public AlbumItemClickListener() {
		}

		/**
		 * The position is passed straight through, since grid positions line up with mList.
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			show_child_thumbnail(position);
		}
	}
	
	@Override
	public void onDestroy() {
		// The flag is set before anything else so the scan thread stops at its next row; the image
		// worker's memory cache is then cleared.
		shutDown = true;
		super.onDestroy();
		if (mImageWorker != null) {
			mImageWorker.getImageCache().clearMemoryCahce();
		}
	}
	@Override
	public void onResume() {
		// Reports a page view each time the fragment resumes.
		super.onResume();
		AlnoniaWebDissector.getInstance().trackPageView(this);
	}
	@Override
	public void onPause() {
		// Sends a heartbeat to the tracker when the fragment pauses.
		super.onPause();
		AlnoniaWebDissector.getInstance().trackFragmentHeartBeat();
	}

}

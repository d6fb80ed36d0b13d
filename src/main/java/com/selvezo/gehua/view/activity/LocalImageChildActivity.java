/*
 * Shows the paths passed in the intent as a grid of thumbnails. Each cell's image is loaded by an
 * ImageFetcher created with 280, through a cache set up with LOCAL_GRID_IMAGE_CACHE. The image
 * list passed alongside gives each cell its content description, matched by position. The cache's
 * memory part is cleared when the screen is destroyed.
 */
package com.selvezo.gehua.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalronex.imagelibs.ImageCache;
import com.dalronex.imagelibs.ImageFetcher;
import com.dalronex.imagelibs.ImageWorker;
import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.view.module.media.MediaConstants;
import com.selvezo.gehua.view.module.media.MediaImage;

import java.util.ArrayList;

/**
 * The images of one local folder, as a grid of thumbnails; LocalImageFragment passes the paths,
 * the image objects and the folder name.
 */
public class LocalImageChildActivity extends FragmentActivity {

	private GridView gridView;
	private ImageWorker mImageWorker;
	private ArrayList<String> childUriList;
	private ArrayList<MediaImage> mediaImages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.local_image_child_activity);

		childUriList = getIntent().getStringArrayListExtra(MediaConstants.CHILD_URI);
		// A missing extra becomes an empty list, so getCount returns zero instead of failing.
		if (childUriList == null) {
			childUriList = new ArrayList<String>();
		}
		// This list may be null or shorter than childUriList; getView checks both cases.
		mediaImages = getIntent().getParcelableArrayListExtra(MediaConstants.IMAGE_MEDIA_TAG);
		CharSequence folderName = getIntent().getCharSequenceExtra(MediaConstants.FOLDER_NAME);

		TextView titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(folderName);

		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				MediaConstants.LOCAL_GRID_IMAGE_CACHE);
		// The worker must be ready before the adapter is attached, because getView uses it.
		mImageWorker = new ImageFetcher(this, 280);
		mImageWorker.setLoadingImage(R.drawable.empty_photo);
		mImageWorker.setImageCache(ImageCache.findOrCreateCache(this, cacheParams));

		gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setAdapter(new ChildAdapter(this));
	}

	private class ChildAdapter extends BaseAdapter {
		private Context mContext;

		public ChildAdapter(Context context) {
			mContext = context;
		}

		public int getCount() {
			return childUriList.size();
		}

		public Object getItem(int position) {
			return childUriList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused as it is. loadImage runs on every bind, so a reused cell
			// gets the image for its new position.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.local_image_child_item, null);
			}
			ImageView itemImage = (ImageView) convertView.findViewById(R.id.itemImage);
			mImageWorker.loadImage(childUriList.get(position), itemImage);
			// The two lists are matched only by index, so a description is set only where
			// mediaImages has an entry at this position.
			if (mediaImages != null && position < mediaImages.size()) {
				itemImage.setContentDescription(mediaImages.get(position).getMediaName());
			}
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers an onCreate that stopped before the worker was created.
		if (mImageWorker != null) {
			mImageWorker.getImageCache().clearMemoryCahce();
		}
	}
}

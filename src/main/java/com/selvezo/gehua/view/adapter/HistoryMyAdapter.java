/*
 * Lists bookmarked items as poster tiles, each with a title and a platform badge. Tapping any tile
 * opens the same history and bookmarks screen when a user is logged in, and otherwise shows a
 * not-logged-in toast. Rows reuse recycled views through a ViewHolder tag. Posters load through
 * the app's ImageLoader, which is built in the constructor from the same context.
 */
package com.selvezo.gehua.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.utils.IDFToast;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.utils.imageloger.ImageLoader;
import com.selvezo.gehua.view.activity.UserHistoryAndBookActivity;
import com.selvezo.gehua.view.module.vod.AssetList;
import com.selvezo.gehua.view.module.vod.BookMark;


import java.util.ArrayList;
import java.util.List;

public class HistoryMyAdapter extends BaseAdapter {
	
	private Context context;
	private List<BookMark> list = new ArrayList<BookMark>();
	private AssetList asset = new AssetList();
	/**
	 * Built in the constructor once context is set.
	 */
	private ImageLoader imageLoader;

	/**
	 * Keeps a reference to the caller's list, so getCount and getView always follow its current
	 * contents.
	 */
	public HistoryMyAdapter(Context context, List<BookMark> list) {
		super();
		this.list = list;
		this.context = context;
		this.imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		ViewHolder holder = null;
		// Only a null convertView inflates a new row; a recycled row must already carry the
		// ViewHolder tag set here.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.vod_item, null);
			holder.postView = (ImageView) convertView
					.findViewById(R.id.asset_postor);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.asset_name);
			holder.postViewbg = (ImageView) convertView
					.findViewById(R.id.vod_background);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BookMark assetList = list.get(position);
		// The title is set only when it is non-empty, so a recycled row otherwise keeps its
		// earlier title.
		if (assetList.getResourceName() != null
				&& !assetList.getResourceName().equals("")) {
			holder.titleText.setText(assetList.getResourceName());
		}
		
		// The first poster's local path is the image source; an empty poster list skips loading
		// and leaves the previous image in place.
		if(assetList.getPoster().size() > 0 && assetList.getPoster().get(0).getLocalPath() != null
				&& !assetList.getPoster().get(0).getLocalPath().equals("")){

			imageLoader.DisplayImage(assetList.getPoster().get(0).getLocalPath(), holder.postView);
		}
		
		// Platforms "1" and "2" each select a badge background; any other value leaves the
		// background unchanged.
		if("1".equals(assetList.getPlatform())){
			holder.postViewbg.setBackgroundResource(R.drawable.add_pic1);
		}else if("2".equals(assetList.getPlatform())){
			holder.postViewbg.setBackgroundResource(R.drawable.add_pic2);
		}

		// The click ignores position, so every row leads to the same screen. The login state is
		// read when the tap happens.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Session.getInstance().isLogined()) {
					
				//已登陆状态下
				Intent historyIntent = new Intent(context,
						UserHistoryAndBookActivity.class);
				context.startActivity(historyIntent);
			}
			
			else if(!Session.getInstance().isLogined()){
				IDFToast.makeTextLong(context,
						R.string.user_not_logined);
			}
		}
			
		});
		return convertView;
	}

	private class ViewHolder {
		public ImageView postView, postViewbg;
		public TextView titleText;
	} 
}

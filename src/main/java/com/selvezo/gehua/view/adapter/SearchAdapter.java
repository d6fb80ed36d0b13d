/*
 * Binds search results to the same vod_item layout the asset list uses, showing the result name,
 * the first poster through ImageLoader and a badge for platforms "1" and "2". When a row is first
 * inflated, the ViewHolder stored as its tag caches all three views, and recycled rows reuse them.
 */
package com.selvezo.gehua.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.utils.imageloger.ImageLoader;
import com.selvezo.gehua.view.module.vod.SearchList;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter {
	
	private Context context;
	private List<SearchList> list = new ArrayList<SearchList>(); 
	private ImageLoader imageLoader;
	/**
	 * ImageLoader is made once here and shared by all rows; the caller's list is held by
	 * reference.
	 */
	public SearchAdapter(Context mContext,List<SearchList> list){
		imageLoader = new ImageLoader(mContext);
		this.list = list;
		this.context = mContext;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.vod_item, null);
			holder.postView = (ImageView)convertView.findViewById(R.id.asset_postor);
			
			holder.titleText = (TextView)convertView.findViewById(R.id.asset_name);
			holder.postViewbg = (ImageView)convertView.findViewById(R.id.vod_background);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		SearchList assetList = list.get(position);
			
		if(assetList.getResourceName() != null && !(assetList.equals(""))){
			holder.titleText.setText(assetList.getResourceName());
		}
		// The checks run left to right, so a null or empty poster list stops before get(0) is
		// reached.
		if(assetList.getPosters() != null && assetList.getPosters().size() > 0 && assetList.getPosters().get(0).getLocalPath() != null && !(assetList.getPosters().get(0).getLocalPath().equals(""))){
			imageLoader.DisplayImage(assetList.getPosters().get(0).getLocalPath(), holder.postView);
		}
		// Only platforms "1" and "2" set a badge background; for any other value the badge view is
		// left as it is.
		if ("1".equals(assetList.getPlatform())) {
			holder.postViewbg.setBackgroundResource(R.drawable.add_pic1);	
		} else if ("2".equals(assetList.getPlatform())) {
			holder.postViewbg.setBackgroundResource(R.drawable.add_pic2);	
		}
		return convertView;
	}
	
	private class ViewHolder {
	    public ImageView postView; 
	    public ImageView postViewbg; 
	    public TextView titleText;
	}

}

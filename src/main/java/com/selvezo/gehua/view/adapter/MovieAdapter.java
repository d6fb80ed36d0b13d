/*
 * Binds a list of assets to rows inflated from the vod_item layout. Each row gets a title, a
 * poster loaded through ImageLoader and a platform badge. Rows are recycled through a ViewHolder
 * kept as the view's tag, so the poster and title views are looked up only when a row is first
 * inflated.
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
import com.selvezo.gehua.view.module.vod.AssetList;

import java.util.ArrayList;
import java.util.List;

public class MovieAdapter extends BaseAdapter{
	
	private List<AssetList> list = new ArrayList<AssetList>(); 
	private Context context;
	private ImageLoader imageLoader;
	/**
	 * The caller's list is held by reference, and one ImageLoader is built here and shared by
	 * every row.
	 */
	public MovieAdapter(Context mContext,List<AssetList> vodlist){
		this.list = vodlist;
		this.context = mContext;
		imageLoader = new ImageLoader(context);
	}
	
	public int getCount() {
		return list.size();
	}
	/**
	 * Returns the position itself, not the AssetList at that position.
	 */
	public Object getItem(int position) {
		return position;
	}
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.vod_item, null);
			holder.postView = (ImageView)convertView.findViewById(R.id.asset_postor);
			holder.titleText = (TextView)convertView.findViewById(R.id.asset_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// The badge view is looked up on every bind, for new and recycled rows alike.
		holder.postViewbg = (ImageView)convertView.findViewById(R.id.vod_background);
		
		AssetList assetList = list.get(position);
		if(assetList.getAssetName() != null && !(assetList.equals(""))){
			holder.titleText.setText(assetList.getAssetName());
		}
		// Only the first poster entry is used, and it is loaded only when its local path is
		// non-null and non-empty.
		if(assetList.getPosterInfo().size() != 0 ){
			String imageUrl = assetList.getPosterInfo().get(0).getLocalPath();
			if(assetList.getPosterInfo().get(0).getLocalPath() != null && !(assetList.getPosterInfo().get(0).getLocalPath().equals(""))){
				imageLoader.DisplayImage(imageUrl, holder.postView);
			}
		}
		// Platforms "1" and "2" each show their own badge; any other value, including null, hides
		// the badge, which also clears one left on a recycled row.
		if ("1".equals(assetList.getPlatform())) {
			holder.postViewbg.setBackgroundResource(R.drawable.add_pic1);
			holder.postViewbg.setVisibility(View.VISIBLE);
		} else if ("2".equals(assetList.getPlatform())) {
			holder.postViewbg.setBackgroundResource(R.drawable.add_pic2);	
			holder.postViewbg.setVisibility(View.VISIBLE);
		} else {
			holder.postViewbg.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	private class ViewHolder {
	    public ImageView postView; 
	    public ImageView postViewbg; 
	    public TextView titleText;
	}

}

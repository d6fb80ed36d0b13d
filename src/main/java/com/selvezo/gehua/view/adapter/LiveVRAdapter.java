/*
 * Renders live VR channels using the same poster, name, time, title and badge rules as the regular
 * live list. It inflates a fresh row layout on every getView call and ignores convertView, so rows
 * are never recycled. The push icon is sized from the screen on every call, and each poster
 * display is followed by a clear of the shared image memory cache.
 */
package com.selvezo.gehua.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.selvezo.player.module.ChannelInfo;
import io.selvezo.player.module.Poster;

import java.util.ArrayList;
import java.util.List;

public class LiveVRAdapter extends BaseAdapter {

	private Context mContext;
	private List<ChannelInfo> list = new ArrayList<ChannelInfo>();
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * The context must be an Activity, because getView casts it to reach the window manager.
	 */
	public LiveVRAdapter(Context context, List<ChannelInfo> list) {
		super();
		this.mContext = context;
		this.list = list;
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

		final ChannelInfo info = list.get(position);
		// A new holder is built on every call and never stored as a tag; it only groups the view
		// lookups within this call.
		ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.live_list_item_vr, null);
		holder.postView = (ImageView) view.findViewById(R.id.live_item_image);
		holder.titleText = (TextView) view
				.findViewById(R.id.live_item_text_title);
		holder.tvText = (TextView) view
				.findViewById(R.id.live_item_text_tvtitle);
		holder.timeText = (TextView) view.findViewById(R.id.live_item_text_time);
		holder.totvText = (RelativeLayout) view
				.findViewById(R.id.live_item_btn_toTV);
		holder.tv2 = (TextView) view.findViewById(R.id.tv2); 
		// This cast throws ClassCastException if mContext is not an Activity.
		WindowManager wm = ((Activity)mContext).getWindowManager();
		 Display display = wm.getDefaultDisplay();
		 int windowWidth = display.getWidth();
		 int windowHeight = display.getHeight();
		// Example: on a 720x1280 screen the icon bounds are 40 by 29 pixels (720/18 and 1280/43,
		// using integer division).
		Drawable nav_up=mContext.getResources().getDrawable(R.drawable.common_icon_totv2x);  
		nav_up.setBounds(0, 0, windowWidth/18, windowHeight/43);//按屏幕尺寸比例设置图标大小
		holder.tv2.setCompoundDrawables(null, nav_up, null, null);
		holder.bg_View = (ImageView) view.findViewById(R.id.live_item_bg);
		// This is the same item as info and is read again to choose the poster.
		ChannelInfo info1 = list.get(position);
		String imgUrl;
		// Fixed poster indexes 2 and 15 for these channels; shorter poster lists fall back to index 1.
		if ("北京卫视高清".equals(info1.getChannelName()) && info1.getPoster().size() > 2) {
			imgUrl = info1.getPoster().get(2).getLocalPath();
		}
		else if ("天津卫视高清".equals(info1.getChannelName()) && info1.getPoster().size() > 15) {
			imgUrl = info1.getPoster().get(15).getLocalPath();
		}
		else {
			imgUrl = info1.getPoster().size() > 1 ? info1.getPoster().get(1).getLocalPath() : null;
		}
		// Poster index 1 is read when it exists, and clearing the memory cache after each display
		// means images are never served from memory here.
		if(info1.getPoster().size() > 1 && info1.getPoster().get(1).getLocalPath() != null && !TextUtils.isEmpty(imgUrl)){
			imageLoader.displayImage(imgUrl, holder.postView);
			imageLoader.clearMemoryCache();
		}
		if(list.get(position).getChannelName() != null && !list.get(position).getChannelName().equals("")){
			holder.tvText.setText(list.get(position).getChannelName());
		}else{
			holder.tvText.setText("暂无频道");
		}
			
		if(list.get(position).getEndTime() != null && !list.get(position).getEndTime().equals("")&& list.get(position).getStartTime() != null && !list.get(position).getStartTime().equals("")){
			// Keeps the characters from 8 before the end to 3 before the end, so a value ending in
			// "08:05:00" yields "08:05". A value shorter than 8 characters throws
			// StringIndexOutOfBoundsException.
			String end = list.get(position).getEndTime().substring(list.get(position).getEndTime().length()-8, list.get(position).getEndTime().length()-3);
			String start = list.get(position).getStartTime().substring(list.get(position).getStartTime().length()-8, list.get(position).getStartTime().length()-3);
			
				holder.timeText.setText(start +"-"+end);
		}else{
			holder.timeText.setText("");
		}
			
		if(list.get(position).getLiveTitle()!= null && !list.get(position).getLiveTitle().equals("")){
			// Both branches set the full title, so titles longer than 6 characters are shown
			// unshortened.
			if(list.get(position).getLiveTitle().length() > 6){
				holder.titleText.setText(list.get(position).getLiveTitle());
			}
			else{
				holder.titleText.setText(list.get(position).getLiveTitle());
			}
		}else{
			holder.titleText.setText("暂无节目单");
		}
		// The literal is compared first, so a null platform matches neither badge and does not
		// throw. Unmatched values leave the newly inflated row's background as it is.
		if("1".equals(list.get(position).getPlatform())){
			holder.bg_View.setBackgroundResource(R.drawable.add_pic1);
		}else if("2".equals(list.get(position).getPlatform())){
				holder.bg_View.setBackgroundResource(R.drawable.add_pic2);
			}

		return view;

	}

	private class ViewHolder {
		public ImageView postView, bg_View;
		public TextView titleText, timeText, tvText, tv2;
		public RelativeLayout totvText;
	}
}

/*
 * Renders live channels as rows showing a poster, the channel name, a start-end time, the
 * programme title and a platform badge, plus a push-to-TV button. Tapping the button first records
 * a tracked event and then checks the session. When logged out, a dialog leads to login. When
 * logged in but unbound, a dialog leads to the binding screen. When bound, the channel number is
 * pushed to the TV, unless the platform is "2", which shows a toast instead. Rows are recycled
 * through a ViewHolder tag, and the push icon is sized from the screen once per inflated row.
 */
package com.selvezo.gehua.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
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
import com.selvezo.gehua.utils.CustomDialog;
import com.selvezo.gehua.utils.IDFToast;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.activity.BindSetUpActivity;
import com.selvezo.gehua.view.activity.LoginActivity;
import com.selvezo.gehua.view.phonetotv.CloudController;
import com.alnonia.tracker.AlnoniaWebDissector;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.selvezo.player.module.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

public class LiveAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<ChannelInfo> list = new ArrayList<ChannelInfo>();
	/**
	 * Shared singleton from Universal Image Loader, so all adapters that use it share its caches
	 * and configuration.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Activity ac;


	/**
	 * The context must be an Activity, because getView casts it to reach the window manager.
	 */
	public LiveAdapter(Context context,Activity Ac, List<ChannelInfo> list) {
		super();
		this.mContext = context;
		this.list = list;
		this.ac = Ac;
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
	public View getView(final int position, View convertView, ViewGroup viewGroup) {

		   final ChannelInfo info = list.get(position);
		  ViewHolder holder = null;
		  if (convertView == null) {
			  holder = new ViewHolder();
			  convertView = LayoutInflater.from(mContext).inflate(R.layout.live_list_item,null); 
			  holder.postView = (ImageView) convertView .findViewById(R.id.live_item_image);
			  holder.titleText = (TextView) convertView .findViewById(R.id.live_item_text_title);
			  holder.tvText = (TextView) convertView.findViewById(R.id.live_item_text_tvtitle);
			  holder.timeText = (TextView) convertView .findViewById(R.id.live_item_text_time);
			  holder.totvText = (RelativeLayout) convertView .findViewById(R.id.live_item_btn_toTV);
			  holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			  // This cast throws ClassCastException if mContext is a plain Context rather than an
			  // Activity.
			  WindowManager wm = ((Activity)mContext).getWindowManager();  
			  Display display = wm.getDefaultDisplay();
			  int windowWidth = display.getWidth();
			  int windowHeight = display.getHeight();
			// Example: on a 1080x1920 screen the icon bounds are 60 by 44 pixels (1080/18 and
			// 1920/43, using integer division).
			Drawable nav_up=mContext.getResources().getDrawable(R.drawable.common_icon_totv2x);  
			nav_up.setBounds(0, 0, windowWidth/18, windowHeight/43);//按屏幕尺寸比例设置图标大小
			holder.tv2.setCompoundDrawables(null, nav_up, null, null);
			  convertView.setTag(holder);
			 }else {
				 holder = (ViewHolder) convertView.getTag(); 
			 }

			// Looked up on every bind rather than only in the inflate branch, so it always refers
			// to the current convertView.
			holder.bg_View = (ImageView) convertView .findViewById(R.id.live_item_bg);
			// A new listener replaces the old one on each bind, so a recycled row's button acts on
			// the channel at its current position.
			holder.totvText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//国双统计：推屏事件
				ArrayList<Pair<String,String>> list = new ArrayList<Pair<String,String>>();
				list.add(new Pair("页面", "首页"));
				list.add(new Pair("栏目", "热门直播"));
				list.add(new Pair("位置", ""));
				list.add(new Pair("行为类型", "推屏"));
				AlnoniaWebDissector.getInstance(). trackEvent(ac,"", info.getChannelName(), "", 200, list);
				// Login and binding are read from Session when the button is tapped, not when the
				// row is drawn.
				if(Session.getInstance().isLogined()){
					if(Session.getInstance().isIsbind()){
						// LiveAdapter.this is required because the local event-pair list above
						// shadows the field name. equals is called on the platform value, so it
						// must not be null.
						if(LiveAdapter.this.list.get(position).getPlatform().equals("2")){
							IDFToast.makeTextLong(mContext,"此类节目无法推屏");
						}
						else{
						// The channel number must parse as an integer; a non-numeric value throws
						// NumberFormatException before anything is pushed.
						CloudController.getInstance().pushLiveToTV(Integer.parseInt(info.getChannelNumber()));
						}
					}
					else {
						CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
						builder.setMessage("是否跳转到绑定页面");
						builder.setTitle("绑定提示");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent(mContext, BindSetUpActivity.class);
							mContext.startActivity(intent);
							}
						});
						builder.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
						
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
			
						builder.create().show();
					}
				}
				else {
					CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
					builder.setMessage("请先登录");
					builder.setTitle("登录提示");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(mContext, LoginActivity.class);
						mContext.startActivity(intent);
					}
			});
					builder.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
			
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
			
							builder.create().show();
					}
				}
			});
			// This is the same item as info and is read again to choose the poster.
			ChannelInfo channel = list.get(position);
			String imgUrl;
			// These two channels take their image from fixed poster indexes 2 and 15; shorter
			// poster lists fall back to index 1.
			if ("北京卫视高清".equals(channel.getChannelName()) && channel.getPoster().size() > 2) {
				imgUrl = channel.getPoster().get(2).getLocalPath();
			}
			else if ("天津卫视高清".equals(channel.getChannelName()) && channel.getPoster().size() > 15) {
				imgUrl = channel.getPoster().get(15).getLocalPath();
			}
			else {
				imgUrl = channel.getPoster().size() > 1 ? channel.getPoster().get(1).getLocalPath() : null;
			}
			// This check reads poster index 1 when it exists, even when the image came from
			// another index.
			if(channel.getPoster().size() > 1 && channel.getPoster().get(1).getLocalPath() != null && !TextUtils.isEmpty(imgUrl)){
				 imageLoader.displayImage(imgUrl, holder.postView);
			}
			if(list.get(position).getChannelName() != null && !list.get(position).getChannelName().equals("")){
				holder.tvText.setText(list.get(position).getChannelName());
			}else{
				holder.tvText.setText("暂无频道");
			}
				
			if(list.get(position).getEndTime() != null && !list.get(position).getEndTime().equals("")&& list.get(position).getStartTime() != null && !list.get(position).getStartTime().equals("")){
				// Takes the characters from 8 before the end to 3 before the end, so a value
				// ending in "19:30:00" yields "19:30". A value shorter than 8 characters throws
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
			// Any platform other than "1" or "2" hides the badge, which also clears a badge left
			// on a recycled row.
			if(list.get(position).getPlatform().equals("1")){
				holder.bg_View.setVisibility(View.VISIBLE);
				holder.bg_View.setBackgroundResource(R.drawable.add_pic1);
					}else if(list.get(position).getPlatform().equals("2")){
						holder.bg_View.setVisibility(View.VISIBLE);
						holder.bg_View.setBackgroundResource(R.drawable.add_pic2);
						}else{
							holder.bg_View.setVisibility(View.GONE);
						}
		return convertView;

	}


	private class ViewHolder {
		public ImageView postView,bg_View;
		public TextView titleText, timeText, tvText,tv2;
		public RelativeLayout totvText;
	}
}

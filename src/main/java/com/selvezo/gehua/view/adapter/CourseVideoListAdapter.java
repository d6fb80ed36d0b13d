/*
 * Shows course videos as rows with a name and a speaker line, and turns a tap on a row into
 * playback. The click fills the shared AssetList with the item's resource code and type, starts
 * the player screen with it in a bundle plus fixed routing extras, and then records the click as a
 * tracked event. The first constructor supplies the list, the title and the activity that the
 * click handler uses. The second leaves the list empty and the title and activity unset.
 */
package com.selvezo.gehua.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.utils.IDFTextUtil;
import com.selvezo.gehua.view.module.vod.AssetList;
import com.selvezo.gehua.view.module.vod.AssetListInfo;
import com.selvezo.gehua.view.player.VodPlayerActivity;
import com.alnonia.tracker.AlnoniaWebDissector;

import java.util.ArrayList;
import java.util.List;

/**
 * vod列表页面
 */
public class CourseVideoListAdapter extends BaseAdapter {
	private Activity ac;
	/**
	 * One instance is reused by every row's click handler; each click overwrites its resource code
	 * and type before it is put in the bundle.
	 */
	private AssetList asset = new AssetList();
	private Context mActivity;
	private boolean isInfragment = false;
	private List<AssetListInfo> datas = new ArrayList<AssetListInfo>();
	private LayoutInflater mInflater;
	private String titleText;

	public CourseVideoListAdapter(Context activity,Activity ac, List<AssetListInfo> datas,String titleText) {
		mInflater = LayoutInflater.from(activity);
		this.mActivity = activity;
		this.datas = datas;
		this.titleText = titleText;
		this.ac = ac;
	}

	/**
	 * With this constructor the adapter shows no rows, because nothing else in this class replaces
	 * the empty datas list.
	 */
	public CourseVideoListAdapter(Context activity, boolean isInFragment) {
		mInflater = LayoutInflater.from(activity);
		this.mActivity = activity;
		this.isInfragment = isInFragment;
	}

	@Override
	public int getCount() {
		return datas.size();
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
		ViewHolder viewHolder;
		
		if (convertView == null || convertView.getTag() == null) {
			// Inflated without a parent; the holder caches both text views so that recycled rows
			// skip findViewById.
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.course_video_item, null);

			viewHolder.mCourseName = (TextView) convertView
					.findViewById(R.id.course_name);
			viewHolder.mCourseSpeeker = (TextView) convertView
					.findViewById(R.id.course_speaker);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final AssetListInfo recommendItem = datas.get(position);
		// A null entry gets a placeholder row with no click listener, so tapping it starts
		// nothing.
		if (recommendItem == null) {
			// This placeholder is a fresh view with no ViewHolder tag; if it is later recycled,
			// a new item view is inflated in its place.
			convertView = mInflater.inflate(R.layout.video_item_transparent,
					parent, false);
			convertView.setVisibility(View.VISIBLE);
		} else {
			// An empty name leaves the text the recycled view already had, while the speaker line
			// below is always set and falls back to a fixed text when there is no actor.
			if (!IDFTextUtil.isNull(recommendItem.getAssetName())) {
				
			viewHolder.mCourseName.setText(recommendItem.getAssetName());
		}
			if (!IDFTextUtil.isNull(recommendItem.getLeadingActor())) {
				viewHolder.mCourseSpeeker.setText("主讲：" + recommendItem.getLeadingActor());
			}else{
				viewHolder.mCourseSpeeker.setText("主讲：" + "无");
			}
			// The listener captures the final recommendItem, so it acts on the item that was bound
			// when the row was last drawn.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, VodPlayerActivity.class);
					Bundle bundle = new Bundle();
					asset.setResourceCode(recommendItem.getResourceCode());
					// The type is concatenated with an empty string so the asset receives it as a
					// string.
					asset.setType(recommendItem.getType() + "");
					bundle.putSerializable("assetlist", asset);
					intent.putExtra("bundle", bundle);
					intent.putExtra("LiveVod", "0");
					intent.putExtra("number", "1");
					intent.putExtra("Platform", "0");
					intent.putExtra("lujing1", "首页_歌华专属");
					intent.putExtra("lujing2", titleText);
					mActivity.startActivity(intent);
					// Tracking runs after startActivity and tags the event with the page, the
					// column title, and a fixed position and action type.
					ArrayList<Pair<String,String>> list = new ArrayList<Pair<String,String>>();
					list.add(new Pair("页面", "首页_歌华专属"));
					list.add(new Pair("栏目", titleText));
					list.add(new Pair("位置", "节目信息"));
					list.add(new Pair("行为类型", "点击"));
					AlnoniaWebDissector.getInstance(). trackEvent(ac,"", recommendItem.getAssetName(), "", 200, list);
				}
			});
		}
		return convertView;
	}

	public class ViewHolder {
		TextView mCourseName;
		TextView mCourseSpeeker;
	}


}

/*
 * Shows an episode grid in which each cell displays the last two characters of its asset's
 * resource code. The cell whose position matches a saved index is drawn as the playing episode,
 * with a play background and icon, and every other cell is plain white with its number. The saved
 * index is read from SharedPreferences named after the session's user code, under the key name +
 * "1", so the highlight follows whatever was last stored for that series name.
 */
package com.selvezo.gehua.view.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.module.vod.AssetList;

import java.util.ArrayList;
import java.util.List;

public class MovieNumberAdapter extends BaseAdapter {

	private Context context;
	private List<AssetList> list = new ArrayList<AssetList>();
	private String name;
	private SharedPreferences sp;
	public static int tag = 0;
	Session session = Session.getInstance();
	/**
	 * The list must be non-empty, because its first element is printed here.
	 */
	public MovieNumberAdapter(Context context,List<AssetList> list,String name) {
		this.context = context;
		this.list = list;
		this.name = name;
		System.out.println("电视剧剧集的adapter:"+list.get(0).toString());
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
		// Reopened on every bind, so the preferences file always matches the session's current
		// user code.
		sp = context.getSharedPreferences(session.getUserCode(), Context.MODE_PRIVATE);
		System.out.println("sp:"+session.getUserCode());
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.grid_item, null);
			holder.postView = (TextView) convertView.findViewById(R.id.ib);
			holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			// The key is name followed by "1", so "Drama" gives "Drama1"; with nothing stored, the
			// default 0 highlights the first cell.
			if(position == sp.getInt(name+1, 0)){
			holder.rl.setBackgroundResource(
					R.drawable.button_play2x);
			holder.img.setVisibility(android.view.View.VISIBLE);
			holder.postView.setVisibility(android.view.View.GONE);
		} else {
			// Clearing the resource before setting white removes the play background left on a
			// recycled cell.
			holder.rl.setBackgroundResource(0);
			holder.rl.setBackgroundColor(Color.WHITE);
			holder.img.setVisibility(android.view.View.GONE);
			holder.postView.setVisibility(android.view.View.VISIBLE);
		}
		// Resource codes must have at least two characters; "EP0107" shows "07".
		holder.postView.setText(list.get(position).getResourceCode().substring(list.get(position).getResourceCode().length()-2, list.get(position).getResourceCode().length())+"");
		return convertView;
	}

	private class ViewHolder {
		public TextView postView;
		public RelativeLayout rl;
		public ImageView img;
	}

}

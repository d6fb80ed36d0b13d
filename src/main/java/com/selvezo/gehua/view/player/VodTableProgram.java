/*
 * Shows a grid of recommended titles for the "resourceCode" argument. On view creation it sends
 * one signed VOD_RECOMMEND request for a single page of up to 1000 items. The inherited
 * requestCallBack handles the reply, and onHttpSuccess parses the JSON into list and sets the
 * grid's adapter. Tapping a title starts a new VodPlayerActivity carrying that asset, its
 * resourceCode and the "lujing1"/"lujing2" arguments, and then finishes the hosting activity,
 * which must be a VodPlayerActivity.
 */
package com.selvezo.gehua.view.player;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.InterfaceURL;
import com.selvezo.gehua.utils.JsonAPI;
import com.selvezo.gehua.view.BaseFragment;
import com.selvezo.gehua.view.adapter.MovieAdapter;
import com.selvezo.gehua.view.adapter.MovieNumberAdapter;
import com.selvezo.gehua.view.module.http.HttpTask;
import com.selvezo.gehua.view.module.vod.AssetList;
import com.selvezo.gehua.view.module.vod.AssetLists;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.selvezo.player.utils.MD5Encryption;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class VodTableProgram extends BaseFragment implements
		OnItemClickListener {
	private View view;
	private GridView gridView;
	private MovieAdapter movieAdapter;
	private List<AssetList> list;
	private HttpTask mHttpTask = new HttpTask();
	private String resourceCode;
	public String lujing1 = "";
	public String lujing2 = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.fragment_vod_prog, null);
		Bundle bundle = getArguments();
		resourceCode = bundle.getString("resourceCode");
		lujing1 = bundle.getString("lujing1");
		lujing2 = bundle.getString("lujing2");
		System.out.println("fragment里的resourceCode" + resourceCode);
		// initUi must run before requestDeta, because onHttpSuccess sets the adapter on gridView
		// and needs it assigned.
		initUi(view);
		initDialog();
		requestDeta(true);
		return view;
	}

	public void initUi(View v) {
		// This looks up the grid in the view field, not the parameter v, so the field must already
		// hold the inflated layout.
		gridView = (GridView) view.findViewById(R.id.data_list_common);
		gridView.setOnItemClickListener(this);
	}

	/** 请求服务器数据 */
	@Override
	protected void requestDeta(boolean isShowing) {
		super.requestDeta(isShowing);
		TreeMap<String, String> map = new TreeMap<String, String>();

		// One page of 1000 is requested, and no later page is ever fetched.
		map.put("pageSize", "1000");
		map.put("resourceCode", resourceCode);
		map.put("terminalType", "0");
		map.put("version", "V002");
		map.put("resolution", "640*1136");
		map.put("curPage", "1");
		String Url = HttpTask.getUrl(InterfaceURL.VOD_RECOMMEND, map);
		System.out.println("拼接1" + Url);
		try {
			// The signature is the MD5 of the full URL plus a fixed suffix, added as the last
			// parameter. If hashing throws, the unsigned URL is sent.
			String authKey = MD5Encryption.getMD5(Url + "YOUR_AUTH_SALT");
			System.out.println("加密结果：" + authKey);
			Url = Url + "&authKey=" + authKey;
			System.out.println("点播精彩节目:" + Url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHttpTask.getVodList(Url, requestCallBack);

	}

	@Override
	protected void onHttpSuccess(String json) {
		super.onHttpSuccess(json);
		System.out.println("点播列表" + json);
		AssetLists favourite = new AssetLists();
		favourite = JsonAPI.getVodList(json);
		list = new ArrayList<AssetList>();
		list = favourite.getAssetList();
		// The grid has no items until this adapter is set, so onItemClick only runs once list
		// holds the parsed titles.
		movieAdapter = new MovieAdapter(getActivity(), list);
		gridView.setAdapter(movieAdapter);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent;
		AssetList assetList = new AssetList();
		assetList = list.get(position);
		System.out.println("电视剧+++++:" + assetList.toString());
		String platForm = assetList.getPlatform();
		System.out.println("查看信息:" + list.get(position).toString());
		String columnID = list.get(position).getResourceCode();
		// Resets the shared static episode selection to 0 before the new player screen is opened.
		MovieNumberAdapter.tag = 0;
		// "1" or "2" sends "Platform" "1"; a null platform and any other value send "0".
		if (platForm == null) {
			intent = new Intent(getActivity(), VodPlayerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("assetlist", assetList);
			intent.putExtra("columnID", columnID);
			intent.putExtra("bundle", bundle);
			intent.putExtra("LiveVod", "0");
			intent.putExtra("Platform", "0");
			intent.putExtra("new", true);
			intent.putExtra("lujing1", lujing1);
			intent.putExtra("lujing2", lujing2);
			startActivity(intent);
		} else if (assetList.getPlatform().equals("1")
				|| assetList.getPlatform().equals("2")) {
			intent = new Intent(getActivity(), VodPlayerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("assetlist", assetList);
			intent.putExtra("columnID", columnID);
			intent.putExtra("bundle", bundle);
			intent.putExtra("LiveVod", "0");
			intent.putExtra("Platform", "1");
			intent.putExtra("new", true);
			intent.putExtra("lujing1", lujing1);
			intent.putExtra("lujing2", lujing2);
			startActivity(intent);

		} else {
			intent = new Intent(getActivity(), VodPlayerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("assetlist", assetList);
			intent.putExtra("columnID", columnID);
			intent.putExtra("bundle", bundle);
			intent.putExtra("LiveVod", "0");
			intent.putExtra("Platform", "0");
			intent.putExtra("lujing1", lujing1);
			intent.putExtra("lujing2", lujing2);
			intent.putExtra("new", true);
			startActivity(intent);
		}
		// The cast throws ClassCastException if the host is any other activity. Finishing it
		// leaves the newly started player in its place instead of stacking two players.
		VodPlayerActivity vodPlayerActivity = (VodPlayerActivity) getActivity();
		vodPlayerActivity.finish();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The singleton loader's memory cache is cleared for the whole app when this fragment is
		// destroyed.
		ImageLoader.getInstance().clearMemoryCache();
	}
}

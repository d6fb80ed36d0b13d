/*
 * Shows the recommended live channels in a list. onCreateView inflates the layout and sends a
 * signed channel-list request, and onHttpSuccess parses the reply into list. It then sends every
 * channel id in a second signed request for program guides. Each channel whose id matches a
 * returned resource code gets the current program's title and times, and then the list goes to
 * LiveAdapter. Tapping a row opens LivePlayerActivity with that channel, records a tracking event
 * and finishes the host activity.
 */
package com.selvezo.gehua.view.live;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.InterfaceURL;
import com.selvezo.gehua.utils.JsonAPI;
import com.selvezo.gehua.view.BaseFragment;
import com.selvezo.gehua.view.adapter.LiveAdapter;
import com.selvezo.gehua.view.module.http.HttpTask;
import com.selvezo.gehua.view.module.vod.ChannelPrograms;
import com.selvezo.gehua.view.module.vod.ChannelProgramsList;
import com.selvezo.gehua.view.module.vod.ListChannelInfo;
import com.alnonia.tracker.AlnoniaWebDissector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.selvezo.player.module.ChannelInfo;
import io.selvezo.player.utils.MD5Encryption;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

//直播推荐频道列表页
public class LiveTabTuijianFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	/**
	 * Filled from the second response; each entry is matched to a channel through its resource
	 * code.
	 */
	private List<ChannelPrograms> channelList =new ArrayList<ChannelPrograms>();//根据resourceCode查询节目单
	/**
	 * Shared by onHttpSuccess, the second request's callback and onItemClick; the same list is
	 * given to the adapter, so row positions index straight into it.
	 */
	private List<ChannelInfo> list;// 根据频道类型查询到的频道list
	private LiveAdapter  liveAdatper;
	private ListView listView;// list布局
	private View view;
	private HttpTask mHttpTask = new HttpTask();//调用接口
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.live_fragment_info, null);
		initUI(view);
		initDialog();
		// Runs after initUI, so listView already exists when a later callback sets its adapter.
		requestDeta(true);// 根据频道类型查询
	    return view;
	}

	/**
	 * 
	 * 初始化ui
	 */
	public void initUI(View  view) {
		listView = (ListView) view.findViewById(R.id.live_fragment_grid);
		listView.setOnItemClickListener(this);
	}
	
	@Override
	protected void requestDeta(boolean isShow) {
		super.requestDeta(isShow);
		// TreeMap iterates its keys in sorted order, whatever order they are put in.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("appId", "3");
		map.put("channeltype", "1");
		map.put("curPage", "1");
		map.put("pageSize", "100");
		map.put("resolution", "1280*720");
		map.put("terminalType", "3");
		map.put("version", "V001");

		String url = HttpTask.getUrl(InterfaceURL.LIVE_INFO_LSIT, map);
		try {
			//MD5加密
			String authKey = MD5Encryption.getMD5(url+"AUTH_KEY_SALT");
			url = url+"&authKey="+authKey;
			System.out.println("直播推荐频道1:"+url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHttpTask.getSchoolNum(url, requestCallBack);
	}
	
	/**
	 * 解析频道列表，拼接频道ID后查询各频道的节目单
	 */
	@Override
	protected void onHttpSuccess(String response) {
		super.onHttpSuccess(response);
		list = new ArrayList<ChannelInfo>();
		ListChannelInfo  llList = new ListChannelInfo();
		llList =JsonAPI.getLivetList(response);
		list = llList.getChannelInfo();
		// Each id is put in front of the string built so far, with a comma, so ids appear in
		// reverse list order.
		String chans=null;
		for (int i = 0; i < list.size(); i++) {
			String  chan = list.get(i).getChannelID();
			chans= chan+","+chans;
		}
		
		// The second request's callback reads list, so list must be assigned before this call.
		getCatalogForFirst(chans);
	}
	/**
	 * 根据channelResourceCode集合查询该频道所对应的节目单
	 */
	public void getCatalogForFirst(String chann){
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("channelResourceCodes", chann);
		map.put("terminalType", "3");
		map.put("resolution", "640*1136");
		map.put("version", "V002");

		String url = HttpTask.getUrl(InterfaceURL.LIVE_LIST_TOW, map);
		try {
			//MD5加密
			String authKey = MD5Encryption.getMD5(url+"AUTH_KEY_SALT");
			url = url+"&authKey="+authKey;
			System.out.println("直播推荐频道2:"+url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		// Uses its own HttpUtils instead of mHttpTask, so this response is handled only by the
		// anonymous callback below.
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}


			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("嗨！"+responseInfo.result);
				String respon = responseInfo.result;
				ChannelProgramsList channlist = new ChannelProgramsList();
				channlist =JsonAPI.getChannelList(respon);
				channelList = channlist.getChannelPrograms();
				
				// Nested scan over channels and programs; a channel with no matching resource code
				// keeps its earlier fields, and if several programs match, the last one wins.
				for (int i = 0; i < list.size(); i++) {
					for (int j = 0; j < channelList.size(); j++) {
						if(list.get(i).getChannelID().equals(channelList.get(j).getChannelResourceCode())){
							list.get(i).setEndTime(channelList.get(j).getCurrentProgram().getEndTime());
							list.get(i).setStartTime(channelList.get(j).getCurrentProgram().getBeginTime());
							list.get(i).setLiveTitle(channelList.get(j).getCurrentProgram().getEventName());
						}						
					}
				}
				// An empty list sets no adapter, so the ListView keeps whatever it showed before.
				if(list.size()>0){
					liveAdatper = new LiveAdapter(getActivity(), getActivity(), list);
					listView.setAdapter(liveAdatper);
				}		
			} 
		});
	}
	
   //频道点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LivePlayerActivity.seekType=1;
		ChannelInfo assetList = list.get(position);
		System.out.println("推荐的assetList"+assetList.toString());
		// Platform "1" passes Platform "1" only; any other value passes "0" plus the two path
		// labels.
		if(assetList.getPlatform().equals("1")){
			Intent  intent  = new Intent(getActivity(),LivePlayerActivity.class);
			Bundle myBundle = new Bundle();
			myBundle.putSerializable("assetlist",assetList);
			intent.putExtra("bundle", myBundle);
			intent.putExtra("LiveVod", "1");
			intent.putExtra("Platform", "1");
			startActivity(intent);
		}else{
			Intent  intent  = new Intent(getActivity(),LivePlayerActivity.class);
			Bundle myBundle = new Bundle();
			myBundle.putSerializable("assetlist",assetList);
			intent.putExtra("bundle", myBundle);
			intent.putExtra("LiveVod", "1");
			intent.putExtra("Platform", "0");
			intent.putExtra("lujing1", "直播详情");
			intent.putExtra("lujing2", "热门推荐");
			startActivity(intent);
		}
		ArrayList<Pair<String, String>> pairs1 = new ArrayList<Pair<String,String>>();
		pairs1.add(new Pair<String, String>("页面","直播详情页"));
		pairs1.add(new Pair<String, String>("栏目","直播推荐"));
		AlnoniaWebDissector.getInstance().trackEvent(getActivity(),"直播详情页","直播推荐", "", 200, pairs1);
		// Finishing the hosting activity right after starting the player removes it from the back
		// stack.
		getActivity().finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees bitmaps held in the shared image loader's memory cache when the fragment is
		// destroyed.
		ImageLoader.getInstance().clearMemoryCache();	
	}
}

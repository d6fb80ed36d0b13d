/*
 * Shows the live channels of one column as a list, filled by two chained requests. The first
 * request fetches the channels for the column ID passed in the fragment arguments. The second
 * fetches the current programme for those channel IDs and copies each programme's times and title
 * into the matching channel before the adapter is set. The list field is filled by the first
 * response and read by the second callback and by item clicks, so the second request must follow
 * the first. Tapping a channel opens the player and logs an analytics event.
 */
package com.selvezo.gehua.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.InterfaceURL;
import com.selvezo.gehua.utils.JsonAPI;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.BaseFragment;
import com.selvezo.gehua.view.adapter.LiveAdapter;
import com.selvezo.gehua.view.live.LivePlayerActivity;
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

import io.selvezo.player.module.ChannelInfo;
import io.selvezo.player.utils.MD5Encryption;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class LiveListFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
	/**
	 * Column path label taken from the arguments and passed on to the player screen and the
	 * analytics event.
	 */
	private String lujing;
	/**
	 * Sent as channelType, so it selects which channels the first request returns.
	 */
	private String columnID;
	private ListView listView;
	/**
	 * Channels from the first response, replaced on each success; the second response enriches it,
	 * and clicks index it by list position.
	 */
	private List<ChannelInfo> list;
	private LiveAdapter liveAdatper;
	private RelativeLayout Relative_NoInter;
	private TextView textView_wifi;
	private Button Button_wifi;
	private ImageView ImageView_NoInter;
	Session session=Session.getInstance();
	private  List<ChannelPrograms> channelList=new ArrayList<ChannelPrograms>();
	private HttpTask mHttpTask = new HttpTask();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Arguments must be set before the view is created, and the views must be bound before
		// requesting, because the callbacks touch them.
		View layout = inflater.inflate(R.layout.live_list_layout, container, false);
		Bundle bundle = this.getArguments();
		columnID = bundle.getString("arg", "");
		lujing = bundle.getString("lujing", "");
		initUI(layout);
		initDialog();
		requestDeta(true);
		return layout;
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		int id = v.getId();
		switch (id)
		{
		// Retry button on the no-network layout; it restarts the whole two-request chain.
		case R.id.Button_wifi://wifi
			requestDeta(true);
			break;
		default:
			break;
		}
	}
	@Override
	protected void requestDeta(boolean visible)
	{
		super.requestDeta(visible);
		// A TreeMap iterates its keys in sorted order, so getUrl receives the parameters in a
		// fixed order whatever the insertion order.
		TreeMap<String,String> map=new TreeMap<String,String>();
		// A page size of 1000 on page 1 asks for all channels, up to 1000, in a single response.
		map.put("pageSize", "1000");
		map.put("channelType", columnID);
		map.put("channelVersion", "0");
		map.put("terminalType", "0");
		map.put("version", "V002");
		map.put("curPage", "1");
		map.put("resolution", "640*1136");
		String url= HttpTask.getUrl(InterfaceURL.LIVE_LIST , map);
		System.out.println("拼接1"+url);
		try
		{
			// The authKey is the MD5 of the complete URL plus a fixed salt, and it is appended
			// afterwards so it is not part of the hashed text; if hashing throws, the request is
			// sent without it.
			String authKey=MD5Encryption.getMD5(url+"AUTH_KEY_SALT_PLACEHOLDER");
			System.out.println("加密结果："+authKey);
			url=url+"&"+"authKey"+"="+authKey;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		mHttpTask.getVodTitleMain(url, requestCallBack);
	}

	@Override
	protected void onHttpSuccess(String result) {
		super.onHttpSuccess(result);
		System.out.println("直播列表："+result);
		list = new ArrayList<ChannelInfo>();
		new ListChannelInfo();
		// The parsed channel list replaces whatever the previous request left in list.
		list = JsonAPI.getLivetList(result).getChannelInfo();
		String chans=null;
		if (list.size() > 0)
		{
			// Each ID is prepended with a comma, so the IDs go out as channelResourceCodes in
			// reverse list order.
			for(int i=0;i<list.size();i++){
				String chan=list.get(i).getChannelID();
				chans=chan+","+chans;
			}
			Relative_NoInter.setVisibility(View.GONE);
		}
		else
		{
			Relative_NoInter.setVisibility(View.VISIBLE);
		}
		// Called in both branches, so the programme request also runs when no channels came back.
		getCatalogForFirst(chans);
	}

	/* 
	 * 请求失败
	 */
	@Override
	protected void onHttpFailure() {
		super.onHttpFailure();
		Relative_NoInter.setVisibility(View.VISIBLE);
	}
	/**
	 * Second step of the chain: uses HttpUtils directly instead of mHttpTask, with terminal type
	 * 3, and signs the URL the same way as requestDeta.
	 */
	public void getCatalogForFirst(String chann){
		TreeMap<String,String> map=new TreeMap<String,String>();
		map.put("channelResourceCodes", chann);
		map.put("terminalType", "3");
		map.put("resolution", "640*1136");
		map.put("version", "V002");
		String url = HttpTask.getUrl(InterfaceURL.LIVE_LIST_TOW, map);
		System.out.println("拼接1"+url);
		try
		{
			String authKey=MD5Encryption.getMD5(url+"AUTH_KEY_SALT_PLACEHOLDER");
			System.out.println("加密结果："+authKey);
			url=url+"&"+"authKey"+"="+authKey;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("嗨！" + responseInfo.result);
				String respon = responseInfo.result;
				ChannelProgramsList channlist = new ChannelProgramsList();
				 channlist = JsonAPI.getChannelList(respon);
				channelList=channlist.getChannelPrograms();


				// Nested scan matching each channel ID against each entry's resource code; a
				// channel with no matching entry keeps its previous times and title.
				for(int i=0;i<list.size();i++)
				{
					for(int j=0;j<channelList.size();j++)
					{
						if (list.get(i).getChannelID().equals(channelList.get(j).getChannelResourceCode())) {
							list.get(i).setEndTime(channelList.get(j).getCurrentProgram().getEndTime());
							list.get(i).setStartTime(channelList.get(j).getCurrentProgram().getBeginTime());
							list.get(i).setLiveTitle(channelList.get(j).getCurrentProgram().getEventName());
						}
					}

				}

				// With no channels the old adapter stays, and the no-network layout set visible in
				// onHttpSuccess remains shown.
				if(list.size()>0){//集合不为空


					liveAdatper = new LiveAdapter(getActivity(),getActivity(),list);
					for(ChannelInfo info:list){
						System.out.println(info.getChannelName()+"=========================");
					}
					listView.setAdapter(liveAdatper);
				}

			}

			// A failure here shows the no-network layout, whose button retries both requests.
			@Override
			public void onFailure(HttpException error, String msg) {
				Relative_NoInter.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Registers this fragment as both the item-click and the click listener, so the retry button
	 * is handled by onClick.
	 */
	public void initUI(View v)
	{
		listView = (ListView) v.findViewById(R.id.live_list);
		listView.setOnItemClickListener(this);
		Relative_NoInter = (RelativeLayout) v.findViewById(R.id.Relative_NoInter);
		textView_wifi = (TextView) v.findViewById(R.id.textView_wifi);
		Button_wifi = (Button) v.findViewById(R.id.Button_wifi);
		ImageView_NoInter = (ImageView) v.findViewById(R.id.ImageView_NoInter);
		Button_wifi.setOnClickListener(this);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The position indexes list directly, which matches the rows because the adapter was built
		// from this same list.
		ChannelInfo assetList = list.get(position);
		// The two branches differ only in the Platform extra: "1" when the channel's platform is
		// "1", otherwise "0".
		if(assetList.getPlatform().equals("1")){
			Intent intent = new Intent(getActivity(),LivePlayerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("assetlist", assetList);
			intent.putExtra("bundle", bundle);
			intent.putExtra("LiveVod", "1");
			intent.putExtra("Platform", "1");
			intent.putExtra("lujing1", "直播/回看");
			intent.putExtra("lujing2", lujing);
			startActivity(intent);
		}else{
			Intent intent = new Intent(getActivity(),LivePlayerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("assetlist", assetList);
			intent.putExtra("bundle", bundle);
			intent.putExtra("LiveVod", "1");
			intent.putExtra("Platform", "0");
			intent.putExtra("lujing1", "直播/回看");
			intent.putExtra("lujing2", lujing);
			startActivity(intent);
		}
		// Builds the label pairs for the click event: page, column, position and action type,
		// reported together with the channel name.
		ArrayList<Pair<String, String>> pairs1 = new ArrayList<Pair<String, String>>();
		pairs1.add(new Pair("页面","直播/回看"));
		pairs1.add(new Pair("栏目",lujing));
		pairs1.add(new Pair("位置","节目单"));
		pairs1.add(new Pair("行为类型","点击"));
		AlnoniaWebDissector.getInstance().trackEvent(this.getActivity(), "", assetList.getChannelName(), "", 200, pairs1);

	}
	@Override
	public void onResume() {
		super.onResume();
		// Reports a page view each time the fragment resumes.
		AlnoniaWebDissector.getInstance().trackPageView(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		// Sends a heartbeat to the tracker when the fragment pauses.
		AlnoniaWebDissector.getInstance().trackFragmentHeartBeat();
	}
}

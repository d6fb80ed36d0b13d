/*
 * Shows a series' episodes in a grid built from the JSON in the "jsonListDianShiJu" argument,
 * under the series title in "name". Tapping an episode moves the highlight from the previous cell
 * to the tapped one and records the position in several places. These are the user's
 * SharedPreferences under name+"1", this class's static myTag, MovieNumberAdapter.tag and
 * VodPlayerActivity.count. It then requests that episode's play URLs and, on a usable answer,
 * stops the activity's current playback and starts the first URL in its static VideoView.
 * doRefrash moves the highlight and saved position without any network request.
 */
package com.selvezo.gehua.view.player;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.InterfaceURL;
import com.selvezo.gehua.utils.IDFToast;
import com.selvezo.gehua.utils.JsonAPI;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.BaseFragment;
import com.selvezo.gehua.view.adapter.MovieNumberAdapter;
import com.selvezo.gehua.view.module.http.HttpTask;
import com.selvezo.gehua.view.module.vod.AssetList;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.selvezo.player.module.VodPlayerUrl;
import io.selvezo.player.utils.MD5Encryption;
import io.selvezo.player.widget.MediaControllerTop;
import io.selvezo.player.widget.VideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class VodTableNumber extends BaseFragment {
private View view;
	private String jsonListDianShiJu;
	private List<AssetList> list = new ArrayList<AssetList>();
	public  GridView GridNumber; 
	/**
	 * Static, so the last selected position is shared by every instance and readable without a
	 * reference to the fragment.
	 */
	public static int myTag=0;
	private MovieNumberAdapter movieNumberAdapter;
	private HttpTask mHttpTask = new HttpTask();
	private Session session;
	private SharedPreferences sp;
	private Editor editor;
	private int tag = 0;
	private String name;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.fragment_vod_num, null);
		Bundle bundle =getArguments();
		jsonListDianShiJu = bundle.getString("jsonListDianShiJu","");
		name = bundle.getString("name");
		
		
		session = Session.getInstance();
		// The preferences file is named by the session's user code, so saved episode positions are
		// kept per user; a series named "Foo" stores its position under the key "Foo1".
		sp = getActivity().getSharedPreferences(session.getUserCode(), getActivity().MODE_PRIVATE);
		editor = sp.edit();
		System.out.println("电视剧=========================="+jsonListDianShiJu);

	    // When the argument is missing or empty, GridNumber, the adapter and the click listener
	    // are never set and the fragment shows an empty layout.
	    if(jsonListDianShiJu!=null && !jsonListDianShiJu.equals("")){
	    list = JsonAPI.getVodTypeList(jsonListDianShiJu);
		GridNumber = (GridView) view.findViewById(R.id.gv);
		movieNumberAdapter = new MovieNumberAdapter(getActivity(), list,name);
		GridNumber.setAdapter(movieNumberAdapter);
		GridNumber.setOnItemClickListener(new OnItemClickListener() {

			
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
                // The previously selected position, or 0 when this series has none saved yet.
                int count = sp.getInt(name + "1", 0);
				
				// getChildAt counts only visible child views, so the index is offset by the first
				// visible position; an off-screen cell is left to the adapter.
				View preView = parent.getChildAt(count - parent.getFirstVisiblePosition());
				if (preView != null) {
				RelativeLayout img = (RelativeLayout) preView.findViewById(R.id.rl);
				img.setBackgroundResource(0);
				img.setBackgroundColor(Color.WHITE);
				TextView tv1 = (TextView) preView.findViewById(R.id.ib);
				tv1.setVisibility(View.VISIBLE);
				// The label is the last two characters of the episode's resourceCode, so "ABC012"
				// shows "12". Codes shorter than two characters make substring throw.
				tv1.setText(list.get(count).getResourceCode().substring(list.get(count).getResourceCode().length()-2, list.get(count).getResourceCode().length())+"");
				}
				// The same two-character suffix is passed on as the episode number the player
				// shows.
				requestDeta(position,list.get(position).getResourceCode().substring(list.get(position).getResourceCode().length()-2, list.get(position).getResourceCode().length())+"");
				
				if(MediaControllerTop.titleView !=null){
					MediaControllerTop.titleView.setText(name+"_"+list.get(position).getResourceCode().substring(list.get(position).getResourceCode().length()-2, list.get(position).getResourceCode().length()));
				}
				// Names longer than 7 characters are shown cut to 7 and marked with "..."; name
				// itself stays whole, as it is the SharedPreferences key the player reads.
				if(name != null && name.length()>7){
					VodPlayerActivity.tv_name.setText(name.substring(0,7)+"_"+list.get(position).getResourceCode().substring(list.get(position).getResourceCode().length()-2, list.get(position).getResourceCode().length())+"...");
				}else{
					VodPlayerActivity.tv_name.setText(name+"_"+list.get(position).getResourceCode().substring(list.get(position).getResourceCode().length()-2, list.get(position).getResourceCode().length()));
				}
				// Here view is the tapped cell passed to onItemClick, which shadows the fragment's
				// view field.
				RelativeLayout img1 = (RelativeLayout) view.findViewById(R.id.rl);
				img1.setBackgroundResource(R.drawable.button_play2x);
				TextView tv = (TextView) view.findViewById(R.id.ib);
				tv.setText("");
				tv.setVisibility(View.GONE);
				tag = position;
				myTag = position;
				MovieNumberAdapter.tag=position;
				VodPlayerActivity.count = position;
				// commit writes synchronously, so the next tap reads this position as count and
				// knows which cell to unmark.
				editor.putInt(name+"1", position);
				editor.commit();
				System.out.println("切换剧集时保存的sp:"+name+"1"+"..."+position);
			}
		});
	  }
		return view;
	}
	
	
	protected void requestDeta(int position,final String number) {
		
		// A TreeMap keeps its keys sorted, so iterating it always yields the same parameter order
		// for the same values.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("isad", "0");
		map.put("version", "V002");
		map.put("assetID", list.get(position).getAssetID());
		map.put("PlayType", "1");
		map.put("providerID", list.get(position).getProviderID());
		map.put("terminalType", "3");
		map.put("fmt", "0");
		map.put("resolution", "800*600");
		String Url = HttpTask.getUrl(InterfaceURL.VOD_PLAYER_LIST, map);
		try {
			// The authKey is the MD5 of the complete URL plus a fixed suffix and is appended last.
			// If hashing throws, the request goes out without an authKey.
			String authKey = MD5Encryption.getMD5(Url+ "YOUR_AUTH_SALT");
			Url = Url + "&authKey=" + authKey;
			System.out.println("拼接" + Url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHttpTask.getSchoolNum(Url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
					VodPlayerUrl vodUPlayerUrl = new VodPlayerUrl();
					vodUPlayerUrl = JsonAPI.getVodPlayerUrl(responseInfo.result);
					System.out.println("vodUPlayerUrl.getPalyURL()^^^^^^^^^^^^^^^"+vodUPlayerUrl.getPalyURL());
					// Ret "0" with a URL means a playable result; anything else only shows a toast.
					if(vodUPlayerUrl.getRet().equals("0") && vodUPlayerUrl.getBitPlayUrlList() != null && !vodUPlayerUrl.getBitPlayUrlList().isEmpty()){
						Boolean LiveVod = true;
					    // The number is stored on the activity before the old playback is stopped
					    // and the new path is loaded.
					    VodPlayerActivity.number=number;
					    
					    
					    // The current player is told it stopped and ended before the VideoView
					    // gets a new path, so the old stream is closed first.
					    if(VodPlayerActivity.vodPlay!=null){
					    VodPlayerActivity.vodPlay.onStateChanged("stopped");
					    }
					    if(VodPlayerActivity.vodPlay!=null)
					    	VodPlayerActivity.vodPlay.endPlay();
							
							if(vodUPlayerUrl.getBitPlayUrlList().size()>1)
								LiveVod = true;
							else
								LiveVod = false;
							VodPlayerActivity.guoshuang("1");
							VideoView.showControllerOnPrepared = true;
							 VodPlayerActivity getContext = (VodPlayerActivity) getActivity();
							 // Only the first entry of the bit-rate URL list is played.
							 VodPlayerActivity.videoView.setVideoPath(vodUPlayerUrl.getBitPlayUrlList().get(0).getUrl());
						 	 
							 VodPlayerActivity.videoView.setScreenOrientation(true,-1);//设置video的大小为全屏
							 VodPlayerActivity.videoView.start();
							 
					}else{
						IDFToast.makeTextLong(getActivity(), "视频暂不能播");
					}
				
			}

			// A network failure shows nothing; the grid highlight and saved position, already
			// changed in onItemClick, stay on the new episode.
			@Override
			public void onFailure(HttpException error, String msg) {
			}

		});
		
	}
	/**
	 * Moves the selection highlight to position without a click; needs the grid to exist.
	 */
	public void doRefrash(int position) {
		// Unlike the click handler, this toggles the R.id.img icon. It also labels the previous
		// cell count+1, so a stored 3 shows "4", instead of a resourceCode suffix.
		int count = sp.getInt(name + "1", 0);
		
		View preView = GridNumber.getChildAt(count - GridNumber.getFirstVisiblePosition());
		if (preView != null) {
		ImageView img = (ImageView) preView.findViewById(R.id.img);
		img.setVisibility(View.GONE);
		TextView tv1 = (TextView) preView.findViewById(R.id.ib);
		tv1.setVisibility(View.VISIBLE);
		tv1.setText((count+1) +"");
		}
		// The title shows the position plus one, so position 0 appears as "name_1".
		// MediaControllerTop.titleView must be non-null here, as it is not checked.
		MediaControllerTop.titleView.setText(name+"_"+(position+1));
		View curView = GridNumber.getChildAt(position - GridNumber.getFirstVisiblePosition());
		if (curView != null) {
		ImageView img1 = (ImageView) curView.findViewById(R.id.img);
		img1.setVisibility(View.VISIBLE);
		TextView tv = (TextView) curView.findViewById(R.id.ib);
		tv.setText("");
		tv.setVisibility(View.GONE);
		}
		tag = position;
		myTag = position;
		MovieNumberAdapter.tag=position;
		editor.putInt(name + "1", position);
		editor.commit();
		// Rebinding all cells lets cells that were off-screen, which getChildAt could not reach,
		// show the new selection when scrolled in.
		movieNumberAdapter.notifyDataSetChanged();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		ImageLoader.getInstance().clearMemoryCache();
	}
}

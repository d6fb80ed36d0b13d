/*
 * Search screen with three lists: hot terms fetched from the server, history terms kept in
 * SharedPreferences, and a grid of results. onCreate builds the views, loads history with
 * getApkEnableArray, calls initDialog and asks for hot terms with requestDeta; onHttpSuccess turns
 * a response into the hot list. The search button, a hot term or a history term each call
 * getSearchList, whose callback replaces searchList and shows the result grid in place of the hot
 * and history area. Only hot-term clicks add to history. Tapping a result opens VodPlayerActivity
 * with a platform flag and the static lujing2 label that says where the search came from.
 */
package com.selvezo.gehua.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.InterfaceURL;
import com.selvezo.gehua.utils.IDFToast;
import com.selvezo.gehua.utils.JsonAPI;
import com.selvezo.gehua.view.BaseActivity;
import com.selvezo.gehua.view.adapter.SearchAdapter;
import com.selvezo.gehua.view.module.http.HttpTask;
import com.selvezo.gehua.view.module.vod.AssetList;
import com.selvezo.gehua.view.module.vod.Search;
import com.selvezo.gehua.view.module.vod.SearchList;
import com.selvezo.gehua.view.player.VodPlayerActivity;
import com.alnonia.tracker.AlnoniaWebDissector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import io.selvezo.player.utils.MD5Encryption;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class SearchActivity extends BaseActivity {

	private TextView titleView;
	private EditText editSearch;
	private Button btnSearch;
	private GridView gridViewlishi;
	private ListView gridViewresou;
	private TextView textViewClean;
	private String search;
	private Context mContext;
	/**
	 * Assigned in each onCreate; history is stored in the file test under the key name as a string
	 * set.
	 */
	private static SharedPreferences sharedPreferences;
	private HttpTask mHttpTask = new HttpTask();
	private SearchAdapter searchAdapter;
	/**
	 * Hot terms; item clicks index into this list, so it must be the same list the adapter shows.
	 */
	private List<String> listString = new ArrayList<String>();
	/**
	 * History terms, in the order the stored set iterates rather than the order they were saved.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Current results; each successful search replaces this list instead of refilling it, and
	 * result clicks index into it.
	 */
	private List<SearchList> searchList = new ArrayList<SearchList>();
	private GridView ListSearch;
	private ImageButton qingli_btn_ure;
	/**
	 * Static source label sent to the player: it starts as 输入搜索 and the list clicks set it to 热门搜索
	 * or 历史搜索. The search button never assigns it, so a typed search after a hot-term click still
	 * reports 热门搜索.
	 */
	public static String lujing2 = "输入搜索";
	private String lujing1;
	private Boolean is;
	/**
	 * A single AssetList reused for every result click; its fields are overwritten before each
	 * launch.
	 */
	private AssetList asset = new AssetList();
	private RelativeLayout relative_search;
	/**
	 * Empty set used as the default when reading history and as the value written when history is
	 * cleared.
	 */
	private Set<String> setnull = new HashSet<String>();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		mContext = this;
		sharedPreferences = mContext.getSharedPreferences("test",
				Context.MODE_PRIVATE);

		if (list.size() > 0) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.text_search, list);
			gridViewlishi.setAdapter(adapter);
		}
		// initUI must run before getApkEnableArray, which sets an adapter on gridViewlishi.
		initUI();
		getApkEnableArray();
		initDialog();
		requestDeta(true);
		
		
	}

	private void initUI() {
		findViewById(R.id.back_button).setOnClickListener(this);
		findViewById(R.id.remote_control_btn).setVisibility(View.GONE);
		titleView = (TextView) ((RelativeLayout) findViewById(R.id.top_bar))
				.findViewById(R.id.title_text);
		titleView.setText("搜索");
		editSearch = (EditText) findViewById(R.id.search_edit);
		qingli_btn_ure = (ImageButton) findViewById(R.id.qingli_btn_ure);
		qingli_btn_ure.setOnClickListener(this);
		btnSearch = (Button) findViewById(R.id.search_Btn);
		btnSearch.setOnClickListener(this);

		relative_search = (RelativeLayout) findViewById(R.id.relative_search);
		textViewClean = (TextView) findViewById(R.id.search_text_clean);
		textViewClean.setOnClickListener(this);
		gridViewlishi = (GridView) findViewById(R.id.search_gridview_lishi);
		gridViewlishi.setOnItemClickListener(OnItemClickSearch);

		gridViewresou = (ListView) findViewById(R.id.search_gridview_resou);
		gridViewresou.setOnItemClickListener(OnItemClick);
		ListSearch = (GridView) findViewById(R.id.ListSearch);
		ListSearch.setOnItemClickListener(OnItemClickSearchGridView);
		
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.qingli_btn_ure:
			// Clearing the text switches back from results to the hot and history area; the grid
			// keeps its old adapter.
			editSearch.setText("");
			ListSearch.setVisibility(View.GONE);
			relative_search.setVisibility(View.VISIBLE);
			break;
		case R.id.back_button:
			SearchActivity.this.finish();
			break;
		case R.id.search_Btn:
			// A typed term is searched but not saved to history.
			search = editSearch.getText().toString();
			getSearchList(search);
			break;
		case R.id.search_text_clean:
			SharedPreferences.Editor et = sharedPreferences.edit();
			// Only the stored set is emptied; the history grid keeps its rows until
			// getApkEnableArray runs again.
			et.putStringSet("name", setnull);
			et.commit();
			break;

		}
	}

	protected void requestDeta(boolean isShowDialog) {
		super.requestDeta(isShowDialog);
		// TreeMap keeps the keys sorted, so the query order, and with it the MD5 taken over the
		// URL, is the same on every call.
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("resolution", "1280*720");
		treeMap.put("terminalType", "3");
		treeMap.put("version", "V001");
		String url = HttpTask.getUrl(InterfaceURL.SEARCH_RESOU_LIST, treeMap);
		String authKey = null;
		// If hashing throws, the URL goes out without an authKey.
		try {
			authKey = MD5Encryption.getMD5(url + "AUTH_KEY_SALT");
			url += "&authKey=" + authKey;
			System.out.println("大家都在搜："+url);
		} catch (Exception e) {
			e.printStackTrace();
		}

		mHttpTask.getUserCollection(url, requestCallBack);

	}

	protected void onHttpSuccess(String responstr) {
		super.onHttpSuccess(responstr);
		// Replacing listString here keeps hot-term clicks indexing the same list the adapter
		// shows.
		listString = JsonAPI.getSearchList(responstr);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.text_search, listString);
		gridViewresou.setAdapter(adapter);
		
	}

	// 点击热门搜索，跳到新的搜索结果
	AdapterView.OnItemClickListener OnItemClick = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			lujing2 = "热门搜索";
			// Saves the term, then getApkEnableArray rebuilds the history grid from the stored
			// set.
			saveApkEnalbleArray(mContext, listString.get(position));
			getApkEnableArray();
			getSearchList(listString.get(position));
			relative_search.setVisibility(View.GONE);
			ListSearch.setVisibility(View.VISIBLE);
			editSearch.setText(listString.get(position));
		}

	};

	// 点击历史搜索，跳到新的搜索结果
	AdapterView.OnItemClickListener OnItemClickSearch = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			lujing2 = "历史搜索";
			// A history term is searched again without being saved a second time.
			getSearchList(list.get(position));
			relative_search.setVisibility(View.GONE);
			ListSearch.setVisibility(View.VISIBLE);
			editSearch.setText(list.get(position));
		}

	};

	public void getSearchList(final String keyword) {
		// The dialog is dismissed in both onSuccess and onFailure.
		dialog.show();
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("queryType", "0");
		treeMap.put("version", "V002");
		treeMap.put("terminalType", "0");
		treeMap.put("keyWord", keyword);
		treeMap.put("vodback", "0");
		treeMap.put("curPage", "1");
		treeMap.put("orderType", "0");
		treeMap.put("resolution", "640*1136");
		// Requests only the first page, 12 items long.
		treeMap.put("pageSize", "12");
		String url = HttpTask.getUrl(InterfaceURL.SEARCH_LIST, treeMap);
		String authKey = null;
		try {
			authKey = MD5Encryption.getMD5(url + "AUTH_KEY_SALT");
			url += "&authKey=" + authKey;
			System.out.println("搜索结果"+url);
		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						System.out.println("嗨！"+responseInfo.result);
						// Clearing and removing the adapter before parsing means the grid is empty
						// whatever the new data turns out to be.
						if (searchList != null) {
							searchList.clear();
						}
						ListSearch.setAdapter(null);
						String respon = responseInfo.result;
						Search s = new Search();
						s = JsonAPI.getSearchjieList(respon);
						// This field is replaced by a new list object. The grid only gets a new
						// adapter when the count is above 0, so on an empty result the grid
						// stays empty.
						searchList = s.getDatas();
						// If getDatas returns null, no toast is shown and the grid stays empty.
						if (searchList != null) {
							int count = searchList.size();
							if (count > 0) {
								searchAdapter = new SearchAdapter(SearchActivity.this, searchList);
								ListSearch.setAdapter(searchAdapter);
								relative_search.setVisibility(View.GONE);
								ListSearch.setVisibility(View.VISIBLE);
							}else {
								IDFToast.makeTextLong(SearchActivity.this, "查询无内容");
							}
						}
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						SearchActivity.this.dialog.dismiss();
					}
				});
	}

	AdapterView.OnItemClickListener OnItemClickSearchGridView = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A null platform only shows a toast. Platform 1 or 2 launches with the Platform extra
			// set to 1, and any other value launches with 0; for example, platform 3 goes out as
			// 0.
			if (searchList.get(position).getPlatform()==null) {
				Toast.makeText(mContext, "播放失败", Toast.LENGTH_SHORT).show();
			}else if(searchList.get(position).getPlatform().equals("1")||searchList.get(position).getPlatform().equals("2")){
				Intent intent = new Intent(SearchActivity.this,	VodPlayerActivity.class);
				Bundle bundle = new Bundle();
				asset.setResourceCode(searchList.get(position)
						.getResourceCode());
				asset.setType(searchList.get(position).getType() + "");
				bundle.putSerializable("assetlist", asset);
				intent.putExtra("bundle", bundle);
				intent.putExtra("LiveVod", "0");
				intent.putExtra("Platform", "1");
				intent.putExtra("lujing1", "搜索");
				intent.putExtra("lujing2", lujing2);
				
				 startActivity(intent);
			}else {
				Intent intent = new Intent(SearchActivity.this,	VodPlayerActivity.class);
				Bundle bundle = new Bundle();
				asset.setResourceCode(searchList.get(position)
						.getResourceCode());

				asset.setType(searchList.get(position).getType() + "");
				bundle.putSerializable("assetlist", asset);
				intent.putExtra("bundle", bundle);
				intent.putExtra("LiveVod", "0");
				intent.putExtra("Platform", "0");
				intent.putExtra("lujing1", "搜索");
				intent.putExtra("lujing2", lujing2);
				
				 startActivity(intent);
			}
		}

	};

	// 保存输入的历史搜索
	public void saveApkEnalbleArray(Context context, String Stringname) {
		// copy, since the stored set and the shared default must not be modified
		Set<String> name = new HashSet<String>(sharedPreferences.getStringSet("name", setnull));
		SharedPreferences.Editor et = sharedPreferences.edit();
		// The set ignores a term that is already present, so history holds each term once.
		name.add(Stringname);
		et.putStringSet("name", name);
		et.commit();
	}

	/**
	 * 全部历史搜索显示
	 */
	public void getApkEnableArray() {

		// Any failure is only printed, leaving list as it was cleared.
		try {
			list.clear();
			// Reads with the empty set as the default, so a first run with no history shows an
			// empty grid.
			Set<String> name = sharedPreferences.getStringSet("name", setnull);
			for (String string : name) {
				list.add(string);
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.text_search, list);
			gridViewlishi.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume logs a page view and each pause logs a heartbeat with the tracker.
		AlnoniaWebDissector.getInstance().trackPageView(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		AlnoniaWebDissector.getInstance().trackHeartBeat();
	}
}

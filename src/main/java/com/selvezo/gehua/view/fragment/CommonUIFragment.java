/*
 * Shows a paged grid of on-demand programs for one catalog and lets the user narrow it by
 * sub-catalog, origin and release year. onCreateView reads the catalog ID from the arguments,
 * wires the views and calls requestDeta for page 1. onHttpSuccess parses a list response and posts
 * the page number to the handler han: page 1 replaces the grid and later pages append to it.
 * Opening the filter panel chains requestTitle1, requestTitle2 and requestTitle3 through their
 * success callbacks. Each of those fills one RadioGroup with buttons whose listeners change
 * columnID, originName or publishDate, reset curpage to 1 and request again.
 */
package com.selvezo.gehua.view.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.InterfaceURL;
import com.selvezo.gehua.utils.IDFToast;
import com.selvezo.gehua.utils.JsonAPI;
import com.selvezo.gehua.view.BaseFragment;
import com.selvezo.gehua.view.adapter.MovieAdapter;
import com.selvezo.gehua.view.module.http.HttpTask;
import com.selvezo.gehua.view.module.vod.AssetList;
import com.selvezo.gehua.view.module.vod.AssetLists;
import com.selvezo.gehua.view.module.vod.Catalog;
import com.selvezo.gehua.view.module.vod.Datas;
import com.selvezo.gehua.view.module.vod.VodFuTitle;
import com.selvezo.gehua.view.player.VodPlayerActivity;
import com.alnonia.tracker.AlnoniaWebDissector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import io.selvezo.player.utils.MD5Encryption;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 点播通用筛选界面
 * 
 * */
public class CommonUIFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
	// 二级目录导航
	private RadioGroup mSecondCatalogGroup1, mSecondCatalogGroup2,
			mSecondCatalogGroup3;
	// 二级目录导航3个界面
	private HorizontalScrollView horizontal1, horizontal2, horizontal3;
	// 二级目录导航布局
	private LinearLayout horizontal;
	/**
	 * Shown together with the filter panel; clicking it hides both again without clearing any
	 * chosen filter.
	 */
	private ImageView back_gray;
	/**
	 * Chips that show the chosen sub-catalog, origin and year; clicking one clears only that
	 * filter and reloads page 1.
	 */
	private TextView text_leixing_radio_btn, text_diqu_radio_btn,
			text_nianfen_radio_btn;
	private TextView text_shaixuan;
	private GridView gridView; // 布局中的GridView
	/**
	 * Sends the program list requests built in requestDeta.
	 */
	private HttpTask mHttpTask = new HttpTask();
	private MovieAdapter movieAdapter;
	/**
	 * Items shown in the grid. Page 1 replaces its contents in han, later pages append to it, and
	 * onItemClick indexes into it by grid position.
	 */
	private List<AssetList> list = new ArrayList<AssetList>(); // 数据集
	/**
	 * Both keep the starting catalog ID. columnID2 is the parent for the sub-catalog request and
	 * is restored when that filter is cleared; column only decides whether the origin and year
	 * rows are requested.
	 */
	private String columnID2, column;
	private String originName = "0"; // 原产地 展示全部为0
	private String publishDate = "0";// 上映日期 展示全部为0
	/**
	 * Sent as curPage and also used as the handler's message code, so 1 means replace and any
	 * higher value means append.
	 */
	private int curpage = 1;// 当前页
	// 添加数据源
	private AssetLists favourite;
	public ArrayList<String> titleList1 = new ArrayList<String>();
	/**
	 * Whether another page may be loaded. It is set back to true whenever page 1 is shown and
	 * cleared only by the append branch of han.
	 */
	private Boolean Add = true;
	/**
	 * columnID is the catalog currently listed and is changed by the sub-catalog filter. lujing is
	 * the menu path from the arguments, sent with tracking events and to the player; diqu, leixing
	 * and shijian hold the last chosen keys for tracking.
	 */
	private String columnID, lujing, diqu, leixing, shijian;
	/**
	 * Option lists for the three filter rows, rebuilt by each title request.
	 */
	private List<Datas> Datas1, Datas2, Datas3;
	// 网络错误或者无数据显示
	private RelativeLayout Relative_NoInter;
	private ImageView ImageView_NoInter;
	private TextView textView_wifi;
	private Button Button_wifi;
	/**
	 * Taken from the activity in onCreateView and used for the filter button text color.
	 */
	private Resources resources;

	// 执行对联网获取的数据进行加载的操作
	Handler han = new Handler() {
		// Runs on the thread that created the fragment, so the grid is only changed there.
		// msg.what carries the page that was requested: 1 rebuilds the grid from scratch, and any
		// other value appends.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				// The list is emptied and the old adapter notified before refilling, so stale rows
				// are not shown while the new adapter is built.
				list.clear();
				Add = true;
				if (movieAdapter != null) {
					movieAdapter.notifyDataSetChanged();
				}
				// A null asset list on page 1 leaves the grid empty and only shows a toast.
				if (favourite.getAssetList() != null) {
					for (int i = 0; i < favourite.getAssetList().size(); i++) {
						list.add(favourite.getAssetList().get(i));
					}
					// When items came back, a fresh adapter is set and the empty-state view
					// hidden; an empty but non-null list shows the empty-state view instead.
					if (list.size() > 0) {
						movieAdapter = new MovieAdapter(getActivity(), list);
						gridView.setAdapter(movieAdapter);
						Relative_NoInter.setVisibility(View.GONE);
					} else
						Relative_NoInter.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(getActivity(), "未找到筛选的节目",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				// Later pages are appended to the same list and the existing adapter refreshed.
				// With a page size of 12, a page of 7 items means no more pages, so Add becomes
				// false, while a full page of 12 keeps it true.
				if (favourite.getAssetList() != null) {
					int j = favourite.getAssetList().size();
					for (int i = 0; i < j; i++) {
						list.add(favourite.getAssetList().get(i));
					}
					// Relies on the adapter created when page 1 came back with items.
					movieAdapter.notifyDataSetChanged();
					if (favourite.getAssetList().size() < 12) {
						Add = false;
					}
				} else {
					// A missing list on a later page also ends paging.
					Add = false;
				}

			}

		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(
				R.layout.fragment_selection_common, container, false);
		// 获取节目的栏目ID
		Bundle bundle = getArguments();
		// Missing keys fall back to empty strings; an empty columnID is still sent as catalogId.
		columnID = bundle.getString("arg", "");
		// 获取路径菜单
		lujing = bundle.getString("lujing", "");
		// The swap happens before the copies below are taken, so all three IDs start equal.
		if (columnID.equals("52131")) {
			columnID = "52151";
		}
		// columnID changes with the sub-catalog filter, so the starting value is also kept in
		// columnID2 and column.
		columnID2 = columnID;
		column = columnID;
		resources = getActivity().getResources();
		initUi(fragmentView);
		initDialog();
		// Loads page 1 with the dialog shown; page 1 makes han rebuild the grid.
		requestDeta(true);

		return fragmentView;
	}

	// 初始化二级目录导航4个布局文件
	public void initUi(View view) {
		// 二级目录筛选
		text_shaixuan = (TextView) view.findViewById(R.id.text_shaixuan);
		// Clicks on these text views, the back arrow and the retry button all go to onClick below.
		text_shaixuan.setOnClickListener(this);
		text_leixing_radio_btn = (TextView) view
				.findViewById(R.id.text_leixing_radio_btn);
		text_diqu_radio_btn = (TextView) view
				.findViewById(R.id.text_diqu_radio_btn);
		text_nianfen_radio_btn = (TextView) view
				.findViewById(R.id.text_nianfen_radio_btn);
		gridView = (GridView) view.findViewById(R.id.data_list_common);
		// 二级目录筛选显示布局文件
		horizontal = (LinearLayout) view.findViewById(R.id.horizontal);
		horizontal1 = (HorizontalScrollView) view
				.findViewById(R.id.horizontal1);
		// 二级目录筛选界面 类型 原产地 上映时间
		mSecondCatalogGroup1 = (RadioGroup) view
				.findViewById(R.id.common_ui_group1);
		mSecondCatalogGroup1.setOnCheckedChangeListener(this);
		horizontal2 = (HorizontalScrollView) view
				.findViewById(R.id.horizontal2);
		mSecondCatalogGroup2 = (RadioGroup) view
				.findViewById(R.id.common_ui_group2);
		mSecondCatalogGroup2.setOnCheckedChangeListener(this);
		horizontal3 = (HorizontalScrollView) view
				.findViewById(R.id.horizontal3);
		mSecondCatalogGroup3 = (RadioGroup) view
				.findViewById(R.id.common_ui_group3);
		mSecondCatalogGroup3.setOnCheckedChangeListener(this);
		// back
		back_gray = (ImageView) view.findViewById(R.id.back_gray);
		back_gray.setOnClickListener(this);
		// 选中条件显示按钮
		text_leixing_radio_btn.setOnClickListener(this);
		text_diqu_radio_btn.setOnClickListener(this);
		text_nianfen_radio_btn.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
		// 无网络或无数据背景图片
		Relative_NoInter = (RelativeLayout) view
				.findViewById(R.id.Relative_NoInter);
		textView_wifi = (TextView) view.findViewById(R.id.textView_wifi);
		Button_wifi = (Button) view.findViewById(R.id.Button_wifi);
		ImageView_NoInter = (ImageView) view
				.findViewById(R.id.ImageView_NoInter);
		// 响应Button_wifi
		Button_wifi.setOnClickListener(this);
		// 滚动到底部时加载下一页
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 判断滚动到底部
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						curpage++;
						if (Add) {
							requestDeta(false);
						} else {
							IDFToast.makeTextLong(getActivity(), "无数据加载...");
						}

					}

					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

	}

	/**
	 * Rebuilds the sub-catalog row from list; a null or empty list leaves the existing buttons in
	 * place.
	 */
	private void initViews1(List<Datas> list) {

		if (list != null && list.size() >= 1) {

			RadioGroup layout = mSecondCatalogGroup1;

			layout.removeAllViews();

			for (int i = 0; i < list.size(); i++) {

				RadioButton tempButton;
				tempButton = new RadioButton(getActivity());
				// Hides the radio circle so each button shows only its text.
				tempButton.setButtonDrawable(android.R.color.transparent);

				tempButton.setPadding(25, 0, 25, 0);

				// The value is the label, and the key is kept as the view's tag.
				tempButton.setText(list.get(i).getPramValue());
				tempButton.setTag(list.get(i).getPramKey());
				tempButton.setClickable(true);
				tempButton.setTextSize(14);
				tempButton.setTextColor(resources
						.getColor(R.drawable.vod_fliter_text_color));
				// Each listener holds its own Datas entry, so the click handler knows the chosen
				// option without looking it up.
				tempButton.setOnClickListener(new MoreFilterClickListener1(i,
						list.get(i)));
				layout.addView(tempButton, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
	}

	/**
	 * Same construction as initViews1, for the origin row, with MoreFilterClickListener2 handlers.
	 */
	private void initViews2(List<Datas> list) {

		if (list != null && list.size() >= 1) {

			RadioGroup layout = mSecondCatalogGroup2;

			layout.removeAllViews();

			for (int i = 0; i < list.size(); i++) {

				RadioButton tempButton;
				tempButton = new RadioButton(getActivity());
				tempButton.setButtonDrawable(android.R.color.transparent);

				tempButton.setPadding(25, 0, 25, 0);

				tempButton.setText(list.get(i).getPramValue());
				tempButton.setTag(list.get(i).getPramKey());
				tempButton.setClickable(true);
				tempButton.setTextSize(14);
				tempButton.setTextColor(resources
						.getColor(R.drawable.vod_fliter_text_color));
				tempButton.setOnClickListener(new MoreFilterClickListener2(i,
						list.get(i)));
				layout.addView(tempButton, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
	}

	/**
	 * Same construction as initViews1, for the year row, with MoreFilterClickListener3 handlers.
	 */
	private void initViews3(List<Datas> list) {

		if (list != null && list.size() >= 1) {

			RadioGroup layout = mSecondCatalogGroup3;

			layout.removeAllViews();

			for (int i = 0; i < list.size(); i++) {

				RadioButton tempButton;
				tempButton = new RadioButton(getActivity());
				tempButton.setButtonDrawable(android.R.color.transparent);

				tempButton.setPadding(25, 0, 25, 0);

				tempButton.setText(list.get(i).getPramValue());
				tempButton.setTag(list.get(i).getPramKey());
				tempButton.setClickable(true);
				tempButton.setTextSize(14);
				tempButton.setTextColor(resources
						.getColor(R.drawable.vod_fliter_text_color));
				tempButton.setOnClickListener(new MoreFilterClickListener3(i,
						list.get(i)));
				layout.addView(tempButton, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
	}

	// 二级目录筛选的单击是创建Button导航的监听器
	class MoreFilterClickListener1 implements View.OnClickListener {
		private int index;
		private Datas catalog;

		public MoreFilterClickListener1(int index, Datas pram) {
			this.index = index;
			this.catalog = pram;
		}

		@Override
		public void onClick(View v) {
			// A sub-catalog choice replaces the catalog being listed rather than adding a
			// parameter. columnID becomes the entry's rank, which requestTitle1 filled from the
			// catalog's column ID, and page 1 is reloaded.
			curpage = 1;
			columnID = catalog.getRank() + "";
			text_leixing_radio_btn.setText(catalog.getPramKey());
			// Unlike the other two rows, this chip is shown even for the 全部 entry.
			text_leixing_radio_btn.setVisibility(View.VISIBLE);
			requestDeta(true);
			// The tracking event is sent after the request starts and uses the chosen key as its
			// position.
			diqu = catalog.getPramKey();
			ArrayList<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>();
			pairs.add(new Pair<String, String>("页面", "点播"));
			pairs.add(new Pair<String, String>("栏目", lujing));
			pairs.add(new Pair<String, String>("位置", diqu));
			pairs.add(new Pair<String, String>("行为类型", "筛选"));
			AlnoniaWebDissector.getInstance().trackEvent(getActivity(), "",
					"", "", 200, pairs);
		}
	}

	// 二级目录筛选的单击是创建Button导航的监听器
	class MoreFilterClickListener2 implements View.OnClickListener {
		private int index;
		private Datas catalog;

		public MoreFilterClickListener2(int index, Datas pram) {
			this.index = index;
			this.catalog = pram;
		}

		@Override
		public void onClick(View v) {
			// 初始化数据标志点重置为1
			curpage = 1;

			// Key "0" means all origins: it is sent as 0, the chip is hidden, and no tracking
			// event is sent.
			if (catalog.getPramKey().equals("0")) {
				// 选择“全部”时隐藏已选条件
				originName = catalog.getPramKey() + "";
				text_diqu_radio_btn.setVisibility(View.GONE);
				requestDeta(true);
			} else {
				// Any other key is sent as originName and shown on the chip before page 1 is
				// reloaded.
				originName = catalog.getPramKey() + "";
				text_diqu_radio_btn.setText(catalog.getPramKey());
				text_diqu_radio_btn.setVisibility(View.VISIBLE);

				requestDeta(true);
				leixing = catalog.getPramKey();
				ArrayList<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>();
				pairs.add(new Pair<String, String>("页面", "点播"));
				pairs.add(new Pair<String, String>("栏目", lujing));
				pairs.add(new Pair<String, String>("位置", leixing));
				pairs.add(new Pair<String, String>("行为类型", "筛选"));
				AlnoniaWebDissector.getInstance().trackEvent(getActivity(), "",
						"", "", 200, pairs);
			}
		}
	}

	// 二级目录筛选的单击是创建Button导航的监听器
	class MoreFilterClickListener3 implements View.OnClickListener {
		private int index;
		private Datas catalog;

		public MoreFilterClickListener3(int index, Datas pram) {
			this.index = index;
			this.catalog = pram;
		}

		@Override
		public void onClick(View v) {
			// 初始化数据标志点重置为1
			curpage = 1;
			// Key "0" means all years: it is sent as 0, the chip is hidden, and no tracking event
			// is sent.
			if (catalog.getPramKey().equals("0")) {
				// 选择“全部”时隐藏已选条件
				publishDate = catalog.getPramKey() + "";
				text_nianfen_radio_btn.setVisibility(View.GONE);
				requestDeta(true);
			} else {
				// Any other key is sent as publishDate and shown on the chip before page 1 is
				// reloaded.
				publishDate = catalog.getPramKey() + "";
				text_nianfen_radio_btn.setText(catalog.getPramKey());
				text_nianfen_radio_btn.setVisibility(View.VISIBLE);
				requestDeta(true);
				shijian = catalog.getPramKey();
				ArrayList<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>();
				pairs.add(new Pair<String, String>("页面", "点播"));
				pairs.add(new Pair<String, String>("栏目", lujing));
				pairs.add(new Pair<String, String>("位置", shijian));
				pairs.add(new Pair<String, String>("行为类型", "筛选"));
				AlnoniaWebDissector.getInstance().trackEvent(getActivity(), "",
						"", "", 200, pairs);
			}

		}
	}

	public void onClick(View view) {
		// The base class sees every click first; the IDs below are then handled here.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.back_gray:
			// Only hides the panel; the chosen filters and the loaded list stay as they are.
			horizontal.setVisibility(View.GONE);
			back_gray.setVisibility(View.GONE);
			break;
		case R.id.Button_wifi:
			// Retries with the current filters and the current page.
			requestDeta(true);
			break;
		case R.id.text_shaixuan:
			// Starts the chain that fills the filter rows. The panel is shown at once and its rows
			// fill in as the responses arrive.
			requestTitle1(columnID2);
			horizontal.setVisibility(View.VISIBLE);
			back_gray.setVisibility(View.VISIBLE);
			break;
		case R.id.text_leixing_radio_btn:
			// 初始化数据标志点重置为1
			curpage = 1;
			text_leixing_radio_btn.setVisibility(View.GONE);
			// Clearing the sub-catalog chip lists the starting catalog again.
			columnID = columnID2;
			requestDeta(true);
			break;
		case R.id.text_diqu_radio_btn:
			// 初始化数据标志点重置为1
			curpage = 1;
			text_diqu_radio_btn.setVisibility(View.GONE);
			// "0" is the value sent when no origin filter applies.
			originName = "0";
			requestDeta(true);
			break;
		case R.id.text_nianfen_radio_btn:
			// 初始化数据标志点重置为1
			curpage = 1;
			text_nianfen_radio_btn.setVisibility(View.GONE);
			publishDate = "0";
			requestDeta(true);
			break;
		}
	}

	// 二级目录筛选第一次请求第一个分类并加载
	public void requestTitle1(String PramName) {
		// The parameters sit in a TreeMap, which iterates in key order. The authKey below is
		// computed over the resulting URL, so the same parameters give the same key.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("accessSource", "6");
		map.put("catalogType", "2");
		map.put("parentId", PramName);// 父目录ID
		map.put("resolution", "1280*720");
		map.put("terminalType", "3");
		map.put("userCode", "");
		map.put("version", "V001");
		String url = HttpTask.getUrl(InterfaceURL.VOD_TITLE_FULEIXING, map);
		try {
			// The MD5 of the full URL plus a fixed suffix is appended as authKey. If hashing
			// throws, the URL is sent without it.
			String Password = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
			url = url + "&authKey=" + Password;
			System.out.println("点播类型拼接" + url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The fragment may have been detached while the request ran, and without
						// an activity no buttons can be built.
						if (getActivity() == null) {
							return;
						}
						String respon = responseInfo.result;
						VodFuTitle vodFuList = new VodFuTitle();
						vodFuList = JsonAPI.getVodFuTitle(respon);
						// An "all" entry always comes first. Its rank is the starting columnID2, so
						// choosing it returns to the starting catalog.
						Datas1 = new ArrayList<Datas>();
						Datas datas = new Datas();
						datas.setPramKey("全部");
						datas.setPramValue("全部");
						datas.setRank(Integer.parseInt(columnID2));
						Datas1.add(datas);
						List<Catalog> rswpDatas = new ArrayList<Catalog>();
						rswpDatas = vodFuList.getCatalog();
						// Each catalog alias becomes both the label and the key, and its column ID
						// becomes the rank. Column IDs and columnID2 must be numeric strings,
						// because parseInt throws otherwise.
						for (int i = 0; i < rswpDatas.size(); i++) {
							Datas datas1 = new Datas();
							datas1.setPramKey(rswpDatas.get(i).getAlias());
							datas1.setPramValue(rswpDatas.get(i).getAlias());
							datas1.setRank(Integer.parseInt(rswpDatas.get(i)
									.getColumnID()));
							Datas1.add(datas1);
						}
						// Always true, since the 全部 entry was added first.
						if (Datas1.size() > 0) {
							horizontal1.setVisibility(View.VISIBLE);
							initViews1(Datas1);
						}
						// For starting catalogs 52151 and 52130 the chain stops here, so only the
						// sub-catalog row is filled.
						if (column.equals("52151") || column.equals("52130")) {

						} else {
							requestTitle2("OriginName");
						}
					}

					@Override
					public void onStart() {
					}

					// Failures are ignored: the row keeps its old buttons and the rest of the
					// chain is not started.
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	/**
	 * Fetches the option list named by PramName and, on success, fills the origin row and then
	 * asks for the year row.
	 */
	public void requestTitle2(String PramName) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("PramName", PramName);
		map.put("resolution", "1280*720");
		map.put("terminalType", "0");
		map.put("version", "V001");
		String url = HttpTask.getUrl(InterfaceURL.VOD_TITLE_FU, map);
		System.out.println("拼接2" + url);
		try {
			String Password = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
			System.out.println("加密结果：" + Password);
			url = url + "&authKey=" + Password;
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String respon = responseInfo.result;
						VodFuTitle vodFuList = new VodFuTitle();
						vodFuList = JsonAPI.getVodFuTitle(respon);
						if (getActivity() == null) {
							return;
						}
						Datas2 = new ArrayList<Datas>();
						// The list returned by the parser replaces the one just created, and its
						// size is read directly.
						Datas2 = vodFuList.getDatas();
						if (Datas2.size() > 0) {
							horizontal2.setVisibility(View.VISIBLE);
							initViews2(Datas2);
						}
						// The year row is requested only after the origin response succeeds.
						requestTitle3("PublishDate");
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	/**
	 * Fetches the option list named by PramName for the year row, the last step of the chain.
	 */
	public void requestTitle3(String PramName) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("PramName", PramName);
		map.put("resolution", "1280*720");
		map.put("terminalType", "0");
		map.put("version", "V001");
		String url = HttpTask.getUrl(InterfaceURL.VOD_TITLE_FU, map);
		System.out.println("拼接2" + url);
		try {
			String Password = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
			System.out.println("加密结果：" + Password);
			url = url + "&authKey=" + Password;
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String respon = responseInfo.result;
						VodFuTitle vodFuList = new VodFuTitle();
						vodFuList = JsonAPI.getVodFuTitle(respon);
						if (getActivity() == null) {
							return;
						}
						Datas3 = new ArrayList<Datas>();
						Datas3 = vodFuList.getDatas();
						// Only a non-empty year list shows the panel and back arrow here; they are
						// already visible when the panel was opened through the 筛选 text.
						if (Datas3.size() > 0) {
							horizontal3.setVisibility(View.VISIBLE);
							initViews3(Datas3);
							horizontal.setVisibility(View.VISIBLE);
							back_gray.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	@Override
	protected void requestDeta(boolean showDialog) {
		super.requestDeta(showDialog);
		// Builds the list query from the current filters and page, so callers set curpage and the
		// filters before calling.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("assetType", "0");
		map.put("assetTypeId", "");
		map.put("catalogId", columnID);
		map.put("columnTypeCode", "");
		// Example: the second page goes out as curPage "2".
		map.put("curPage", curpage + "");
		map.put("isRecommend", "");
		map.put("orderTag", "1");
		map.put("originName", originName);
		map.put("publishDate", publishDate);
		map.put("queryType", "4");
		map.put("resolution", "640*1136");
		// pageSize 12 matches the 12-item check in han that ends paging.
		map.put("pageSize", "12");
		// 上映时间
		map.put("publishDate", publishDate);
		map.put("queryType", "4");
		map.put("resolution", "1280*720");
		map.put("terminalType", "0");
		map.put("userCode", "");
		map.put("userName", "");
		map.put("version", "V002");
		String url = HttpTask.getUrl(InterfaceURL.VOD_LIST, map);
		try {

			String Password = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
			url = url + "&authKey=" + Password;
			System.out.println("获取点播节目信息的url:" + url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHttpTask.getVodList(url, requestCallBack);
	}

	@Override
	protected void onHttpSuccess(String data) {
		super.onHttpSuccess(data);
		// favourite holds the parsed page until han copies it into list.
		favourite = JsonAPI.getVodList(data);
		Message msg = new Message();
		// The page number becomes the message code, so han can tell a fresh first page from a
		// later one.
		msg.what = curpage;
		han.sendMessage(msg);
	}

	@Override
	protected void onHttpFailure() {
		super.onHttpFailure();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		AssetList assetList = new AssetList();
		// position indexes list, which backs the adapter shown in the grid.
		assetList = list.get(position);

		Bundle bundle = new Bundle();
		System.out.println("电视剧+++++:" + assetList.toString());
		// Only platform "1" is passed on as Platform 1. A null platform, "2" and any other value
		// open the player with Platform 0, and every branch passes the same other extras.
		String platForm = assetList.getPlatform();
		if (platForm == null) {
			Intent intent = new Intent(getActivity(), VodPlayerActivity.class);
			bundle.putSerializable("assetlist", assetList);
			intent.putExtra("columnID", columnID);
			intent.putExtra("bundle", bundle);
			intent.putExtra("LiveVod", "0");
			intent.putExtra("Platform", "0");
			intent.putExtra("lujing1", "点播");
			intent.putExtra("lujing2", lujing);
			startActivity(intent);
		} else if (assetList.getPlatform().equals("1")) {
			Intent intent = new Intent(getActivity(), VodPlayerActivity.class);
			bundle.putSerializable("assetlist", assetList);
			intent.putExtra("columnID", columnID);
			intent.putExtra("bundle", bundle);
			intent.putExtra("LiveVod", "0");
			intent.putExtra("Platform", "1");
			intent.putExtra("lujing1", "点播");
			intent.putExtra("lujing2", lujing);
			startActivity(intent);
		} else if (assetList.getPlatform().equals("2")) {
			Intent intent = new Intent(getActivity(), VodPlayerActivity.class);
			bundle.putSerializable("assetlist", assetList);
			intent.putExtra("columnID", columnID);
			intent.putExtra("bundle", bundle);
			intent.putExtra("LiveVod", "0");
			intent.putExtra("Platform", "0");
			intent.putExtra("lujing1", "点播");
			intent.putExtra("lujing2", lujing);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), VodPlayerActivity.class);
			bundle.putSerializable("assetlist", assetList);
			intent.putExtra("columnID", columnID);
			intent.putExtra("bundle", bundle);
			intent.putExtra("LiveVod", "0");
			intent.putExtra("Platform", "0");
			intent.putExtra("lujing1", "点播");
			intent.putExtra("lujing2", lujing);
			startActivity(intent);
		}
		// A click event is tracked after the player starts, carrying the asset name.
		ArrayList<Pair<String, String>> pairs1 = new ArrayList<Pair<String, String>>();
		pairs1.add(new Pair<String, String>("页面", "点播"));
		pairs1.add(new Pair<String, String>("栏目", lujing));
		pairs1.add(new Pair<String, String>("位置", "节目信息"));
		pairs1.add(new Pair<String, String>("行为类型", "点击"));
		AlnoniaWebDissector.getInstance().trackEvent(getActivity(), "",
				assetList.getAssetName(), "", 200, pairs1);
	}

	/**
	 * Left empty; each filter choice is handled by its button's own click listener.
	 */
	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// A page view is tracked on resume and a heartbeat is sent on pause.
		AlnoniaWebDissector.getInstance().trackPageView(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		AlnoniaWebDissector.getInstance().trackFragmentHeartBeat();
	}
}

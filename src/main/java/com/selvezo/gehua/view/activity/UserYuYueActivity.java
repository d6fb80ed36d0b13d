/*
 * Lists the user's bookings in a grid and lets the user select and delete entries. On create it
 * reads the user code and name from Session and, only when both are non-empty, requests the list
 * with a URL signed by an MD5 authKey. onHttpSuccess turns the JSON into Books and posts them to
 * mHandler, which swaps them into collections and the adapter. Edit mode runs on isEdit, selectAll
 * and selectedCollections, which getView, the row click listener, the bottom bar buttons and
 * notifyDeleteButton all read or change. Each deletion is its own GET request, whose callback
 * refreshes the grid and leaves edit mode once the grid is empty.
 */
package com.selvezo.gehua.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.InterfaceURL;
import com.selvezo.gehua.utils.DateUtility;
import com.selvezo.gehua.utils.IDFTextUtil;
import com.selvezo.gehua.utils.IDFToast;
import com.selvezo.gehua.utils.JsonAPI;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.BaseActivity;
import com.selvezo.gehua.view.adapter.CommonAdapter;
import com.selvezo.gehua.view.module.http.HttpTask;
import com.selvezo.gehua.view.module.vod.BookList;
import com.selvezo.gehua.view.module.vod.Books;
import com.alnonia.tracker.AlnoniaWebDissector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.selvezo.player.utils.MD5Encryption;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class UserYuYueActivity extends BaseActivity {

	private Activity mContext;
	private LayoutInflater mInflater;
	private GridView datalist;
	private CollectionAdapter mCollectionAdapter;

	private ImageView backbutton;
	private TextView titletext;
	private TextView edittext;
	private TextView finishtext;
	private TextView canceltext;
	private Button editall;
	private Button deleteall;

	/**
	 * Edit-mode flags: isEdit shows the tick boxes and the bottom bar, and selectAll makes the
	 * delete count use the whole list.
	 */
	private Boolean isEdit = false;
	private Boolean selectAll = false;
	private Boolean isday = true;

	private HttpTask mHttpTask = new HttpTask();
	/**
	 * collections mirrors the adapter's rows in the same order, because rows look up their
	 * selection state by position in it; selectedCollections holds the entries ticked in edit
	 * mode.
	 */
	private List<Books> collections = new ArrayList<Books>();
	private List<Books> selectedCollections = new ArrayList<Books>();
	private RelativeLayout bottomlayout, Relative_NoInter;// 底部编辑操作栏

	private ImageView ImageView_NoInter;
	private TextView textView_wifi;

	Session session = Session.getInstance();
	String userCode, userName;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread, where the activity and this handler are built, so list and
			// adapter changes from a response happen there; only what 100 is handled.
			switch (msg.what) {
			case 100:
				List<Books> userFavouriteMap = (List<Books>) msg.obj;

				// An empty result hides the edit button, since there is nothing to select.
				if (userFavouriteMap == null || userFavouriteMap.size() == 0) {

					edittext.setVisibility(View.INVISIBLE);
				} else {
					if (!IDFTextUtil.isNull(userFavouriteMap)) {
						// clear empties the old list object before the field is pointed at the new
						// one; the adapter is then emptied and refilled from it so positions match
						// collections.
						collections.clear();
						collections = userFavouriteMap;
						mCollectionAdapter.removeAllDatas();
						mCollectionAdapter.addNewData(collections);
						break;
					}

				}
			}
		}
	};

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.guser_history_book_layout);
		mContext = this;
		
		// 初始化ImageLoader
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		
		// initView must run before the request, because the response path uses edittext,
		// Relative_NoInter and mCollectionAdapter.
		initView();
		userCode = session.getUserCode();
		userName = session.getUserName();

		// Without a non-empty user code and name no request is made and the grid stays empty.
		if (userCode != null && !userCode.equals("") && userName != null
				&& !userName.equals("")) {
			initDialog();
			requestDeta(true);
		}
	}

	@Override
	protected void requestDeta(boolean mCancelled) {
		super.requestDeta(mCancelled);
		// TreeMap keeps its keys sorted, so the parameters iterate in a fixed order; the authKey
		// is an MD5 over the whole URL, so changing any parameter changes the key.
		TreeMap<String, String> map = new TreeMap<String, String>();

		map.put("userCode", userCode);
		map.put("userName", userName);
		map.put("resolution", "1280*720");
		map.put("terminalType", "0");
		map.put("sourceSystemCode", "");
		map.put("version", "V001");
		String url = HttpTask.getUrl(InterfaceURL.USER_YUYUE_LIST, map);
		try {
			// The digest covers the URL with a fixed string appended and is added as the last
			// parameter; if hashing throws, the request goes out without authKey.
			String exception = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
			url = url + "&authKey=" + exception;
			System.out.println("拼接1" + url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Hands the signed URL and the inherited requestCallBack to mHttpTask.
		mHttpTask.getUserCollection(url, requestCallBack);
	}

	@Override
	protected void onHttpSuccess(String data) {
		super.onHttpSuccess(data);
		System.out.println("我的收藏：" + data);
		BookList favourite = JsonAPI.getUserBook(data);
		List<Books> userFavouriteMap = new ArrayList<Books>();
		// Copies every parsed Books into a new list; an empty list shows the no-bookings panel and
		// hides the edit button instead of messaging the handler.
		for (Books assetInfo : favourite.getBooks()) {
			userFavouriteMap.add(assetInfo);
		}
		if (userFavouriteMap.size() > 0) {
			// The list goes through mHandler as message 100, so the adapter update is queued
			// rather than done in this call, while the panel is hidden at once.
			Message msg = mHandler.obtainMessage(100, userFavouriteMap);
			mHandler.sendMessage(msg);
			Relative_NoInter.setVisibility(View.GONE);
		} else {
			Relative_NoInter.setVisibility(View.VISIBLE);
			edittext.setVisibility(View.GONE);
		}
	}

	@SuppressLint("SimpleDateFormat")
	public static Date stringToDate(String dateString) {
		// Parses text of the form yyyy-MM-dd HH:mm; with a ParsePosition a failed parse returns
		// null instead of throwing, and trailing text such as seconds is ignored.
		ParsePosition pos = new ParsePosition(0);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		Date dateValue = simpleDateFormat.parse(dateString, pos);

		return dateValue;
	}

	@Override
	protected void onHttpFailure() {
		super.onHttpFailure();
	}

	private void initView() {
		mInflater = LayoutInflater.from(mContext);
		titletext = (TextView) this.findViewById(R.id.title_text);
		titletext.setText(R.string.user_yuyue_collection);

		backbutton = (ImageView) this.findViewById(R.id.back_button);
		backbutton.setOnClickListener(this);
		this.findViewById(R.id.remote_control_btn).setVisibility(View.INVISIBLE);

		edittext = (TextView) findViewById(R.id.edit_text);
		edittext.setVisibility(View.VISIBLE);
		edittext.setText(R.string.user_history_edit);
		edittext.setOnClickListener(this);

		finishtext = (TextView) findViewById(R.id.finish_edit);
		finishtext.setText(R.string.user_history_finish);
		finishtext.setVisibility(View.GONE);
		finishtext.setOnClickListener(this);

		canceltext = (TextView) findViewById(R.id.cancel_edit);
		canceltext.setText(R.string.user_history_cancel);
		canceltext.setVisibility(View.GONE);

		editall = (Button) findViewById(R.id.edit_all);
		editall.setOnClickListener(this);

		deleteall = (Button) findViewById(R.id.delete_all);
		deleteall.setOnClickListener(this);

		canceltext.setOnClickListener(this);

		bottomlayout = (RelativeLayout) this
				.findViewById(R.id.select_delect_layout);
		bottomlayout.setVisibility(View.GONE);

		Relative_NoInter = (RelativeLayout) this
				.findViewById(R.id.Relative_NoInter);
		textView_wifi = (TextView) this.findViewById(R.id.textView_wifi);
		textView_wifi.setText("暂无预约纪录");
		ImageView_NoInter = (ImageView) this
				.findViewById(R.id.ImageView_NoInter);
		ImageView_NoInter.setBackgroundResource(R.drawable.icon_booking2x);

		datalist = (GridView) findViewById(R.id.data_list);
		datalist.setVerticalSpacing(18);
		datalist.setHorizontalSpacing(18);
		datalist.setPadding(10, 10, 10, 0);

		// The adapter must exist before notifyDeleteButton runs, because that method calls
		// notifyDataSetChanged on it.
		mCollectionAdapter = new CollectionAdapter();
		datalist.setAdapter(mCollectionAdapter);

		notifyDeleteButton();

	}

	private void notifyDeleteButton() {

		// Shows the number of ticked entries, or the full list size while selectAll is set; for
		// example, 3 ticked out of 8 gives 3.
		int deleteitem = selectedCollections.size();
		if (selectAll) {
			deleteitem = collections.size();
		}
		String deleteNum = String
				.format(mContext
						.getText(R.string.history_book_delete)
						.toString(), deleteitem);

		// A zero count gets the inactive background and the plain label.
		if (deleteitem != 0) {

			deleteall
					.setBackgroundResource(R.drawable.user_history_book_delete_selector);
			deleteall.setText(deleteNum);
		} else {

			deleteall
					.setBackgroundResource(R.drawable.user_button_delete_not_selected);
			deleteall.setText("删除");
		}

		// Refreshing here makes every tick, select-all and deletion redraw the tick boxes.
		mCollectionAdapter.notifyDataSetChanged();
	}

	private void showEditView() {
		// The guard makes repeated taps do nothing; the refresh makes getView show the tick boxes.
		if (!isEdit) {
			isEdit = true;
			bottomlayout.setVisibility(View.VISIBLE);
			backbutton.setVisibility(View.VISIBLE);
			findViewById(R.id.back_arrow).setVisibility(View.VISIBLE);
			edittext.setVisibility(View.GONE);
			finishtext.setVisibility(View.VISIBLE);

			if (mCollectionAdapter != null) {
				mCollectionAdapter.notifyDataSetChanged();
			}
		}
	}

	private void cancelEdit() {
		// Leaves edit mode from the cancel or finish button, or after a deletion empties the grid;
		// it drops the selection and deletes nothing.
		if (isEdit) {
			isEdit = false;
			selectAll = false;
			bottomlayout.setVisibility(View.GONE);
			backbutton.setVisibility(View.VISIBLE);
			edittext.setVisibility(View.VISIBLE);
			findViewById(R.id.back_arrow).setVisibility(View.VISIBLE);
			finishtext.setVisibility(View.INVISIBLE);
			canceltext.setVisibility(View.INVISIBLE);
			if (!IDFTextUtil.isNull(selectedCollections)) {
				selectedCollections.clear();
			}
			if (mCollectionAdapter != null) {
				mCollectionAdapter.notifyDataSetChanged();
			}
			// With no rows left the edit button is hidden, so edit mode can't be entered on an
			// empty grid.
			if (mCollectionAdapter.getCount() == 0) {
				edittext.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void deleteSeleced() {
		// Each ticked entry leaves the adapter and collections at once, and a delete request goes
		// out for its programId, so the grid updates before any server reply.
		if (!IDFTextUtil.isNull(selectedCollections)) {
			if (selectAll) {
				// Under select-all, one extra request with an empty programId is sent before the
				// per-item ones; for example, 4 ticked entries send 5 requests.
				delMyFavorite("");
			}
			for (Books assetListInfo : selectedCollections) {
				mCollectionAdapter.remove(assetListInfo);
				collections.remove(assetListInfo);
				delMyFavorite(assetListInfo.getProgramId() + "");
			}
			selectedCollections.clear();
			mCollectionAdapter.notifyDataSetChanged();
		} else {
			IDFToast.makeTextShort(mContext,
					R.string.select_delete_book_collection);
		}
		// Runs in both branches, so the delete button returns to its zero-count look after a
		// deletion.
		notifyDeleteButton();
	}

	/**
	 * 全选功能
	 */
	private void selectAll() {
		if (isEdit) {

			// Equal sizes count as everything already selected, so the tap clears instead; ticking
			// all 5 entries one by one and then tapping unticks them. On an empty list both sizes
			// are 0, so a tap only clears.
			if (collections.size() == selectedCollections.size()) {
				selectAll = true;
			}
			if (selectAll) {
				selectAll = false;
				if (!IDFTextUtil.isNull(selectedCollections)) {
					selectedCollections.clear();
				}
			} else {
				selectAll = true;
				selectedCollections.clear();
				// Replaces the selection with every entry, in list order.
				selectedCollections.addAll(collections);
			}
			notifyDeleteButton();
		}

	}

	/**
	 * 删除预约
	 * 
	 * @param resourceCode
	 */
	private void delMyFavorite(String resourceCode) {
		// Builds and signs the delete URL the same way as the list request, with programId naming
		// the booking; deleteSeleced passes an empty programId under select-all.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("version", "V001");
		map.put("userCode", userCode);
		map.put("userName", userName);
		map.put("programId", resourceCode);
		map.put("sourceSystemCode", "");

		String url = HttpTask.getUrl(InterfaceURL.USER_YUYUE_DELETE, map);
		System.out.println("拼接1" + url);
		try {
			String exception = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
			System.out.println("加密结果：" + exception);
			url = url + "&authKey=" + exception;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A new HttpUtils is made for each call; onLoading, onStart and onFailure do nothing, so
		// the entry stays removed locally whatever the reply.
		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				System.out.println("删除结果：" + responseInfo.result);
				mCollectionAdapter.notifyDataSetChanged();

				// Once no rows remain, edit mode ends and the edit button is hidden.
				if (mCollectionAdapter.getCount() <= 0) {
					cancelEdit();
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

	/**
	 * Draws each booking row: the start time, a day label that groups rows by date, the channel
	 * and event names and, in edit mode, a tick box that toggles the entry in selectedCollections.
	 */
	class CollectionAdapter extends CommonAdapter {

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			final int index = position;
			// Inflates and looks up child views only when no recycled row is given; otherwise it
			// reuses the holder stored in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.guser_history_item,
						null);
				holder.historyDats = (TextView) convertView
						.findViewById(R.id.history_days_text);
				holder.days = (TextView) convertView
						.findViewById(R.id.history_days);
				holder.videoTitle = (TextView) convertView
						.findViewById(R.id.download_name);
				holder.progressText = (TextView) convertView
						.findViewById(R.id.progress_text);
				holder.clickView = (ImageView) convertView
						.findViewById(R.id.click_view);
				holder.name2 = (TextView) convertView.findViewById(R.id.name2);
				holder.iv_choose = (ImageView) convertView
						.findViewById(R.id.iv_choose);
				holder.point = (ImageView) convertView.findViewById(R.id.point);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Books assetListInfo = (Books) getItemData(position);

			System.out.println("预约信息:" + assetListInfo.toString());

			// beginTime must hold a date and a time separated by a space, with the date split by
			// two dashes and the time by at least one colon, or the indexing below throws; the
			// date keeps month-day and the time keeps hour:minute, so 20:30:00 becomes 20:30.
			String markData = assetListInfo.getBeginTime();

			String[] array = markData.split(" ");

			String newData = array[0];

			String[] newarray = newData.split("-");

			String finalData = newarray[1] + "-" + newarray[2];

			String data2 = array[1];

			String[] dataArray = data2.split(":");

			String time = dataArray[0] + ":" + dataArray[1];

			holder.days.setVisibility(View.VISIBLE);

			holder.historyDats.setText(time);

			// Only the first row compares its date with DateUtility's day string and shows 今天 when
			// they match; otherwise it shows month-day.
			if (position == 0) // 第一个
			{
				if (newData.equals(DateUtility.getDay())) {
					holder.days.setText("今天");
					holder.point
							.setImageResource(R.drawable.icon_time_today2x);
				} else {
					holder.days.setText(finalData);
					holder.point
							.setImageResource(R.drawable.icon_time_tomorrow2x);
				}
			} else {

				// Later rows hide the day label when their date matches the previous row's, so
				// each date shows once per run of adjacent same-day rows.
				String lastMarkData = ((Books) getItemData(position - 1))
						.getBeginTime();

				String[] arrays = lastMarkData.split(" ");

				String lastData = arrays[0];

				if (newData.equals(lastData)) {
					holder.days.setVisibility(View.INVISIBLE);

				} else {
					holder.days.setText(finalData);
				}

			}

			if (!IDFTextUtil.isNull(assetListInfo)
					&& !IDFTextUtil.isNull(holder)) {

				// Both names are set only when an event name is present.
				if (!IDFTextUtil.isNull(assetListInfo.getEventName())) {

					holder.videoTitle.setText(assetListInfo.getChannelName());
					holder.name2.setText(assetListInfo.getEventName());
				}
				holder.progressText.setVisibility(View.GONE);

				if (isEdit) {
					holder.iv_choose.setVisibility(View.VISIBLE);
					// Selection is checked against collections at this position, so collections
					// must stay in the adapter's order.
					if (!IDFTextUtil.isNull(selectedCollections)
							&& selectedCollections
									.contains(collections.get(index))) {
						holder.iv_choose
								.setImageResource(R.drawable.icon_edit_selected2x);
					} else {
						holder.iv_choose
								.setImageResource(R.drawable.icon_edit_normal2x);
					}
				} else {
					holder.iv_choose.setVisibility(View.GONE);
				}
				// Outside edit mode a tap does nothing; in edit mode it toggles the entry, and
				// unticking one also clears selectAll.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isEdit) {
							if (!IDFTextUtil.isNull(selectedCollections)
									&& selectedCollections
											.contains(collections.get(index))) {
								selectedCollections
										.remove(collections.get(index));
								selectAll = false;
							} else {

								selectedCollections.add(collections.get(index));
							}
							notifyDeleteButton();
						}
					}
				});
			}
			return convertView;
		}
	}

	/**
	 * Holds a row's child views and is stored as the row's tag, so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {
		TextView historyDats, name2, days;
		TextView videoTitle;
		TextView progressText;
		ImageView poster;
		ImageView point;
		ImageView statusChangeBtn;
		ImageView clickView;
		ImageView iv_choose;
		ImageView posterbg;
		ImageView downloadTopview;

	}

	@Override
	public void onClick(View v) {
		// Cancel and finish both only leave edit mode; delete_all deletes the selection and
		// edit_all toggles select-all.
		int id = v.getId();
		if (id == R.id.back_button) {
			onBackPressed();

		} else if (id == R.id.edit_text) {
			showEditView();

		} else if ((id == R.id.cancel_edit) || (id == R.id.finish_edit)) {
			cancelEdit();

		} else if (id == R.id.delete_all) {
			deleteSeleced();

		} else if (id == R.id.edit_all) {
			selectAll();

		}
	}

	/*
	 * 判断给定时间是否为今天
	 */
	public Boolean isToday(String newTime) {

		// Compares only the first 10 characters, the yyyy-MM-dd part, of newTime with today's date
		// in the same form; a newTime shorter than 10 characters makes substring throw.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 获取当前系统时间
		Date curDate = new Date(System.currentTimeMillis());
		String curTime = formatter.format(curDate).toString();

		String newDay = newTime.substring(0, 10);

		String curDay = curTime.substring(0, 10);

		Boolean b = true;

		if (!newDay.equals(curDay)) {

			System.out.println("2");
			b = false;
		} else {
			System.out.println("1");
			b = true;
		}
		return b;
	}

	/**
	 * Reports a page view to the tracker on each resume and a heartbeat on each pause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AlnoniaWebDissector.getInstance().trackPageView(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AlnoniaWebDissector.getInstance().trackHeartBeat();

	}
}

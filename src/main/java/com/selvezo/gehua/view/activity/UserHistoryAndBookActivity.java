/*
 * Shows the signed-in user's watch history in a grid and lets the user select entries and delete
 * them on the server. onCreate builds a signed history URL in requestDeta, and the overridden
 * onHttpSuccess parses the reply into BookMark items. It posts them to mHandler, which replaces
 * collections and the adapter data. Edit mode is held in isEdit, selectedCollections and
 * selectAll; getView, the row click listeners and notifyDeleteButton all read them, so any change
 * to one must be followed by notifyDeleteButton or notifyDataSetChanged. Tapping a row fills the
 * shared asset and opens VodPlayerActivity.
 */
package com.selvezo.gehua.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.selvezo.gehua.utils.GHPosterUtil;
import com.selvezo.gehua.utils.IDFTextUtil;
import com.selvezo.gehua.utils.IDFToast;
import com.selvezo.gehua.utils.JsonAPI;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.BaseActivity;
import com.selvezo.gehua.view.adapter.CommonAdapter;
import com.selvezo.gehua.view.module.http.HttpTask;
import com.selvezo.gehua.view.module.vod.AssetList;
import com.selvezo.gehua.view.module.vod.BookMark;
import com.selvezo.gehua.view.module.vod.BookMarksJson;
import com.selvezo.gehua.view.player.VodPlayerActivity;
import com.alnonia.tracker.AlnoniaWebDissector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.selvezo.player.utils.MD5Encryption;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

/**
 * Grid screen for watch history; edit and delete actions are dispatched from onClick by view id.
 */
public class UserHistoryAndBookActivity extends BaseActivity {
	
	private TextView titletext, edittext, finishtext, canceltext;
	private ImageView backbutton;
	private GridView datalist;
	private LayoutInflater mInflater;
	private CollectionAdapter mCollectionAdapter;
	private Button editall, deleteall;
	private RelativeLayout bottomlayout;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * Episode index read from preferences for the row being drawn; getView overwrites it for every
	 * row, so it only holds the last row's value.
	 */
	private int count = 0;
	
	/**
	 * One AssetList reused for every tap; each row click sets its fields and then serializes it
	 * into the player intent.
	 */
	private AssetList asset = new AssetList();
	/**
	 * selectAll means the whole list is targeted: notifyDeleteButton then counts all of
	 * collections, and deleteSeleced sends a single request with an empty resource code.
	 */
	private Boolean isEdit = false, selectAll = false;
	private HttpTask mHttpTask = new HttpTask();

	/** 收藏集合 */
	private List<BookMark> collections = new ArrayList<BookMark>();

	/** 选中的收藏集合 **/
	private List<BookMark> selectedCollections = new ArrayList<BookMark>();
	private Activity mContext;

	Session session = Session.getInstance();
	String userCode;
	String userName;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guser_history_book_layout);
		mContext = this;
		// 初始化imageLoader ，以使能够在应用中使用
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		// The preferences file is named after the user code, so episode progress keys (resource
		// name plus "1") are kept separately for each user.
		sp = getSharedPreferences(session.getUserCode(), MODE_PRIVATE);
		editor = sp.edit();

		// 实例化各控件对象
		initView();
		userCode = session.getUserCode();
		userName = session.getUserName();
		// History is requested only when both the user code and the user name are non-empty;
		// otherwise the grid stays empty and no dialog is created.
		if ( userCode != null && !userCode.equals("") && userName != null && !userName.equals("")) {
			initDialog();
			requestDeta(true);
		}
	}

	@Override
	protected void requestDeta(boolean showDialog) {
		super.requestDeta(showDialog);
		// TreeMap iterates its keys in sorted order, so the same inputs always give the parameters
		// in the same order before the URL is hashed.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("userCode", userCode);
		map.put("userName", userName);
		map.put("resolution", "1280*720");
		map.put("terminalType", "0");
		map.put("sourceSystemCode", "");
		map.put("version", "V001");
		String url = HttpTask.getUrl(InterfaceURL.USER_HISTORY_LIST, map);
		try {
			// authKey is the MD5 of the complete URL plus a fixed suffix and is appended last, so
			// nothing may be added to the URL before hashing. If hashing throws, the request is
			// sent without authKey.
			String authKey = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
			url = url + "&authKey=" + authKey;
			System.out.println("获取历史记录:" + url);
			System.out.println("拼接1" + url);
		} catch (Exception e) {

			e.printStackTrace();
		}
		mHttpTask.getUserCollection(url, requestCallBack);
	}

	@Override
	protected void onHttpSuccess(String data) {
		super.onHttpSuccess(data);
		System.out.println("历史纪录：" + data);
		// Items are copied into a fresh list so the handler receives a list it can adopt as
		// collections.
		BookMarksJson favourite = JsonAPI.getUserHistory(data);
		List<BookMark> userFavouriteMap = new ArrayList<BookMark>();
		for (BookMark assetInfo : favourite.getBookMark()) {
			userFavouriteMap.add(assetInfo);
		}
		if (userFavouriteMap.size() > 0) {
			// Only a non-empty list is posted, as message 100; an empty reply shows the no-history
			// panel and hides the edit button instead.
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
		ParsePosition position = new ParsePosition(0);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		Date dateValue = simpleDateFormat.parse(dateString, position);
		return dateValue;
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:

				List<BookMark> userFavouriteMap = (List<BookMark>) msg.obj;
				if (userFavouriteMap != null && userFavouriteMap.size() != 0) {
					if (!IDFTextUtil.isNull(userFavouriteMap)) {
						// The old list is emptied first, then the field is pointed at the
						// message's list; adapter positions must match collections indexes,
						// because getView and the row clicks look items up with
						// collections.get(index).
						collections.clear();
						collections = userFavouriteMap;
						mCollectionAdapter.removeAllDatas();
						mCollectionAdapter.addNewData(collections);
						int size = collections.size();

					}
				} else {
					edittext.setVisibility(View.INVISIBLE);
				}

				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void onHttpFailure() {
		super.onHttpFailure();
	}

	private TextView textView_wifi;
	private ImageView ImageView_NoInter;
	private RelativeLayout Relative_NoInter;

	/**
	 * 加载控件对象
	 * */
	private void initView() {
		mInflater = LayoutInflater.from(mContext);
		titletext = (TextView) findViewById(R.id.title_text);
		titletext.setText(R.string.user_message_history);
		backbutton = (ImageView) findViewById(R.id.back_button);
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
		bottomlayout = (RelativeLayout) findViewById(R.id.select_delect_layout);
		bottomlayout.setVisibility(View.GONE);
		Relative_NoInter = (RelativeLayout) findViewById(R.id.Relative_NoInter);
		textView_wifi = (TextView) findViewById(R.id.textView_wifi);
		textView_wifi.setText("暂无观看历史");
		ImageView_NoInter = (ImageView) findViewById(R.id.ImageView_NoInter);
		ImageView_NoInter
				.setBackgroundResource(R.drawable.icon_historical_records2x);

		datalist = (GridView) findViewById(R.id.data_list);
		datalist.setVerticalSpacing(18);
		datalist.setHorizontalSpacing(18);
		// Spacing and padding values are in pixels.
		datalist.setPadding(10, 10, 10, 0);// 这里是原点距左和上下的位置

		// 设置Adapter数据加载
		mCollectionAdapter = new CollectionAdapter();
		datalist.setAdapter(mCollectionAdapter);

		// Called only after the adapter exists, because notifyDeleteButton refreshes it; with both
		// lists empty the button starts with the unselected background and the plain label.
		notifyDeleteButton();
	}

	/**
	 * 更新删除数量, 删除数量随选中栏目的个数而改变
	 */
	private void notifyDeleteButton() {
		int deleteitem = selectedCollections.size();
		if (selectAll) {
			deleteitem = collections.size();
		}

		String deleteNum = String.format(mContext.getText(
				R.string.history_book_delete).toString(), deleteitem);
		if (deleteitem != 0) {
			deleteall
					.setBackgroundResource(R.drawable.user_history_book_delete_selector);
			deleteall.setText(deleteNum);

		} else {
			deleteall
					.setBackgroundResource(R.drawable.user_button_delete_not_selected);
			deleteall.setText("删除");
		}
		mCollectionAdapter.notifyDataSetChanged();
	}

	/**
	 * 显示编辑模式
	 */
	private void showEditView() {
		if (!isEdit) {
			isEdit = !isEdit;
			bottomlayout.setVisibility(View.VISIBLE);
			backbutton.setVisibility(View.VISIBLE);
			this.findViewById(R.id.back_arrow).setVisibility(View.VISIBLE);
			edittext.setVisibility(View.GONE);
			finishtext.setVisibility(View.VISIBLE);
			if (mCollectionAdapter != null) {
				mCollectionAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 取消编辑模式
	 */
	private void cancelEdit() {
		// 编辑模式取消时，收藏列表推荐数据不改变
		if (isEdit) {
			isEdit = !isEdit;
			selectAll = false;
			bottomlayout.setVisibility(View.GONE);
			backbutton.setVisibility(View.VISIBLE);
			edittext.setVisibility(View.VISIBLE);
			this.findViewById(R.id.back_arrow).setVisibility(View.VISIBLE);
			finishtext.setVisibility(View.INVISIBLE);
			canceltext.setVisibility(View.INVISIBLE);
			if (!IDFTextUtil.isNull(selectedCollections)) {
				selectedCollections.clear();
			}
			if (mCollectionAdapter != null) {
				mCollectionAdapter.notifyDataSetChanged();
			}

			// If no items remain, the edit label stays hidden, since there is nothing to edit.
			if (mCollectionAdapter.getCount() == 0) {
				edittext.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 删除选中的观看历史
	 */
	private void deleteSeleced() {
		if (!IDFTextUtil.isNull(selectedCollections)) {
			if (selectAll) {
				delMyFavorite("");
				return;
			} else {
				for (BookMark assetListInfo : selectedCollections) {
					mCollectionAdapter.remove(assetListInfo);
					collections.remove(assetListInfo);
					delMyFavorite(assetListInfo.getResourceCode());
				}
				selectedCollections.clear();
				mCollectionAdapter.notifyDataSetChanged();
			}
		} else {
			// No selection, so only a toast is shown.
			IDFToast.makeTextShort(mContext,
					R.string.select_delete_video_collection);
		}
		notifyDeleteButton();
	}

	/**
	 * 全选
	 */
	private void selectAll() {
		if (isEdit) {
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
				selectedCollections.addAll(collections);
			}
			notifyDeleteButton();
		}
	}

	/**
	 * Sends a signed delete for one resource code. An empty code is treated as a request to delete
	 * the whole history, and local state is cleared only when that request succeeds.
	 */
	private void delMyFavorite(String resourceCode) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("version", "V001");
		map.put("userCode", userCode);
		map.put("userName", userName);
		map.put("resourceCode", resourceCode);
		map.put("sourceSystemCode", "");
		String url = HttpTask.getUrl(InterfaceURL.USER_HISTORY_DELETE, map);
		System.out.println("拼接1" + url);
		try {
			String authKey = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
			System.out.println("加密结果：" + authKey);
			url = url + "&authKey=" + authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Captured as a final local so the anonymous callback knows which kind of delete it is
		// answering.
		final boolean removeAll = TextUtils.isEmpty(resourceCode);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("删除结果：" + responseInfo.result);
				// Only a full delete clears local data here; single deletes were already removed
				// locally by deleteSeleced.
				if (removeAll) {
					mCollectionAdapter.removeAllDatas();
					collections.clear();
					selectedCollections.clear();
				}
				mCollectionAdapter.notifyDataSetChanged();
				// When nothing is left, edit mode is left so the finish label and the bottom bar
				// go away.
				if (mCollectionAdapter.getCount() <= 0) {
					cancelEdit();
				}
			}

			@Override
			public void onStart() {
			}

			// Failures are not reported to the user, and local state is left as it is.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		// Cancel and finish both simply leave edit mode; deletions happen only through the delete
		// button.
		int id = v.getId();
		if (id == R.id.back_button) {
			this.onBackPressed();
		} else if (id == R.id.edit_text) {
			showEditView();
		} else if (id == R.id.cancel_edit || id == R.id.finish_edit) {
			cancelEdit();
		} else if (id == R.id.delete_all) {
			deleteSeleced();
		} else if (id == R.id.edit_all) {
			selectAll();
		}
	}

	/**
	 * 收藏项适配器
	 * 
	 */
	class CollectionAdapter extends CommonAdapter {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final int index = position;
			ViewHolder holder = new ViewHolder();
			// A new row is inflated on every call and convertView is never reused, so the holder
			// tag is set but not read back.
			View view = mInflater.inflate(R.layout.his_item, null);
			holder.historyDats = (TextView) view
					.findViewById(R.id.history_days_text);
			holder.poster = (ImageView) view.findViewById(R.id.download_postor);
			holder.videoTitle = (TextView) view.findViewById(R.id.download_name);
			holder.statusChangeBtn = (ImageView) view
					.findViewById(R.id.status_change_btn);
			holder.progressText = (TextView) view
					.findViewById(R.id.progress_text);
			holder.clickView = (ImageView) view.findViewById(R.id.click_view);
			holder.downloadTopview = (ImageView) view
					.findViewById(R.id.download_topview);
			holder.posterbg = (ImageView) view
					.findViewById(R.id.download_postor_bg);
			holder.time = (TextView) view.findViewById(R.id.history_days_text2);
			holder.time2 = (TextView) view.findViewById(R.id.download_name3);
			holder.download_name2 = (TextView) view
					.findViewById(R.id.download_name2);
			view.setTag(holder);

			final BookMark assetListInfo = (BookMark) getItemData(position);
			System.out.println("观看历史界面获取到的数据:" + assetListInfo.toString());
			// 设置集数标记
			count = sp.getInt(assetListInfo.getResourceName() + "1", 0);
			if (count != 0) {
				holder.download_name2.setText("已观看至第" + (count + 1) + "集");
			} else {
				holder.download_name2.setText("已观看至");
			}

			String markData = assetListInfo.getBookMarkDate();
			// Expects the date text to be split by a space into date and time. The date gives
			// month-day (parts 1 and 2 of the dash split), and the time keeps only hour:minute.
			String[] array = markData.split(" ");
			String newData = array[0];
			String newTime = array[1];
			String[] newarray = newData.split("-");
			String finalData = newarray[1] + "-" + newarray[2];
			String[] newTimeArray = newTime.split(":");
			String finalTime = newTimeArray[0] + ":" + newTimeArray[1];
			holder.time.setText(finalTime);
			// 设置时分秒标记
			int bookTime = assetListInfo.getBookMark();
			int hour = ((bookTime / 60) / 60);
			String hourString;
			if (hour < 10) {
				hourString = "0" + hour;
			} else {
				hourString = hour + "";
			}
			int minute = ((bookTime / 60) % 60);
			String minString;
			if (minute < 10) {
				minString = "0" + minute;
			} else {
				minString = minute + "";
			}
			int second = bookTime % 60;
			String secondString;
			if (second < 10) {
				secondString = "0" + second;
			} else {
				secondString = second + "";
			}
			holder.time2.setText(hourString + ":" + minString + ":"
					+ secondString);
			// 设置日期
			if (position == 0) {
				if (newData.equals(DateUtility.getDay())) {
					holder.historyDats.setText("今天");
				} else {
					holder.historyDats.setText(finalData);
				}
			} else {
				// Later rows hide the header when their date matches the previous item's, so only
				// consecutive entries with the same date are grouped under one header.
				BookMark listInfo1 = (BookMark) getItemData(position - 1);
				String lastMarkData = listInfo1.getBookMarkDate();
				String[] lastarray = lastMarkData.split(" ");
				String lastData = lastarray[0];
				if (newData.equals(lastData)) {
					holder.historyDats.setVisibility(View.GONE);
				} else {
					holder.historyDats.setText(finalData);
				}
			}

			if (!IDFTextUtil.isNull(assetListInfo) && !IDFTextUtil.isNull(holder)) {

				if (!IDFTextUtil.isNull(assetListInfo.getResourceName())) {
					holder.videoTitle.setText(assetListInfo.getResourceName());
				}

				String url = GHPosterUtil.getAssetPosterUrl(assetListInfo
						.getPoster());

				if (!TextUtils.isEmpty(url)) {
					imageLoader.displayImage(url, holder.poster);
				}
				holder.statusChangeBtn.setVisibility(View.GONE);
				holder.progressText.setVisibility(View.GONE);
				holder.downloadTopview.setVisibility(View.GONE);
				if (isEdit) {
					holder.posterbg.setBackgroundColor(0x00000000);
					holder.downloadTopview.setVisibility(View.VISIBLE);
					holder.downloadTopview
							.setBackgroundResource(R.drawable.history_book_background_not_selected);

					// Selection is tested against collections.get(index), which depends on adapter
					// positions matching collections indexes.
					if (!IDFTextUtil.isNull(selectedCollections)
							&& selectedCollections.contains(collections
									.get(index))) {
						holder.downloadTopview
								.setBackgroundResource(R.drawable.history_book_background_selected);
					} else {
						holder.downloadTopview
								.setBackgroundResource(R.drawable.history_book_background_not_selected);
					}
				} else {
					// Platforms "1" and "2" use a custom background image from external storage if
					// the file exists, and otherwise fall back to the bundled drawable for that
					// platform; other platforms get a transparent background.
					if (!IDFTextUtil.isNull(assetListInfo.getPlatform())
							&& (assetListInfo.getPlatform().equals("1") || assetListInfo
									.getPlatform().equals("2"))) {
						File userImageFile = new File(String.format(
								"/mnt/sdcard/com.galtedex.ott.phone.gehua/add_pic%s.png",
								assetListInfo.getPlatform()));
						if (userImageFile != null && userImageFile.exists()) {
							// 如果文件存在,将文件转化为Drawable,对用户图像进行显示
							BitmapDrawable dw = (BitmapDrawable) Drawable
									.createFromPath(userImageFile
											.getAbsolutePath());
							if (dw != null) {
								holder.posterbg.setBackgroundDrawable(dw);
							}
						} else {
							if ("1".equals(assetListInfo.getPlatform())) {
								holder.posterbg
										.setBackgroundResource(R.drawable.add_pic1);
							}
							if ("2".equals(assetListInfo.getPlatform())) {
								holder.posterbg
										.setBackgroundResource(R.drawable.add_pic2);
							}
						}
					} else {
						holder.posterbg.setBackgroundColor(0x00000000);
					}
					holder.downloadTopview
							.setBackgroundResource(R.drawable.history_book_background);
				}
				holder.clickView.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// In edit mode a tap toggles the item. Removing an item also clears
						// selectAll, so a later delete sends per-item requests for what remains
						// selected.
						if (isEdit) {
							if (!IDFTextUtil.isNull(selectedCollections)
									&& selectedCollections.contains(collections
											.get(index))) {
								selectedCollections.remove(collections
										.get(index));
								selectAll = false;
							} else {
								selectedCollections.add(collections.get(index));
							}
							notifyDeleteButton();
						}
					}
				});
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String resourceName = assetListInfo.getResourceName();
					// Drops the last two characters and then a trailing underscore, so "Show_12"
					// becomes "Show".
					String newName = resourceName.substring(0,
							resourceName.length() - 2);
					if (newName.endsWith("_")) {
						newName = newName.substring(0, newName.length() - 1);
					}
					// With no platform, only the resource code and a type are set: videoType 0
					// maps to type "1", anything else to "0". The asset name is not set on this
					// path, so it keeps the value from any earlier tap.
					if (assetListInfo.getPlatform() == null) {
						Intent intent = new Intent(UserHistoryAndBookActivity.this,
								VodPlayerActivity.class);
						Bundle bundle = new Bundle();
						asset.setResourceCode(assetListInfo.getResourceCode());
						if (assetListInfo.getVideoType() == 0) {
							asset.setType("1");
						} else {
							asset.setType("0");
						}
						System.out.println("assetListInfo:"
								+ assetListInfo.toString());
						bundle.putSerializable("assetlist", asset);
						intent.putExtra("bundle", bundle);
						intent.putExtra("LiveVod", "0");
						intent.putExtra("Platform", "0");
						intent.putExtra("lujing1", "我的");
						intent.putExtra("lujing2", "观看记录");
						startActivity(intent);
					} else {
						// Platforms "1" and "2" are passed to the player as Platform "1"; every
						// other platform is passed as "0", together with the stored episode index
						// as count.
						if (assetListInfo.getPlatform().equals("1")
								|| assetListInfo.getPlatform().equals("2")) {
							Intent intent = new Intent(UserHistoryAndBookActivity.this,
									VodPlayerActivity.class);
							Bundle bundle = new Bundle();
							asset.setResourceCode(assetListInfo.getResourceCode());
							asset.setAssetName(newName);
							asset.setType(assetListInfo.getType() + "");
							bundle.putSerializable("assetlist", asset);
							intent.putExtra("bundle", bundle);
							intent.putExtra("LiveVod", "0");
							intent.putExtra("Platform", "1");
							intent.putExtra("lujing1", "我的");
							intent.putExtra("lujing2", "观看记录");
							startActivity(intent);

						} else {
							Intent intent = new Intent(UserHistoryAndBookActivity.this,
									VodPlayerActivity.class);
							Bundle bundle = new Bundle();
							asset.setResourceCode(assetListInfo.getResourceCode());
							asset.setAssetName(newName);
							asset.setType(assetListInfo.getType() + "");
							bundle.putSerializable("assetlist", asset);
							intent.putExtra("bundle", bundle);
							intent.putExtra("LiveVod", "0");
							intent.putExtra("Platform", "0");
							intent.putExtra("count", sp.getInt(assetListInfo.getResourceName() + "1", 0));
							intent.putExtra("lujing1", "我的");
							intent.putExtra("lujing2", "观看记录");
							startActivity(intent);
						}
					}

				}
			});
			return view;
		}
	}

	/**
	 * Views of one grid row; it is filled in getView and attached to the row as its tag.
	 */
	class ViewHolder {// gridview中单个item的属性
		TextView historyDats, videoTitle, progressText, download_name2, time,
				time2;
		ImageView poster, statusChangeBtn, clickView, downloadTopview, point,
				posterbg;
	}

	/**
	 * Requests the first page, with a page size of 999, of the VOD show for the given resource
	 * code, signed the same way as the other requests. The reply is only printed.
	 */
	public void requestList(String resourceCode) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("curPage", "1");
		map.put("pageSize", "999");
		map.put("resolution", "640*1136");
		map.put("resourceCode", resourceCode);
		map.put("terminalType", "0");
		map.put("version", "V002");
		String url = HttpTask.getUrl(InterfaceURL.VOD_INIT_TVSHOW, map);

		try {
			String authKey = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
			url = url + "&authKey=" + authKey;
			System.out.println("拼接2" + url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String respon = responseInfo.result;
				System.out.println("单个点播资源的返回:" + respon);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		AlnoniaWebDissector alnoniaTrack = AlnoniaWebDissector.getInstance();
		// Records a page view each time the screen returns to the foreground.
		alnoniaTrack.trackPageView(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AlnoniaWebDissector alnoniaTrack = AlnoniaWebDissector.getInstance();
		// Sends a tracker heartbeat whenever the screen is paused.
		alnoniaTrack.trackHeartBeat();
	}
}

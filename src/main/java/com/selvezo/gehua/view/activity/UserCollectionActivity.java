/*
 * Shows the signed-in user's saved programmes in a three-column poster grid and lets the user open
 * one in the player or pick several to remove from the server-side list. onCreate reads the user
 * from the session and calls requestDeta, which sends a signed request; onHttpSuccess turns the
 * reply into a map and posts it to mHandler, which refills collections and the adapter. Edit mode
 * (isEdit) changes what a tap on a poster does: it adds or removes that item in
 * selectedCollections, and the delete button sends signed delete requests through delMyFavorite.
 * collections, selectedCollections and the selectAll flag are shared by the adapter, the click
 * handlers and the delete callbacks.
 */
package com.selvezo.gehua.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.selvezo.gehua.utils.GHPosterUtil;
import com.selvezo.gehua.utils.IDFTextUtil;
import com.selvezo.gehua.utils.IDFToast;
import com.selvezo.gehua.utils.JsonAPI;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.BaseActivity;
import com.selvezo.gehua.view.adapter.CommonAdapter;
import com.selvezo.gehua.view.module.http.HttpTask;
import com.selvezo.gehua.view.module.vod.AssetList;
import com.selvezo.gehua.view.module.vod.AssetListInfo;
import com.selvezo.gehua.view.module.vod.FavouriteAssetListJson;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class UserCollectionActivity extends BaseActivity {
	private Activity mContext;
	private TextView titletext;
	private ImageView backbutton;
	private TextView edittext;
	private TextView finishtext;
	private TextView canceltext;
	private Button editall;
	private Button deleteall;
	private RelativeLayout bottomlayout;
	private GridView datalist;
	private LayoutInflater mInflater;
	private CollectionAdapter mCollectionAdapter;
	/**
	 * One object reused for every player launch: each tap overwrites its resource code and type
	 * before it is put in the intent bundle.
	 */
	private AssetList asset = new AssetList();
	/**
	 * True while the grid is in edit mode; getView and the poster click handler read it to choose
	 * selection overlays over normal tiles.
	 */
	private Boolean isEdit = false;
	/**
	 * Set when every item counts as selected; notifyDeleteButton then shows the full list size,
	 * and deleteSeleced sends a single delete-all request instead of one per item.
	 */
	private Boolean selectAll = false;
	private HttpTask mHttpTask = new HttpTask();

	/**
	 * Items in grid order; getView and the click handlers look up entries here by adapter
	 * position, so it must stay in the same order as the adapter's data.
	 */
	private List<AssetListInfo> collections = new ArrayList<AssetListInfo>();
	private List<AssetListInfo> selectedCollections = new ArrayList<AssetListInfo>();
	Session session = Session.getInstance();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private RelativeLayout Relative_NoInter;
	private TextView textView_wifi;
	private ImageView ImageView_NoInter;
	private String url;
	String userCode;
	String userName;
	/**
	 * Runs on the main thread, so grid and view changes made here come from the thread that owns
	 * the views.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Map<String, AssetListInfo> userFavouriteMap;
			switch (msg.what) {
			// Message 100 carries a map from resource code to item, built in onHttpSuccess.
			case 100:

				userFavouriteMap = (Map<String, AssetListInfo>) msg.obj;

				if (userFavouriteMap == null || userFavouriteMap.size() == 0) {
					edittext.setVisibility(View.INVISIBLE);
				

				} else {
					if (!IDFTextUtil.isNull(userFavouriteMap)) {
						collections.clear();
						// A HashMap has no fixed iteration order, so the grid order can differ
						// from the order of the server reply.
						for (Map.Entry<String, AssetListInfo> entry : userFavouriteMap.entrySet()) {
							collections.add(entry.getValue());
						}
						mCollectionAdapter.removeAllDatas();
						mCollectionAdapter.addNewData(collections);
						// The list is replaced, not appended, so a repeated request cannot leave
						// duplicate tiles.
						int size = collections.size();
					
					}

				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guser_history_book_layout);
		mContext = this;
		// The image loader must be set up before initView builds the adapter, whose getView calls
		// displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		initView();
		userCode = session.getUserCode();
		userName = session.getUserName();
		// Without both a user code and a user name no request is sent and the grid stays empty.
		if (userCode == null || userCode.equals("")) {
			return;
		} else {
			if (userName == null || userName.equals("")) {
				return;
			} else {
				initDialog();
				requestDeta(true);
			}
		}
	};

	@Override
	protected void requestDeta(boolean isFirst) {
		super.requestDeta(isFirst);
		// A TreeMap keeps the query keys sorted, so the same inputs always produce the same key
		// order.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("userCode", userCode);
		map.put("userName", userName);
		map.put("resolution", "800*600");
		map.put("terminalType", "0");
		map.put("version", "V001");
		String url = HttpTask.getUrl(InterfaceURL.USER_COLLECTION_LIST, map);
		System.out.println("拼接1" + url);
		try {
			// The auth key is the MD5 of the full URL with a fixed suffix string appended, so it
			// has to be computed after every other parameter is in place; only authKey itself is
			// added afterwards. If hashing throws, the request still goes out without an authKey.
			String md5 = url + "YOUR_AUTH_SALT";
			String authKey = MD5Encryption.getMD5(md5);
			System.out.println("加密结果：" + authKey);
			url = url + "&authKey=" + authKey;// 每次请求重新构建链接
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHttpTask.getUserCollection(url, requestCallBack);
	}

	@Override
	protected void onHttpSuccess(String t) {
		super.onHttpSuccess(t);
		System.out.println("节目收藏：" + t);
		FavouriteAssetListJson favourite = JsonAPI.getUserCollection(t);
		// Keyed by resource code, so when the reply lists the same code twice, the later entry
		// replaces the earlier one.
		Map<String, AssetListInfo> userFavouriteMap = new HashMap<String, AssetListInfo>();
		for (AssetListInfo assetInfo : favourite.getFavorite()) {
			userFavouriteMap.put(assetInfo.getResourceCode(), assetInfo);
		}
		// The empty-state panel is shown, and the edit button hidden, only when the reply has no
		// items.
		if (userFavouriteMap.size() > 0) {
			Message msg = mHandler.obtainMessage(100, userFavouriteMap);
			mHandler.sendMessage(msg);
			Relative_NoInter.setVisibility(View.GONE);
		} else {
			Relative_NoInter.setVisibility(View.VISIBLE);
			edittext.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onHttpFailure() {
		super.onHttpFailure();
	}

	private void initView() {
		mInflater = LayoutInflater.from(mContext);
		titletext = (TextView) findViewById(R.id.title_text);
		titletext.setText("节目收藏");
		backbutton = (ImageView) findViewById(R.id.back_button);
		backbutton.setOnClickListener(this);
		findViewById(R.id.remote_control_btn).setVisibility(View.INVISIBLE);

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
		datalist = (GridView) findViewById(R.id.data_list);

		// 无收藏时的提示
		Relative_NoInter = (RelativeLayout) findViewById(R.id.Relative_NoInter);
		textView_wifi = (TextView) findViewById(R.id.textView_wifi);
		textView_wifi.setText("暂无节目收藏");
		ImageView_NoInter = (ImageView) findViewById(R.id.ImageView_NoInter);
		ImageView_NoInter.setBackgroundResource(R.drawable.icon_collection2x);

		// Sets up the grid layout and attaches the adapter before notifyDeleteButton runs, because
		// that method calls notifyDataSetChanged on the adapter.
		datalist.setNumColumns(3);
		datalist.setVerticalSpacing(18);
		datalist.setHorizontalSpacing(18);
		datalist.setPadding(10, 10, 10, 0);
		mCollectionAdapter = new CollectionAdapter();
		datalist.setAdapter(mCollectionAdapter);
		this.notifyDeleteButton();
	}

	private void notifyDeleteButton() {
		// The number on the delete button is the count of selected items, or the whole list when
		// selectAll is set. For example, with 2 of 5 picked the format gets 2; after select-all it
		// gets 5; with 0 the plain label and unselected background are used.
		int deleteitem = this.selectedCollections.size();
		if (this.selectAll) {
			deleteitem = this.collections.size();
		}
		String deleteNum = String.format(mContext.getText(R.string.history_book_delete).toString(), deleteitem);
		if (deleteitem != 0) {
			deleteall.setBackgroundResource(R.drawable.user_history_book_delete_selector);
			deleteall.setText(deleteNum);
		} else {
			deleteall.setBackgroundResource(R.drawable.user_button_delete_not_selected);
			deleteall.setText("删除");
		}
		// Also redraws the grid so the selection overlays match the new selection.
		mCollectionAdapter.notifyDataSetChanged();
	}

	private void showEditView() {
		// Does nothing if already editing, so repeated taps do not redo the view changes.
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
		// Leaving edit mode drops the whole selection, including the select-all flag, without
		// deleting anything.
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
			// With nothing left to edit, the edit button is hidden.
			if (mCollectionAdapter.getCount() == 0) {
				edittext.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void deleteSeleced() {
		if (!IDFTextUtil.isNull(selectedCollections)) {
			// Select-all sends one request with an empty resource code. It returns early, so
			// nothing is removed on screen until the request succeeds.
			if (selectAll) {
				this.delMyFavorite("");
				return;
			} else {
				// Each selected item is removed from the adapter and from collections before its
				// own delete request is sent, so the screen does not wait for the server's reply.
				for (AssetListInfo assetListInfo : selectedCollections) {
					mCollectionAdapter.remove(assetListInfo);
					collections.remove(assetListInfo);
					this.delMyFavorite(assetListInfo.getResourceCode());
				}
				selectedCollections.clear();
				mCollectionAdapter.notifyDataSetChanged();
			}

		} else {
			// Pressing delete with nothing selected only shows a hint.
			IDFToast.makeTextShort(mContext, R.string.select_delete_video_collection);
		}
		this.notifyDeleteButton();
	}

	private void selectAll() {
		if (isEdit) {
			// If every item is already selected by hand (for example 3 of 3), the flag is forced
			// on so the toggle below clears the selection instead of re-adding all items.
			if (collections.size() == selectedCollections.size()) {
				selectAll = true;
			}

			if (selectAll) {
				selectAll = false;
				if (!IDFTextUtil.isNull(selectedCollections)) {
					selectedCollections.clear();// 清空选中集合
				}
			} else {
				selectAll = true;
				selectedCollections.clear();
				selectedCollections.addAll(collections);
			}
			this.notifyDeleteButton();
		}
	}

	/**
	 * Builds each grid tile from the item at its position and wires two click targets: the overlay
	 * view toggles selection in edit mode, and the whole tile opens the player.
	 */
	class CollectionAdapter extends CommonAdapter {
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final int index = position;
			ViewHolder holder;
			// Recycled tiles reuse the ViewHolder stored in their tag, so the findViewById lookups
			// happen only when a tile is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.guser_download_grid_item, null);
				holder.poster = (ImageView) convertView.findViewById(R.id.download_postor);
				holder.videoTitle = (TextView) convertView.findViewById(R.id.download_name);
				holder.statusChangeBtn = (ImageView) convertView.findViewById(R.id.status_change_btn);
				holder.progressText = (TextView) convertView.findViewById(R.id.progress_text);
				holder.clickView = (ImageView) convertView.findViewById(R.id.click_view);
				holder.downloadTopview = (ImageView) convertView.findViewById(R.id.download_topview);
				holder.posterbg = (ImageView) convertView.findViewById(R.id.download_postor_bg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final AssetListInfo assetListInfo = (AssetListInfo) this.getItemData(position);
			// 收藏文件
			if (!IDFTextUtil.isNull(assetListInfo) && !IDFTextUtil.isNull(holder)) {
				if (!IDFTextUtil.isNull(assetListInfo.getAssetName())) {
					holder.videoTitle.setText(assetListInfo.getAssetName());
				}
				// Written to the activity-wide url field, which each new tile overwrites.
				url = GHPosterUtil.getAssetPosterUrl(assetListInfo.getPosterInfo());
				if (!TextUtils.isEmpty(url)) {
					imageLoader.displayImage(url, holder.poster);
				}
				holder.statusChangeBtn.setVisibility(View.GONE);
				holder.progressText.setVisibility(View.GONE);
				holder.downloadTopview.setVisibility(View.GONE);

				// In edit mode every tile shows an overlay; it gets the selected background only
				// when collections at this position is in selectedCollections.
				if (isEdit) {
					holder.posterbg.setBackgroundColor(Color.TRANSPARENT);
					holder.downloadTopview.setVisibility(View.VISIBLE);
					holder.downloadTopview.setBackgroundResource(R.drawable.history_book_background_not_selected);
					if (!IDFTextUtil.isNull(selectedCollections)) {
						if (selectedCollections.contains(collections.get(index))) {
							holder.downloadTopview.setBackgroundResource(R.drawable.history_book_background_selected);
						} else {
							holder.downloadTopview.setBackgroundResource(R.drawable.history_book_background_not_selected);
						}
					} else {
						holder.downloadTopview.setBackgroundResource(R.drawable.history_book_background_not_selected);
					}
				} else {

					// For platform "1" or "2" the tile background comes from a per-platform image
					// file on external storage, falling back to the bundled drawable when the file
					// is missing. Other or missing platforms get a transparent background.
					if (!IDFTextUtil.isNull(assetListInfo.getPlatform())) {
						if (assetListInfo.getPlatform().equals("1") || assetListInfo.getPlatform().equals("2")) {

							File userImageFile = new File(String.format("/mnt/sdcard/com.galtedex.ott.phone.gehua/add_pic%s.png", assetListInfo.getPlatform()));
							if (userImageFile != null && userImageFile.exists()) {
								BitmapDrawable dw = (BitmapDrawable) Drawable.createFromPath(userImageFile.getAbsolutePath());
								if (dw != null) {
									holder.posterbg.setBackgroundDrawable(dw);
								}

							} else {
								if ("1".equals(assetListInfo.getPlatform())) {
									holder.posterbg.setBackgroundResource(R.drawable.add_pic1);
								}
								if ("2".equals(assetListInfo.getPlatform())) {
									holder.posterbg.setBackgroundResource(R.drawable.add_pic2);
								}
							}
						} else {
							holder.posterbg.setBackgroundColor(Color.TRANSPARENT);
						}
					} else {
						holder.posterbg.setBackgroundColor(Color.TRANSPARENT);
					}
					holder.downloadTopview.setBackgroundResource(R.drawable.history_book_background);
				}

				holder.clickView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Outside edit mode this overlay tap does nothing. Inside it, the tap
						// toggles the item; removing any item clears selectAll, so the count goes
						// back to the real selection size.
						if (isEdit) {
							if (!IDFTextUtil.isNull(selectedCollections)) {
								if (selectedCollections.contains(collections.get(index))) {
									selectedCollections.remove(collections.get(index));
									selectAll = false;
								} else {
									selectedCollections.add(collections.get(index));
								}
							} else {
								selectedCollections.add(collections.get(index));
							}
							notifyDeleteButton();
						}
					}
				});

			}

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent;
					System.out.println("收藏asset:" + asset.toString());
					// 使用被点击条目自己的海报地址
					String posterUrl = GHPosterUtil.getAssetPosterUrl(assetListInfo.getPosterInfo());
					// Both branches open the same player with the same asset. Only the Platform
					// extra differs ("1" versus "0"), and the second branch also adds the two
					// lujing extras.
					if ("1".equals(assetListInfo.getPlatform()) || "2".equals(assetListInfo.getPlatform())) {

						intent = new Intent(UserCollectionActivity.this, VodPlayerActivity.class);
						Bundle bundle = new Bundle();
						asset.setResourceCode(assetListInfo.getResourceCode());
						asset.setType(assetListInfo.getType() + "");
						bundle.putSerializable("assetlist", asset);
						intent.putExtra("bundle", bundle);
						intent.putExtra("LiveVod", "0");
						intent.putExtra("Platform", "1");
						intent.putExtra("url", posterUrl);
						startActivity(intent);

					} else {

						intent = new Intent(UserCollectionActivity.this, VodPlayerActivity.class);
						Bundle bundle = new Bundle();
						asset.setResourceCode(assetListInfo.getResourceCode());
						asset.setType(assetListInfo.getType() + "");
						bundle.putSerializable("assetlist", asset);
						intent.putExtra("bundle", bundle);
						intent.putExtra("LiveVod", "0");
						intent.putExtra("Platform", "0");
						intent.putExtra("url", posterUrl);
						intent.putExtra("lujing1", "收藏");
						intent.putExtra("lujing2", "");
						startActivity(intent);
					}
				}
			});
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			onBackPressed();
			break;
		case R.id.edit_text:
			this.showEditView();
			break;
		// Cancel and finish both just leave edit mode; deletions have already been sent by the
		// delete button.
		case R.id.cancel_edit:
		case R.id.finish_edit:
			this.cancelEdit();
			break;
		case R.id.delete_all:
			this.deleteSeleced();
			break;
		case R.id.edit_all:
			this.selectAll();
			break;
		}
	}

	/**
	 * Caches the child views of one tile so getView does not search the layout again for recycled
	 * tiles.
	 */
	class ViewHolder {
		ImageView poster;
		TextView videoTitle;
		ImageView statusChangeBtn;
		TextView progressText;
		ImageView clickView;
		ImageView downloadTopview;
		ImageView posterbg;
	}

	/**
	 * Sends one signed GET request removing a saved item; an empty resourceCode marks a request
	 * for the whole list. The URL is built and signed the same way as in requestDeta.
	 */
	private void delMyFavorite(String resourceCode) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("version", "V001");
		map.put("userCode", userCode);
		map.put("userName", userName);
		map.put("resourceCode", resourceCode);
		map.put("sourceSystemCode", "");
		String url = HttpTask.getUrl(InterfaceURL.USER_COLLECTION_DELETE, map);
		System.out.println("拼接1" + url);
		try {
			String md5 = url + "YOUR_AUTH_SALT";
			String authKey = MD5Encryption.getMD5(md5);
			System.out.println("加密结果：" + authKey);
			url = url + "&authKey=" + authKey;// 每次请求重新构建链接
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Captured as final so the asynchronous callback knows whether this was a delete-all
		// request.
		final boolean removeAll = TextUtils.isEmpty(resourceCode);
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
				// On success of a delete-all request, every item is removed. Single deletes were
				// already removed locally. If the grid is left empty, edit mode is closed.
				if (removeAll) {
					mCollectionAdapter.removeAllDatas();
					collections.clear();
					selectedCollections.clear();
				}
				mCollectionAdapter.notifyDataSetChanged();
				// cancelEdit does nothing unless edit mode is on, so an empty grid outside edit
				// mode stays as it is.
				if (mCollectionAdapter.getCount() <= 0) {
					cancelEdit();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Records a page view each time the screen comes to the front; onPause sends a heartbeat
		// to the same tracker.
		AlnoniaWebDissector.getInstance().trackPageView(this);
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		AlnoniaWebDissector.getInstance().trackHeartBeat();
	}
}

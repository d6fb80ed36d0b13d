/*
 * Provides the top overlay bar of a video player, shown in a PopupWindow over an anchor VideoView.
 * setAnchorView must run first: it inflates the bar into this FrameLayout, binds the controls into
 * mostly static fields, wires their clicks and creates the five channel buckets that showMainMenu
 * fills. The change button opens a two-level channel menu built from the static lists of
 * LivePlayerActivity. Picking a channel stores its asset ID, and requestLive then fetches a play
 * URL and hands it to the VideoView. The favourite button sends a signed GET built from the values
 * given to the setUser*, setResourceCode and setCaptionName setters.
 */
package io.selvezo.player.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.view.live.LivePlayerActivity;
import com.selvezo.gehua.view.live.LiveTabInfoFragment;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import io.selvezo.player.InterfaceURL;
import io.selvezo.player.listener.OnCallbackListener;
import io.selvezo.player.module.HttpTask;
import io.selvezo.player.module.VodPlayerUrl;
import io.selvezo.player.utils.JsonAPI;
import io.selvezo.player.utils.MD5Encryption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MediaControllerTop extends FrameLayout {
	private VideoView videoView;
	private Context mContext;
	/**
	 * Static, so these references are shared by every instance, and the last instance to run
	 * setAnchorView overwrites them.
	 */
	public static ImageButton backBtn;
	public RelativeLayout rl_topcontroll;
	public static ImageButton shareBtn1, goodBtn;
	public static TextView titleView;
	public TextView changeBtn;
	public RelativeLayout backBtnLayout;
	public static TextView upBtn, downBtn, liveBtn;
	/**
	 * Index of the main-menu row whose channels currently fill subMenueList; SecondAdapter
	 * compares it with firstList to decide whether to highlight a row.
	 */
	public int firstPosition = 0;
	int firstList = 0;// 判断频道在第几个频道列表里
	int secondList = 0;// 判断频道在第几个频道列表的第几个位置
	/**
	 * Filled once, lazily, in showMainMenu with at most five category names; it is never cleared,
	 * so later changes to the category source are not picked up.
	 */
	ArrayList<String> mainMenuItems = new ArrayList<String>();
	/**
	 * One list of channel names per category, with the same index as mainMenuItems; setAnchorView
	 * creates the buckets and showMainMenu refills indexes 0 to 4.
	 */
	List<ArrayList<String>> sub_main_menuArr = new ArrayList<ArrayList<String>>();
	ArrayList<String> submenu1 = new ArrayList<String>(Arrays.asList("全部1",
			"生活1", "购物1\" "));
	ArrayList<String> submenu2 = new ArrayList<String>(Arrays.asList("全部2",
			"生活2", "购物2\" "));

	/**
	 * Backing list of SecondAdapter, holding the channel names of one category; emptied by a
	 * main-row click and when the menu popup is dismissed.
	 */
	ArrayList<String> subMenueList = new ArrayList<String>();
	PopupWindow main_menuPop;
	PopupWindow sub_menuPop;

	/**
	 * Request parameters for collection(), set through the public setters; any left unset go into
	 * the request as null.
	 */
	private String userCode, userName, resourceCode, captionName;
	private OnCallbackListener onCallbackListener;
	/**
	 * Types registered together with the listener; findType searches them.
	 */
	private int[] callBackTypes;
	private static List<String> tabTitle = null;

	public MediaControllerTop(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Every constructor creates mWindow here, so hide() and setAnchorView can use it without a
		// null check.
		initFloatingWindow();
	}

	public MediaControllerTop(Context context) {
		super(context);
		mContext = context;
		initFloatingWindow();
	}

	public MediaControllerTop(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initFloatingWindow();
	}

	/**
	 * Replaces any earlier listener and type array; a null array makes findType return false for
	 * every type.
	 */
	public void setOnCallbackListener(OnCallbackListener onCallbackListener,
			int[] types) {
		this.onCallbackListener = onCallbackListener;
		callBackTypes = types;
	}

	// 让统一设置关联视频控件的过程都在该类内部执行。（包括状态加载等）
	public View mRoot;
	/**
	 * Popup that hosts mRoot; created in the constructor, given its content and size only in
	 * setAnchorView.
	 */
	private PopupWindow mWindow;
	/**
	 * Null until setAnchorView runs; show() does nothing while it is null.
	 */
	private View mAnchor;

	/**
	 * 初始化浮动窗口对象
	 */
	private void initFloatingWindow() {
		mWindow = new PopupWindow(mContext);
		// Not focusable, so key input stays with the window underneath while the bar is shown.
		mWindow.setFocusable(false);
		mWindow.setBackgroundDrawable(null);
		mWindow.setOutsideTouchable(true);
	}

	/**
	 * 设置关联视频控件
	 * 
	 * @param view
	 */
	public void setAnchorView(View view) {
		this.mAnchor = view;
		// The anchor must be a VideoView, or this cast throws ClassCastException.
		this.videoView = (VideoView) view;
		// makeControllerView inflates into this view, so clearing first keeps a second
		// setAnchorView call from stacking two copies of the layout.
		removeAllViews();
		// Inflating with this as the root returns the root, so mRoot is this FrameLayout itself,
		// and that is what the popup displays.
		mRoot = makeControllerView();
		mWindow.setContentView(mRoot);
		mWindow.setWidth(android.view.ViewGroup.LayoutParams.FILL_PARENT);
		mWindow.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		initControllerView(mRoot);
		// Appends five empty buckets, one per category; a second call appends five more, but only
		// indexes 0 to 4 are read.
		for (int i = 0; i < 5; i++) {
			sub_main_menuArr.add(new ArrayList<String>());

		}
	}

	protected View makeControllerView() {
		// The layout is found by name at run time; getIdentifier returns 0 when the name is
		// missing, and inflate then throws.
		return ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				getResources().getIdentifier("mediacontroller_top", "layout",
						mContext.getPackageName()), this);
	}

	private void initControllerView(View v) {

		rl_topcontroll = (RelativeLayout) v.findViewById(getResources()
				.getIdentifier("rl_topcontroll", "id",
						mContext.getPackageName()));
		titleView = (TextView) v.findViewById(getResources().getIdentifier(
				"mediacontroller_play_title", "id", mContext.getPackageName()));
		backBtnLayout = (RelativeLayout) v.findViewById(getResources()
				.getIdentifier("mediacontroller_play_back_layout", "id",
						mContext.getPackageName()));
		backBtn = (ImageButton) v.findViewById(getResources().getIdentifier(
				"mediacontroller_play_back", "id", mContext.getPackageName()));

		// Other play types leave the title to setVideoTitle; a null play type throws
		// NullPointerException here.
		if (videoView.getPlayType().equals("1")) {// 直播时显示的标题
			String text = videoView.getChannelInfo().getLiveTitle();
			titleView.setText(text);
		}

		goodBtn = (ImageButton) v.findViewById(getResources().getIdentifier(
				"mediacontroller_play_good", "id", mContext.getPackageName()));
		shareBtn1 = (ImageButton) v.findViewById(getResources().getIdentifier(
				"mediacontroller_play_share1", "id", mContext.getPackageName()));
		changeBtn = (TextView) v.findViewById(getResources().getIdentifier(
				"mediacontroller_play_change", "id", mContext.getPackageName()));
		upBtn = (TextView) v.findViewById(getResources().getIdentifier(
				"mediacontroller_play_up", "id", mContext.getPackageName()));
		downBtn = (TextView) v.findViewById(getResources().getIdentifier(
				"mediacontroller_play_down", "id", mContext.getPackageName()));
		liveBtn = (TextView) v.findViewById(getResources().getIdentifier(
				"mediacontroller_play_live", "id", mContext.getPackageName()));

		// Runs after every lookup, so the null checks in setListener reflect whether each view
		// exists in the layout.
		setListener();
	}

	public void setCollectYesIcon() {

	}

	public void setCollectNoIcon() {

	}

	public void setShareBtnVisibility(int visibility) {

	}

	public void setCollectBtnVisibility(int visibility) {

	}

	public void setBackBtnVisibility(int visibility) {
		if (backBtnLayout != null) {
			backBtnLayout.setVisibility(visibility);
		}
	}

	private void setListener() {

		if (changeBtn != null) {
			// Each later requestFocus can take focus from an earlier one, so the last focusable
			// button present ends up focused.
			changeBtn.requestFocus();
			changeBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The VideoView is passed as the anchor the channel menu is placed against.
					showMainMenu(videoView);

				}

			});
		}
		if (goodBtn != null) {
			goodBtn.requestFocus();
			goodBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					collection();
				}

			});
		}
		if (shareBtn1 != null) {
			shareBtn1.requestFocus();
			shareBtn1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

				}

			});
		}
	}

	/**
	 * Returns true as soon as findType occurs in the array from setOnCallbackListener, and false
	 * when it is absent or no array was set.
	 */
	private boolean findType(int findType) {
		boolean boo = false;
		if (callBackTypes != null) {
			for (int type : callBackTypes) {
				if (type == findType) {
					boo = true;
					return boo;
				}
			}
		}
		return boo;
	}

	public void setVideoTitle(String title) {
		// A null or empty title keeps the text already shown.
		if (titleView != null && !TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
	}

	/*
	 * 修改显示位置
	 */
	public void show(int location[], int mAnimStyle) {
		if (mAnchor != null) {
			mWindow.setAnimationStyle(mAnimStyle);
			int y = 0;
			// Only portrait moves the bar; landscape uses y = 0, and x is always 0 because
			// location[0] is ignored. mWindow's height was set to WRAP_CONTENT (-2), so getHeight
			// returns -2 and, for location[1] = 300, y = 300 + 2 - 2 = 300.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				y = location[1] - mWindow.getHeight() - 2;
			}
			mWindow.showAtLocation(mAnchor, Gravity.NO_GRAVITY,
					0, y);
		}
	}

	/**
	 * 隐藏控制视图
	 */
	public void hide() {
		mWindow.dismiss();
	}

	private void showMainMenu(View view) {
		// Capped at five because sub_main_menuArr holds exactly five buckets read by the menu.
		if (mainMenuItems.size() == 0) {
			for (int i = 0; i < LivePlayerActivity.channelType.size() && i < 5; i++) {
				mainMenuItems.add(LivePlayerActivity.channelType.get(i));
			}
		}
		// Each bucket is rebuilt on every open. While scanning, firstList and secondList record
		// where the current channelName sits, and a later list overwrites an earlier match: a name
		// at index 3 of list and index 1 of list3 ends as firstList 2, secondList 1. With no
		// match, both keep their values from the previous open, starting at 0.
		sub_main_menuArr.get(0).clear();
		for (int i = 0; i < LivePlayerActivity.list.size(); i++) {
			sub_main_menuArr.get(0).add(
					LivePlayerActivity.list.get(i).getChannelName());
			if (LivePlayerActivity.list.get(i).getChannelName()
					.equals(LivePlayerActivity.channelName)) {

				firstList = 0;
				secondList = i;
			}
		}

		sub_main_menuArr.get(1).clear();
		for (int i = 0; i < LivePlayerActivity.list2.size(); i++) {
			sub_main_menuArr.get(1).add(
					LivePlayerActivity.list2.get(i).getChannelName());
			if (LivePlayerActivity.list2.get(i).getChannelName()
					.equals(LivePlayerActivity.channelName)) {
				firstList = 1;
				secondList = i;
			}
		}
		sub_main_menuArr.get(2).clear();
		for (int i = 0; i < LivePlayerActivity.list3.size(); i++) {
			sub_main_menuArr.get(2).add(
					LivePlayerActivity.list3.get(i).getChannelName());
			if (LivePlayerActivity.list3.get(i).getChannelName()
					.equals(LivePlayerActivity.channelName)) {
				firstList = 2;
				secondList = i;
			}
		}
		sub_main_menuArr.get(3).clear();
		for (int i = 0; i < LivePlayerActivity.list4.size(); i++) {
			sub_main_menuArr.get(3).add(
					LivePlayerActivity.list4.get(i).getChannelName());
			if (LivePlayerActivity.list4.get(i).getChannelName()
					.equals(LivePlayerActivity.channelName)) {
				firstList = 3;
				secondList = i;
			}
		}
		sub_main_menuArr.get(4).clear();
		for (int i = 0; i < LivePlayerActivity.list5.size(); i++) {
			sub_main_menuArr.get(4).add(
					LivePlayerActivity.list5.get(i).getChannelName());
			if (LivePlayerActivity.list5.get(i).getChannelName()
					.equals(LivePlayerActivity.channelName)) {
				firstList = 4;
				secondList = i;
			}
		}

		View popupView = LayoutInflater.from(mContext).inflate(
				R.layout.view_pop_menu, null);
		ListView mainMeneLV = (ListView) popupView
				.findViewById(R.id.menu_listview);
		ArrayAdapter<String> mainMenuAdapter = new ArrayAdapter<String>(
				mContext, R.layout.popwindow_item, mainMenuItems);
		// FirstAdapter reads mainMenuItems directly rather than going through an ArrayAdapter.
		FirstAdapter adapter = new FirstAdapter();
		mainMeneLV.setAdapter(adapter);

		ListView subMeneLV = (ListView) popupView
				.findViewById(R.id.submenu_listview);
		ArrayAdapter<String> subMeneuAdapter = new ArrayAdapter<String>(
				mContext, R.layout.popwindow_item, subMenueList);
		SecondAdapter adapter2 = new SecondAdapter();
		subMeneLV.setAdapter(adapter2);

		// Opens on the category that holds the current channel. Names are appended, so this relies
		// on subMenueList being empty, which onDismiss guarantees.
		firstPosition = firstList;
		for (int i = 0, lenth = sub_main_menuArr.get(firstList).size(); i < lenth; i++) {
			subMenueList.add(sub_main_menuArr.get(firstList).get(i));
		}

		subMeneLV.setVisibility(View.VISIBLE);
		final int first = firstList;
		final int sec = secondList;
		mainMeneLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Recorded so SecondAdapter highlights the current channel only while its own
				// category is shown.
				firstPosition = position;

				subMenueList.clear();
				Log.i("mainMenuCLick", mainMenuItems.get(position));

				// Replaces the submenu with the clicked category's names; an index beyond the five
				// buckets would throw.
				for (int i = 0, lenth = sub_main_menuArr.get(position).size(); i < lenth; i++) {

					subMenueList.add(sub_main_menuArr.get(position).get(i));

				}
				subMeneLV.setVisibility(View.VISIBLE);
				adapter2.notifyDataSetChanged();
			}
		});

		// Created as focusable so the two lists receive touch and key events while the menu is
		// open.
		final PopupWindow popupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		subMeneLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// These static flags are set before the lookup, so they change even when the
				// chosen channel turns out to be blocked.
				LiveTabInfoFragment.ONE = true;
				LivePlayerActivity.seekType = 1;
				// The channel is found again by name in all five lists, not by its row. The search
				// does not stop after a match, so each playable entry with this name triggers its
				// own requestLive.
				String myKey = subMenueList.get(position);

				if (LivePlayerActivity.list != null) {
					for (int i = 0; i < LivePlayerActivity.list.size(); i++) {
						if (LivePlayerActivity.list.get(i).getChannelName()
								.equals(myKey)) {
							String value = LivePlayerActivity.list.get(i)
									.getAssetID();
							System.out
									.println("PlatForm:"
											+ LivePlayerActivity.list.get(i)
													.getPlatform());
							// Platform "1" channels cannot play on this device: a toast is shown
							// and the handler returns, leaving the menu open and the remaining
							// lists unsearched. A null platform throws NullPointerException.
							if (LivePlayerActivity.list.get(i).getPlatform()
									.equals("1")) {
								Toast.makeText(
										mContext,
										"该频道为电视尊享，手机端无法播放",
										Toast.LENGTH_SHORT).show();
								return;
							} else {
								LivePlayerActivity.tv_name.setText(myKey);
								// Stores the asset ID under "liveCode" in the "config" preferences
								// before the request starts; commit writes synchronously.
								sp2 = mContext.getSharedPreferences("config",
										Context.MODE_PRIVATE);
								SharedPreferences.Editor editor2 = sp2.edit();
								editor2.putString("liveCode", value);

								editor2.commit();

								requestLive(value);
								// Sets the progress bar held statically by MediaController to
								// 1000.
								MediaController.mProgress
										.setProgress(1000);
								popupWindow.dismiss();
								// Updated so the next open of the menu highlights this channel.
								LivePlayerActivity.channelName = myKey;
							}
						}
					}

				}

				// Same lookup for the second category list, the source of bucket 1.
				if (LivePlayerActivity.list2 != null) {
					for (int i = 0; i < LivePlayerActivity.list2.size(); i++) {
						if (LivePlayerActivity.list2.get(i).getChannelName()
								.equals(myKey)) {
							String value = LivePlayerActivity.list2.get(i)
									.getAssetID();
							System.out
									.println("PlatForm:"
											+ LivePlayerActivity.list2.get(i)
													.getPlatform());
							if (LivePlayerActivity.list2.get(i).getPlatform()
									.equals("1")) {
								Toast.makeText(
										mContext,
										"该频道为电视尊享，手机端无法播放",
										Toast.LENGTH_SHORT).show();
								return;
							} else {
								LivePlayerActivity.tv_name.setText(myKey);
								sp2 = mContext.getSharedPreferences("config",
										Context.MODE_PRIVATE);
								SharedPreferences.Editor editor2 = sp2.edit();
								editor2.putString("liveCode", value);
								editor2.commit();
								requestLive(value);
								MediaController.mProgress
										.setProgress(1000);
								popupWindow.dismiss();
								LivePlayerActivity.channelName = myKey;

							}
						}

					}
				}

				// Same lookup for the third category list, the source of bucket 2.
				if (LivePlayerActivity.list3 != null) {
					for (int i = 0; i < LivePlayerActivity.list3.size(); i++) {
						if (LivePlayerActivity.list3.get(i).getChannelName()
								.equals(myKey)) {
							String value = LivePlayerActivity.list3.get(i)
									.getAssetID();
							System.out
									.println("PlatForm:"
											+ LivePlayerActivity.list3.get(i)
													.getPlatform());
							if (LivePlayerActivity.list3.get(i).getPlatform()
									.equals("1")) {
								Toast.makeText(
										mContext,
										"该频道为电视尊享，手机端无法播放",
										Toast.LENGTH_SHORT).show();
								return;
							} else {
								LivePlayerActivity.tv_name.setText(myKey);
								sp2 = mContext.getSharedPreferences("config",
										Context.MODE_PRIVATE);
								SharedPreferences.Editor editor2 = sp2.edit();
								editor2.putString("liveCode", value);
								editor2.commit();
								requestLive(value);
								MediaController.mProgress
										.setProgress(1000);
								popupWindow.dismiss();
								LivePlayerActivity.channelName = myKey;
							}
						}
					}

				}

				// Same lookup for the fourth category list, the source of bucket 3.
				if (LivePlayerActivity.list4 != null) {
					for (int i = 0; i < LivePlayerActivity.list4.size(); i++) {
						if (LivePlayerActivity.list4.get(i).getChannelName()
								.equals(myKey)) {
							String value = LivePlayerActivity.list4.get(i)
									.getAssetID();
							System.out
									.println("PlatForm:"
											+ LivePlayerActivity.list4.get(i)
													.getPlatform());
							if (LivePlayerActivity.list4.get(i).getPlatform()
									.equals("1")) {
								Toast.makeText(
										mContext,
										"该频道为电视尊享，手机端无法播放",
										Toast.LENGTH_SHORT).show();
								return;
							} else {
								LivePlayerActivity.tv_name.setText(myKey);
								sp2 = mContext.getSharedPreferences("config",
										Context.MODE_PRIVATE);
								SharedPreferences.Editor editor2 = sp2.edit();
								editor2.putString("liveCode", value);
								editor2.commit();
								requestLive(value);
								MediaController.mProgress
										.setProgress(1000);
								popupWindow.dismiss();
								LivePlayerActivity.channelName = myKey;
							}
						}
					}

				}

				// Same lookup for the fifth category list, the source of bucket 4.
				if (LivePlayerActivity.list5 != null) {
					for (int i = 0; i < LivePlayerActivity.list5.size(); i++) {
						if (LivePlayerActivity.list5.get(i).getChannelName()
								.equals(myKey)) {
							String value = LivePlayerActivity.list5.get(i)
									.getAssetID();
							System.out
									.println("PlatForm:"
											+ LivePlayerActivity.list5.get(i)
													.getPlatform());
							if (LivePlayerActivity.list5.get(i).getPlatform()
									.equals("1")) {
								Toast.makeText(
										mContext,
										"该频道为电视尊享，手机端无法播放",
										Toast.LENGTH_SHORT).show();
								return;
							} else {
								LivePlayerActivity.tv_name.setText(myKey);
								sp2 = mContext.getSharedPreferences("config",
										Context.MODE_PRIVATE);
								SharedPreferences.Editor editor2 = sp2.edit();
								editor2.putString("liveCode", value);
								editor2.commit();
								requestLive(value);
								MediaController.mProgress
										.setProgress(1000);
								popupWindow.dismiss();
								LivePlayerActivity.channelName = myKey;
							}
						}
					}

				}
			}
		});

		popupWindow.setTouchable(true);

		// Only logs; returning false lets every touch reach the popup as usual.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("mengdd", "onTouch : ");
				return false;
			}
		});

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Without this, the next showMainMenu would append the names onto the old ones.
				subMenueList.clear();

			}
		});
		// Placed to the right of the anchor: x = left + width. popupWindow.getHeight() is
		// WRAP_CONTENT (-2), so y = top + 2. An anchor at (0, 100) that is 720 wide gives (720,
		// 102).
		int[] location = new int[2];
		view.getLocationOnScreen(location);

		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.history_book_background));
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0]
				+ view.getWidth(), location[1] - popupWindow.getHeight());
	}

	/**
	 * Lists mainMenuItems and colours the row of the current channel's category (firstList), not
	 * the last row clicked. It inflates a fresh row on each call and ignores convertView.
	 */
	public class FirstAdapter extends BaseAdapter {

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View contentView = View.inflate(mContext, R.layout.popwindow_item,
					null);
			TextView tv = (TextView) contentView;
			tv.setText(mainMenuItems.get(position));
			if (position == firstList) {
				tv.setTextColor(getResources().getColor(R.color.channel_text));
			}
			return contentView;
		}

		public int getCount() {
			return mainMenuItems.size();
		}
	}

	/**
	 * Colours row secondList only while firstPosition equals firstList. For example, with the
	 * current channel at bucket 2, index 4, clicking main row 0 sets firstPosition to 0 and no
	 * submenu row is coloured.
	 */
	public class SecondAdapter extends BaseAdapter {

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View contentView = View.inflate(mContext, R.layout.popwindow_item,
					null);
			TextView tv = (TextView) contentView;
			tv.setText(subMenueList.get(position));
			if (position == secondList && firstPosition == firstList) {
				tv.setTextColor(getResources().getColor(R.color.channel_text));

			}
			return contentView;
		}

		public int getCount() {
			return subMenueList.size();
		}
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	/**
	 * Returns the name it was given.
	 */
	public String setCaptionName(String captionName) {
		this.captionName = captionName;
		return captionName;
	}

	/**
	 * 收藏
	 */
	public void collection() {
		// The TreeMap holds the parameter keys in sorted order.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("version", "V002");
		map.put("userCode", userCode);
		map.put("userName", userName);
		// Concatenating with "" turns a null resourceCode into the text "null"; the other fields
		// stay null.
		map.put("resourceCode", resourceCode + "");
		map.put("favoriteName", captionName);
		String url = HttpTask.getUrl(InterfaceURL.COLLECT, map);
		System.out.println("url:" + url);
		try {
			// authKey is the MD5 of the full URL plus a fixed suffix and is appended last. If
			// hashing throws, the request goes out without authKey.
			String code = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
			url = url + "&authKey=" + code;
			System.out.println("拼接1" + url);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						JSONObject jsonObject = JSON.parseObject(result);
						// A ret of "0" means the item was saved; any other value shows the
						// server's retInfo text. onFailure is empty, so network errors give no
						// message.
						if (jsonObject.getString("ret").equals("0")) {
							Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mContext,
									jsonObject.getString("retInfo"), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

				});
	}

	public void getMapone(Map<String, String> one) {
	}

	public void getMaptwo(Map<String, String> two) {
	}

	public void getMapthree(Map<String, String> three) {
	}

	/**
	 * sp and editor hold the per-user preferences written in requestLive; sp2 holds "config",
	 * written by the channel menu.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences sp;
	private SharedPreferences sp2;
	/**
	 * Requests the play address for resource value: playType "2", terminalType "3", resolution
	 * 1280*720, most other keys empty, signed with the same MD5 scheme as collection().
	 */
	public void requestLive(final String value) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("areaCode", "");
		map.put("assetID", "");
		map.put("bitRate", "");
		map.put("catalogId", "");
		map.put("delay", "");
		map.put("deviceName", "");
		map.put("fmt", "");
		map.put("isSeekStatus", "");
		map.put("isad", "0");
		map.put("playType", "2");
		map.put("productCode", "");
		map.put("providerID", "");
		map.put("resolution", "1280*720");
		map.put("resourceCode", value);
		map.put("serviceId", "");
		map.put("shiftend", "");
		map.put("shifttime", "");
		map.put("subID", "");
		map.put("terminalType", "3");
		map.put("timecode", "0");
		map.put("userCode", "");
		map.put("userName", "");
		map.put("version", "V001");
		String url = HttpTask.getUrl(InterfaceURL.VOD_PLAYER_MAIN, map);
		try {
			String code = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
			url = url + "&authKey=" + code;
			System.out.println("拼接2" + url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long l, long l1, boolean b) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> objectResponseInfo) {
						// These two calls run before ret is checked, so the channel info takes the
						// new asset ID even when the server rejects the request.
						videoView.getChannelInfo().setAssetID(value);
						videoView.getMCBL().requestDeta(value);
						String respon = objectResponseInfo.result;
						VodPlayerUrl vodUPlayerUrl = new VodPlayerUrl();
						vodUPlayerUrl = JsonAPI.getVodPlayerUrl(respon);
						if (vodUPlayerUrl.getRet().equals("0")) {
							System.out.println("U..R..L:"
									+ vodUPlayerUrl.toString() + "==================");
							// Plays the first bit-rate entry; an empty list throws
							// IndexOutOfBoundsException here.
							String url = vodUPlayerUrl.getBitPlayUrlList().get(0)
									.getUrl();
							videoView.setVideoPath(url);
							// The preferences file is named by the user code, so each user keeps
							// their own last live URL under "live".
							sp = mContext.getSharedPreferences(
									videoView.getUserCode(), Context.MODE_PRIVATE);
							editor = sp.edit();
							editor.putString("live", url);
							editor.commit();
						}

					}

					// Empty, so a failed request leaves the current stream playing with no
					// message.
					@Override
					public void onFailure(HttpException e, String s) {
					}

				});

	}
}

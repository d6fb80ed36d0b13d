/*
 * Sets up a full-screen share panel and sends shares. The caller sets the model with
 * initShareParams and builds the content with showShareWindow, which only prepares the popup;
 * showing it is left to the caller. A grid tap logs a tracking event, then gives a ShareParams
 * built from the model to the ShareSDK platform at that index. The three static arrays are
 * parallel and indexed by grid position, so their order and length must match.
 */
package com.selvezo.gehua.view.window;

import android.app.Activity;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.graphics.drawable.ColorDrawable;

import com.galtedex.ott.phone.gehua.R;
import com.alnonia.tracker.AlnoniaWebDissector;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Share panel of the players (layouts share_popwindow / share_layout / share_item): a grid of
 * platforms; a tap shares the {@link ShareModel} on that platform through ShareSDK and reports the
 * result to the host Activity, which is the PlatformActionListener. lujing1/lujing2/position/name
 * are the page, column, position and content name of the tracking event sent on each tap.
 */
public class SharePopupWindow extends PopupWindow {

	/**
	 * Index i of this array, PLATFORM_ICONS and PLATFORM_TEXTS describes the same grid cell; these
	 * strings are the platform names that share passes to ShareSDK.getPlatform.
	 */
	private static final String[] PLATFORM_NAMES = { "SinaWeibo", "Wechat", "WechatMoments",
			"WechatFavorite" };
	private static final int[] PLATFORM_ICONS = { R.drawable.logo_sinaweibo,
			R.drawable.logo_wechat, R.drawable.logo_wechatmoments, R.drawable.logo_wechatfavorite };
	private static final int[] PLATFORM_TEXTS = { R.string.sinaweibo, R.string.wechat,
			R.string.wechatmoments, R.string.wechatfavorite };

	private Activity context;
	private PlatformActionListener platformActionListener;
	private ShareModel shareModel;
	private String lujing1, lujing2, position, name;

	public SharePopupWindow(Activity context, String lujing1, String lujing2, String position,
			String name) {
		this.context = context;
		this.lujing1 = lujing1;
		this.lujing2 = lujing2;
		this.position = position;
		this.name = name;
		if (context instanceof PlatformActionListener) {
			// If the activity is not a PlatformActionListener, the field stays null and share
			// hands that null to the platform.
			platformActionListener = (PlatformActionListener) context;
		}
	}

	/**
	 * Must be called before any grid tap, because share reads the model's fields with no null
	 * check.
	 */
	public void initShareParams(ShareModel shareModel) {
		this.shareModel = shareModel;
	}

	/** 构建分享面板 */
	public void showShareWindow() {
		View view = LayoutInflater.from(context).inflate(R.layout.share_popwindow, null);
		GridView gridView = (GridView) view.findViewById(R.id.share_gridview);
		// The adapter's count is PLATFORM_NAMES.length, so the index passed to share is always
		// valid for all three arrays.
		gridView.setAdapter(new ShareAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
				share(index);
			}
		});
		// 点击面板以外的地方关闭
		view.findViewById(R.id.fl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setContentView(view);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		// Focusable, together with the background drawable set next, lets the popup take key input
		// such as Back.
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
		this.setAnimationStyle(R.style.PopupAnimation);
	}

	private void share(int index) {
		ArrayList<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>();
		pairs.add(new Pair<String, String>("页面", lujing1));
		pairs.add(new Pair<String, String>("栏目", lujing2));
		pairs.add(new Pair<String, String>("位置", position));
		// The action type is the platform's display text in the current locale, for example the
		// R.string.wechat text for index 1.
		pairs.add(new Pair<String, String>("行为类型", context.getString(PLATFORM_TEXTS[index])));
		// The event is sent before the share is attempted, so it records the tap whether or not
		// the share goes through.
		AlnoniaWebDissector.getInstance().trackEvent(context, "", name, "", 200, pairs);

		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(shareModel.getTitle());
		sp.setText(shareModel.getText());
		sp.setUrl(shareModel.getUrl());
		sp.setImageUrl(shareModel.getImageUrl());
		// Both the image URL and the bitmap are set; which one a platform uses is up to ShareSDK.
		sp.setImageData(shareModel.getBitmap());
		Platform platform = ShareSDK.getPlatform(context, PLATFORM_NAMES[index]);
		platform.setPlatformActionListener(platformActionListener);
		platform.share(sp);
		// The panel closes as soon as platform.share returns; any result goes to the listener, not
		// to this window.
		dismiss();
	}

	private class ShareAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return PLATFORM_NAMES.length;
		}

		@Override
		public Object getItem(int index) {
			return PLATFORM_NAMES[index];
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled, so a reused convertView only has its icon and text reset for
				// the new index.
				convertView = LayoutInflater.from(context).inflate(R.layout.share_item, null);
			}
			ImageView icon = (ImageView) convertView.findViewById(R.id.share_icon);
			TextView text = (TextView) convertView.findViewById(R.id.share_text_view);
			icon.setImageResource(PLATFORM_ICONS[index]);
			text.setText(PLATFORM_TEXTS[index]);
			return convertView;
		}
	}
}

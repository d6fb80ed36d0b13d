package com.selvezo.gehua.view.window;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.utils.CustomDialog;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.activity.BindSetUpActivity;
import com.selvezo.gehua.view.activity.LoginActivity;
import com.selvezo.gehua.view.activity.RemoteControlActivity;
import com.selvezo.gehua.view.activity.SetUpActivity;
import com.selvezo.gehua.view.activity.LocalMediaActivity;

/**
 * Drop-down menu of the title bar's "more" icon (layout more_popup_dialog): remote control, local
 * files, settings, and pull from TV and binding (whose row shows whether a box is bound); the last
 * two are passed to the host activity's click handler. The remote needs a login and a bound box,
 * otherwise the same prompts as the floating remote button are shown.
 */
public class MorePopWindow extends PopupWindow implements View.OnClickListener {

	private View conentView;
	private Activity mContext;

	public MorePopWindow(final Activity context) {
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The rows are wired by id; every id handled in onClick must also be given this listener
		// here.
		conentView = inflater.inflate(R.layout.more_popup_dialog, null);
		conentView.findViewById(R.id.popwindow_relative1).setOnClickListener(this);
		conentView.findViewById(R.id.popwindow_relative2).setOnClickListener(this);
		conentView.findViewById(R.id.popwindow_relative3).setOnClickListener(this);
		conentView.findViewById(R.id.laping_main).setOnClickListener(this);
		conentView.findViewById(R.id.bangding_main).setOnClickListener(this);
		TextView tv_bindtext = (TextView) conentView.findViewById(R.id.tv_bindtext);
		// The bind state is read once, when the window is built; a window kept across a bind
		// change shows the old text.
		tv_bindtext.setText(Session.getInstance().isIsbind() ? R.string.user_bind_yes
				: R.string.user_bind_no);

		this.setContentView(conentView);
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 可获得焦点，点击外部关闭
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		// On older Android versions a PopupWindow closes on outside touch or Back only when it has
		// a background; a transparent one keeps the look.
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
		this.setAnimationStyle(R.style.mypopwindow_anim_style);
	}

	/** 显示popupWindow，已显示时关闭 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			this.showAsDropDown(parent, 0, 0);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Dismissed first for every row, so the menu never stays open over the next screen or
		// prompt.
		dismiss();
		switch (v.getId()) {
		case R.id.popwindow_relative1: // 遥控器
			// Opens the remote only when logged in and bound; otherwise checkLoginAndBind has
			// already shown a prompt.
			if (checkLoginAndBind()) {
				mContext.startActivity(new Intent(mContext, RemoteControlActivity.class));
			}
			break;
		case R.id.popwindow_relative3: // 本地文件
			mContext.startActivity(new Intent(mContext, LocalMediaActivity.class));
			break;
		case R.id.popwindow_relative2: // 设置
			mContext.startActivity(new Intent(mContext, SetUpActivity.class));
			break;
		// Both rows go to the host with the tapped view, which tells them apart by its id; a host
		// that is not a View.OnClickListener ignores them.
		case R.id.laping_main: // 拉屏
		case R.id.bangding_main: // 绑定
			// 拉屏和绑定由宿主页面（主页）处理
			if (mContext instanceof View.OnClickListener) {
				((View.OnClickListener) mContext).onClick(v);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * True when logged in and bound to a box; otherwise shows the login or the binding prompt and
	 * returns false.
	 */
	private boolean checkLoginAndBind() {
		// Login is checked before binding, so a user who is neither sees only the login prompt.
		if (!Session.getInstance().isLogined()) {
			showPrompt("提示", "请先登录", LoginActivity.class);
			return false;
		}
		if (!Session.getInstance().isIsbind()) {
			showPrompt("绑定提示", "是否跳转到绑定页面", BindSetUpActivity.class);
			return false;
		}
		return true;
	}

	/**
	 * Two-button prompt on the host activity: OK dismisses and starts target, Cancel only
	 * dismisses.
	 */
	private void showPrompt(String title, String message, final Class<?> target) {
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mContext.startActivity(new Intent(mContext, target));
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}

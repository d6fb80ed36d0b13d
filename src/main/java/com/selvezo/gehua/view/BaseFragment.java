/*
 * Fragment counterpart of the base activity: it registers its host activity with UiUtils on create
 * and unregisters it on destroy, offers toast helpers, and holds a loading dialog driven by an
 * xUtils string request callback. Subclasses call initDialog, then requestDeta before sending with
 * requestCallBack, and override onHttpSuccess or onHttpFailure, both of which dismiss the dialog.
 */
package com.selvezo.gehua.view;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.selvezo.gehua.utils.UiUtils;
import com.selvezo.gehua.view.widget.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class BaseFragment extends Fragment implements
		View.OnClickListener {

	protected String TAG = this.getClass().getSimpleName();
	private static final String dialogTips = "请求发送中，请稍后...";
	protected LoadingDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registers the host activity, not the fragment itself.
		UiUtils.createActivity(getActivity());
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDestroy() {
		UiUtils.destroyActivity(getActivity());
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void onTextChangedListener(String str) {
		
	}
	
	protected void showTips(int resId) {
		Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
	}

	protected void showTips(String tips) {
		Toast.makeText(getActivity(), tips, Toast.LENGTH_SHORT).show();
	}
	
	// 初始化dialog
	protected void initDialog() {
		// Must run while the fragment is attached, since getActivity supplies the dialog context.
		dialog = new LoadingDialog(getActivity(), dialogTips, 0, 0);
		dialog.setCanceledOnTouchOutside(false);
	}
	
	// 设置返回建不能点击
	private OnKeyListener onKeyListener = new OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			} else {
				return false;
			}
		}
	};
	
	// 请求失败相应的处理类
	protected void onHttpFailure() {
		// Unlike the activity version, failure only closes the dialog and shows no toast.
		dialog.dismiss();
	}

	// 请求成功的相应的处理
	protected void onHttpSuccess(String result) {
		dialog.dismiss();
	}

	// 请求数据时候调用，是否带有dialog
	protected void requestDeta(boolean showDialog) {
		if (showDialog)
			dialog.show();
	}

	/**
	 * Like the activity's callback, this sends xUtils failures and successes to the overridable
	 * hooks, and those hooks need initDialog to have run.
	 */
	protected RequestCallBack<String> requestCallBack = new RequestCallBack<String>() {

		@Override
		public void onFailure(HttpException arg0, String arg1) {
			onHttpFailure();
		}

		@Override
		public void onSuccess(ResponseInfo<String> arg0) {
			onHttpSuccess(arg0.result);
		}
	};
}

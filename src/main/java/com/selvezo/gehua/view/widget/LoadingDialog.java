package com.selvezo.gehua.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;

/**
 * Waiting dialog shown while a request runs: a spinner with a line of text (layout dialog_loading).
 * width and height size the dialog window in pixels; 0 keeps the layout's own size.
 */
public class LoadingDialog extends Dialog {

	private String tips;
	private int width;
	private int height;

	public LoadingDialog(Context context, String tips, int width, int height) {
		super(context, R.style.loadingDialogStyle);
		this.tips = tips;
		this.width = width;
		this.height = height;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		TextView tv = (TextView) findViewById(R.id.dialog_tv);
		tv.setText(tips);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Only positive sizes are applied; 0 or a negative value leaves the size from the style
		// and layout.
		if (width > 0) {
			params.width = width;
		}
		if (height > 0) {
			params.height = height;
		}
		// Written back after setContentView so the window takes the new width and height.
		getWindow().setAttributes(params);
	}
}

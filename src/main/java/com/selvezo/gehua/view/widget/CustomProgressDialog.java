package com.selvezo.gehua.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.galtedex.ott.phone.gehua.R;

/**
 * Turning spinner shown while an action is sent to the TV (layout customprogressdialog). It can be
 * cancelled with Back; callers listen with setOnCancelListener.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog customProgressDialog = new CustomProgressDialog(context,
				R.style.CustomProgressDialog);
		customProgressDialog.setContentView(R.layout.customprogressdialog);
		// Changed in place on the window's attributes before the dialog is shown, so the spinner
		// opens centred.
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		customProgressDialog.setCancelable(true);
		return customProgressDialog;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Started in every onStart, so the spinner turns again each time the dialog is shown anew.
		ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
		imageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading));
	}
}

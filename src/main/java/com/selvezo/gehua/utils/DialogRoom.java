/*
 * Builds the room-number dialog the same way as CustomDialog, but with no message. create()
 * inflates dialog_room, sets the title, publishes its input field to the static editText and wires
 * both buttons through setButton. Because editText is replaced on every create(), it refers to the
 * most recently built dialog, so a caller must read it before another DialogRoom is created.
 */
package com.selvezo.gehua.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;

/**
 * Dialog asking for a VR room number (layout dialog_room). The input field of the dialog built last
 * is kept in the static {@link #editText}, which the caller reads after the positive button.
 */
public class DialogRoom extends Dialog {

	/** 房间号输入框，最近一次 create() 的对话框的输入框 */
	public static EditText editText;

	public DialogRoom(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public DialogRoom create() {
			// Uses the same CustomDialog style as the prompt dialog.
			final DialogRoom dialog = new DialogRoom(context, R.style.CustomDialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_room, null);
			((TextView) layout.findViewById(R.id.titleDialog)).setText(title);
			// The field is set before the buttons are wired, so a listener called later finds this
			// dialog's field here, unless another create() has run since.
			editText = (EditText) layout.findViewById(R.id.message_Edit);
			setButton(dialog, (Button) layout.findViewById(R.id.positiveButton),
					positiveButtonText, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, (Button) layout.findViewById(R.id.negativeButton),
					negativeButtonText, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		private void setButton(final Dialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// Only a null text hides a button, so the negative one is hidden when
			// setNegativeButton was never called.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a listener the dialog stays open, which leaves the listener to read
					// editText and dismiss the dialog. Without one, the click only dismisses.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}

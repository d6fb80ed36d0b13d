/*
 * Builder stores the texts and listeners through chained setters. create() inflates a fresh
 * layout, fills in the title and message, and wires both buttons through the shared setButton
 * before making the layout the dialog's content. Each create() call returns a new dialog, so one
 * Builder can build several.
 */
package com.selvezo.gehua.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;

/**
 * The app's prompt dialog: a title, a message and up to two buttons, built through {@link Builder}
 * from the layout dialog_normal_layout. A button whose text was never set is hidden; a button
 * without a listener just closes the dialog.
 */
public class CustomDialog extends Dialog {

	/**
	 * theme is the dialog's style resource; create() always passes R.style.CustomDialog.
	 */
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * If text is given with a null listener, the button only dismisses the dialog.
		 */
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

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialog);
			// The root is inflated with no parent, so its own layout parameters are dropped and
			// the dialog window's defaults apply.
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_normal_layout, null);
			((TextView) layout.findViewById(R.id.titleDialog)).setText(title);
			((TextView) layout.findViewById(R.id.message)).setText(message);
			// Passing which lets one listener serve both buttons by telling BUTTON_POSITIVE from
			// BUTTON_NEGATIVE.
			setButton(dialog, (Button) layout.findViewById(R.id.positiveButton),
					positiveButtonText, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, (Button) layout.findViewById(R.id.negativeButton),
					negativeButtonText, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		private void setButton(final Dialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// Only null hides a button; an empty string still shows it, with no text.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When a listener is set, the dialog stays open after the click unless the
					// listener dismisses it.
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

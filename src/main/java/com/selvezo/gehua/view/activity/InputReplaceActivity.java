/*
 * Sends the EditText's text to the TV through the CloudController singleton when sendBtn is
 * pressed; empty text only shows the send_empty_tip toast. The remote-control button of the shared
 * title bar is hidden on this screen.
 */
package com.selvezo.gehua.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.utils.IDFToast;
import com.selvezo.gehua.view.BaseActivity;
import com.selvezo.gehua.view.phonetotv.CloudController;

/**
 * 文字输入: text typed here replaces the text of the input field on the bound TV box.
 */
public class InputReplaceActivity extends BaseActivity {

	private TextView titleText;
	private EditText content;
	private Button sendBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_replace);

		findViewById(R.id.back_button).setOnClickListener(this);
		findViewById(R.id.remote_control_btn).setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(R.string.remote_table5);

		content = (EditText) findViewById(R.id.content);
		sendBtn = (Button) findViewById(R.id.sendBtn);
		sendBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.sendBtn:
			String text = content.getText().toString();
			// isEmpty rejects only a zero-length string, so text made only of spaces is still
			// sent. The field is not cleared after sending, so a second press sends the same text
			// again.
			if (TextUtils.isEmpty(text)) {
				IDFToast.makeTextShort(this, R.string.send_empty_tip);
			} else {
				CloudController.getInstance().sendTextToTV(text);
			}
			break;
		default:
			break;
		}
	}
}

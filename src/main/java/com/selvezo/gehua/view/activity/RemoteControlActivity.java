/*
 * Turns taps on an on-screen remote into two-byte key messages for a bound set-top box. findView
 * sets the layout and attaches the listeners. Pad, volume, home, menu, back and table button 2 go
 * through onTouch, which maps the view to a key code and passes press and release to onKey. The
 * other table buttons and the voice button go through onClick, which opens dialogs or activities.
 * Every path except the back key first calls isBind, which reads the session flag and, when
 * unbound, shows a prompt that leads to the binding screen. The base class's floating view is
 * hidden while this screen shows and shown again when it stops or is left.
 */
package com.selvezo.gehua.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.utils.CustomDialog;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.BaseActivity;
import com.selvezo.gehua.view.phonetotv.CloudController;
import com.selvezo.gehua.view.phonetotv.RemoteAutoChangeChannelDialog;
import com.selvezo.gehua.view.phonetotv.RemoteSpeachInputDialog;
import com.alnonia.tracker.AlnoniaWebDissector;

/**
 * Implements OnTouchListener so that press and release can be sent as separate key events; onClick
 * comes from the base class and is overridden below.
 */
public class RemoteControlActivity extends BaseActivity implements View.OnTouchListener{
	private ImageButton back_button;
	/**
	 * Both dialogs are created on first use and then reused, so repeated taps show the same
	 * instance.
	 */
	private RemoteSpeachInputDialog remoteSpeachInputDialog; //语音对话框
	private RemoteAutoChangeChannelDialog autoChangeChannelDialog;//自动换台对话框
	private TextView titleText;
	private ImageView mRemoteMenuBtn;
	private ImageButton back_arrow;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		findView();
	}
	
	
	private void findView()
	{
		// The layout must be set before any of the findViewById calls below.
		setContentView(R.layout.remote_main_layout);
		back_button=(ImageButton) findViewById(R.id.back_button);
		findViewById(R.id.remote_control_btn).setVisibility(View.GONE);
		findViewById(R.id.view_title).setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.title_text);
		// floatView comes from the base class; onResume hides it again and onStop shows it.
		floatView.setVisibility(View.GONE);
		titleText.setText("遥控器");
		back_arrow = (ImageButton) findViewById(R.id.back_arrow);
		
		findViewById(R.id.remote_center_ok_btn).setOnTouchListener(this);
		findViewById(R.id.remote_center_up_btn).setOnTouchListener(this);
		findViewById(R.id.remote_center_down_btn).setOnTouchListener(this);
		findViewById(R.id.remote_center_left_btn).setOnTouchListener(this);
		findViewById(R.id.remote_center_right_btn).setOnTouchListener(this);
		back_button.setOnClickListener(this);
		findViewById(R.id.remote_mute_btn).setOnTouchListener(this);
		findViewById(R.id.remote_volume_dec_btn).setOnTouchListener(this);
		findViewById(R.id.remote_volume_inc_btn).setOnTouchListener(this);
		findViewById(R.id.remote_home_btn).setOnTouchListener(this);
		findViewById(R.id.remote_back_btn).setOnTouchListener(this);
		// The back button has both listeners: onTouch sends its key code, and its click reaches
		// onClick, where no case matches, so only super.onClick handles it.
		findViewById(R.id.remote_back_btn).setOnClickListener(this);
		findViewById(R.id.remote_menu_btn).setOnTouchListener(this);
		// Table button 2 is the only table button routed through onTouch; buttons 3 to 5 and the
		// voice button go through onClick.
		findViewById(R.id.remote_table_btn2).setOnTouchListener(this);
		findViewById(R.id.remote_table_btn3).setOnClickListener(this);
		findViewById(R.id.remote_table_btn4).setOnClickListener(this);
		findViewById(R.id.remote_table_btn5).setOnClickListener(this);
		findViewById(R.id.remote_yuyin_btn).setOnClickListener(this);
		
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.back_button:
			// Shows the floating view again before leaving, since this screen hid it.
			floatView.setVisibility(View.VISIBLE);
			finish();
			break;
		case R.id.remote_yuyin_btn: //语音输入
			// isBind shows the bind prompt itself when unbound, so this case does nothing more in
			// that state.
			if(isBind())
			{
				if(remoteSpeachInputDialog==null)
				{
					remoteSpeachInputDialog = new RemoteSpeachInputDialog(this, R.style.translutionDialog);
				}
				remoteSpeachInputDialog.show();
			}
			
			break;
		case R.id.remote_table_btn3:
			if(isBind())
			{
				Intent numberKeyboardIntent = new Intent(this,NumberKeyboardActivity.class);
				startActivity(numberKeyboardIntent);
			}
			break;
		case R.id.remote_table_btn4:
			if(isBind())
			{
				if(autoChangeChannelDialog==null)
				{
					autoChangeChannelDialog = new RemoteAutoChangeChannelDialog(this, R.style.translutionDialog);
				}
				autoChangeChannelDialog.show();
			}
			
			break;
		case R.id.remote_table_btn5:
			if(isBind())
			{
				Intent inputIntent = new Intent(this,InputReplaceActivity.class);
				startActivity(inputIntent);
			}
			
			break;
		}
	}
	/**
	 * 事件拦截
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A code of -1 means nothing is sent for this view, either because it is unbound or the id
		// is not mapped.
		int code = -1;
		int eventType = -1;
		// Move and cancel send nothing; nor does an unbound up, whose down showed the bind prompt.
		if (event.getAction() != MotionEvent.ACTION_DOWN && (event.getAction() != MotionEvent.ACTION_UP
				|| v.getId() != R.id.remote_back_btn && !Session.getInstance().isIsbind()))
		{
			return false;
		}
		switch(v.getId())
		{
		case R.id.remote_center_ok_btn: //中心确定
			if(isBind())
			{
				code = 40;
			}
			break;
		case R.id.remote_center_left_btn: //左
			if(isBind())
			{
				code = 80;
			}
			break;
		case R.id.remote_center_right_btn: //右
			if(isBind())
			{
				code = 79;
			}
			break;
		case R.id.remote_center_up_btn: //上
			if(isBind())
			{
				code = 82;
			}
			break;
		case R.id.remote_center_down_btn:  //下
			if(isBind())
			{
				code = 81;
			}
			break;
		case R.id.remote_mute_btn: //静音
			if(isBind())
			{
				code = 244;
			}
			break;
		case R.id.remote_volume_dec_btn://音量减
			if(isBind())
			{
				code = 243;
			}
			break;
		case R.id.remote_volume_inc_btn://音量加
			if(isBind())
			{
				code = 242;
			}
			break;
		case R.id.remote_home_btn://主页
			if(isBind())
			{
				code = 194;
			}
			break;
		case R.id.remote_menu_btn://菜单
			if(isBind())
			{
				code = 41;
			}
			break;
		// The back key is sent whether or not the box is bound, which is why the filter above lets
		// its up event through even when unbound.
		case R.id.remote_back_btn: //返回键
				code = 241;
			break;
		case R.id.remote_table_btn2:
			if(isBind())
			{
				// Sends the same code as the up button.
				code = 82;
			}
			break;
		}
		// Only down (1) and up (0) come this far.
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN: //按下
			eventType = 1;
			break;
		case MotionEvent.ACTION_UP://抬起
			eventType = 0;
			break;
		}
		// Example: a bound tap on the up button calls onKey(1, 82) on down and onKey(0, 82) on up.
		if (code != -1)
		{
			onKey(eventType,code);
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling and any
		// click listener still run.
		return false;
	}
	
	/**
	 * Packs the pair as [event type, key code]. Both are cast to a byte; sendKeyValue reads the key
	 * code back as 0..255, so 244 still goes out as 244.
	 */
	private void onKey(int eventType, int keyCode)
	{
		byte[] key_code = new byte[2];
		key_code[0] = (byte) eventType;
		key_code[1] = (byte) keyCode;
		CloudController.getInstance().sendKeyValue(key_code);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		switch(keyCode)
		{
		
		case KeyEvent.KEYCODE_BACK:
			// Mirrors back_button in onClick, but here the screen finishes before the floating
			// view is restored.
			finish();
			floatView.setVisibility(View.VISIBLE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		AlnoniaWebDissector.getInstance().trackPageView(this);
		// Hidden again on each resume because onStop shows it whenever this screen goes to the
		// background.
		floatView.setVisibility(View.GONE);
	}
	
	/**
	 * Returns the session's bind flag. When the flag is false, it also builds and shows a new
	 * confirm dialog, so each unbound call opens its own prompt; confirm opens BindSetUpActivity
	 * and cancel only dismisses.
	 */
	private boolean isBind()
	{
		boolean isBind;
		if(!Session.getInstance().isIsbind())
		{
			CustomDialog.Builder dialog = new CustomDialog.Builder(RemoteControlActivity.this);
			dialog.setMessage("账号未与盒子绑定,需要绑定吗?");
			dialog.setTitle("提示");
			dialog.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent(RemoteControlActivity.this, BindSetUpActivity.class);
							startActivity(intent);
							
						}
					});
			dialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog.create().show();
			isBind = false;
		}
		else
		{
			isBind = true;
		}
		return isBind;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		floatView.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		// Pairs with the page view that onResume logs.
		AlnoniaWebDissector.getInstance().trackHeartBeat();
	}
}

/*
 * Shows a screen titled for setting a new password, with a confirm button. Both the back button
 * and the confirm button only close the activity through finish, and neither handler here reads
 * any input. The title view is also wired to onClick but falls through to the default branch.
 * Resume and pause report a page view and a heartbeat to the tracker.
 */
package com.selvezo.gehua.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.view.BaseActivity;
import com.alnonia.tracker.AlnoniaWebDissector;

public class ZhaoHuiActivity extends BaseActivity
{
    private Button btn;
        
    private TextView titleView;  
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhaohui_activity);
        findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.remote_control_btn).setVisibility(View.GONE);
        titleView = (TextView) ((RelativeLayout)findViewById(R.id.top_bar)).findViewById(R.id.title_text);
        titleView.setText("设置新密码");
        titleView.setOnClickListener(this);
        btn=(Button)findViewById(R.id.btnzhaohui);
        btn.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v)
    {
        // The base class handles the click first, and then the switch acts on this screen's ids.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.back_button:
            	finish();
            	break;
            	
            case R.id.btnzhaohui:
            	finish();
            	break;
            	
            
            default:
                break;
        }
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		AlnoniaWebDissector.getInstance().trackPageView(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AlnoniaWebDissector.getInstance().trackHeartBeat();

	}
    
}

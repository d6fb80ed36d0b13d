/*
 * Shows short or long toasts from either a string or a string resource id. Messages are shown on a
 * reused toast so that a new message replaces the previous one. When creating or showing the toast
 * throws, for example on a thread without a Looper, the message is posted to a main-looper
 * handler, which shows it on a second reused toast. showErrorInfoFromMsg turns a Message's obj
 * into text for such a toast.
 */
package com.selvezo.gehua.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.galtedex.ott.phone.gehua.R;

public class IDFToast
{
    /**
     * toast serves direct calls and cToast serves the handler path, so each path keeps at most one
     * toast and updates its text.
     */
    public static Toast toast = null;
    public static Toast cToast = null;
    private static final int SHOW_TOAST = 1001;
    /**
     * Set by the fallback path before posting, so the handler builds cToast with the context of
     * the most recent failed call.
     */
    private static Context mContext = null;

    private static void makeTextToast(Context context, String msg, int time)
    {
        try
        {
        	// A null or empty message shows nothing at all.
        	if(!IDFTextUtil.isNull(msg)){
        		 if (toast  == null)  
        		 {
        			 toast  = Toast.makeText(context, msg, time);
                  }
                  else
                  {
                  	toast.setText(msg);
                  }
                  toast.show(); 
        	}
           
        }
        catch(Exception e)
        {
            // 非主线程时交给主线程显示
            try
            {
                // The message and duration travel in the Bundle under the keys "msg" and "type",
                // which handleMessage reads back.
                mContext = context;
                Bundle bundle = new Bundle();
                bundle.putString("msg", msg);
                bundle.putInt("type", time);
                Message message = new Message();
                message.what = SHOW_TOAST;
                message.setData(bundle);
                toastHandler.sendMessage(message);
                
            }
            catch (Exception e1)
            {
            }
        }
    }
    private static void makeTextToast(Context context, int msg, int time)
    {
        try
        {
            // An unknown resource id throws, and the catch then shows the id itself as decimal
            // text, so 42 would appear as "42".
            String str = context.getString(msg);
            makeTextToast(context, str, time);
        }
        catch (Exception e)
        {
        	makeTextToast(context, msg + "", time);
        }	
    }
    
    /**
     * Bound to the main Looper, so handleMessage runs on the UI thread whichever thread sent the
     * message.
     */
    private static Handler toastHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            try
            {
                Bundle b = msg.getData();
                switch (msg.what)
                {
                    case SHOW_TOAST:
                        if (cToast == null)
                        {
                            cToast = Toast.makeText(mContext,b.getString("msg"), b.getInt("type"));
                        }
                        else
                        {
                            cToast.setText(b.getString("msg"));
                        }
                        cToast.show();
                        break;
                }
            } 
            catch (Exception e)
            {
            }
        }
    };
    
    public static void makeTextShort(Context context, String msg)
    {
        makeTextToast(context, msg, Toast.LENGTH_SHORT);
    }
    
    public static void makeTextShort(Context context, int msg)
    {
        makeTextToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void makeTextLong(Context context, String msg)
    {
        makeTextToast(context, msg, Toast.LENGTH_LONG);
    }
    public static void makeTextLong(Context context, int msg)
    {
        makeTextToast(context, msg, Toast.LENGTH_LONG);
    }
    
	public static void showErrorInfoFromMsg(Context context, Message msg) {
		String str = "";
		Object obj = msg.obj;
		if(obj == null) {
			// A null obj and an Integer obj both produce the generic failure text. Any other
			// non-String type leaves str empty, so no toast appears.
			str = context.getString(R.string.get_data_fail);
		}else if(obj instanceof String) {
			str = (String) msg.obj;
		}else if(obj instanceof Integer) {
			str = context.getString(R.string.get_data_fail);
		}

    	makeTextShort(context, str);
	}
    
}

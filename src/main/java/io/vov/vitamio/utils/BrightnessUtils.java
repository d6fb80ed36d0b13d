/*
 * Reads and sets the screen brightness of the window of the Activity given at construction, as a
 * fraction kept between 0.01 and 1.0.
 */
package io.vov.vitamio.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * 类描述：调节屏幕亮度管理类
 */

public class BrightnessUtils {

	private Context context;

	public BrightnessUtils(Context context){
		this.context = context;
	}

	public float getBrightness(){
		Window localWindow = ((Activity) context).getWindow();
		WindowManager.LayoutParams params = localWindow.getAttributes();
		return params.screenBrightness;
	}

	public void changeBrightness(float curbrightness, float distance){
		Window localWindow = ((Activity) context).getWindow();
		WindowManager.LayoutParams params = localWindow.getAttributes();
		// For example, 0.95 + 0.1 gives 1.05, which is cut to 1.0, and 0.05 − 0.2 gives −0.15,
		// which is raised to 0.01.
		params.screenBrightness = curbrightness + distance;
		if (params.screenBrightness > 1.0f){
			params.screenBrightness = 1.0f;
		} else if (params.screenBrightness < 0.01f) {
			params.screenBrightness = 0.01f;
		}
		// The change takes effect only once the params are written back to the window.
		localWindow.setAttributes(params);
	}

}

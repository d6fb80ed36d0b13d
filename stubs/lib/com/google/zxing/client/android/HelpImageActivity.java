/*
 * Stand-in for the help screen of the app's zxing scanner
 * (com.google.zxing.client.android.HelpImageActivity): shows one picture of where the binding
 * code is found.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;

import com.galtedex.ott.phone.gehua.R;

public class HelpImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_image_layout);
    }
}

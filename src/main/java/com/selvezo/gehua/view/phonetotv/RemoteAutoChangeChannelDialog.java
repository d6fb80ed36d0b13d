/*
 * Shows a dialog that fetches the live channel list over HTTP as soon as it is created, then
 * pushes a randomly chosen channel from that list to the TV through CloudController whenever the
 * control button is pressed. The list is filled only by the asynchronous success callback, so
 * presses before a successful response do nothing, and a failed request leaves the list as it was.
 * The close icon only dismisses the dialog.
 */
package com.selvezo.gehua.view.phonetotv;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.InterfaceURL;
import com.selvezo.gehua.utils.JsonAPI;
import com.selvezo.gehua.view.module.http.HttpTask;
import com.selvezo.gehua.view.module.vod.ListChannelInfo;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import io.selvezo.player.module.ChannelInfo;
import io.selvezo.player.utils.MD5Encryption;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;

/**
 * 遥控点播编排自动换台对话框
 *
 */
public class RemoteAutoChangeChannelDialog extends Dialog implements View.OnClickListener {
  private static final String TAG = RemoteAutoChangeChannelDialog.class.getSimpleName();

  private Context mContext;

  private ImageView mCloseRecommendTypeSwitchBtn;
  private Button mControlBtn;

  /**
   * Null until the first successful response, then replaced by whatever the parser returns, which
   * may itself be null.
   */
  private List<ChannelInfo> data;

  public RemoteAutoChangeChannelDialog(Context context, int theme) {
    super(context, theme);
    mContext = context;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.remote_auto_change_channel_layout);
    mCloseRecommendTypeSwitchBtn = (ImageView) findViewById(R.id.close_auto_change_btn);
    mCloseRecommendTypeSwitchBtn.setOnClickListener(this);
    mControlBtn = (Button) findViewById(R.id.control_btn);
    mControlBtn.setOnClickListener(this);
    // The request starts after both listeners are bound, so the buttons work even while it is
    // still loading.
    requestDeta();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.close_auto_change_btn:
        dismiss();
        break;
      case R.id.control_btn:
          Random random = new Random();
          if (data!= null && data.size() > 0) {
              // nextInt returns a value from 0 to size minus 1; for a list of 3 channels it picks
              // index 0, 1 or 2.
              int size=  random.nextInt(data.size());
              // A channel number that is not a valid integer makes Integer.valueOf throw
              // NumberFormatException.
              int scanResultChannel = Integer.valueOf(data.get(size).getChannelNumber());
              CloudController.getInstance().pushLiveToTV(scanResultChannel);
          }
          
        break;

      default:
        break;
    }

  }
  public void requestDeta() {
      // A TreeMap keeps the keys sorted, so getUrl receives the parameters in the same order on
      // every call.
      TreeMap<String, String> treeMap=new TreeMap<String, String>();
      treeMap.put("pageSize", "1000");
      treeMap.put("channelType", "1001");
      treeMap.put("channelVersion", "0");
      treeMap.put("terminalType", "0");
      treeMap.put("version", "V002");
      treeMap.put("curPage", "1");
      treeMap.put("resolution", "640*1136");
      String urlString= HttpTask.getUrl(InterfaceURL.LIVE_LIST,treeMap);
      System.out.println("拼接1"+urlString);
      try {
          // The authKey is the MD5 of the full query URL with a fixed suffix. If hashing throws,
          // the request is sent without authKey.
          String encrString=MD5Encryption.getMD5(urlString+"YOUR_AUTH_SALT");
          System.out.println("加密结果："+encrString);
          urlString+="&authKey="+encrString;
      } catch (Exception e) {
          e.printStackTrace();
      }
      final HttpUtils httpUtils = new HttpUtils();
      httpUtils.send(HttpRequest.HttpMethod.GET, urlString, new RequestCallBack<String>() {
          @Override
          public void onStart() {
          }
          @Override
          public void onLoading(long total, long current, boolean isUploading) {
          }
          @Override
          public void onSuccess(ResponseInfo<String> responseInfo) {
              System.out.println("嗨！"+responseInfo.result);
              // The list is replaced outright by the parsed result, not merged, so a repeated
              // request discards the previous channels.
              data=new ArrayList<ChannelInfo>();
              ListChannelInfo info = new ListChannelInfo();
              info= JsonAPI.getLivetList(responseInfo.result);
              data=info.getChannelInfo();
          }
          @Override
          public void onFailure(HttpException error, String msg) {
          }
      });
  }


}

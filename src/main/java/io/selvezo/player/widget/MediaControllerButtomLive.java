/*
 * A bottom popup strip for live TV. It loads one day's program guide for a channel, shows recent
 * programs as horizontally scrolling tiles, and on a tap requests a time-shifted stream for that
 * program and plays it on the anchored VideoView. The constructors create the PopupWindow.
 * setAnchorView inflates the layout and calls initControllerView, which calls requestDeta with the
 * asset ID from setChannelInfo when the play type is "1", so setChannelInfo must come first. The
 * static list, ll_bottom, hs and program are shared with other code, and MediaController.mProgress
 * is read and written on a 0 to 1000 scale that spans the last four hours.
 */
package io.selvezo.player.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import io.selvezo.player.InterfaceURL;
import io.selvezo.player.listener.OnCallbackListener;
import io.selvezo.player.module.ChannelInfo;
import io.selvezo.player.module.HttpTask;
import io.selvezo.player.module.Program;
import io.selvezo.player.module.ProgramList;
import io.selvezo.player.module.VodPlayerUrl;
import io.selvezo.player.utils.DateUtility;
import io.selvezo.player.utils.JsonAPI;
import io.selvezo.player.utils.MD5Encryption;
import io.vov.vitamio.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class MediaControllerButtomLive extends FrameLayout {

    public PopupWindow mWindow;
    /**
     * Starts as the screen height from DeviceUtils; show() overwrites it in portrait from the
     * anchor location.
     */
    public int y;
    private Context mContext;
    private View mAnchor;
    public View mRoot;
    private int height;
    private int width;
    private VideoView videoView;
    /**
     * Row that holds one vertical tile per program; requestDeta empties and refills it on each
     * successful response.
     */
    public static LinearLayout ll_bottom;
    private HttpTask mHttpTask;
    public  static  HorizontalScrollView hs;
    private ProgramList programList;
    /**
     * Set by requestLive to the tapped program once the stream request succeeds, before the
     * response code is checked.
     */
    public  static Program program = null;
    private  static  List<String> tabTitle=null;
    /**
     * Programs shown as tiles, in the same order as the children of ll_bottom, so a tile's tag
     * indexes both.
     */
    public static List<Program>list =new ArrayList<Program>();
    private String userCode;
    private String userName;
    /**
     * Index into the list returned by DateUtility.getEpgDateStrings, choosing which day's guide
     * requestDeta asks for.
     */
    private int i =7;
    /**
     * Index of the tile whose program is airing now, set while the tiles are built.
     */
    public int colorTag = 0;
    public  String resourceCode;
    private ChannelInfo info;
    private OnCallbackListener onCallbackListener;

    /**
     * Values checked by findType; null means no type matches.
     */
    private int[] callBackTypes;

    public void setOnCallbackListener(OnCallbackListener onCallbackListener, int[]
            callBackTypes) {
        this.onCallbackListener = onCallbackListener;
        this.callBackTypes = callBackTypes;
    }

    public MediaControllerButtomLive(Context context) {
        super(context);
        // Index 1 of getScreenWH is taken as the screen height.
        y = DeviceUtils.getScreenWH(getContext())[1];
        programList = new ProgramList();
        mHttpTask = new HttpTask();
        mContext = context;
        initFloatingWindow();
    }

    public MediaControllerButtomLive(Context context, AttributeSet attrs) {
        super(context, attrs);
        y = DeviceUtils.getScreenWH(getContext())[1];
        programList = new ProgramList();
        mHttpTask = new HttpTask();
        mContext = context;
        initFloatingWindow();
    }

    public MediaControllerButtomLive(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        y = DeviceUtils.getScreenWH(getContext())[1];
        programList = new ProgramList();
        mHttpTask = new HttpTask();
        mContext = context;
        initFloatingWindow();
    }

    private void initFloatingWindow() {
        // The popup is not focusable, so key input stays with the activity, and touches outside it
        // are delivered to it.
        mWindow =  new PopupWindow(mContext);
        mWindow.setFocusable(false);
        mWindow.setBackgroundDrawable(null);
        mWindow.setOutsideTouchable(true);
    }

    /**
     * Set the view that acts as the anchor for the control view.
     * This can for example be a VideoView, or your Activity's main view.
     *
     * @param view The view to which to anchor the controller when it is visible.
     */
    public void setAnchorView(View view) {
        mAnchor = view;
        // The anchor must be a VideoView, otherwise this cast throws ClassCastException.
        videoView = (VideoView) mAnchor;
        // Clears earlier children because makeControllerView inflates straight into this
        // FrameLayout.
        removeAllViews();
        mRoot = makeControllerView();
        mWindow.setContentView(mRoot);
        mWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Must run after inflation, since it looks up views inside mRoot and may start the guide
        // request.
        initControllerView(mRoot);
    }


    /**
     * Create the view that holds the widgets that control playback.
     * Derived classes can override this to create their own.
     *
     * @return The controller view.
     */
    public View makeControllerView() {
        LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Looks the layout up by name at runtime and attaches it to this view, so the returned
        // view is this FrameLayout itself.
        View v = inflate.inflate(getResources().getIdentifier("mediacontroller_live_bottom", "layout", mContext.getPackageName()), this);
        return v;
    }

    public void initControllerView(View v) {
        ll_bottom = (LinearLayout) v.findViewById(getResources().getIdentifier("ll_bottom", "id", mContext.getPackageName()));
        hs = (HorizontalScrollView) v.findViewById(getResources().getIdentifier("hs", "id", mContext.getPackageName()));
        // Needs setChannelInfo to have been called before, or info is null here and getAssetID
        // throws.
        if(videoView.getPlayType().equals("1")){
            requestDeta(info.getAssetID());
        }
        setListener();
    }

    private void setListener() {
    }

    /**
     * Linear scan that returns true on the first entry equal to findType, and false when the array
     * is null or has no match.
     */
    private boolean findType(int findType){
        if(callBackTypes != null){
            for(int type : callBackTypes){
                if(type == findType){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Show the program list popup at the bottom of the screen and
     * scroll to the program matching the current playback position.
     *
     * @param location   The location of the anchor on screen.
     * @param mAnimStyle The animation style of the popup.
     */
    public void show(int[] location,int mAnimStyle) {
        // Without an anchor, showAtLocation would have no window to attach to, so nothing is
        // shown.
        if (mAnchor == null) {
            return;
        }
        setVisibility(VISIBLE);

        mWindow.setAnimationStyle(mAnimStyle);

        int verticalMargin = 2;

        // Only portrait changes y; in landscape the value set in the constructor or an earlier
        // call stays.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            y = location[1] - mWindow.getHeight()  - verticalMargin;
        }
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        // Display size in pixels; width and height are kept in fields because getFocus uses them
        // for the scroll step.
        display.getSize(size);
        width = size.x;
        height = size.y;

        System.out.println("height px---------------"+height);
        mWindow.showAtLocation(mAnchor, Gravity.NO_GRAVITY, 0,height);
        // Runs after the popup is shown, so the scroll targets tiles that are already laid out.
        getFocus();
    }

    public void hide() {
        mWindow.dismiss();
        setVisibility(GONE);
    }


    /**
     * Keeps resourceCode for later requestLive calls. The TreeMap puts the query parameters in key
     * order before getUrl builds the URL.
     */
    public void requestDeta(String resourceCode){
        this.resourceCode =resourceCode;
        TreeMap<String, String> map = new TreeMap<String, String>();
        tabTitle =DateUtility.getEpgDateStrings();
        // Takes the first ten characters of the chosen day string as the date. "+00%3A00%3A00" is
        // URL-encoded " 00:00:00", so the range runs from midnight to 23:59:59.
        map.put("beginTime", tabTitle.get(i).substring(0,10)+"+00%3A00%3A00");
        map.put("channelResourceCode", resourceCode);
        map.put("curPage", "1");
        map.put("endTime", tabTitle.get(i).substring(0,10)+"+23%3A59%3A59");
        map.put("pageSize", "0");
        map.put("resolution", "1280*720");
        map.put("terminalType", "3");
        map.put("userCode", "00000000");
        map.put("userName", "00000000000");
        map.put("version", "V001");
        String url = HttpTask.getUrl(InterfaceURL.LIVE_JIEMUDAN_LIST, map);
        try {
            // The auth key is an MD5 of the full URL plus a suffix, appended as a last parameter.
            // If hashing throws, the URL is sent without it.
            String authKey = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
            url = url + "&authKey=" + authKey;
            System.out.println("直播节目单地址----------------" + url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mHttpTask.getSchoolNum(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                String result = info.result;
                // Empties the shared list before it is replaced by the newly parsed one.
                list.clear();
                programList = JsonAPI.getLivetJiemuList(info.result);
                list = programList.getProgram();
                // Begin times in seconds, aligned with the list before the filter below removes
                // entries.
                timeList = new ArrayList<Long>();
                for(int i=0;i<list.size();i++){
                    String beginTimeString= list.get(i).getBeginTime();
                    long time = DateUtility.dataStrToSeconds(beginTimeString);
                    timeList.add(time);
                }

                long seconds=System.currentTimeMillis()/1000;
                for(int i=0;i<timeList.size();i++){
                    // Finds the program whose start is before now and whose successor starts after
                    // now. The last program can never match this way, since it has no successor.
                    if(i>0&&seconds>timeList.get(i-1)&&seconds<timeList.get(i)){
                        MediaControllerTop.titleView.setText(list.get(i-1).getEventName());
                    }
                }

                for(int i=0;i<list.size();i++){

                    // Drops programs that began more than 4 hours (14,400,000 ms) ago or have not
                    // begun yet. The i-- rechecks index i, which now holds the next element after
                    // the removal.
                    long time1= DateUtility.dataStrToSeconds(list.get(i).getBeginTime())*1000;
                    long time2 = System.currentTimeMillis();
                    long useTime=time2-time1;
                    if (useTime>4*60*60*1000|| useTime<0){
                        list.remove(i);
                        i--;
                    }
                }

                System.out.println("list2----------------------"+list.size());

                // Rebuilds the tiles from scratch, so repeated responses never stack duplicates.
                ll_bottom.removeAllViews();
                for(int i =0;i<list.size();i++){
                    LinearLayout l1=new LinearLayout(mContext);
                    LinearLayout.LayoutParams params = null;
                    WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    width = size.x;
                    int height = size.y;
                    // Each tile is a third of the longer screen side, whatever the orientation;
                    // 1920x1080 gives 640 px tiles.
                    if(height>width){
                        params = new LinearLayout.LayoutParams (height/3,LinearLayout.LayoutParams.MATCH_PARENT);
                    }else{
                        params = new LinearLayout.LayoutParams (width/3,LinearLayout.LayoutParams.MATCH_PARENT);
                    }
                    l1.setOrientation(LinearLayout.VERTICAL);
                    l1.setPadding(10, 0, 10, 0);
                    // The tag is the program's index in list, which the click handler and colorTag
                    // rely on.
                    l1.setTag(i);
                    TextView t1=new TextView(mContext);
                    String startTime=list.get(i).getBeginTime();
                    //时间转换
                    String  endTime =list.get(i).getEndTime();
                    // Keeps hours and minutes from the time part after the space, so "… 19:30:00"
                    // becomes "19:30".
                    String[] arr4 = endTime.split(" ")[1].split(":");
                    endTime = arr4[0] + ":" + arr4[1];
                    String[] arr2 =startTime.split(" ")[1].split(":");
                    String newTime= arr2[0]+":"+arr2[1];
                    long startSeconds=DateUtility.dataToSeconds(list.get(i).getBeginTime());
                    long endSeconds=DateUtility.dataToSeconds(list.get(i).getEndTime());
                    long nowSeconds=System.currentTimeMillis()/1000;
                    t1.setText(newTime+"-"+endTime);
                    t1.setTextSize(14);
                    LinearLayout.LayoutParams paramst1  = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    paramst1.leftMargin = 20;
                    t1.setLayoutParams(paramst1);
                    TextView t2=new TextView(mContext);
                    t2.setText(list.get(i).getEventName());
                    t2.setTextSize(14);
                    LinearLayout.LayoutParams paramst2  = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    paramst2.leftMargin = 20;
                    t2.setLayoutParams(paramst2);
                    // Highlights the program whose start and end enclose the current time, and
                    // records its tile index in colorTag.
                    if (nowSeconds>startSeconds&&nowSeconds<endSeconds){
                        t1.setTextColor(getResources().getColor(R.color.live_progrom));
                        t2.setTextColor(getResources().getColor(R.color.live_progrom));
                        colorTag = (Integer) l1.getTag();
                    }else {
                        t1.setTextColor(Color.WHITE);
                        t2.setTextColor(Color.WHITE);
                    }
                    l1.addView(t1);
                    l1.addView(t2);
                    ll_bottom.addView(l1, params);
                    // Tapping a tile starts time-shifted playback of that program and moves the
                    // highlight to it.
                    l1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag holds the autoboxed index set when the tile was built.
                            int position = (int)l1.getTag();
                            requestLive(position);
                            // Resets every tile to white first, so only the tapped tile keeps the
                            // highlight color.
                            for(int i =0;i<ll_bottom.getChildCount();i++){
                                LinearLayout ll=(LinearLayout)ll_bottom.getChildAt(i);
                                if(ll!=null){
                                    TextView t1 =(TextView) ll.getChildAt(0);
                                    TextView t2 =(TextView) ll.getChildAt(1);
                                    t1.setTextColor(Color.WHITE);
                                    t2.setTextColor(Color.WHITE);
                                }
                            }
                            LinearLayout ll1=(LinearLayout) ll_bottom.getChildAt(position);
                            TextView tv11 =(TextView)ll1.getChildAt(0);
                            TextView tv22 =(TextView)ll1.getChildAt(1);
                            tv11.setTextColor(getResources().getColor(R.color.live_progrom));
                            tv22.setTextColor(getResources().getColor(R.color.live_progrom));
                        }

                    });

                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // Only logs; the old tiles and list stay as they were.
                System.out.println("失败--------------------");
            }
        });
    }

    /**
     * Must be called before setAnchorView when the play type is "1", since initControllerView
     * reads the asset ID.
     */
    public void setChannelInfo(ChannelInfo info) {
        this.info = info;
    }


    /**
     * Requests a stream for list[position] delayed to the program's start. Most of the other
     * parameters are sent empty.
     */
    public void requestLive(final int position){
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("areaCode", "");
        map.put("assetID", "");
        map.put("bitRate", "");
        map.put("catalogId", "");
        long time1= DateUtility.dataStrToSeconds(list.get(position).getBeginTime())*1000;
        long time2 = System.currentTimeMillis();
        long useTime=time2-time1;
        // Delay in seconds since the program began; a start 30 minutes ago gives 1800.
        map.put("delay", useTime/1000+"");
        System.out.println("请求的时移:"+useTime/1000);
        map.put("deviceName", "");
        map.put("fmt", "");
        map.put("isSeekStatus", "");
        map.put("isad", "1");
        map.put("playType", "4");
        map.put("productCode", "");
        map.put("providerID", "");
        map.put("resolution", "1280*720");
        map.put("resourceCode", resourceCode);
        System.out.println("请求的resourceCode:"+resourceCode);
        map.put("serviceId", "");
        map.put("shiftend", "");
        map.put("shifttime", "");
        map.put("subID", "");
        map.put("terminalType", "3");
        map.put("timecode", "0");
        map.put("userCode",userCode);
        map.put("userName",userName);
        map.put("version", "V001");
        String url= HttpTask.getUrl(InterfaceURL.LIVE, map);
        try {
            String authKey = MD5Encryption.getMD5(url+"AUTH_SALT_PLACEHOLDER");
            url=url+"&authKey=" + authKey ;
            System.out.println("拼接2" + url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses a fresh HttpUtils instead of mHttpTask, with a GET request.
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }
            @Override
            public void onLoading(long total, long current,boolean isUploading) {
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                program=list.get(position);
                String respon = responseInfo.result;
                System.out.println("respon========"+respon);
                VodPlayerUrl vodUPlayerUrl = new VodPlayerUrl();
                vodUPlayerUrl = JsonAPI.getVodPlayerUrl(respon);
                // Only a "0" return code switches playback; any other code, or a failed request,
                // leaves the current stream running.
                if (vodUPlayerUrl.getRet().equals("0")) {
                    // Plays the first URL in the bit-rate list.
                    videoView.setVideoPath(vodUPlayerUrl.getBitPlayUrlList().get(0).getUrl());
                    videoView.start();
                    SeekBar mProgress=MediaController.mProgress;
                    long time1= DateUtility.dataStrToSeconds(list.get(position).getBeginTime())*1000;
                    long time2 = System.currentTimeMillis();
                    long useTime=time2-time1;
                    // Maps the delay onto the 0 to 1000 seekbar, whose right end is now and left
                    // end is four hours back. The integer division keeps whole seconds, so a 1800
                    // s delay gives 1800/14400 = 0.125 and progress 875.
                    float procent1 = useTime/1000/(4*60*60.0f);
                    float procent=1.0f-procent1;
                    int progress = (int)(1000*procent);
                    System.out.println("底部点击progress:---"+progress);
                    mProgress.setProgress(progress);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }

        });

    }

    /**
     * Sent by requestLive only; requestDeta uses fixed user values instead.
     */
    public void setUserCode(String userCode) {
        this.userCode = userCode;

    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    /**
     * Holds begin times from the latest guide response; only requestDeta's callback writes and
     * reads it.
     */
    private ArrayList<Long> timeList;

    /**
     * Scrolls the strip to the program that was airing at the seekbar's position. It reverses the
     * mapping used in requestLive: progress 875 gives a delay of 14400 × 0.125 = 1800 s, so the
     * target time is now minus 1,800,000 ms.
     */
    public  void getFocus(){
        float procent=(float)MediaController.mProgress.getProgress()/1000.0f;
        int delay=(int)((4*60*60.0f)*(1.0f-procent));
        long useTime=System.currentTimeMillis()-delay*1000;
        int size2=list.size();

        // Keyed by start time in ms with the list index as value; only programs that began before
        // the target time are added.
        TreeMap<Long,String> map=new TreeMap<Long, String>();
        for(int i=0;i<size2;i++){
            long time1= DateUtility.dataStrToSeconds(list.get(i).getBeginTime())*1000;
            if(useTime>time1){
                map.put(time1,i+"");
            }
        }
        Set<Long> set =map.keySet();
        if(set!=null){

            // Picks the latest qualifying start. If no program qualifies, max stays 0, the lookup
            // returns null and nothing scrolls.
            long max=0;
            Iterator<Long> it = set.iterator();
            while (it.hasNext()) {
                long time = it.next();
                if(time>max){
                    max=time;
                }
            }
            String value=map.get(max);
            System.out.println("value的值:"+value);
            if(value!=null){
                // Uses the width and height that show() stored, so this gives the tile width only
                // after show() has run.
                int traWidth=Math.max(width,height)/3;
                // Scrolls so the current program sits third from the left, since each item is
                // a third of the longer screen side wide. For example, index 5 with a 1080 px
                // longer side gives (5-2)*360 = 1080 px. Indexes 0 to 2 need no scroll and map to 0.
                int scrollTo=Integer.parseInt(value)<=2?0:((Integer.parseInt(value)-2)*traWidth);
                // The scroll is posted 100 ms later on the calling thread's Looper rather than
                // done right away.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //滚动到当前节目
                        hs.smoothScrollTo(scrollTo, 0);

                    }
                }, 100);

            }

        }
    }

}

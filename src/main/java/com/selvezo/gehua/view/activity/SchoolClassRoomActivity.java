/*
 * Shows a course video screen: on view creation it reads a catalog key from its arguments and
 * requests the first catalog level over HTTP, and each successful answer goes to a Handler that
 * builds a row of radio buttons and requests the next level. When the second level arrives, its
 * first entry becomes the current catalog and page 1 of its asset list is fetched. Later pages
 * load when the list is scrolled to its end and are added to datas2 behind the adapter. A
 * slide-down filter menu lets the user pick a catalog per row, kept in secondCatalogId,
 * thirdCatalogId and fourthCatalogId with "-1" meaning none, and the result labels mirror these
 * ids. Each request is signed by appending the MD5 of its full URL plus a salt as authKey.
 */
package com.selvezo.gehua.view.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.InterfaceURL;
import com.selvezo.gehua.utils.IDFToast;
import com.selvezo.gehua.utils.JsonAPI;
import com.selvezo.gehua.view.BaseFragment;
import com.selvezo.gehua.view.adapter.CourseVideoListAdapter;
import com.selvezo.gehua.view.module.http.HttpTask;
import com.selvezo.gehua.view.module.vod.AssetListInfo;
import com.selvezo.gehua.view.module.vod.Catalog;
import com.alnonia.tracker.AlnoniaWebDissector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import io.selvezo.player.utils.MD5Encryption;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 课 外 学 堂
 *
 */
public class SchoolClassRoomActivity extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{
    /**
     * Radio button ids are row index times this plus position, so row 0 gets 0, 1, 2…, row 1 gets
     * 100, 101… and row 2 gets 200…; ids stay distinct across rows only while each row has fewer
     * than 100 entries.
     */
    private final int idMultiplier = 100;
    public View rootView;
    private Context mActivity;
    private Resources resources;
    private TextView mNoFliterResult;
    /**
     * 筛选控件
     */
    private Button filterButton;
    /**
     * 黑色背景
     */
    private ImageView grayBack;
    /**
     * Each of these three holds the view id of the last checked button in one group, so
     * onCheckedChanged can restore that button's normal text color: kinds for the first row,
     * origin for the second, yearTime for the third.
     */
    private int yearTimeGroupSelectIndex;
    private int kindsGroupSelectIndex;
    private int originGroupSelectIndex;
    // for handler
    public static final int GET_FIRST_SUCCESS = 600;
    /**
     * Only GET_FIRST_SUCCESS and GET_SECOND_SUCCESS are sent and handled in this class; asset list
     * answers go to han with the page number as the message code instead.
     */
    public static final int GET_FIRST_FAILED = 601;
    public static final int GET_SECOND_SUCCESS = 602;
    public static final int GET_SECOND_FAILED = 603;
    public static final int GET_ASSETLIST_SUCCESS = 604;
    public static final int GET_ASSETLIST_FAILED = 605;

    /**
     * Starts as the "arg" value from the arguments and is overwritten with the first main
     * catalog's id once the first level arrives.
     */
    private String pramKey;
    private LinearLayout filterMenuOut;
    private LinearLayout filterMenuIn;

    /**
     * Replaced as a whole by each first-level answer; subCatalogs is likewise replaced by each
     * second-level answer.
     */
    private List<Catalog> mainCatalogs = new ArrayList<>();
    private List<Catalog> subCatalogs = new ArrayList<>();
    private CourseVideoListAdapter mCourseVideoListAdapter;
    /**
     * datas holds the page most recently parsed, while datas2 accumulates every page and is the
     * list the adapter was built over, so it is cleared and appended to, never replaced.
     */
    private List<AssetListInfo> datas = new ArrayList<>();
    private List<AssetListInfo> datas2 = new ArrayList<>();

    /**
     * "-1" means nothing picked in that row; resetFliterResult checks the button whose tag equals
     * the id, so "-1" checks none. currentCatalogID is the catalog whose assets are listed, and
     * asset answers for any other id are dropped.
     */
    private String secondCatalogId = "-1";
    private String thirdCatalogId = "-1";
    private String fourthCatalogId = "-1";
    private String currentCatalogID = "";
    /**
     * Changed only by hideOrShowVideoFilter; the result labels clear selections only while this is
     * true.
     */
    private Boolean filterIsShowed = false;

    private ListView mCourseVideoList;
    /**
     * 分别是2，3，4级菜单的容器
     */
    private RadioGroup mThirdCatalogGroup, mFourthCatalogGroup,mSecondCatalogGroup;
    /**
     * 筛选结果布局
     */
    private TextView mFliterSencondCatalogResult,mFliterThirdCatalogResult,mFliterFourthCatalogResult;

    private String titleText;




    public int pageNumber;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initMovieView runs before the first request is sent, so the groups and labels exist when
        // the catalog answers are handled.
        rootView = inflater.inflate(R.layout.activity_room, container, false);
        mActivity = getActivity();
        resources = getActivity().getResources();
        //分模块初始化
        initMovieView(rootView);

        // getArguments must not be null here; "arg" is the parent id for the first-level request
        // and "lujing" is the title text later passed to the adapter, both defaulting to "".
        Bundle bundle =getArguments() ;
        pramKey = bundle.getString("arg", "");
        titleText=bundle.getString("lujing", "");

        //获取一级目录
        getCatalogForFirst(pramKey);

        return rootView;
    }

    /**
     * Binds the filter menu, the three radio groups, the result labels and the list, and attaches
     * this fragment as their listener.
     */
    public void initMovieView(View v) {
        filterButton = (Button) v.findViewById(R.id.video_filter);
        grayBack = (ImageView) v.findViewById(R.id.back_gray);
        grayBack.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        filterMenuOut = (LinearLayout) v.findViewById(R.id.filter_menu_out);
        filterMenuIn = (LinearLayout) v.findViewById(R.id.filter_menu);

        //分级内容容器
        mSecondCatalogGroup = (RadioGroup) v.findViewById(R.id.fliter_second_catalog_group);
        mSecondCatalogGroup.setOnCheckedChangeListener(this);
        mThirdCatalogGroup = (RadioGroup) v.findViewById(R.id.fliter_third_catalog_group);
        mThirdCatalogGroup.setOnCheckedChangeListener(this);
        mFourthCatalogGroup = (RadioGroup) v.findViewById(R.id.fliter_fourth_catalog_group);
        mFourthCatalogGroup.setOnCheckedChangeListener(this);

        // 筛选结果内容的布局与内容
        //筛选结果隐藏（未筛选）
        mNoFliterResult = (TextView) v.findViewById(R.id.no_fliter_result);
        //分级结果
        mFliterSencondCatalogResult = (TextView) v.findViewById(R.id.fliter_second_catalog_result);
        mFliterSencondCatalogResult.setOnClickListener(this);
        mFliterThirdCatalogResult = (TextView) v.findViewById(R.id.fliter_third_catalog_result);
        mFliterThirdCatalogResult.setOnClickListener(this);
        mFliterFourthCatalogResult = (TextView) v.findViewById(R.id.fliter_fourth_catalog_result);
        mFliterFourthCatalogResult.setOnClickListener(this);

        mCourseVideoList = (ListView) v.findViewById(R.id.course_video_list);
        // Paging is driven by scroll state rather than by onScroll, so a request is made once per
        // stop at the end of the list, not on every scroll frame.
        mCourseVideoList.setOnScrollListener(
                new AbsListView.OnScrollListener() {

                    //滚动状态改变时调用
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        switch (scrollState) {
                            case SCROLL_STATE_IDLE:
                            // 滚动到底部时加载下一页
                            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                                curPage++;
                                if (Add) {
                                    // getAssetList reads curPage at call time and tags the answer
                                    // with it, so han appends rather than resets for any page
                                    // above 1.
                                    getAssetList(currentCatalogID);
                                } else {
                                    IDFToast.makeTextLong(getActivity(), "无数据加载...");
                                }
                            }
                            break;

                        }
                    }

                    //滑动时回调
                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {
                    }

                });
    }

    /**
     * Rebuilds one filter row from a catalog list; index must be 0, 1 or 2 for the first, second
     * or third row, and a null or empty list leaves the row as it was.
     */
    private void initViews(List<Catalog> datas, int index) {
        if (datas == null || datas.size() < 1) return;
        RadioGroup layout = null;
        switch (index) {
            case 0:
                layout = mSecondCatalogGroup;
                // Points the remembered checked id at the row's first button (0, 100 or 200), so
                // the next check restores that button's color.
                kindsGroupSelectIndex = index * idMultiplier;
                break;
            case 1:
                layout = mThirdCatalogGroup;
                originGroupSelectIndex = index * idMultiplier;
                break;
            case 2:
                layout = mFourthCatalogGroup;
                yearTimeGroupSelectIndex = index * idMultiplier;
                break;
        }
        layout.setVisibility(View.VISIBLE);
        // Old buttons are removed first, so reloading a level replaces its row instead of adding
        // to it.
        layout.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            RadioButton tempButton = new RadioButton(getActivity());
            tempButton.setButtonDrawable(android.R.color.transparent);
            tempButton.setPadding(25, 0, 25, 0);
            tempButton.setText(datas.get(i).getAlias());
            // For example the third entry of row 1 gets id 102; onCheckedChanged finds buttons
            // again by these ids through rootView.findViewById.
            tempButton.setId(index * idMultiplier + i);
            // The tag holds the catalog's column id; resetFliterResult compares it with the stored
            // ids by equals to decide which button to check.
            tempButton.setTag(datas.get(i).getColumnID());
            tempButton.setClickable(true);
            tempButton.setTextSize(14);
            tempButton.setTextColor(resources.getColor(R.drawable.vod_fliter_text_color));
            // Selection logic lives in this listener; onCheckedChanged only recolors text.
            tempButton.setOnClickListener(new MoreFilterClickListener(i, datas.get(i), index));
            layout.addView(tempButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        // The gray backdrop and the filter button both toggle the menu; each result label clears
        // its own row and the rows below it, but only while the menu is open.
        switch (v.getId()) {

            case R.id.top_title_text:
                break;
            case R.id.back_gray:
            case R.id.video_filter:
                hideOrShowVideoFilter();
                break;
            case R.id.fliter_second_catalog_result:
                if (filterIsShowed) {
                    // Clearing the first row clears all three ids but leaves currentCatalogID
                    // unchanged, and no asset request is made here.
                    secondCatalogId = "-1";
                    thirdCatalogId = "-1";
                    fourthCatalogId = "-1";
                    resetFliterResult();
                }
                break;
            case R.id.fliter_third_catalog_result:
                if (filterIsShowed) {
                    thirdCatalogId = "-1";
                    fourthCatalogId = "-1";
                    // Clearing the second row falls back to the first row's catalog as current;
                    // clearing the third row falls back to the second row's.
                    currentCatalogID = secondCatalogId;
                    resetFliterResult();
                }
                break;
            case R.id.fliter_fourth_catalog_result:
                if (filterIsShowed) {
                    fourthCatalogId = "-1";
                    currentCatalogID = thirdCatalogId;
                    resetFliterResult();
                }

                break;
        }
    }

    /**
     * 重置筛选
     */
    private void resetFliterResult() {
        // Hides all labels and unchecks all rows, then re-checks each row's button whose tag
        // equals the stored id and shows its label; an id of "0" is checked but gets no label, and
        // "-1" matches no button.
        removeResultToFliterResultLinearlayout(mFliterSencondCatalogResult);
        removeResultToFliterResultLinearlayout(mFliterThirdCatalogResult);
        removeResultToFliterResultLinearlayout(mFliterFourthCatalogResult);
        // Shown first and hidden again by addResultToFliterResultLinearlayout as soon as any label
        // is shown.
        mNoFliterResult.setVisibility(View.VISIBLE);

        mSecondCatalogGroup.clearCheck();
        mThirdCatalogGroup.clearCheck();
        mFourthCatalogGroup.clearCheck();

        for (int i = 0; i < mSecondCatalogGroup.getChildCount(); i++) {
            RadioButton btn = (RadioButton) mSecondCatalogGroup.getChildAt(i);
            if (btn.getTag().equals(secondCatalogId)) {
                btn.setChecked(true);
                if (!secondCatalogId.equalsIgnoreCase("0")) {
                    addResultToFliterResultLinearlayout(btn.getText().toString(), mFliterSencondCatalogResult);
                }
            }
        }
        for (int i = 0; i < mThirdCatalogGroup.getChildCount(); i++) {
            RadioButton btn = (RadioButton) mThirdCatalogGroup.getChildAt(i);
            if (btn.getTag().equals(thirdCatalogId)) {
                btn.setChecked(true);
                if (!thirdCatalogId.equalsIgnoreCase("0")) {
                    addResultToFliterResultLinearlayout(btn.getText().toString(), mFliterThirdCatalogResult);
                }
            }
        }
        for (int i = 0; i < mFourthCatalogGroup.getChildCount(); i++) {
            RadioButton btn = (RadioButton) mFourthCatalogGroup.getChildAt(i);
            if (btn.getTag().equals(fourthCatalogId)) {
                btn.setChecked(true);
                if (!fourthCatalogId.equalsIgnoreCase("0")) {
                    addResultToFliterResultLinearlayout(btn.getText().toString(), mFliterFourthCatalogResult);
                }
            }
        }

    }

    /**
     * Toggles the menu: opening shows the outer layout, slides the inner menu with down_show and
     * shows the backdrop; closing plays up_out and hides the backdrop but leaves the outer layout
     * visible.
     */
    private void hideOrShowVideoFilter() {
        if (!filterIsShowed) {
            filterMenuOut.setVisibility(View.VISIBLE);

            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.down_show);
            // setFillAfter keeps the menu at the animation's end position, which is what leaves it
            // shown or out of view; both animations are forced to 200 ms.
            animation.setFillAfter(true);
            animation.setDuration(200);
            filterMenuIn.startAnimation(animation);

            filterIsShowed = true;

            grayBack.setVisibility(View.VISIBLE);

            // Passes the new state so the result labels look tappable only while the menu is open.
            changeFliterResultTextViewStatus(filterIsShowed);

        } else {

            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.up_out);
            animation.setFillAfter(true);
            animation.setDuration(200);
            filterMenuIn.startAnimation(animation);

            filterIsShowed = false;

            grayBack.setVisibility(View.GONE);

            changeFliterResultTextViewStatus(filterIsShowed);
        }
    }


    /**
     * Back first closes an open menu and reports the key as consumed; otherwise it finishes the
     * host activity and still returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((KeyEvent.KEYCODE_BACK == keyCode)) {
            if (filterIsShowed) {
                hideOrShowVideoFilter();
                return true;
            }
            getActivity().finish();
        }
        return false;
    }

    /**
     * 选中项改变时更新文字颜色
     *
     * @param group
     * @param checkedId
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Restores the normal color of the button checked before in this group, then remembers the
        // new id; the newly checked button gets the theme color below.
        if (group.equals(mSecondCatalogGroup)) {
            if (rootView.findViewById(kindsGroupSelectIndex) != null) {
                RadioButton oldButton = (RadioButton) rootView.findViewById(kindsGroupSelectIndex);
                oldButton.setTextColor(resources.getColor(R.drawable.vod_fliter_text_color));
            }
            kindsGroupSelectIndex = checkedId;
        } else if (group.equals(mThirdCatalogGroup)) {
            if (rootView.findViewById(originGroupSelectIndex) != null) {
                RadioButton oldButton = (RadioButton) rootView.findViewById(originGroupSelectIndex);
                oldButton.setTextColor(resources.getColor(R.drawable.vod_fliter_text_color));
            }
            originGroupSelectIndex = checkedId;
        } else if (group.equals(mFourthCatalogGroup)) {
            if (rootView.findViewById(yearTimeGroupSelectIndex) != null) {
                RadioButton oldButton = (RadioButton) rootView.findViewById(yearTimeGroupSelectIndex);
                oldButton.setTextColor(resources.getColor(R.drawable.vod_fliter_text_color));
            }
            yearTimeGroupSelectIndex = checkedId;
        }
        // checkedId may not name a view in this layout, so the lookup result is checked for null
        // before recoloring.
        RadioButton tempButton = (RadioButton) rootView.findViewById(checkedId);
        if (tempButton != null) {
            tempButton.setTextColor(resources.getColor(R.color.ThemeColor_bule));
        }
    }

    /**
     * index is the button's position in its row, catalog its entry and pointer the row (0, 1 or
     * 2), matching the initViews call that built it.
     */
    class MoreFilterClickListener implements View.OnClickListener {
        private int index;
        private Catalog catalog;
        private int pointer;

        public MoreFilterClickListener(int index, Catalog pram, int pointer) {
            this.index = index;
            this.catalog = pram;
            this.pointer = pointer;
        }

        @Override
        public void onClick(View v) {
            mNoFliterResult.setVisibility(View.GONE);
            switch (pointer) {
                case 0:
                    // Picking in the first row clears the deeper ids, redraws the labels and
                    // requests that catalog's children; their answer then loads page 1 of the
                    // first child.
                    secondCatalogId = catalog.getColumnID();
                    currentCatalogID = secondCatalogId;
                    thirdCatalogId = "-1";
                    fourthCatalogId = "-1";
                    resetFliterResult();
                    // Added after the reset because resetFliterResult shows no label for an id of
                    // "0", so this label is shown even then.
                    addResultToFliterResultLinearlayout(catalog.getAlias(), mFliterSencondCatalogResult);
                    // mainCatalogs.get(index) is the entry at the same position in the current
                    // first-level list as this button.
                    getCatalogForSecond(mainCatalogs.get(index).getColumnID());

                    break;
                case 1:
                    thirdCatalogId = catalog.getColumnID();
                    currentCatalogID = thirdCatalogId;
                    // The parent becomes the first-row id so the first-row check and label belong
                    // to the same branch as the picked child.
                    secondCatalogId = catalog.getParentID();//保证在筛选结果区的前两个为相对应关系
                    fourthCatalogId = "-1";
                    resetFliterResult();

                    // Picking in the second row also closes the menu and starts a fresh listing.
                    hideOrShowVideoFilter();
                    // The button's own catalog, as subCatalogs may have been replaced since the
                    // row was built.
                    currentCatalogID = catalog.getColumnID();
                    // Page 1 makes han clear datas2 and rebuild the adapter instead of appending.
                    curPage = 1;
                    getAssetList(currentCatalogID);

                    break;
                case 2:
                    // Picking in the third row records it and its parent and makes it current
                    // without requesting assets, so any answer still pending for the previous
                    // catalog is now dropped.
                    fourthCatalogId = catalog.getColumnID();
                    thirdCatalogId = catalog.getParentID();//保证在筛选结果取的前三个对应存在关系
                    currentCatalogID = fourthCatalogId;
                    resetFliterResult();
                    break;
            }
        }
    }

    /**
     * Shows a label with the given text and hides the "no filter" text.
     */
    private void addResultToFliterResultLinearlayout(String pramValue, TextView textView) {
        textView.setVisibility(View.VISIBLE);

        textView.setText(pramValue);

        mNoFliterResult.setVisibility(View.GONE);
    }

    private void removeResultToFliterResultLinearlayout(TextView textView) {
        textView.setVisibility(View.GONE);
        textView.setText("");
    }

    /**
     * With the menu open the labels get the selected-item background and white text; closed, a
     * transparent background and the not-selected color.
     */
    private void changeFliterResultTextViewStatus(boolean isEditble) {
        if (isEditble) {

            mFliterSencondCatalogResult.setBackgroundResource(R.drawable.vod_filter_select_item_bg_img);
            mFliterThirdCatalogResult.setBackgroundResource(R.drawable.vod_filter_select_item_bg_img);
            mFliterFourthCatalogResult.setBackgroundResource(R.drawable.vod_filter_select_item_bg_img);

            mFliterSencondCatalogResult.setTextColor(getResources().getColor(R.color.white));
            mFliterThirdCatalogResult.setTextColor(getResources().getColor(R.color.white));
            mFliterFourthCatalogResult.setTextColor(getResources().getColor(R.color.white));

        } else {

            mFliterSencondCatalogResult.setBackgroundColor(getResources().getColor(R.color.transparent));
            mFliterThirdCatalogResult.setBackgroundColor(getResources().getColor(R.color.transparent));
            mFliterFourthCatalogResult.setBackgroundColor(getResources().getColor(R.color.transparent));

            mFliterSencondCatalogResult.setTextColor(getResources().getColor(R.color.catalog_not_selected));
            mFliterThirdCatalogResult.setTextColor(getResources().getColor(R.color.catalog_not_selected));
            mFliterFourthCatalogResult.setTextColor(getResources().getColor(R.color.catalog_not_selected));
        }
    }


    /**
     * 获取一级目录
     */
    public void getCatalogForFirst(String parentId) {
        // A TreeMap iterates its keys in sorted order; the authKey below is hashed over the URL
        // built from these parameters.
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("accessSource", "6");
        map.put("catalogType", "3");
        map.put("parentId", parentId);
        map.put("resolution", "1280*720");
        map.put("terminalType", "3");
        map.put("userCode", "10314371");
        map.put("version", "V001");
        String url = HttpTask.getUrl(InterfaceURL.SCHOOL_CLASS_MAINTITLE, map);
        try {
            // The key is the MD5 of the whole URL with the salt appended and is added as the last
            // parameter; if hashing throws, the request is sent without it.
            String authKey = MD5Encryption.getMD5(url+"YOUR_AUTH_SALT");
            url += "&authKey=" + authKey;
            System.out.println("拼接1"+url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils http = new HttpUtils();
        // On success the catalogs are parsed and a message is posted to handler, which builds the
        // row; on failure nothing happens, so the row stays empty and no second-level request
        // follows.
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println("嗨！"+responseInfo.result);
                String respon = responseInfo.result;
                // The parse result may be null, which handler checks before building the row.
                mainCatalogs = JsonAPI.getCataLog(respon);

                handler.sendEmptyMessage(GET_FIRST_SUCCESS);
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
    }
    /**
     * 获取二级目录
     */
    public void getCatalogForSecond(String parentId) {
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("accessSource", "6");
        map.put("catalogType", "3");
        map.put("parentId", parentId);
        map.put("resolution", "1280*720");
        map.put("terminalType", "3");
        map.put("userCode", "10314371");
        map.put("version", "V001");
        // Same endpoint and parameters as the first level, only with a different parent id; the
        // answer is parsed with getCataLog2 into subCatalogs.
        String url = HttpTask.getUrl(InterfaceURL.SCHOOL_CLASS_MAINTITLE, map);
        try {
            String authKey = MD5Encryption.getMD5(url+"YOUR_AUTH_SALT");
            url += "&authKey=" + authKey;
            System.out.println("拼接2"+url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println("嗨！2"+responseInfo.result);
                String respon = responseInfo.result;
                subCatalogs=JsonAPI.getCataLog2(respon);
                handler.sendEmptyMessage(GET_SECOND_SUCCESS);
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
    }
    /**
     * 获取列表
     */
    private void getAssetList(final String CatalogId) {
        // The page is captured now so the answer is tagged with the page it asked for, even if
        // curPage changes before it returns.
        final int page = curPage;
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("assetType", "");
        map.put("assetTypeId", "");
        map.put("catalogId", CatalogId);
        map.put("columnTypeCode", "");
        map.put("curPage", curPage+"");
        map.put("isRecommend", "");
        map.put("orderTag", "");
        map.put("originName", "");
        // A page size of 24 is what han compares against to decide that the last page was reached.
        map.put("pageSize","24");
        map.put("publishDate", "");
        map.put("queryType", "0");
        map.put("resolution","1280*720");
        map.put("terminalType", "0");
        map.put("userCode","");
        map.put("userName", "");
        map.put("version", "V002");
        String url = HttpTask.getUrl(InterfaceURL.SCHOOL_CLASS_LIST, map);
        try {
            String authKey = MD5Encryption.getMD5(url+"YOUR_AUTH_SALT");
            url += "&authKey=" + authKey;
            System.out.println("拼接3"+url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println("嗨！3"+responseInfo.result);
                String respon = responseInfo.result;
                // An answer for a catalog that is no longer shown is dropped.
                if (!CatalogId.equals(currentCatalogID)) {
                    return;
                }
                datas =JsonAPI.getSchoolList(respon);
                Message msg = new Message();
                // The page number is the message code: 1 resets the list, anything else appends.
                msg.what = page;
                msg.obj = datas;
                han.sendMessage(msg);
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
    }

    /**
     * Add goes false after a short or null page and back to true on the next page 1; the scroll
     * listener only requests while it is true.
     */
    private Boolean Add = true;
    private int curPage = 1;
    Handler han = new Handler() {

        public void handleMessage(Message msg) {
            // Messages arriving after the fragment is detached are ignored, since the adapter
            // needs the activity.
            if (getActivity() == null) {
                return;
            }
            datas = (List<AssetListInfo>) msg.obj;
            if (msg.what == 1) {

                //当第一次加载时，要初始化
                datas2.clear();
                Add = true;
                if (mCourseVideoListAdapter != null) {
                    // Notified right after clearing so the list shows empty while the new page is
                    // copied in.
                    mCourseVideoListAdapter.notifyDataSetChanged();
                }
                if (datas != null) {
                    for (int i = 0; i < datas.size(); i++) {
                        datas2.add(datas.get(i));
                    }
                    // An empty first page keeps the emptied adapter it had before, or sets one
                    // when there is none yet. A null first page shows the "not found" toast
                    // instead.
                    if (datas2.size()>0 || mCourseVideoListAdapter == null) {
                        mCourseVideoListAdapter =
                                new CourseVideoListAdapter(mActivity,getActivity(),datas2,titleText);
                        mCourseVideoList.setAdapter(mCourseVideoListAdapter);

                    }
                }else {
                    Toast.makeText(getActivity(), "未找到筛选的节目", Toast.LENGTH_SHORT).show();
                }

            } else {
                // This branch runs only for pages after the first, once page 1 has set
                // mCourseVideoListAdapter.
                if (datas != null) {
                    // Pages after the first are copied into datas2 and shown through the existing
                    // adapter.
                    int j = datas.size();
                    for (int i = 0; i <j; i++) {
                        datas2.add(datas.get(i));
                    }
                    mCourseVideoListAdapter.notifyDataSetChanged();
                    // A page with fewer than 24 items, say 10, marks the end, so further scroll
                    // requests only show the toast.
                    if (datas.size() < 24) {
                        Add = false;
                    }
                } else {
                    Add = false;
                }

            }
        }

    };

    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                //获得一级目录
                case GET_FIRST_SUCCESS: {
                    // A first-level answer fills the first row, then its first entry's id becomes
                    // pramKey and its children are requested at once.
                    if (mainCatalogs != null) {
                        initViews(mainCatalogs, 0);
                        if (mainCatalogs.size() > 0) {
                            pramKey = mainCatalogs.get(0).getColumnID();
                            getCatalogForSecond(pramKey);
                        }
                    }
                }
                    break;
                //获得二级目录
                case GET_SECOND_SUCCESS: {
                    if (subCatalogs != null) {
                        // A second-level answer fills the second row, makes its first entry
                        // current and loads page 1 of its assets.
                        initViews(subCatalogs, 1);
                        if (subCatalogs.size() > 0) {
                            currentCatalogID = subCatalogs.get(0).getColumnID();
                            curPage = 1;
                            getAssetList(currentCatalogID);
                        }
                    }
                }
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Reports a page view to the tracker each time the fragment resumes.
        AlnoniaWebDissector.getInstance().trackPageView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends a heartbeat to the tracker each time the fragment pauses.
        AlnoniaWebDissector.getInstance().trackFragmentHeartBeat();
    }
}

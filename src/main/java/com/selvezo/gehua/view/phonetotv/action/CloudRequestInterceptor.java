/*
 * Singleton that checks whether a command string's request head is one of the query, live, back or
 * VOD heads. It also keeps a flag per command id for one later lookup. The only way to reach the
 * instance is getInstance, which fills the flag list first, so intercept always has a list to
 * scan. The saved flags live in a static SparseArray that is created on the first save.
 */
package com.selvezo.gehua.view.phonetotv.action;

import android.text.TextUtils;
import android.util.SparseArray;

import com.selvezo.gehua.view.phonetotv.constant.CloudCanstant;
import com.selvezo.gehua.view.phonetotv.util.UrlParseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 指令拦截器(用户主动去请求电视一些信息时。)
 * @field 拦截器拦截的标识：URL_HEAD_Query,URL_HEAD_LIVE,URL_HEAD_BACK,URL_HEAD_VOD
 */
public class CloudRequestInterceptor {
    private static CloudRequestInterceptor gInterceptor = new CloudRequestInterceptor();
    private static List<String> interceptFlagList;
    private static SparseArray<String> cmdSparseArray;

    private CloudRequestInterceptor() {
    }


    /**
     * Each call replaces the list with a new one that holds the same four heads.
     */
    public static CloudRequestInterceptor getInstance() {
        interceptFlagList = new ArrayList<String>();
        interceptFlagList.add(CloudCanstant.URL_HEAD_Query);
        interceptFlagList.add(CloudCanstant.URL_HEAD_LIVE);
        interceptFlagList.add(CloudCanstant.URL_HEAD_BACK);
        interceptFlagList.add(CloudCanstant.URL_HEAD_VOD);
        return gInterceptor;
    }

    public String intercept(String cmdStr) {
        String urlHeadStr = UrlParseUtil.getRequestHead(cmdStr);
        for (String interceptFlag : interceptFlagList) {
            if (interceptFlag.equals(urlHeadStr)) {
                return urlHeadStr;
            }
        }
        return "";
    }


    /**
     * For a key at or below the last one, SparseArray.append behaves like put, so saving the same
     * id again replaces its flag.
     */
    public void saveCmd(int cmdId, String interceptorFlag) {
        if (cmdSparseArray == null) {
            cmdSparseArray = new SparseArray<String>();
        }
        cmdSparseArray.append(cmdId, interceptorFlag);
    }

    /**
     * A non-empty flag is removed as it is read, so each saved flag is returned once. Before any
     * save the result is "", and for an unknown id it is null.
     */
    public String getSavedCmdByCmdId(int cmdId) {
        if (cmdSparseArray == null) {
            return "";
        } else {
            String flag = cmdSparseArray.get(cmdId);
            if (!TextUtils.isEmpty(flag)) {
                cmdSparseArray.remove(cmdId);
            }
            return flag;
        }
    }

}

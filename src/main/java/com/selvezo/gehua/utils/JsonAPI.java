/*
 * Turns JSON response text into the app's model objects through static, stateless helpers. Most
 * methods hand the whole text to Gson, which fills a model class by matching JSON member names to
 * its fields. The rest parse with fastjson, take one named array or object from the root, and copy
 * chosen keys into new model objects by hand. No state is shared between calls: each Gson-based
 * method builds its own Gson, and each list method returns a fresh ArrayList. getJsonAll and
 * getJsonAll2 read only the root's ret and retInfo members, so a caller can check a response's
 * status without binding a model.
 */
package com.selvezo.gehua.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvezo.gehua.view.module.vod.Asset;
import com.selvezo.gehua.view.module.vod.AssetInfos;
import com.selvezo.gehua.view.module.vod.AssetList;
import com.selvezo.gehua.view.module.vod.AssetListInfo;
import com.selvezo.gehua.view.module.vod.AssetLists;
import com.selvezo.gehua.view.module.vod.BookList;
import com.selvezo.gehua.view.module.vod.BookMarksJson;
import com.selvezo.gehua.view.module.vod.Catalog;
import com.selvezo.gehua.view.module.vod.ChannelProgramsList;
import com.selvezo.gehua.view.module.vod.FavouriteAssetListJson;
import com.selvezo.gehua.view.module.vod.HomeList;
import com.selvezo.gehua.view.module.vod.ListChannelInfo;
import com.selvezo.gehua.view.module.vod.LoginJson;
import com.selvezo.gehua.view.module.vod.Pram;
import com.selvezo.gehua.view.module.vod.Search;
import com.selvezo.gehua.view.module.vod.UserInfo;
import com.selvezo.gehua.view.module.vod.VodFuTitle;
import com.selvezo.gehua.view.module.vod.VodURl;
import com.google.gson.Gson;

import io.selvezo.player.module.Poster;
import io.selvezo.player.module.ProgramList;
import io.selvezo.player.module.VodPlayerUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method takes the raw response text and returns a model built from it. If the text is not
 * JSON of the expected shape, the method throws the parser's exception instead.
 */
public class JsonAPI {

    /**
     * Binds the whole text to LoginJson; JSON members with no matching field are ignored by Gson.
     */
    public static LoginJson getUserInit(String string) {
        LoginJson login = new LoginJson();
        Gson gson = new Gson();
        // The instance made above is replaced here, so the result is exactly what Gson returns.
        // Gson returns null for null or empty input, not an empty LoginJson.
        login = gson.fromJson(string, LoginJson.class);
        return login;
    }

    /**
     * Gson is used with no naming policy, so HomeList field names must match the response's member
     * names exactly.
     */
    public static HomeList getHomeTitle(String string) {
        HomeList home = new HomeList();
        Gson gson = new Gson();
        home = gson.fromJson(string, HomeList.class);
        return home;
    }

    /**
     * A null return means the input was null or empty, as with every Gson-based method here.
     */
    public static FavouriteAssetListJson getUserCollection(String string) {
        FavouriteAssetListJson favour = new FavouriteAssetListJson();
        Gson gson = new Gson();
        favour = gson.fromJson(string, FavouriteAssetListJson.class);
        return favour;
    }

    /**
     * getVodList and getHomeList bind the same way into AssetLists, so both accept the same
     * response shape.
     */
    public static AssetLists getVodList(String string) {
        AssetLists favour = new AssetLists();
        Gson gson = new Gson();
        favour = gson.fromJson(string, AssetLists.class);
        return favour;
    }

    public static AssetLists getHomeList(String string) {
        AssetLists favour = new AssetLists();
        Gson gson = new Gson();
        favour = gson.fromJson(string, AssetLists.class);
        return favour;
    }

    /**
     * Binds a single asset document into Asset rather than a list wrapper.
     */
    public static Asset getVod(String string) {
      Asset favour = new Asset();
        Gson gson = new Gson();
        favour = gson.fromJson(string, Asset.class);
        return favour;
    }


    public static VodFuTitle getVodFuTitle(String string) {
        VodFuTitle list = new VodFuTitle();
        Gson gson = new Gson();
        list = gson.fromJson(string, VodFuTitle.class);
        return list;
    }

    /**
     * Produces the player module's VodPlayerUrl, a type from the io.selvezo.player package rather
     * than the app's vod models.
     */
    public static VodPlayerUrl getVodPlayerUrl(String string) {
        VodPlayerUrl  list = new VodPlayerUrl ();
        Gson gson = new Gson();
        list = gson.fromJson(string, VodPlayerUrl.class);
        return list;
    }

    public static ListChannelInfo getLivetList(String string) {
        ListChannelInfo list = new ListChannelInfo();
        Gson gson = new Gson();
        list = gson.fromJson(string, ListChannelInfo.class);
        return list;
    }

    /**
     * Binds into the player module's ProgramList, like getVodPlayerUrl.
     */
    public static ProgramList getLivetJiemuList(String string) {
        ProgramList list = new ProgramList();
        Gson gson = new Gson();
        list = gson.fromJson(string, ProgramList.class);
        return list;
    }

    public static VodURl getVodUrl(String string) {
        VodURl list = new VodURl();
        Gson gson = new Gson();
        list = gson.fromJson(string, VodURl.class);
        return list;
    }

    /**
     * Binds into ChannelProgramsList with the same Gson pattern as the methods above.
     */
    public static ChannelProgramsList getChannelList(String string) {
        ChannelProgramsList list = new ChannelProgramsList();
        Gson gson = new Gson();
        list = gson.fromJson(string, ChannelProgramsList.class);
        return list;
    }

    public static BookMarksJson getUserHistory(String string) {
        BookMarksJson favour = new BookMarksJson();
        Gson gson = new Gson();
        favour = gson.fromJson(string, BookMarksJson.class);
        return favour;
    }

    /**
     * Binds into BookList; the result is null for null or empty input.
     */
    public static BookList getUserBook(String string) {
        BookList  book = new BookList ();
        Gson gson = new Gson();
        book = gson.fromJson(string,BookList.class);
        return book;
    }

    /**
     * Reads the root's assetList array and keeps five fields per entry: resourceCode, assetID,
     * providerID, summaryLong and platform. Other members of each entry are dropped. The array is
     * used without a null check, so the root must contain it. An empty array yields an empty list.
     */
    public static List<AssetList> getVodTypeList(String string) {
        List<AssetList> list = new ArrayList<AssetList>();
        JSONArray resultArray = JSON.parseObject(string).getJSONArray("assetList");
        for (int i = 0; i < resultArray.size(); i++) {
            AssetList assetList = new AssetList();
            // The cast requires every array element to be a JSON object; a plain value in the
            // array would throw ClassCastException.
            JSONObject newsInfoObj = (JSONObject) resultArray.get(i);
            // getString returns null for a missing key, so absent fields reach the setters as
            // null.
            assetList.setResourceCode(newsInfoObj.getString("resourceCode"));
            assetList.setAssetID(newsInfoObj.getString("assetID"));
            assetList.setProviderID(newsInfoObj.getString("providerID"));
            assetList.setSummaryLong(newsInfoObj.getString("summaryLong"));
            assetList.setPlatform(newsInfoObj.getString("platform"));
            list.add(assetList);
         }
        return list;
    }

    public static AssetInfos getNumberSchool(String string) {
        AssetInfos AssetList = new AssetInfos();
        Gson gson = new Gson();
        AssetList = gson.fromJson(string, AssetInfos.class);
        return AssetList;
    }

    /**
     * Walks the root's Catalog array in order and copies six catalog fields from each entry into a
     * Catalog. The entry at index 3 goes through its own branch but is filled from the same keys,
     * so every entry is mapped alike.
     */
    public static List<Catalog> getVodMainTitle(String string) {
        List<Catalog> list = new ArrayList<Catalog>();
        String result = string;
        JSONArray resultArray = JSON.parseObject(result).getJSONArray("Catalog");
        for (int i = 0; i < resultArray.size(); i++) {
            if (i==3){
                Catalog catalog4 = new Catalog();
                JSONObject newsInfoObj4 = (JSONObject) resultArray.get(i);
                catalog4.setColumnID(newsInfoObj4.getString("columnID"));
                catalog4.setColumnName(newsInfoObj4.getString("columnName"));
                catalog4.setAlias(newsInfoObj4.getString("alias"));
                // getInteger gives null when rank is absent, and converts a numeric string such as
                // "5" to 5.
                catalog4.setRank(newsInfoObj4.getInteger("rank"));
                catalog4.setRelevantChargeMode(newsInfoObj4.getString("relevantChargeMode"));
                catalog4.setParentID(newsInfoObj4.getString("parentID"));
                list.add(catalog4);
                continue;
            }else{
                Catalog catalog = new Catalog();
                JSONObject newsInfoObj = (JSONObject) resultArray.get(i);
                catalog.setColumnID(newsInfoObj.getString("columnID"));
                catalog.setColumnName(newsInfoObj.getString("columnName"));
                catalog.setAlias(newsInfoObj.getString("alias"));
                catalog.setRank(newsInfoObj.getInteger("rank"));
                catalog.setRelevantChargeMode(newsInfoObj.getString("relevantChargeMode"));
                catalog.setParentID(newsInfoObj.getString("parentID"));
              list.add(catalog);
            }
        }
        return list;
    }

    /**
     * Maps each entry of the root's datas array into a Pram holding a key, a value and a rank,
     * keeping array order.
     */
    public static List<Pram> getNumschool(String string) {
        List<Pram> list = new ArrayList<Pram>();
        JSONArray resultArray = JSON.parseObject(string).getJSONArray("datas");
        for (int i = 0; i < resultArray.size(); i++) {
            Pram pram = new Pram();
            JSONObject newsInfoObj = (JSONObject) resultArray.get(i);
            pram.setPramKey(newsInfoObj.getString("pramKey"));
            pram.setPramValue(newsInfoObj.getString("pramValue"));
            pram.setRank(newsInfoObj.getInteger("rank"));
             list.add(pram);
        }
        return list;
    }

    /**
     * Same six-field Catalog mapping as getCataLog2. Both read the key "Catalog" with a capital C,
     * and fastjson key lookups are case-sensitive.
     */
    public static List<Catalog> getCataLog(String string) {
        List<Catalog> list = new ArrayList<Catalog>();
        JSONArray resultArray = JSON.parseObject(string).getJSONArray("Catalog");
        for (int i = 0; i < resultArray.size(); i++) {
            Catalog catalog = new Catalog();
            JSONObject newsInfoObj = (JSONObject) resultArray.get(i);
            catalog.setColumnID(newsInfoObj.getString("columnID"));
            catalog.setColumnName(newsInfoObj.getString("columnName"));
            catalog.setAlias(newsInfoObj.getString("alias"));
            catalog.setRank(newsInfoObj.getInteger("rank"));
            catalog.setRelevantChargeMode(newsInfoObj.getString("relevantChargeMode"));
            catalog.setParentID(newsInfoObj.getString("parentID"));
            list.add(catalog);
        }
        return list;
    }

    public static List<Catalog> getCataLog2(String string) {
        List<Catalog> list = new ArrayList<Catalog>();
        JSONArray resultArray = JSON.parseObject(string).getJSONArray("Catalog");
        for (int i = 0; i < resultArray.size(); i++) {
            Catalog catalog = new Catalog();
            JSONObject newsInfoObj = (JSONObject) resultArray.get(i);
            catalog.setColumnID(newsInfoObj.getString("columnID"));
            catalog.setColumnName(newsInfoObj.getString("columnName"));
            catalog.setAlias(newsInfoObj.getString("alias"));
            catalog.setRank(newsInfoObj.getInteger("rank"));
            catalog.setRelevantChargeMode(newsInfoObj.getString("relevantChargeMode"));
            catalog.setParentID(newsInfoObj.getString("parentID"));
            list.add(catalog);
        }
        return list;
    }

    /**
     * Collects only the keyWord string of each datas entry. An entry without keyWord contributes
     * null, so the list length always equals the array length.
     */
    public static List<String> getSearchList(String string) {
        List<String> list = new ArrayList<String>();
        JSONArray resultArray = JSON.parseObject(string).getJSONArray("datas");
        for (int i = 0; i < resultArray.size(); i++) {
            JSONObject newsInfoObj = (JSONObject) resultArray.get(i);
            list.add(newsInfoObj.getString("keyWord"));
        }
        return list;
    }

    /**
     * Copies ten string fields from the root's userInfo object. If the parse result is null, the
     * method returns a UserInfo with no fields set instead of failing. When a root exists, it must
     * contain a userInfo object.
     */
    public static UserInfo getUserInfo(String string ){
        String result = string;
        UserInfo userInfo = new UserInfo();
        JSONObject root = JSON.parseObject(result);
        if ( root != null){
            JSONObject resultInfo = root.getJSONObject("userInfo");
            userInfo.setUserName(resultInfo.getString("userName"));
            userInfo.setLoginTime(resultInfo.getString("loginTime"));
            userInfo.setUserCode(resultInfo.getString("userCode"));
            userInfo.setLogo(resultInfo.getString("logo"));
            userInfo.setSign(resultInfo.getString("sign"));
            userInfo.setEmail(resultInfo.getString("email"));
            userInfo.setPhone(resultInfo.getString("phone"));
            userInfo.setBindDeviceNo(resultInfo.getString("bindDeviceNo"));
            userInfo.setToken(resultInfo.getString("token"));
            // isBind is read as text, so a JSON true or 1 arrives as "true" or "1" through
            // getString.
            userInfo.setIsBind(resultInfo.getString("isBind"));
       }
       return userInfo;
    }

    /**
     * Binds the search response into Search with Gson, unlike getSearchList, which extracts only
     * the keywords.
     */
    public static Search getSearchjieList(String string) {
        Search list = new Search();
        Gson gson = new Gson();
        list = gson.fromJson(string, Search.class);
        return list;
    }

    /**
     * Maps each assetList entry into an AssetListInfo with sixteen scalar fields plus a list of
     * Poster objects built from the entry's posterInfo array. Every entry must carry posterInfo as
     * an array, since the inner loop reads its size directly. An empty posterInfo gives an empty
     * poster list, not null.
     */
    public static List<AssetListInfo> getSchoolList(String string) {
        List<AssetListInfo> list = new ArrayList<AssetListInfo>();
        JSONArray resultArray = JSON.parseObject(string).getJSONArray("assetList");
        for (int i = 0; i < resultArray.size(); i++) {
            AssetListInfo assetList = new AssetListInfo();
            JSONObject newsInfoObj = (JSONObject) resultArray.get(i);
            assetList.setResourceCode(newsInfoObj.getString("resourceCode"));
            assetList.setType(newsInfoObj.getInteger("type"));
            assetList.setAssetName(newsInfoObj.getString("assetName"));
            assetList.setOriginName(newsInfoObj.getString("originName"));
            assetList.setChapters(newsInfoObj.getInteger("chapters"));
            assetList.setLeadingActor(newsInfoObj.getString("leadingActor"));
            assetList.setPrize(newsInfoObj.getString("prize"));
            assetList.setKeyWord(newsInfoObj.getString("keyWord"));
            assetList.setProviderID(newsInfoObj.getString("providerID"));
            assetList.setShowType(newsInfoObj.getString("showType"));
            assetList.setYear(newsInfoObj.getString("year"));
            assetList.setPlayCount(newsInfoObj.getInteger("playCount"));
            assetList.setPlatform(newsInfoObj.getString("platform"));
            assetList.setProductOfferingUID(newsInfoObj.getString("productOfferingUID"));
            assetList.setIsRecommend(newsInfoObj.getInteger("isRecommend"));
            assetList.setPlayTime(newsInfoObj.getInteger("playTime"));
            JSONArray resultArray2 = newsInfoObj.getJSONArray("posterInfo");
            List<Poster> listPoster = new ArrayList<Poster>();
            for (int j = 0; j < resultArray2.size(); j++) {
                Poster posterInfo = new Poster();
                JSONObject newsInfoObj2 = (JSONObject) resultArray2.get(j);
                // Poster keys are capitalised (PosterID, OwnerCode, Width and so on) except
                // fileSize. Lookups are case-sensitive, so each key must match the response
                // exactly.
                posterInfo.setFileSize(newsInfoObj2.getInteger("fileSize"));
                posterInfo.setPosterID(newsInfoObj2.getString("PosterID"));
                posterInfo.setOwnerCode(newsInfoObj2.getString("OwnerCode"));
                posterInfo.setPosterType(newsInfoObj2.getInteger("PosterType"));
                posterInfo.setStatus(newsInfoObj2.getInteger("Status"));
                posterInfo.setLocalPath(newsInfoObj2.getString("LocalPath"));
                // getIntValue returns 0 when Width is missing, whereas Height and the other
                // integer fields use getInteger and yield null in that case.
                posterInfo.setWidth(newsInfoObj2.getIntValue("Width"));
                posterInfo.setHeight(newsInfoObj2.getInteger("Height"));
                listPoster.add(posterInfo);
            }
            assetList.setPosterInfo(listPoster);
            list.add(assetList);
        }
        return list;
    }

    /**
     * Returns the root's ret member as text: a numeric ret of 0 comes back as "0", and a missing
     * ret gives null. The root is read without a null check, so the input must parse to an object.
     */
    public static  String getJsonAll(String string){
        String result = string;
        JSONObject root = JSON.parseObject(result);
        String resultInfo = root.getString("ret");
        return resultInfo;
    }

    /**
     * Same lookup as getJsonAll, but for the retInfo member.
     */
    public static  String getJsonAll2(String string){
       String result = string;
       JSONObject root = JSON.parseObject(result);
       String resultInfo = root.getString("retInfo");
       return resultInfo;
   }

}

/*
 * Holds the HTTP endpoint addresses the client calls, each as a public static String. Most point
 * at one host on port 8080. Those are split into /msis paths (catalog, assets, channels, play
 * URLs, client version) and /userCenter paths (login, registration, favorites, bookmarks,
 * bookings, user info). Two other hosts serve a phone-code path and three signup and room paths.
 * The fields are not final, so any code may reassign them at runtime and later readers get the new
 * value. Several names hold the same URL text but are separate fields, so reassigning one leaves
 * the others unchanged.
 */
package com.selvezo.gehua;

/**
 * Has no constructor logic or methods; callers read the fields directly through the class name.
 */
public class InterfaceURL {
	
	/**
	 * Same getPram URL as VOD_TITLE_FU and LIVE_TITLE_LIST, though each is its own field.
	 */
	public static String SCHOOL_MAIN_LIST = "http://ott.media.example:8080/msis/getPram";
	/**
	 * Same getCatalog URL as VOD_TITLE_LIST, VOD_TITLE_FULEIXING and HOME_TITL_LIST.
	 */
	public static String SCHOOL_CLASS_MAINTITLE = "http://ott.media.example:8080/msis/getCatalog";

	
	/**
	 * Same getAssetList URL as VOD_LIST and HOME_LIST.
	 */
	public static String SCHOOL_CLASS_LIST = "http://ott.media.example:8080/msis/getAssetList";
	
	// 登录
	public static String LOGIN_USER_PASSWORD = "http://ott.media.example:8080/userCenter/login";
	// 用户注册是否可用
	public static String REGISTER_USER_YN = "http://ott.media.example:8080/userCenter/verifyAccountName";
	// 获取验证码
	public static String REGISTER_USER_SMS = "http://ott.media.example:8080/userCenter/sendRegValidCode";
	// 用户注册
	public static String REGISTER_USER = "http://ott.media.example:8080/userCenter/mobileRegisterUser";
	// 添加收藏
	public static String USER_FAVORITE_ADD = "http://ott.media.example:8080/userCenter/addFavorite";
	// 收藏列表
	public static String USER_COLLECTION_LIST = "http://ott.media.example:8080/userCenter/getFavorite";
	// 删除收藏的影片
	public static String USER_COLLECTION_DELETE = "http://ott.media.example:8080/userCenter/delFavorite";
	// 历史记录列表
	public static String  USER_HISTORY_LIST = "http://ott.media.example:8080/userCenter/getBookMark";
	// 预约列表
	public static String USER_YUYUE_LIST = "http://ott.media.example:8080/userCenter/queryBook";
	// 删除预约的影片
	public static String USER_YUYUE_DELETE = "http://ott.media.example:8080/userCenter/delBook";
	// 删除历史记录
	public static String  USER_HISTORY_DELETE = "http://ott.media.example:8080/userCenter/delBookMark";

	// 点播标题
	public static String VOD_TITLE_LIST = "http://ott.media.example:8080/msis/getCatalog";
	// 点播电影或节目
	public static String VOD_LIST = "http://ott.media.example:8080/msis/getAssetList";
	// 点播播放
	public static String VOD_PLAYER_LIST = "http://ott.media.example:8080/msis/getPlayURL";
	// 点播首页的标题
	public static String VOD_TITLE_FU = "http://ott.media.example:8080/msis/getPram";
	// 点播首页轮播下的专题的标题
	public static String VOD_TITLE_FULEIXING = "http://ott.media.example:8080/msis/getCatalog";
	// 直播标题
	public static String LIVE_TITLE_LIST = "http://ott.media.example:8080/msis/getPram";
	// 直播列表
	public static String LIVE_LIST = "http://ott.media.example:8080/msis/getChannels";
	// 直播的第二个列表
	public static String  LIVE_LIST_TOW = "http://ott.media.example:8080/msis/getChannelsCurrentPrograms";
	// 主页点击的直播节目
	public static String VOD_PLAYER_MAIN = "http://ott.media.example:8080/msis/getPlayURL";
	// 修改用户名和用户密码
	public static String USER_UPDATA = "http://ott.media.example:8080/userCenter/modAccountOldPassword";
	/**
	 * Differs from USER_UPDATA above only in its last path segment (modAccountPassword versus
	 * modAccountOldPassword), so the two reach different server endpoints.
	 */
	public static String USER_UPDATA_PASSWORD = "http://ott.media.example:8080/userCenter/modAccountPassword";
	// 首页点播的电视剧一条
	public static String VOD_INIT_TVSHOW = "http://ott.media.example:8080/msis/getAssetListByPackageCode";
	// 直播节目单列表
	public static String LIVE_JIEMUDAN_LIST = "http://ott.media.example:8080/msis/getChannelProgram";
	// 直播用户推荐的列表
	public static String LIVE_INFO_LSIT = "http://ott.media.example:8080/msis/getChannelsByRecommend";
	// 主页的标题
	public static String HOME_TITL_LIST = "http://ott.media.example:8080/msis/getCatalog";
	// 主页的下面列表
	public static String HOME_LIST = "http://ott.media.example:8080/msis/getAssetList";
	// 搜索热词
	public static String SEARCH_RESOU_LIST = "http://ott.media.example:8080/msis/getKeyWord";
	// 搜索推荐的节目
	public static String SEARCH_LIST = "http://ott.media.example:8080/msis/getRecsearch";
	// 用户信息提交
	public static String USER_INFO = "http://ott.media.example:8080/userCenter/modUser";
	// 本校数字界面的初始化
	public static String SCHOOL_NUMBER_INIF = "http://ott.media.example:8080/msis/getAssetDetail";
	// 收藏接口
	public static String COLLECT  = "http://ott.media.example:8080/userCenter/addFavorite";
	// 绑定登录
	public static String BIND_SET_UP = "http://ott.media.example:8080/userCenter/accountBind";
	// 初始化登陆信息接口
	public static String QUERY_USERINFO = "http://ott.media.example:8080/userCenter/queryUserInfo";
	// 预约接口
	public static String YUYUE = "http://ott.media.example:8080/userCenter/addBook";
	// 根据电影id获取播放地址接口的拼接
	public static String LIVE = "http://ott.media.example:8080/msis/getPlayURL";
	// 添加历史记录接口
	public static String ADD_HISTORY = "http://ott.media.example:8080/userCenter/addBookMark";
	// 乐屏
	
	public static String LAPING_INIF = "http://ott.media.example:8080/msis/getChannelByChannelNumber";

	public static String LAPING_VOD = "http://ott.media.example:8080/msis/getResourceCodeByAssetID";
	
	public static String VOD_RECOMMEND = "http://ott.media.example:8080/msis/getContentRec";
	
	/**
	 * Heartbeat path under /userCenter, the same service that handles login and favorites.
	 */
	public static String XINTIAO_URL = "http://ott.media.example:8080/userCenter/heartbeat";
	
	/**
	 * This field and VERSION below both hold the queryClientVersion URL; a change to one does not
	 * carry over to the other.
	 */
	public static String BANBENGENGXIN_URL = "http://ott.media.example:8080/msis/queryClientVersion";
	
	public static String VERSION  = "http://ott.media.example:8080/msis/queryClientVersion";
	
	public static String HUIKAN_INFO_URL = "http://ott.media.example:8080/msis/getPorgramInfoByAssetID";
	
	public static String LIVE_INFO_URL = "http://ott.media.example:8080/msis/getChannelInfo";
	
	/**
	 * Same delBook URL as USER_YUYUE_DELETE.
	 */
	public static String DELBOOK = "http://ott.media.example:8080/userCenter/delBook";
	
	/**
	 * Addressed by bare IP with no port, so the default HTTP port 80 applies, unlike the 8080
	 * endpoints.
	 */
	public static String FRIEND_SMS_URL = "http://203.0.113.10/portal/phoneController/sendPhoneCode";
	
	/**
	 * This field and the next two share one IP and port 19003, differing only in path (Signup,
	 * CreateRoom, CheckRoomDirectCode).
	 */
	public static String ZHUCE_USER_VR = "http://203.0.113.20:19003/Signup";
	
	public static String CHUANGJIAN_USER = "http://203.0.113.20:19003/CreateRoom";
	
	public static String ZHIJIEMA_JIANCHA = "http://203.0.113.20:19003/CheckRoomDirectCode";
	
}

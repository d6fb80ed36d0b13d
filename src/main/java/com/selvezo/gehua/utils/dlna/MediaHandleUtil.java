/*
 * Holds static helpers used to push local media to UPnP renderers. They build DIDL-Lite metadata
 * and DLNA protocol strings from a file's suffix, turn local paths into HTTP URLs on this host's
 * address and port 8195, and run a single embedded HTTP server that serves from the file-system
 * root. They also read transport, position and volume values from a renderer through the media
 * controller, and build a renderer Device from a generated XML description.
 */
package com.selvezo.gehua.utils.dlna;

import android.net.Uri;
import android.webkit.URLUtil;

import com.selvezo.gehua.utils.dlna.dms.NanoHTTPD;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cybergarage.net.HostInterface;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.UPnP;
import org.cybergarage.upnp.std.av.controller.MediaController;
import org.cybergarage.upnp.std.av.server.object.DIDLLite;
import org.cybergarage.upnp.std.av.server.object.item.ItemNode;
import org.cybergarage.xml.Node;
import org.cybergarage.xml.Parser;
import org.cybergarage.xml.ParserException;

/**
 * 网络相关的工具类 
 */

public class MediaHandleUtil {
	private static final String TAG = MediaHandleUtil.class.getName();
	/**
	 * Literal characters that the array form of operate_String removes from a song name.
	 */
	public static final String[] par_char = { "<", ">", "&" }; // 对歌曲名称中特殊字符进行处理
	private static NanoHTTPD mHttpServer = null; // 启动HTTP服务器

	/**
	 * 构造DIDLLite的信息
	 * 
	 * @param title
	 *            视频标题
	 * @param uri
	 *            视频URI
	 * @param media_type_class
	 *            upnp:class 类型
	 * @param media_format
	 *            视频的DLNA格式
	 * @return
	 */
	public static String construct_didlLite(String title, String uri,
			String media_type_class, String media_format) {
		// The title loses every '<', '>' and '&' through the regex form of operate_String. The
		// resource protocol is "http-get:*:" plus the format plus "DLNA.ORG_OP=01", so a format of
		// "video/mp2ts:" gives "http-get:*:video/mp2ts:DLNA.ORG_OP=01". The item and parent IDs
		// are fixed values.
		DIDLLite dLite = new DIDLLite();
		ItemNode mItemNode = new ItemNode();
		mItemNode.setTitle(operate_String(title, "<|>|&"));
		mItemNode.setID(2078749);
		mItemNode.setParentID(36);
		mItemNode.setRestricted(1);
		mItemNode.setProperty("upnp:class", media_type_class); // "object.item.videoItem"
		mItemNode.setResource(uri, "http-get:*:" + media_format
				+ "DLNA.ORG_OP=01");
		dLite.addContentNode(mItemNode);
		return dLite.toString();
	}

	/**
	 * 获取视频文件的DLNA格式
	 * 
	 * @param media_type
	 *            视频文件类型，如video或audio
	 * @param suffix
	 *            视频后缀名
	 * @return 视频的DLNA格式
	 */
	public static String get_media_format(String media_type, String suffix) {
		// The result always ends in ':' so it can be placed before the DLNA flags. For example
		// ("video","ts") gives "video/mp2ts:", ("video","MP4") gives "video/mp4:", and any suffix
		// starting with "m3u8" gives "application/x-mpegURL:" whatever the media type. The suffix
		// must not be null.
		String media_format = "";

		if ("ts".equalsIgnoreCase(suffix)) {
			media_format = media_type + "/" + "mp2ts" + ":";

		} else if ("wmv".equalsIgnoreCase(suffix)) {
			media_format = media_type + "/" + "x-ms-wmv" + ":";
		} else if (suffix.startsWith("m3u8")) {
			media_format = "application/x-mpegURL" + ":";
		} else if (suffix.startsWith("jpg") || suffix.startsWith("JPG")) {
			media_format = media_type + "/" + "jpeg" + ":";
		} else if (suffix.startsWith("png")) {
			media_format = media_type + "/" + "png" + ":";
		} else {
			media_format = media_type + "/" + suffix.toLowerCase() + ":";
		}

		return media_format;
	}

	/**
	 * 去掉字符串中给定的字符
	 * 
	 * @param mString
	 * @param par_char
	 * @return
	 */
	public static String operate_String(String mString, String[] par_char) {
		// Each entry is removed as literal text, in array order.
		String def_char = "";
		String new_String = mString;
		for (String temp : par_char) {
			new_String = new_String.replace(temp, def_char);
		}
		return new_String;
	}

	/**
	 * 去掉字符串中与正则表达式匹配的部分
	 * 
	 * @param mString
	 * @param par_char
	 * @return
	 */
	public static String operate_String(String mString, String par_char) {
		// Here par_char is a regular expression, so "<|>|&" removes every occurrence of each of
		// the three characters.
		Pattern p = Pattern.compile(par_char);
		// 得到字符串中进行匹配的结果，return string;
		Matcher m = p.matcher(mString);
		// 将匹配到的字串全部换成空串
		String resultt = m.replaceAll("");
		return resultt;
	}

	/**
	 * 启动渲染器的搜索
	 */
	public static void search_render() {
		// The search runs on a new thread, so the caller returns before any renderer answers.
		new Thread(new Runnable() {
			public void run() {
				DlnaManager.getInstance().getMediaController().search();
			}
		}).start();
	}
	/**
	 * 生成可以分享的http地址
	 * @param filepath
	 * @return
	 */
	public static String generateHttp(String filepath){
		// A string that is already an http or https URL is returned unchanged; anything else is
		// treated as a local path and wrapped by getHttpUrl.
		if (!URLUtil.isNetworkUrl(filepath)) {
			filepath = MediaHandleUtil.getHttpUrl(filepath);
		}
        return filepath ;
	}
	/**
	 * 返回文件的类型，即所属的后缀名
	 * 
	 * @param path
	 *            文件路径
	 * @return
	 */
	public static String get_suffix(String path) {
		// Takes the text after the last '.', so "a/b.mp4" gives "mp4". With no '.', lastIndexOf
		// returns -1 and the whole path comes back.
		int last_index = path.lastIndexOf(".");
		String suffix = path.substring(last_index + 1, path.length());
		return suffix;
	}

	/**
	 * 将文件大小转换K为单位的文件长度
	 * 
	 * @param fileLength
	 * @return
	 */
	public static String longToKbFormat(long fileLength) {
		// Any positive length is divided by 1024 and then rounded up by one, and commas are
		// inserted every three digits from the right. For example, 1,500,000 bytes gives 1464 + 1
		// = "1,465 KB", 1024 bytes gives "2 KB", and zero or negative gives "0 KB".
		StringBuffer stringBuffer = new StringBuffer(Long.toString(
				fileLength > 0 ? fileLength / 1024 + 1 : 0));
		int stringLength = stringBuffer.length();
		while (stringLength > 3) {
			stringBuffer.insert(stringLength - 3, ',');
			stringLength = stringLength - 3;
		}
		return stringBuffer.toString() + " KB";
	}

	/**
	 * 包装成一个符合电视协议的地址
	 * 
	 * @param filePath
	 * @return
	 */
	public static String getHttpUrl(String filePath) {
		StringBuffer mHttpUrl = new StringBuffer();
		mHttpUrl.append("http://");
		mHttpUrl.append(HostInterface.getHostAddress(0));
		mHttpUrl.append(":");
		mHttpUrl.append("8195");
		mHttpUrl.append(Uri.encode(filePath, "/"));
		return mHttpUrl.toString();
	}

	/**
	 * 开启服务接收本地文件并且做出响应，然后播放
	 * 
	 * @param httpserverPort
	 *            HTTP服务端口
	 */
	public static void startHttpServer(int httpserverPort) {
		// Any running server is stopped first so only one holds a port. The server root is "/", so
		// any local path in a URL from getHttpUrl can be served. If construction throws, the error
		// is printed and mHttpServer stays null.
		if (mHttpServer != null) {
			mHttpServer.stop();
			mHttpServer = null;
		}
		try {
			mHttpServer = new NanoHTTPD(httpserverPort, new File("/"));
		} catch (IOException ioe) {
			System.err.println("Couldn't start server:\n" + ioe);
		}
	}

	/**
	 * 断开连接之后关闭服务
	 */
	public static void stopHttpServer() {
		// The reference is kept after stopping; the next startHttpServer calls stop on it again
		// before replacing it.
		if (mHttpServer != null) {
			mHttpServer.stop();
		}
	}
	/**
	 * 获取当前播放的状态，执行播放暂停操作时候进行判断
	 * @param mDevice
	 * @param mediaController
	 * @return
	 */
	public static String getDlanStateInfo(Device mDevice,MediaController mediaController){
		   // Only the first transport value is returned, and null means the controller returned no
		   // info.
		   String []transportInfo = mediaController.getTransportInfo(mDevice);
		   if(null==transportInfo){
			   return null ;
		   }
		   return transportInfo[0]; 
	}
	/**
	 * 获取总播放时长
	 * @param mDevice
	 * @param mediaController
	 * @return
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public static String getTotalTransportPosition(Device mDevice, MediaController mediaController)
			throws ArrayIndexOutOfBoundsException {
		// Returns null unless at least two values came back; index 1 holds the total duration.
		String[] positionInfo = mediaController.getPositionInfo(mDevice);
		if (positionInfo == null || (positionInfo.length < 2)) {
			return null;
		}
		return positionInfo[1]; // 总时间
	}

	public static String getCurrentTransportPosition(Device mDevice, MediaController mediaController)
			throws ArrayIndexOutOfBoundsException {
		// Needs at least five values; index 4 holds the current position.
		String[] positionInfo = mediaController.getPositionInfo(mDevice);
		if (positionInfo == null || (positionInfo.length < 5)) {
			return null;
		}
		return positionInfo[4]; // 当前时间
	}
/**
 * 获取当前设备的声音
 * @param mDevice
 * @param mediaController
 * @return
 */
	public static  String getCurrentVolume(Device mDevice,MediaController mediaController ){
		// Returns only the first volume value, or null when there is none.
		String []currentVolume = mediaController.getVolume(mDevice);
		if(null == currentVolume){
			return null;
		}
		return currentVolume[0];
	}
	/**
	 * 获取最大音量
	 * @param mDevice
	 * @param mediaController
	 * @return
	 * @throws Exception
	 */
	 public static int getMaxVolume(Device mDevice, MediaController mediaController) throws Exception {
		// Returns the width of the range as the absolute difference of its two ends, for example
		// "-100" and "0" give 100, and -1 when fewer than two values come back. Integer.valueOf
		// throws NumberFormatException on non-integer text.
		String[] volumeDbRange = mediaController.getVolumeDBRange(mDevice);
		if (volumeDbRange == null || volumeDbRange.length < 2) {
			return -1;
		}
		return Math.abs(Integer.valueOf(volumeDbRange[0])
				- Integer.valueOf(volumeDbRange[1]));
	}
	/**
	 * 生成自定义渲染器设备的描述XML
	 * @param DevName
	 * @param DevIP
	 * @return
	 */
	public static String  getCustomDescript(String DevName, String DevIP) {

		// The name and address are inserted verbatim, so they must already be valid XML text. The
		// document declares a MediaRenderer with AVTransport, ConnectionManager and
		// RenderingControl services and a fixed UDN.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
		buffer.append("   <root xmlns=\"urn:schemas-upnp-org:device-1-0\">\n");
		buffer.append("   <specVersion>\n");
		buffer.append("      <major>1</major>\n");
		buffer.append("      <minor>0</minor>\n");
		buffer.append("   </specVersion>\n");
		buffer.append("   <URLBase>");
		buffer.append(DevIP);
		buffer.append("</URLBase>");
		buffer.append("   <device>\n");
		buffer.append("      <deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>\n");
		buffer.append("      <friendlyName>");
		buffer.append(DevName);
		buffer.append("</friendlyName>\n");
		buffer.append("      <manufacturer>Cyber Garage</manufacturer>\n");
		buffer.append("      <manufacturerURL>http://www.cybergarage.org</manufacturerURL>\n");
		buffer.append("      <modelDescription>Provides content through UPnP ContentDirectory service</modelDescription>\n");
		buffer.append("      <modelName>Cyber Garage Media Render</modelName>\n");
		buffer.append("      <modelNumber>1.0</modelNumber>\n");
		buffer.append("      <modelURL>http://www.cybergarage.org</modelURL>\n");
		buffer.append("      <UDN>uuid:362d9414-31a0-48b6-b684-2b4bd38391d0</UDN>\n");
		buffer.append("      <serviceList>\n");
		buffer.append("         <service>\n");
		buffer.append("            <serviceType>urn:schemas-upnp-org:service:AVTransport:1</serviceType>\n");
		buffer.append("            <serviceId>AVTransport</serviceId>\n");
		buffer.append("         <SCPDURL>_urn:schemas-upnp-org:service:AVTransport_scpd.xml</SCPDURL>\n");
		buffer.append("         <controlURL>service/AVTransport_control</controlURL>\n");
		buffer.append("         <eventSubURL>service/AVTransport_event</eventSubURL>\n");
		buffer.append("         </service>\n");
		buffer.append("         <service>\n");
		buffer.append("            <serviceType>urn:schemas-upnp-org:service:ConnectionManager:1</serviceType>\n");
		buffer.append("            <serviceId>ConnectionManager</serviceId>\n");
		buffer.append("         <SCPDURL>service/ConnectionManager_scpd.xml</SCPDURL>\n");
		buffer.append("         <controlURL>service/ConnectionManager_control</controlURL>\n");
		buffer.append("         <eventSubURL>service/ConnectionManager_event</eventSubURL>\n");
		buffer.append("         </service>\n");
		buffer.append("         <service>\n");
		buffer.append("            <serviceType>urn:schemas-upnp-org:service:RenderingControl:1</serviceType>\n");
		buffer.append("            <serviceId>RenderingControl</serviceId>\n");
		buffer.append("         <SCPDURL>service/RenderingControl_scpd.xml</SCPDURL>\n");
		buffer.append("         <controlURL>service/RenderingControl_control</controlURL>\n");
		buffer.append("         <eventSubURL>service/RenderingControl_event</eventSubURL>\n");
		buffer.append("         </service>\n");
		buffer.append("      </serviceList>\n");
		buffer.append("   </device>\n");
		buffer.append("</root>");
		return buffer.toString();
	}
	 
		public static Device createDevice(String DevName, String DevIP)throws ParserException{
			 // Parses the generated description and builds the Device from the root and its
			 // "device" child; parse failures propagate as ParserException.
			 Parser parser = UPnP.getXMLParser();
			 Node rootNode = parser.parse(getCustomDescript(DevName,DevIP));
			 Node deviceNode = rootNode.getNode("device");
			 return new Device(rootNode, deviceNode);
	 }
}

/*
 * Static helpers for casting media to DLNA renderers. construct_didlLite wraps a title, URI, UPnP
 * class and a get_media_format result into DIDL-Lite metadata. generateHttp and getHttpUrl turn
 * local file paths into URLs for the embedded NanoHTTPD that startHttpServer runs with root "/".
 * The get* methods query a MediaController and turn a null or too-short reply into null or -1,
 * logging the cause. createDevice parses a fixed renderer description into a Device. The static
 * server is the only shared state.
 */
package com.selvezo.gehua.dlna;

import android.net.Uri;
import android.util.Log;
import android.webkit.URLUtil;

import com.selvezo.gehua.dlna.dms.NanoHTTPD;

import java.io.File;
import java.io.IOException;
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

public class MediaHandleUtil {
	
	private static final String TAG = MediaHandleUtil.class.getName();
	
	private static NanoHTTPD mHttpServer = null;
	static public final String[] par_char = { "<", ">", "&" };

	//构造DIDL-Lite
	public static String construct_didlLite(String title, String uri,
			String media_type_class, String media_format) {
		DIDLLite dLite = new DIDLLite();
		ItemNode mItemNode = new ItemNode();
		// The pattern "<|>|&" is an alternation, so each character is removed wherever it appears:
		// "Tom & Jerry <HD>" becomes "Tom  Jerry HD".
		mItemNode.setTitle(operate_String(title, "<|>|&"));
		mItemNode.setID(2078749);
		mItemNode.setParentID(36);
		mItemNode.setRestricted(1);
		mItemNode.setProperty("upnp:class", media_type_class);
		// media_format already ends with ":" when it comes from get_media_format, so "video/mp4:"
		// gives "http-get:*:video/mp4:DLNA.ORG_OP=01".
		mItemNode.setResource(uri, "http-get:*:" + media_format + "DLNA.ORG_OP=01");

		dLite.addContentNode(mItemNode);  
		return dLite.toString();
	}

	//获取dlna播放格式
	public static String get_media_format(String media_type, String suffix) {
		// Each branch ends with ":" so the caller can append the fourth protocolInfo field. "ts"
		// and "wmv" are exact and case-insensitive, while m3u8, jpg/JPG and png are case-sensitive
		// prefix checks. ("video", "MP4") falls through and becomes "video/mp4:". A null suffix
		// throws NullPointerException at the first startsWith.
		if ("ts".equalsIgnoreCase(suffix)) {
			return media_type + "/" + "mp2ts" + ":";
		} else if ("wmv".equalsIgnoreCase(suffix)) {
			return media_type + "/" + "x-ms-wmv" + ":";
		} else if (suffix.startsWith("m3u8")) {
			// This branch ignores media_type and returns a fixed MIME type.
			return "application/x-mpegURL" + ":";
		} else if (suffix.startsWith("jpg") || (suffix.startsWith("JPG"))) {
			return media_type + "/" + "jpeg" + ":";
		} else if (suffix.startsWith("png")) {
			return media_type + "/" + "png" + ":";
		} else {
			return media_type + "/" + suffix.toLowerCase() + ":";
		}
	}

	/**
	 * Each entry is removed by literal, non-regex replacement, in array order.
	 */
	public static String operate_String(String mString, String[] par_char) {
		String new_String = mString;
		String def_char = "";
		for (String s : par_char) {
			new_String = new_String.replace(s, def_char);
		}
		return new_String;
	}
	
	public static String operate_String(String mString, String par_char) {
		// par_char is a regular expression here, compiled again on every call.
		Pattern p = Pattern.compile(par_char);
		String result = p.matcher(mString).replaceAll("");
		return result;
	}

	//搜索设备
	public static void search_render() {
		// search runs on its own thread so the caller is not blocked. Found devices are not
		// returned here.
		new Thread(new Runnable() {
			public void run() {
				DlnaManager.getInstance().getMediaController().search();
			}
		}).start();
	}
	
	//判断url整理后为web手机物理文件路径
	public static String generateHttp(String url) {
		// Anything that is not an http or https URL is treated as a local path and served through
		// the embedded server.
		if (!URLUtil.isNetworkUrl(url)) {
			String newUrl = getHttpUrl(url);
			return newUrl;
		}
		return url;
	}

	public static String get_suffix(String path) {
		int last_index = path.lastIndexOf(".");
		// With no dot, lastIndexOf gives -1 and the whole path is returned. A dot only in a
		// directory gives the rest after it: "/x.y/file" yields "y/file".
		String suffix = path.substring(last_index + 1, path.length());
		return suffix;
	}

	public static String longToKbFormat(long fileLength) {
		// Any positive length is rounded up by adding 1 after integer division, even on exact
		// multiples: 2048 gives 3. Zero or a negative length gives 0.
		StringBuffer stringBuffer = new StringBuffer(Long
				.toString(fileLength > 0 ? (fileLength / 1024) + 1 : 0));
		int stringLength = stringBuffer.length();
		// Inserts a comma three digits from the current end, working leftwards. "1234567" gets a
		// comma at 4 ("1234,567"), then at 1 ("1,234,567"), then stops at length 1.
		while (stringLength > 3) {
			stringBuffer.insert(stringLength - 3, ',');
			stringLength = stringLength - 3;
		}
		return stringBuffer.toString() + " KB";
	}

	public static String getHttpUrl(String filePath) {
		// The port is fixed, so these URLs reach the server only if startHttpServer got 8195.
		// Uri.encode keeps "/", so "/sdcard/My Song.mp3" becomes ".../sdcard/My%20Song.mp3". The
		// path must begin with "/" because no separator is added.
		return "http://" + HostInterface.getHostAddress(0) + ":" + "8195"
				+ Uri.encode(filePath, "/");
	}

	public static void startHttpServer(int httpserverPort) {
		 // The previous server is stopped first so its port is released before a new one binds.
		 if (mHttpServer != null) {
			 mHttpServer.stop();
	            mHttpServer = null;
	        }
	        try {
	            // With root "/", any absolute path produced by getHttpUrl maps to a file. On
	            // IOException the field stays null.
	            mHttpServer = new NanoHTTPD(httpserverPort, new File("/"));
	        } catch (IOException ioe) {
	            System.err.println("Couldn't start server:\n" + ioe);
	        }
	}

	public static void stopHttpServer() {
		if (mHttpServer != null) {
			mHttpServer.stop();
        }
	}

	public static String getDlanStateInfo(Device mDevice, MediaController mediaController) {
		// Index 0 of the reply is taken as the transport state. An empty array would throw
		// ArrayIndexOutOfBoundsException.
		String[] dlanState = mediaController.getTransportInfo(mDevice);
		String transportState = null;
		if (dlanState == null) {
			Log.i(TAG,
					"getTransportInfo fail,maybe dont't implements the getTransportInfo");
			return null;
		}
		transportState = dlanState[0];
		return transportState;
	}

	public static String getTotalTransportPosition(Device mDevice, MediaController mediaController) throws ArrayIndexOutOfBoundsException {
		String trackDurationStr = null;
		String[] position = mediaController.getPositionInfo(mDevice);
		if (position == null) {
			Log.i(TAG,
					"getPositionInfo fail,maybe dont't implements the getPositionInfo");
			return null;
		}
		// The track duration is read from index 1, so at least two elements are needed.
		if (position.length < 2) {
			Log.i(TAG,
					"getPositionInfo fail,maybe return wrong format transport string");
			return null;
		}
		trackDurationStr = position[1];
		return trackDurationStr;
	}
	
	public static String getCurrentTransportPosition(Device mDevice, MediaController mediaController) throws ArrayIndexOutOfBoundsException{
		String currentTransportPosition = null;
		String[] position = mediaController.getPositionInfo(mDevice);
		if (position == null) {
			Log.i(TAG,
					"getPositionInfo fail,maybe dont't implements the getPositionInfo");
			return null;
		}
		// The current position is read from index 4, so at least five elements are needed.
		if (position.length < 5) {
			Log.i(TAG,
					"getPositionInfo fail,maybe return wrong format transport string");
			return null;
		}
		currentTransportPosition = position[4];
		return currentTransportPosition;
		
	}
	
	public static String getCurrentVolume(Device mDevice, MediaController mediaController){
		String[] volume = mediaController.getVolume(mDevice);
		String currentVolume = null;
		if (volume == null) {
			Log.i(TAG, "getVolume fail,maybe dont't implements the getVolume");
			return null;
		}
		// The first element of the reply is returned as the current volume.
		currentVolume = volume[0];
		return currentVolume;
	}
	
	public static int getMaxVolume(Device mDevice, MediaController mediaController) throws Exception{
		int maxVolume = -1;
		String[] DBRang = mediaController.getVolumeDBRange(mDevice);
		if (DBRang == null) {
			Log.i(TAG,
					"getMaxVolume fail,maybe MediaServer  dont't implements the getMaxVolume");
			return -1;
		}
		if (DBRang.length < 2) {
			Log.i(TAG, "getPositionInfo fail,maybe return wrong format transport string");
			return -1;
		} else {
			// The range is the distance between the two bounds: ["-50", "0"] gives 50. Non-integer
			// text throws NumberFormatException, which propagates through the declared Exception.
			int minValue = Integer.valueOf(DBRang[0]);
			int maxValue = Integer.valueOf(DBRang[1]);
			maxVolume = Math.abs(minValue - maxValue);
		}
		return maxVolume;
	}

	public static Device createDevice(String DevName, String DevIP) throws ParserException {
		Parser parser = UPnP.getXMLParser();
		// A ParserException from malformed XML propagates to the caller.
		Node rootNode = parser.parse(getCustomDescript(DevName, DevIP));
		Node deviceNode = rootNode.getNode("device");
		Device dev = new Device(rootNode, deviceNode);
		return dev;
	}
	
	public static String getCustomDescript(String DevName, String DevIP) {
		// DevName and DevIP are inserted without escaping, so a name containing "<" or "&" makes
		// createDevice fail to parse. The UDN is a literal, so every device built here shares it.
		String custom_descript = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
				+ "   <root xmlns=\"urn:schemas-upnp-org:device-1-0\">\n"
				+ "   <specVersion>\n"
				+ "      <major>1</major>\n"
				+ "      <minor>0</minor>\n"
				+ "   </specVersion>\n"
				+ "   <URLBase>"
				+ DevIP
				+ "</URLBase>"
				+ "   <device>\n"
				+ "      <deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>\n"
				+  "      <friendlyName>" + DevName + "</friendlyName>\n"
				+ "      <manufacturer>Cyber Garage</manufacturer>\n"
				+ "      <manufacturerURL>http://www.cybergarage.org</manufacturerURL>\n"
				+ "      <modelDescription>Provides content through UPnP ContentDirectory service</modelDescription>\n"
				+ "      <modelName>Cyber Garage Media Render</modelName>\n"
				+ "      <modelNumber>1.0</modelNumber>\n"
				+ "      <modelURL>http://www.cybergarage.org</modelURL>\n"
				+ "      <UDN>uuid:362d9414-31a0-48b6-b684-2b4bd38391d0</UDN>\n"
				+ "      <serviceList>\n"
				+ "         <service>\n"
				+ "            <serviceType>urn:schemas-upnp-org:service:AVTransport:1</serviceType>\n"
				+ "            <serviceId>AVTransport</serviceId>\n"
				+ "         <SCPDURL>_urn:schemas-upnp-org:service:AVTransport_scpd.xml</SCPDURL>\n"
				+ "         <controlURL>service/AVTransport_control</controlURL>\n"
				+ "         <eventSubURL>service/AVTransport_event</eventSubURL>\n"
				+ "         </service>\n"
				+ "         <service>\n"
				+ "            <serviceType>urn:schemas-upnp-org:service:ConnectionManager:1</serviceType>\n"
				+ "            <serviceId>ConnectionManager</serviceId>\n"
				+ "         <SCPDURL>service/ConnectionManager_scpd.xml</SCPDURL>\n"
				+ "         <controlURL>service/ConnectionManager_control</controlURL>\n"
				+ "         <eventSubURL>service/ConnectionManager_event</eventSubURL>\n"
				+ "         </service>\n"
				+ "         <service>\n"
				+ "            <serviceType>urn:schemas-upnp-org:service:RenderingControl:1</serviceType>\n"
				+ "            <serviceId>RenderingControl</serviceId>\n"
				+ "         <SCPDURL>service/RenderingControl_scpd.xml</SCPDURL>\n"
				+ "         <controlURL>service/RenderingControl_control</controlURL>\n"
				+ "         <eventSubURL>service/RenderingControl_event</eventSubURL>\n"
				+ "         </service>\n"
				+ "      </serviceList>\n" 
				+ "   </device>\n" 
				+ "</root>";

		return custom_descript;
	}

}

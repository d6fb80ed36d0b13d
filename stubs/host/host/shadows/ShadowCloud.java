/*
 * Stand-in for the native "Cloud" library behind com.talrolor.Cloud (the cloud link from the phone
 * to one TV box). There is no libCloud here, so this Robolectric shadow answers the natives the app
 * calls, the way that link would with one TV box online:
 *  - the static initializer (System.loadLibrary("Cloud")) does nothing;
 *  - Init returns 1 and reports, on the main looper, "connected" and one online box of class 1;
 *  - CommandRequest records the command, returns a new id and answers it on the main looper through
 *    the registered CyberCmdRequestCallback: query://get_status is answered with what the box is
 *    playing (the last ui://play.html, XorVOD:// or XornPvr:// command pushed to it), every other
 *    command with the command itself;
 *  - OnKey (button and key value as sent) and SvodPlayCtrl are recorded; Init's user part is kept.
 * Every command received is logged on stdout as one "[cloud box] ..." line, and the record is read
 * through the static accessors below.
 * Applied through src/test/resources/robolectric.properties (shadows=host.shadows.ShadowCloud).
 */
package host.shadows;

import android.os.Handler;
import android.os.Looper;

import com.talrolor.Cloud;
import com.talrolor.TerminalInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@Implements(Cloud.class)
public class ShadowCloud {

	/** Id of the one TV box this link reports. */
	public static final long TV_BOX_ID = 20001L;

	private static Cloud.NetStatusCallback netStatusCallback;
	private static Cloud.TerminalInfoCallback terminalInfoCallback;
	private static Cloud.CyberCmdRequestCallback cmdRequestCallback;

	private static final List<String> commands = new ArrayList<String>();
	private static final List<int[]> keys = new ArrayList<int[]>();
	private static int lastCmdId;
	private static String playing;
	private static String login;

	@Implementation
	protected static void __staticInitializer__() {
		// no native library to load
	}

	@Implementation
	protected static int Init(String usr, String pwd, String caModel) {
		log("Init " + usr + " | " + pwd + " | " + caModel);
		login = usr;
		post(new Runnable() {
			@Override
			public void run() {
				if (netStatusCallback != null) {
					netStatusCallback.netStatusCallback(Cloud.NetStatusCallback.Net_Connected);
				}
				if (terminalInfoCallback != null) {
					TerminalInfo box = new TerminalInfo();
					box.uTerminalID = TV_BOX_ID;
					box.uTerminalClass = 1;
					box.uTerminalSubClass = 1;
					box.sTerminalModel = "STB";
					box.sTerminalName = "TV box";
					box.uOnline = 1;
					terminalInfoCallback.terminalInfoCallback(new TerminalInfo[] { box }, 1);
				}
			}
		});
		return 1;
	}

	@Implementation
	protected static void NetStatusCallback(Cloud.NetStatusCallback callback) {
		netStatusCallback = callback;
	}

	@Implementation
	protected static void RegisterTerminalInfoCallBack(Cloud.TerminalInfoCallback callback) {
		terminalInfoCallback = callback;
	}

	@Implementation
	protected static void RegisterCmdRequestCallback(Cloud.CyberCmdRequestCallback callback) {
		cmdRequestCallback = callback;
	}

	@Implementation
	protected static void RegisterCmdIndirectCallback(Cloud.CyberCmdIndirectCallback callback) {
		// the box sends no indirect commands
	}

	@Implementation
	protected static void SvodRegisterCallback(Cloud.SvodCallback callback) {
		// the box reports no SVOD status
	}

	@Implementation
	protected static int CommandRequest(long uTerminalID, int nCmdID, String sParams) {
		final int cmdId;
		String command = decode(sParams);
		String reply;
		synchronized (commands) {
			cmdId = ++lastCmdId;
			commands.add(command);
			if (command.startsWith("query://get_status")) {
				reply = playing == null ? "" : encode(playing);
			} else {
				if (command.startsWith("ui://play.html") || command.startsWith("XorVOD://")
						|| command.startsWith("XornPvr://")) {
					playing = command.contains("platform=") ? command : command + "&platform=0";
				}
				reply = sParams;
			}
		}
		log("CommandRequest #" + cmdId + " to " + uTerminalID + " type " + nCmdID + ": " + command);
		final String answer = reply;
		post(new Runnable() {
			@Override
			public void run() {
				if (cmdRequestCallback != null) {
					cmdRequestCallback.cyberCmdRequestCallback(cmdId, 1, answer);
				}
			}
		});
		return cmdId;
	}

	@Implementation
	protected static void OnKey(int nKeyType, Cloud.CyberKey cyberkey) {
		if (cyberkey instanceof Cloud.RC) {
			Cloud.RC rc = (Cloud.RC) cyberkey;
			int button = rc.getuButton();
			int value = rc.getuKeyValue();
			synchronized (commands) {
				keys.add(new int[] { button, value });
			}
			log("OnKey type " + nKeyType + " button " + button + " key " + value);
		} else {
			log("OnKey type " + nKeyType + " " + cyberkey);
		}
	}

	@Implementation
	protected static void SvodQueryStatus() {
		log("SvodQueryStatus");
	}

	@Implementation
	protected static void SvodPlayCtrl(Cloud.SvodCtrlCMD eCMD, String sParams) {
		synchronized (commands) {
			commands.add("SvodPlayCtrl " + eCMD + " " + sParams);
		}
		log("SvodPlayCtrl " + eCMD + " " + sParams);
	}

	/** Commands received by CommandRequest (URL-decoded) and SvodPlayCtrl, in order. */
	public static List<String> getCommands() {
		synchronized (commands) {
			return new ArrayList<String>(commands);
		}
	}

	/** Keys received by OnKey, each {button (1 down, 0 up), key code as sent}. */
	public static List<int[]> getKeys() {
		synchronized (commands) {
			return new ArrayList<int[]>(keys);
		}
	}

	/** What the box plays: the last play command pushed to it (decoded), or null. */
	public static String getPlaying() {
		return playing;
	}

	/** The box starts playing this command's programme, as if tuned with its own remote. */
	public static void play(String command) {
		playing = command;
	}

	/** The user part of the last Init ("UserID=..&MAC=..&UserToken=.."), or null. */
	public static String getLogin() {
		return login;
	}

	@Resetter
	public static void reset() {
		synchronized (commands) {
			commands.clear();
			keys.clear();
			lastCmdId = 0;
			playing = null;
			login = null;
		}
		netStatusCallback = null;
		terminalInfoCallback = null;
		cmdRequestCallback = null;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	private static void log(String line) {
		System.out.println("[cloud box] " + line);
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}

/*
 * Java bridge to a native library loaded in the static block: a single lazily created Cloud
 * instance exposes native methods for setup, start and stop, sending commands to terminals,
 * injecting input events and querying or controlling stream playback. Results that arrive later
 * reach Java through the nested callback interfaces, which callers register with the native
 * Register and callback-setting methods. Input events are built from the CyberKey inner classes
 * and passed to OnKey together with one of the KeyType constants.
 */
package com.talrolor;

public class Cloud {
	/** 平台指示类上传命令 */
	public final static int CyberCmd_Notify = 0;
	/** 平台指示类下发命令 */
	public final static int CyberCmd_Ctrl = 1;

	/**
	 * Passed as nKeyType to OnKey and should match the CyberKey subclass sent with it; the values
	 * are not consecutive, with 1, 6 and 7 unused.
	 */
	public static final int KeyType_Unknown = 0; // 未知事件
	public static final int KeyType_Keyboard = 2; // Keyboard类型数据
	public static final int KeyType_MouseRel = 3; // 相对鼠标类型数据
	public static final int KeyType_MouseAbs = 4; // 绝对鼠标类型数据
	public static final int KeyType_Joystick = 5; // 期望应用设备: 游戏类设备
	public static final int KeyType_RC = 8; // 期望应用设备: 遥控器

	/**
	 * Created on the first getInstance call and kept for the life of the class.
	 */
	private static Cloud sInstance;

	private Cloud() {
	}

	/**
	 * Synchronized so that two threads calling this for the first time still share one instance.
	 */
	public synchronized static Cloud getInstance() {
		if (sInstance == null) {
			sInstance = new Cloud();
		}
		return sInstance;
	}

	public static interface NetStatusCallback {
		/**
		 * Values delivered to netStatusCallback as connectStatus.
		 */
		public static final int Net_UnConnected = 1;
		public static final int Net_Connected = 2;
		public static final int Net_DisConnect = 3;
		public static final int Net_CardUnbind = 4;

		void netStatusCallback(int connectStatus);
	}

	public static interface CyberCmdRequestCallback {
		void cyberCmdRequestCallback(int session, int nCmdId, String sCmdJson);
	}

	public static interface CyberCmdIndirectCallback {
		void cyberCmdIndirectCallback(int session, int ncmdId, String sCmdJson,
				long uTerminalID);
	}

	public static interface TerminalInfoCallback {
		/**
		 * Receives the terminal array together with a count passed separately as a long.
		 */
		void terminalInfoCallback(TerminalInfo[] terminals, long uTerminalNum);
	}

	/**
	 * Passed to SvodPlayCtrl, with any extra values carried in its string parameter.
	 */
	public static enum SvodCtrlCMD {
		CMD_Forward, CMD_Backward, CMD_Pause, CMD_Resume, CMD_SelectTime, CMD_Volume_Set,
	}

	public static interface SvodCallback {
		void svodCallback(SvodInfo svodInfo);
	}

	public native int Init(String usr, String pwd, String caModel); // 客户端初始化

	public native int Final(); // 客户端反初始化

	public native int Start(long deskPtr, String taskId);

	public native int Stop();

	public native int getMappingStatus();

	public native int CommandRequest(long uTerminalID, int nCmdID, String sParams); // 下发命令

	public native void RegisterCmdRequestCallback(
			CyberCmdRequestCallback cyberCmdRequestCallback);

	public native int CmdIndirectResult(int nResult, String sResultJson,
			long uTerminalID); // 上报命令执行结果

	public native void RegisterCmdIndirectCallback(
			CyberCmdIndirectCallback cyberCmdIndirectCallback);

	public native void RegisterTerminalInfoCallBack(
			TerminalInfoCallback terminalInfoCallback);

	public native void OnKey(int nKeyType/* 事件类型字段，具体参考KeyType定义 */,
			CyberKey cyberkey/* 具体的事件数据 */);

	/**
	 * Takes the interface of the same name as its argument; the method and the type share one
	 * identifier, which Java allows.
	 */
	public native void NetStatusCallback(NetStatusCallback netStatusCallback);

	public native void SvodQueryStatus(); // 码流展示查询

	public native void SvodPlayCtrl(SvodCtrlCMD eCMD, String sParams); // 码流展示播放控制

	public native void SvodRegisterCallback(SvodCallback svodCallback); // 设置码流回调函数

	/**
	 * Takes two caller-allocated char arrays, so the caller chooses their sizes.
	 */
	public native int GetVersion(char[] szVersionNumber,char[] szBuildTime);

	static {
		// Runs when the class is first initialized, which loads libCloud.so; if the library is
		// missing, this throws UnsatisfiedLinkError and no native method can be used.
		System.loadLibrary("Cloud");
	}

	/**
	 * A non-static inner class, so every key object needs an enclosing Cloud, for example
	 * Cloud.getInstance().new Keyboard(...).
	 */
	public class CyberKey {
	};

	/**
	 * Holds a modifier byte, an LED byte and an array of key values; the array is stored by
	 * reference.
	 */
	public class Keyboard extends CyberKey {
		private byte uModifierKey;
		private byte uLeds;
		private byte[] uKeyValue;

		public byte getuModifierKey() {
			return uModifierKey;
		}

		public void setuModifierKey(byte uModifierKey) {
			this.uModifierKey = uModifierKey;
		}

		public byte getuLeds() {
			return uLeds;
		}

		public void setuLeds(byte uLeds) {
			this.uLeds = uLeds;
		}

		public byte[] getuKeyValue() {
			return uKeyValue;
		}

		public void setuKeyValue(byte[] uKeyValue) {
			this.uKeyValue = uKeyValue;
		}

		public Keyboard(byte uModifierKey, byte uLeds, byte[] uKeyValue) {
			super();
			this.uModifierKey = uModifierKey;
			this.uLeds = uLeds;
			this.uKeyValue = uKeyValue;
		}

	};

	/**
	 * Same fields as MouseAbs; only the class and the KeyType sent with it tell the two apart.
	 */
	public class MouseRel extends CyberKey {
		private byte uButton;
		private byte uXPosition;
		private byte uYPosition;
		private byte uWheel;

		public byte getuButton() {
			return uButton;
		}

		public void setuButton(byte uButton) {
			this.uButton = uButton;
		}

		public byte getuXPosition() {
			return uXPosition;
		}

		public void setuXPosition(byte uXPosition) {
			this.uXPosition = uXPosition;
		}

		public byte getuYPosition() {
			return uYPosition;
		}

		public void setuYPosition(byte uYPosition) {
			this.uYPosition = uYPosition;
		}

		public byte getuWheel() {
			return uWheel;
		}

		public void setuWheel(byte uWheel) {
			this.uWheel = uWheel;
		}

		public MouseRel(byte uButton, byte uXPosition, byte uYPosition,
				byte uWheel) {
			super();
			this.uButton = uButton;
			this.uXPosition = uXPosition;
			this.uYPosition = uYPosition;
			this.uWheel = uWheel;
		}

	};

	public class MouseAbs extends CyberKey {
		private byte uButton;
		private byte uXPosition;
		private byte uYPosition;
		private byte uWheel;

		public byte getuButton() {
			return uButton;
		}

		public void setuButton(byte uButton) {
			this.uButton = uButton;
		}

		public byte getuXPosition() {
			return uXPosition;
		}

		public void setuXPosition(byte uXPosition) {
			this.uXPosition = uXPosition;
		}

		public byte getuYPosition() {
			return uYPosition;
		}

		public void setuYPosition(byte uYPosition) {
			this.uYPosition = uYPosition;
		}

		public byte getuWheel() {
			return uWheel;
		}

		public void setuWheel(byte uWheel) {
			this.uWheel = uWheel;
		}

		public MouseAbs(byte uButton, byte uXPosition, byte uYPosition,
				byte uWheel) {
			super();
			this.uButton = uButton;
			this.uXPosition = uXPosition;
			this.uYPosition = uYPosition;
			this.uWheel = uWheel;
		}

	};

	/**
	 * Unlike the other key types, its key value is an int rather than a byte.
	 */
	public class RC extends CyberKey {
		private byte uButton;
		private int uKeyValue;

		public byte getuButton() {
			return uButton;
		}

		public void setuButton(byte uButton) {
			this.uButton = uButton;
		}

		public int getuKeyValue() {
			return uKeyValue;
		}

		public void setuKeyValue(int uKeyValue) {
			this.uKeyValue = uKeyValue;
		}

		public RC(byte uButton, int uKeyValue) {
			super();
			this.uButton = uButton;
			this.uKeyValue = uKeyValue;
		}

	};

	/**
	 * Joystick state with six axis bytes, a hat-switch byte and a button array; Java bytes are
	 * signed, so each axis holds -128 to 127.
	 */
	public class RockerKeyCode extends CyberKey {
		private byte uJoystickId; // /< Joystick id
		private byte uX, uY, uZ, uRx, uRy, uRz; // /< AD value of direction X,
												// Y, Z, Rx, Ry, Rz
		private byte uHatSwitch; // /< HatSwitch value
		private byte[] button; // /< Value of buttons

		public RockerKeyCode(byte uJoystickId, byte uX, byte uY, byte uZ,
				byte uRx, byte uRy, byte uRz, byte uHatSwitch, byte[] button) {
			super();
			this.uJoystickId = uJoystickId;
			this.uX = uX;
			this.uY = uY;
			this.uZ = uZ;
			this.uRx = uRx;
			this.uRy = uRy;
			this.uRz = uRz;
			this.uHatSwitch = uHatSwitch;
			this.button = button;
		}

		public byte getuX() {
			return uX;
		}

		public void setuX(byte uX) {
			this.uX = uX;
		}

		public byte getuY() {
			return uY;
		}

		public void setuY(byte uY) {
			this.uY = uY;
		}

		public byte getuZ() {
			return uZ;
		}

		public void setuZ(byte uZ) {
			this.uZ = uZ;
		}

		public byte getuRx() {
			return uRx;
		}

		public void setuRx(byte uRx) {
			this.uRx = uRx;
		}

		public byte getuRy() {
			return uRy;
		}

		public void setuRy(byte uRy) {
			this.uRy = uRy;
		}

		public byte getuRz() {
			return uRz;
		}

		public void setuRz(byte uRz) {
			this.uRz = uRz;
		}

		public byte getuHatSwitch() {
			return uHatSwitch;
		}

		public void setuHatSwitch(byte uHatSwitch) {
			this.uHatSwitch = uHatSwitch;
		}

		public byte[] getButton() {
			return button;
		}

		public void setButton(byte[] button) {
			this.button = button;
		}

		public byte getuJoystickId() {
			return uJoystickId;
		}

		public void setuJoystickId(byte uJoystickId) {
			this.uJoystickId = uJoystickId;
		}

	};
}

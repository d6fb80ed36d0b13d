/*
 * Plain data for one terminal, delivered in arrays through TerminalInfoCallback; toString lists
 * every field in declaration order.
 */
package com.talrolor;

public class TerminalInfo { // 终端信息
	public long uTerminalID; // 设备ID
	public byte uTerminalClass; // 终端大类
	public byte uTerminalSubClass; // 终端子类
	public String sTerminalModel; // 设备型号
	public String sTerminalName; // 设备名称
	public byte uOnline; // 在线状态
	public byte bChannelFlag; // 频道标识
	public byte codeformat; // 码率格式

	@Override
	public String toString() {
		// Byte fields print as signed decimals, so a stored 0xFF prints as -1.
		return "TerminalInfo [uTerminalID=" + uTerminalID + ", uTerminalClass="
				+ uTerminalClass + ", uTerminalSubClass=" + uTerminalSubClass
				+ ", sTerminalModel=" + sTerminalModel + ", sTerminalName="
				+ sTerminalName + ", uOnline=" + uOnline + ", bChannelFlag="
				+ bChannelFlag + ", codeformat=" + codeformat + "]";
	}
}

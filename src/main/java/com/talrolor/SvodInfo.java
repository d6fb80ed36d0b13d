/*
 * Playback-status result passed to SvodCallback; it holds an error code and the program details.
 */
package com.talrolor;

public class SvodInfo {
	public long uErrorCode; /* 错误码，0表示正常 */
	public SvodProgInfo ProgInfo;

	public long getuErrorCode() {
		return uErrorCode;
	}

	public void setuErrorCode(long uErrorCode) {
		this.uErrorCode = uErrorCode;
	}

	public SvodProgInfo getProgInfo() {
		return ProgInfo;
	}

	public void setProgInfo(SvodProgInfo progInfo) {
		ProgInfo = progInfo;
	}

	@Override
	public String toString() {
        String str = "";
        // ProgInfo is read only when the error code is 0, and a null ProgInfo in that case throws
        // NullPointerException.
        if (uErrorCode == 0) {
            str = "SvodInfo [" + ProgInfo.toString() + "]";
        } else {
            // Printed in hexadecimal, so 255 shows as "ff".
            str = "SvodInfo [uErrorCode=" + Long.toHexString(uErrorCode) + "]";
        }
        return str;
	}
}

/*
 * Holds the values of one scanned network as given to the constructor. Afterwards only the IP and
 * the encryption text can change, and toString prints all six fields.
 */
package com.selvezo.gehua.devicelist.wifidevice;

/**
 * A Wi-Fi network seen in a scan: SSID, gateway IP, BSSID, box type, signal level (1..4) and
 * encryption ("WPA", "WEP" or "OPEN").
 */
public class WifiDevice
{
    private String name;
    private String ip;
    private String bssid;
    private String type;
    private int level;
    private String capabilities;

    /**
     * Values are stored as given; the level range and the encryption text are not checked here.
     */
    public WifiDevice(String name, String ip, String bssid, String type, int level, String capabilities)
    {
        this.name = name;
        this.ip = ip;
        this.bssid = bssid;
        this.type = type;
        this.level = level;
        this.capabilities = capabilities;
    }

    public String getName()
    {
        return name;
    }

    public String getIp()
    {
        return ip;
    }

    /**
     * Lets the IP be set or replaced after construction.
     */
    public void setIp(String ip)
    {
        this.ip = ip;
    }

    public String getCapabilities()
    {
        return capabilities;
    }

    public void setCapabilities(String capabilities)
    {
        this.capabilities = capabilities;
    }

    @Override
    public String toString()
    {
        return "WifiDevice [name=" + name + ", ip=" + ip + ", bssid=" + bssid + ", type=" + type
                + ", level=" + level + ", capabilities=" + capabilities + "]";
    }
}

package com.selvezo.gehua.devicelist.device;

/**
 * A target box as the device list knows it: its name and IP, and whether it was found by mDNS or
 * as a DLNA renderer. For a DLNA device the port holds the renderer's LOCATION URL.
 */
public class Device
{
    private String name;
    private String ip;
    private String type;
    private String port;
    private boolean mdns;
    private boolean dlna;

    /**
     * port is not set here and stays null until setPort.
     */
    public Device(String name, String ip, String type, boolean mdns, boolean dlna)
    {
        this.name = name;
        this.ip = ip;
        this.type = type;
        this.mdns = mdns;
        this.dlna = dlna;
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
     * dlna can change after construction; mdns cannot.
     */
    public void setDlna(boolean dlna)
    {
        this.dlna = dlna;
    }

    public void setPort(String port)
    {
        this.port = port;
    }

    @Override
    public String toString()
    {
        // Lists every field, showing null for a port never set.
        return "Device [name=" + name + ", ip=" + ip + ", type=" + type + ", port=" + port
                + ", mdns=" + mdns + ", dlna=" + dlna + "]";
    }
}

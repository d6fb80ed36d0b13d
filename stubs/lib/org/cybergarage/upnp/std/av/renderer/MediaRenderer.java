/*
 * Stand-in for CyberGarage UPnP's media renderer (org.cybergarage.upnp.std.av.renderer
 * .MediaRenderer), used here as the TV on this machine. Creating one does nothing; start() serves
 * it over HTTP on 127.0.0.1:39520 (the renderer port the app expects) and announces its
 * description URL (http://127.0.0.1:39520/description.xml) to control points through UPnP;
 * stop() withdraws it.
 * It answers the SOAP AVTransport and RenderingControl actions at /service/<Service>_control and
 * keeps what it is sent: the media URI and metadata, the transport state (NO_MEDIA_PRESENT,
 * STOPPED, PLAYING, PAUSED_PLAYBACK), the position (running with the clock while playing) and the
 * volume (0..100). On the first Play of a URI it fetches that URI over HTTP, as a TV would, and
 * keeps the HTTP status and the number of bytes it got. Every action other than a Get* query is
 * logged on stdout as one "[renderer] ..." line; the accessors below read the state.
 */
package org.cybergarage.upnp.std.av.renderer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.cybergarage.upnp.UPnP;
import org.cybergarage.xml.Node;
import org.cybergarage.xml.XML;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class MediaRenderer {

    public static final int HTTP_PORT = 39520;
    public static final String FRIENDLY_NAME = "TV (DLNA renderer)";

    private static final String AVT_TYPE = "urn:schemas-upnp-org:service:AVTransport:1";
    private static final String RCS_TYPE = "urn:schemas-upnp-org:service:RenderingControl:1";
    private static final String CMS_TYPE = "urn:schemas-upnp-org:service:ConnectionManager:1";

    private final String udn = "uuid:" + UUID.randomUUID();
    private HttpServer server;

    private String uri;
    private String metadata = "";
    private String transportState = "NO_MEDIA_PRESENT";
    private long positionMs;
    private long playingSince;
    private int volume = 50;
    private boolean fetchStarted;
    private int fetchStatus;
    private long fetchedBytes;

    public MediaRenderer() {
    }

    public synchronized boolean start() {
        if (server != null) {
            return true;
        }
        try {
            // Only this one port is tried, so a busy port makes start answer false at once,
            // whereas CyberGarage's Device.start retries on the following ports before it gives
            // up.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 0);
        } catch (IOException e) {
            System.out.println("[renderer] cannot listen on " + HTTP_PORT + ": " + e);
            return false;
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        UPnP.announce(getLocation());
        System.out.println("[renderer] started at " + getLocation());
        return true;
    }

    public synchronized boolean stop() {
        if (server != null) {
            UPnP.withdraw(getLocation());
            server.stop(0);
            server = null;
            System.out.println("[renderer] stopped");
        }
        return true;
    }

    public String getLocation() {
        return "http://127.0.0.1:" + HTTP_PORT + "/description.xml";
    }

    public synchronized String getMetadata() {
        return metadata;
    }

    public synchronized String getTransportState() {
        return transportState;
    }

    /** Position in milliseconds. */
    public synchronized long getPosition() {
        if ("PLAYING".equals(transportState)) {
            return positionMs + System.currentTimeMillis() - playingSince;
        }
        return positionMs;
    }

    public synchronized int getVolume() {
        return volume;
    }

    /** HTTP status of the fetch of the media URI (0 before it answered, -1 when it failed). */
    public synchronized int getFetchStatus() {
        return fetchStatus;
    }

    public synchronized long getFetchedBytes() {
        return fetchedBytes;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] request = readAll(exchange.getRequestBody());
        if ("GET".equals(exchange.getRequestMethod()) && "/description.xml".equals(path)) {
            reply(exchange, 200, description());
        } else if ("POST".equals(exchange.getRequestMethod()) && path.startsWith("/service/")
                && path.endsWith("_control")) {
            String service = path.substring("/service/".length(), path.length() - "_control".length());
            String serviceType = "AVTransport".equals(service) ? AVT_TYPE
                    : "RenderingControl".equals(service) ? RCS_TYPE : CMS_TYPE;
            try {
                Node action = firstChild(bodyOf(new org.cybergarage.xml.Parser().parse(new String(request, "UTF-8"))));
                String name = localName(action.getName());
                Map<String, String> in = new LinkedHashMap<String, String>();
                for (int i = 0; i < action.getNNodes(); i++) {
                    in.put(localName(action.getNode(i).getName()), action.getNode(i).getValue());
                }
                Map<String, String> out = act(name, in);
                if (out == null) {
                    reply(exchange, 500, fault(401, "Invalid Action"));
                    return;
                }
                StringBuilder sb = new StringBuilder();
                sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                        .append("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"")
                        .append(" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>")
                        .append("<u:").append(name).append("Response xmlns:u=\"").append(serviceType).append("\">");
                for (Map.Entry<String, String> e : out.entrySet()) {
                    sb.append('<').append(e.getKey()).append('>').append(XML.escapeXMLChars(e.getValue()))
                            .append("</").append(e.getKey()).append('>');
                }
                sb.append("</u:").append(name).append("Response></s:Body></s:Envelope>");
                reply(exchange, 200, sb.toString());
            } catch (IllegalStateException e) {
                reply(exchange, 500, fault(701, e.getMessage()));
            } catch (Exception e) {
                reply(exchange, 500, fault(402, "Invalid Args"));
            }
        } else {
            reply(exchange, 404, "");
        }
    }

    /** Carries out one action; answers its output arguments, or null for an unknown action. */
    private synchronized Map<String, String> act(String name, Map<String, String> in) {
        Map<String, String> out = new LinkedHashMap<String, String>();
        if (!name.startsWith("Get")) {
            System.out.println("[renderer] " + name + " " + in);
        }
        if ("SetAVTransportURI".equals(name)) {
            uri = in.get("CurrentURI");
            metadata = in.get("CurrentURIMetaData") == null ? "" : in.get("CurrentURIMetaData");
            transportState = "STOPPED";
            positionMs = 0;
            fetchStarted = false;
            fetchStatus = 0;
            fetchedBytes = 0;
        } else if ("Play".equals(name)) {
            if (uri == null) {
                throw new IllegalStateException("Transition not available");
            }
            if (!"PLAYING".equals(transportState)) {
                transportState = "PLAYING";
                playingSince = System.currentTimeMillis();
            }
            if (!fetchStarted) {
                fetchStarted = true;
                fetch(uri);
            }
        } else if ("Pause".equals(name)) {
            if ("PLAYING".equals(transportState)) {
                positionMs = getPosition();
                transportState = "PAUSED_PLAYBACK";
            }
        } else if ("Stop".equals(name)) {
            if (uri != null) {
                transportState = "STOPPED";
            }
            positionMs = 0;
        } else if ("Seek".equals(name)) {
            positionMs = parseTime(in.get("Target"));
            playingSince = System.currentTimeMillis();
        } else if ("GetTransportInfo".equals(name)) {
            out.put("CurrentTransportState", transportState);
            out.put("CurrentTransportStatus", "OK");
            out.put("CurrentSpeed", "1");
        } else if ("GetPositionInfo".equals(name)) {
            String time = formatTime(getPosition());
            out.put("Track", uri == null ? "0" : "1");
            out.put("TrackDuration", "0:00:00");
            out.put("TrackMetaData", metadata);
            out.put("TrackURI", uri == null ? "" : uri);
            out.put("RelTime", time);
            out.put("AbsTime", time);
            out.put("RelCount", "2147483647");
            out.put("AbsCount", "2147483647");
        } else if ("SetVolume".equals(name)) {
            volume = Math.max(0, Math.min(100, Integer.parseInt(in.get("DesiredVolume").trim())));
        } else if ("GetVolume".equals(name)) {
            out.put("CurrentVolume", String.valueOf(volume));
        } else if ("GetVolumeDBRange".equals(name)) {
            out.put("MinValue", "0");
            out.put("MaxValue", "100");
        } else {
            return null;
        }
        return out;
    }

    /** Fetches the media like a TV does, on its own thread. */
    private void fetch(final String mediaUri) {
        new Thread("renderer-fetch") {
            @Override
            public void run() {
                int status;
                long bytes = 0;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(mediaUri).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(10000);
                    status = conn.getResponseCode();
                    if (status < 400) {
                        InputStream in = conn.getInputStream();
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            bytes += n;
                        }
                        in.close();
                    }
                    conn.disconnect();
                } catch (IOException e) {
                    System.out.println("[renderer] fetch " + mediaUri + ": " + e);
                    status = -1;
                }
                System.out.println("[renderer] fetched " + mediaUri + ": HTTP " + status + ", " + bytes + " bytes");
                synchronized (MediaRenderer.this) {
                    if (mediaUri.equals(uri)) {
                        fetchStatus = status;
                        fetchedBytes = bytes;
                    }
                }
            }
        }.start();
    }

    private String description() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n")
                .append("<root xmlns=\"urn:schemas-upnp-org:device-1-0\">")
                .append("<specVersion><major>1</major><minor>0</minor></specVersion>")
                .append("<URLBase>http://127.0.0.1:").append(HTTP_PORT).append("</URLBase>")
                .append("<device>")
                .append("<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>")
                .append("<friendlyName>").append(XML.escapeXMLChars(FRIENDLY_NAME)).append("</friendlyName>")
                .append("<manufacturer>stand-in</manufacturer>")
                .append("<modelName>Media Renderer</modelName>")
                .append("<UDN>").append(udn).append("</UDN>")
                .append("<serviceList>");
        for (String service : new String[] { "AVTransport", "RenderingControl", "ConnectionManager" }) {
            sb.append("<service><serviceType>urn:schemas-upnp-org:service:").append(service).append(":1</serviceType>")
                    .append("<serviceId>urn:upnp-org:serviceId:").append(service).append("</serviceId>")
                    .append("<SCPDURL>service/").append(service).append("_scpd.xml</SCPDURL>")
                    .append("<controlURL>service/").append(service).append("_control</controlURL>")
                    .append("<eventSubURL>service/").append(service).append("_event</eventSubURL></service>");
        }
        sb.append("</serviceList></device></root>");
        return sb.toString();
    }

    private static String fault(int code, String description) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault>"
                + "<faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail>"
                + "<UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>" + code + "</errorCode>"
                + "<errorDescription>" + XML.escapeXMLChars(description) + "</errorDescription></UPnPError>"
                + "</detail></s:Fault></s:Body></s:Envelope>";
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Node bodyOf(Node envelope) {
        for (int i = 0; i < envelope.getNNodes(); i++) {
            if ("Body".equals(localName(envelope.getNode(i).getName()))) {
                return envelope.getNode(i);
            }
        }
        return null;
    }

    private static Node firstChild(Node node) {
        return node.getNode(0);
    }

    private static String localName(String name) {
        return name.substring(name.indexOf(':') + 1);
    }

    /** "H:MM:SS" or "H:MM:SS.fff" in milliseconds. */
    private static long parseTime(String time) {
        double seconds = 0;
        for (String part : time.trim().split(":")) {
            seconds = seconds * 60 + Double.parseDouble(part);
        }
        return (long) (seconds * 1000);
    }

    private static String formatTime(long ms) {
        long s = ms / 1000;
        return String.format(java.util.Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}

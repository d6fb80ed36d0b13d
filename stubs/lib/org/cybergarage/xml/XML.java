/*
 * Stand-in for CyberGarage UPnP (org.cybergarage.xml): XML text helper.
 */
package org.cybergarage.xml;

public class XML {

    /** text with &, <, >, " and ' written as entities. */
    public static String escapeXMLChars(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&apos;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }
}

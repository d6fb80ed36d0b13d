/*
 * Stand-in for CyberGarage UPnP (org.cybergarage.xml): a document that could not be read or parsed.
 */
package org.cybergarage.xml;

public class ParserException extends Exception {

    public ParserException(Exception cause) {
        super(cause);
    }

    public ParserException(String message) {
        super(message);
    }
}

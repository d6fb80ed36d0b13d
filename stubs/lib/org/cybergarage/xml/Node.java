/*
 * Stand-in for CyberGarage UPnP (org.cybergarage.xml): an XML element with its attributes, text
 * value and child elements; toString() writes it as XML.
 */
package org.cybergarage.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class Node {

    private String name;
    private String value = "";
    private final LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();
    private final ArrayList<Node> children = new ArrayList<Node>();

    public Node(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value == null ? "" : value;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void addNode(Node child) {
        children.add(child);
    }

    public int getNNodes() {
        return children.size();
    }

    public Node getNode(int index) {
        return children.get(index);
    }

    /** The first child element with this name, or null. */
    public Node getNode(String name) {
        for (Node child : children) {
            if (child.name.equals(name)) {
                return child;
            }
        }
        return null;
    }

    /** The value of the first child element with this name, or "". */
    public String getNodeValue(String name) {
        Node child = getNode(name);
        return child == null ? "" : child.value;
    }

    /** Sets the value of the child element with this name, adding it when missing. */
    public void setNode(String name, String value) {
        Node child = getNode(name);
        if (child == null) {
            child = new Node(name);
            addNode(child);
        }
        child.setValue(value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('<').append(name);
        for (Map.Entry<String, String> a : attributes.entrySet()) {
            sb.append(' ').append(a.getKey()).append("=\"").append(XML.escapeXMLChars(a.getValue())).append('"');
        }
        sb.append('>').append(XML.escapeXMLChars(value));
        for (Node child : children) {
            sb.append(child.toString());
        }
        sb.append("</").append(name).append('>');
        return sb.toString();
    }
}

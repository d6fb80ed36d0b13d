package com.selvezo.gehua.dlna.dms;

import java.io.File;
import java.io.IOException;

import fi.iki.elonen.SimpleWebServer;

/**
 * The phone's file server that renderers pull pushed media from: serves the files under root on
 * the given port (all interfaces) from a daemon thread until stop().
 */
public class NanoHTTPD extends SimpleWebServer {

	public NanoHTTPD(int port, File root) throws IOException {
		// A null host listens on all interfaces, and true keeps the server quiet.
		super(null, port, root, true);
		// Starts in the constructor, so a port that cannot be bound fails here with IOException.
		start(SOCKET_READ_TIMEOUT, true);
	}
}

package com.elnorix.newguidedesign.https;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Routes every https request of the tests to the local server on 127.0.0.1 whose port is in the
 * "local.port" system property, keeping the path. Surefire names this package's parent in
 * java.protocol.handler.pkgs; the app's hidden config address is never decoded.
 */
public class Handler extends URLStreamHandler {
    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        // getFile keeps the path and query, and the https host and port are dropped. Without
        // local.port, the port reads "null" and the URL cannot be built.
        return new URL("http://127.0.0.1:" + System.getProperty("local.port") + url.getFile()).openConnection();
    }
}

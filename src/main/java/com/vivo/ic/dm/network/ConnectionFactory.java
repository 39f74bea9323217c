package com.vivo.ic.dm.network;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

/** Opens the download library's connections. */
public class ConnectionFactory {
    private static final ConnectionFactory instance = new ConnectionFactory();

    public static ConnectionFactory getInstance() {
        return instance;
    }

    /** A connection to the URL, through the proxy when one is given, for the given network type. */
    public URLConnection openConnection(URL url, Proxy proxy, int netType) throws IOException {
        return proxy == null ? url.openConnection() : url.openConnection(proxy);
    }
}

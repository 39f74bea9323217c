/*
 * Lets an HTTPS connection whose URL names an address still present and check the real host name.
 * The connection is held so that its Host header can be read when the layered socket is created.
 * That overload wraps the given socket through the default SSL factory, sets SNI to the host,
 * completes the handshake and verifies the certificate before returning it. The other createSocket
 * overloads and the cipher suite lists pass straight through to the default factory, with no SNI
 * and no check.
 */
package com.vivo.httpdns.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS to an address that HTTP DNS put in the URL in place of the host: the handshake names the
 * host (SNI) given in the connection's Host header, and the certificate is checked against it.
 */
public class TlsSniSocketFactory extends SSLSocketFactory {
    private final HttpsURLConnection connection;
    /**
     * Taken from the default factory once, when this factory is built.
     */
    private final SSLSocketFactory delegate = HttpsURLConnection.getDefaultSSLSocketFactory();

    public TlsSniSocketFactory(HttpsURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public Socket createSocket(Socket plain, String address, int port, boolean autoClose) throws IOException {
        String host = connection.getRequestProperty("Host");
        if (host == null) {
            host = address;
        }
        SSLSocket socket = (SSLSocket) delegate.createSocket(plain, address, port, autoClose);
        SSLParameters parameters = socket.getSSLParameters();
        parameters.setServerNames(Collections.singletonList(new SNIHostName(host)));
        socket.setSSLParameters(parameters);
        try {
            socket.startHandshake();
        } catch (IOException e) {
            // Closed before rethrowing so the failed socket is not left open.
            socket.close();
            throw e;
        }
        // Checked against the host name, not the address the socket reached, so a certificate that
        // names only the address fails.
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, socket.getSession())) {
            socket.close();
            throw new SSLPeerUnverifiedException("certificate does not name " + host);
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}

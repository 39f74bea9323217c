/*
 * Runs a JDK HttpServer on the loopback address for tests. One context at "/" records each request
 * as its URI plus any Range header in a CopyOnWriteArrayList, which handler threads and the test
 * thread can both use. It then passes the exchange to the test's Answer and closes it. A test
 * builds URLs from address(), answers with the reply helpers and stops the server with close().
 */
package app;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/** An HTTP server on this machine's loopback for the tests; it keeps each request's URI and Range header. */
public final class LoopbackServer implements AutoCloseable {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public interface Answer {
        void answer(HttpExchange exchange) throws Exception;
    }

    public LoopbackServer(Answer answer) throws IOException {
        // Port 0 lets the system pick a free port and backlog 0 takes the system default, so no
        // fixed port is needed.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Example: a request for /file with Range bytes=0-9 is recorded as "/file bytes=0-9".
            requests.add(exchange.getRequestURI() + (range == null ? "" : " " + range));
            try {
                answer.answer(exchange);
            } catch (Exception e) {
                throw new IOException(e);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public static void reply(HttpExchange exchange, int code, String body) throws IOException {
        reply(exchange, code, body.getBytes("UTF-8"));
    }

    public static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        // Headers must go out before the body; the length becomes Content-Length, and an empty
        // body passes 0, which HttpServer takes to mean chunked encoding.
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

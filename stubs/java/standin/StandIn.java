package standin;

import com.renlelio.services.pushmsg.server.ServerBootstrap;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's HTTP service and picture service: one in-memory server on the loopback
 * address, on the ports the app names (8060 API, 8062 H5 pages, 8080 pictures); the *.example
 * hosts point here through stubs/hosts. main starts it with the push server.
 */
public final class StandIn {

    static final int[] PORTS = {8060, 8062, 8080};

    private static boolean started;

    private StandIn() {
    }

    public static void main(String[] args) throws IOException {
        startWithPushServer();
        System.out.println("stand-in service on " + InetAddress.getLoopbackAddress().getHostAddress()
                + " ports 8060, 8062, 8080");
    }

    /** Starts the push server as ServerBootstrap starts it (once) and this service (once per JVM). */
    public static void startWithPushServer() throws IOException {
        ServerBootstrap.main(new String[0]);
        start();
    }

    /** Starts this service once per JVM. */
    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        final Routes routes = new Routes();
        for (Handler handler : Handlers.ALL) {
            handler.register(routes);
        }
        for (int port : PORTS) {
            HttpServer server;
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (IOException e) {
                throw new IOException("stand-in: port " + port + " is taken (is another stand-in running?)", e);
            }
            server.createContext("/", exchange -> serve(routes, exchange));
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        started = true;
    }

    private static void serve(Routes routes, HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request req = new Request(exchange);
            Routes.Action action = routes.find(req.method(), req.name());
            if (action == null) {
                System.err.println("stand-in: no handler for " + req.method() + " " + exchange.getRequestURI());
                reply = Reply.status(404, "no handler");
            } else {
                synchronized (Store.get()) {
                    try {
                        reply = action.answer(req);
                    } catch (Request.NotLoggedIn e) {
                        reply = Reply.relogin(e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        byte[] body = reply.body();
        exchange.getResponseHeaders().set("Content-Type", reply.contentType());
        exchange.sendResponseHeaders(reply.status(), body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

// Stand-in for the app's API servers (every *.example host): a JDK HTTP server answering from in-memory state.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app server stand-in. The app reaches it through the system property "rejoice.server" (see
 * YDNetWorkBase), which keeps each request's path, so endpoints are keyed by path
 * ("/sport/get_user_info"). Replies are the app's own flat JSON: code, msg and the payload at the
 * top level. Endpoints are added with handle(path, handler); the account ones come from AccountApi.
 *
 * Tests: {@code AppServer s = new AppServer(); String url = s.start(0); System.setProperty("rejoice.server", url); ... s.stop();}
 */
public class AppServer {

    /** One endpoint: answers a request from the server's state. */
    public interface Handler {
        JSONObject handle(ServerRequest request) throws JSONException;
    }

    private final Map<String, Handler> handlers = new HashMap<String, Handler>();
    /** Files served as they are (downloads), by path; a "Range: bytes=N-" request gets the tail from N. */
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final List<ServerRequest> received = new ArrayList<ServerRequest>();
    private final ServerState state = new ServerState();
    private HttpServer httpServer;

    public AppServer() {
        AccountApi.register(this);
        YuebaseApi.register(this);
        MainApi.register(this);
        ControllerApi.register(this);
        GameApi.register(this);
        PersonApi.register(this);
        RunApi.register(this);
        Main2Api.register(this);
        UiApi.register(this);
        FileApi.register(this);
        SettingsApi.register(this);
        HomeApi.register(this);
        OpenApi.register(this);
    }

    public ServerState state() {
        return state;
    }

    public void handle(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public void serve(String path, byte[] file) {
        files.put(path, file);
    }

    /**
     * Starts on the loopback address (port 0: a free port) and returns the base URL, e.g.
     * "http://127.0.0.1:41234".
     */
    public synchronized String start(int port) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        httpServer = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        httpServer.createContext("/", new Dispatcher());
        httpServer.start();
        return "http://" + loopback.getHostAddress() + ":" + httpServer.getAddress().getPort();
    }

    public synchronized void stop() {
        if (httpServer != null) {
            httpServer.stop(0);
            httpServer = null;
        }
    }

    /** Every request received so far, oldest first. */
    public List<ServerRequest> received() {
        synchronized (received) {
            return new ArrayList<ServerRequest>(received);
        }
    }

    /** The last request received on path, or null. */
    public ServerRequest lastRequest(String path) {
        synchronized (received) {
            for (int i = received.size() - 1; i >= 0; i--) {
                if (received.get(i).path.equals(path)) {
                    return received.get(i);
                }
            }
        }
        return null;
    }

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "ok");
    }

    static JSONObject error(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private class Dispatcher implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                ServerRequest request = new ServerRequest(exchange.getRequestMethod(),
                        exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(),
                        exchange.getRequestHeaders().getFirst("Content-Type"), readAll(exchange.getRequestBody()),
                        exchange.getRequestHeaders().getFirst("Range"));
                synchronized (received) {
                    received.add(request);
                }
                byte[] file = files.get(request.path);
                if (file != null) {
                    sendFile(exchange, file, request.range);
                    return;
                }
                Handler handler = handlers.get(request.path);
                int status = 200;
                JSONObject reply;
                if (handler == null) {
                    status = 404;
                    reply = error(404, "no such api: " + request.path);
                } else {
                    synchronized (state) {
                        reply = handler.handle(request);
                    }
                }
                byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            } catch (JSONException e) {
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        }
    }

    private static void sendFile(HttpExchange exchange, byte[] file, String range) throws IOException {
        int from = 0;
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            from = Integer.parseInt(range.substring(6, range.length() - 1));
        }
        if (from > file.length) {
            exchange.sendResponseHeaders(416, -1);
            return;
        }
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range",
                    "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, file.length - from);
        OutputStream out = exchange.getResponseBody();
        out.write(file, from, file.length - from);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the stand-in by hand: {@code server.AppServer [port]}; prints the base URL. */
    public static void main(String[] args) throws IOException {
        AppServer server = new AppServer();
        String url = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("app server stand-in at " + url + " (run the app with -Drejoice.server=" + url + ")");
    }
}

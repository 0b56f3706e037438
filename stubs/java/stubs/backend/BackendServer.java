package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend: a small HTTP server on this machine that reads each request the
 * app posts (see Protocol), runs the named method against the in-memory Store and answers in the
 * shape the calling screen parses. Requests for another path (the top-up provider's GetProvider)
 * go to the handlers registered for that path; a .jpg or .png path gets the photo or KYC document
 * stored for it, else stubs/data/placeholder.png. Started by the tests and by the start command.
 */
public final class BackendServer {
    /** One server method: the request's parameters in, the plain reply text out. */
    public interface Method {
        String call(Map<String, String> params) throws Exception;
    }

    static final Map<String, Method> METHODS = new HashMap<>();
    static final Map<String, Method> PATHS = new HashMap<>();
    private static HttpServer server;
    private static String requestKey;
    private static String responseKey;

    private BackendServer() {
    }

    static {
        AccountMethods.register(METHODS);
        PasswordMethods.register(METHODS);
        HomeMethods.register(METHODS);
        NetworkMethods.register(METHODS);
        ShopMethods.register(METHODS);
        ReportMethods.register(METHODS);
        PayoutMethods.register(METHODS);
        ProfileMethods.register(METHODS);
        InfoMethods.register(METHODS);
    }

    public static synchronized void ensureStarted() throws IOException {
        if (server != null) {
            return;
        }
        Properties settings = new Properties();
        try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("champ-api.properties")) {
            settings.load(in);
        }
        requestKey = settings.getProperty("request.key");
        responseKey = settings.getProperty("response.key");
        int port = URI.create(settings.getProperty("service.url")).getPort();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", BackendServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    /** Runs one request the way the server does: plain query in, plain reply out. */
    public static String call(String query) throws Exception {
        Map<String, String> params = Protocol.parseQuery(query);
        Method method = METHODS.get(params.get("method"));
        if (method == null) {
            return Xml.status("005", "unknown method " + params.get("method"));
        }
        synchronized (Store.class) {
            return method.call(params);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.matches(".*\\.(jpg|png)")) {
            byte[] image;
            synchronized (Store.class) {
                image = ProfileMethods.upload(path);
            }
            exchange.getResponseHeaders().set("Content-Type", image == null ? "image/png" : "image/jpeg");
            if (image == null) {
                try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("stubdata/placeholder.png")) {
                    image = readAll(in);
                }
            }
            send(exchange, 200, image);
            return;
        }
        String reply;
        int code = 200;
        try {
            Method byPath = PATHS.get(path.substring(path.lastIndexOf('/') + 1));
            if (byPath != null) {
                String query = exchange.getRequestURI().getRawQuery();
                synchronized (Store.class) {
                    reply = byPath.call(Protocol.parseQuery(query == null ? "" : query));
                }
            } else {
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                reply = Protocol.writeReply(responseKey, call(Protocol.readRequest(requestKey, body)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            reply = String.valueOf(e);
        }
        send(exchange, code, reply.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        ensureStarted();
        System.out.println("backend stand-in listening at " + server.getAddress());
    }
}

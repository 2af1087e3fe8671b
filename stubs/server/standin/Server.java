package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's own API servers (app.translator.example, www.translator.example,
 * ai.translator.example, api.ocr-service.example, account.example, ...), whose host names are
 * placeholders that can't be reached. It is its own process, not a class of the app: the build
 * (pom.xml, stubs/server/prepare.sh) starts it before the tests and the start command, on port 80
 * (http) and 443 (https, a self-signed certificate), and the app's JVM reaches it through the hosts
 * file and trust store it is given. Each answer is computed from the request.
 *
 * Routing, the envelope and the keys are shared here; each area's endpoints live in a class of
 * their own in standin.area (an {@link Area}), found by name when the server starts. Every request
 * is written, one line each, to requests.log in the output folder.
 *
 * Usage: java standin.Server <address> <out dir>
 */
public final class Server {

    private static final Map<String, Handler> EXACT = new LinkedHashMap<>();
    private static final Map<String, Handler> PREFIX = new LinkedHashMap<>();
    private static PrintWriter log;

    /** One endpoint's answer. */
    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    /** The paths that an area answers. */
    public static final class Routes {
        /** An exact path, such as /translateServer/translate/textTranslation (any host). */
        public void add(String path, Handler handler) {
            EXACT.put(path, handler);
        }

        /** Every path that starts with the prefix, when no exact path matches (longest prefix wins). */
        public void prefix(String prefix, Handler handler) {
            PREFIX.put(prefix, handler);
        }
    }

    public static void main(String[] args) throws Exception {
        String ip = args[0];
        File out = new File(args[1]);
        log = new PrintWriter(new FileWriter(new File(out, "requests.log"), true), true);
        Routes routes = new Routes();
        for (String name : areaNames(new File(out, "classes/standin/area"))) {
            ((Area) Class.forName("standin.area." + name).getDeclaredConstructor().newInstance()).register(routes);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(ip, 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(new File(out, "keystore.p12"))));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", Server::serve);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.out.println("stand-in server on " + ip + ":80 and :443, " + EXACT.size() + " paths, "
                + PREFIX.size() + " prefixes");
    }

    private static List<String> areaNames(File dir) {
        List<String> names = new ArrayList<>();
        String[] files = dir.list();
        if (files != null) {
            for (String file : files) {
                if (file.endsWith(".class") && !file.contains("$")) {
                    names.add(file.substring(0, file.length() - ".class".length()));
                }
            }
        }
        java.util.Collections.sort(names);
        return names;
    }

    private static SSLContext sslContext(File keystore) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            store.load(in, "standin".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "standin".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    static Handler find(String path) {
        Handler handler = EXACT.get(path);
        String best = "";
        if (handler == null) {
            for (Map.Entry<String, Handler> entry : PREFIX.entrySet()) {
                if (path.startsWith(entry.getKey()) && entry.getKey().length() > best.length()) {
                    best = entry.getKey();
                    handler = entry.getValue();
                }
            }
        }
        return handler;
    }

    private static void serve(HttpExchange exchange) {
        Reply reply;
        Req req = null;
        try {
            req = new Req(exchange);
            Handler handler = find(req.path);
            reply = handler != null ? handler.handle(req) : Reply.status(404, "no such path in the stand-in");
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        try {
            if (req != null) {
                log.println(req.describe() + " -> " + reply.status + " " + reply.describe());
            }
            for (Map.Entry<String, String> header : reply.headers.entrySet()) {
                exchange.getResponseHeaders().set(header.getKey(), header.getValue());
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
            if (!head && reply.body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }
}

package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the more-apps server, on this machine. The game reaches it as an HTTP proxy (JVM
 * settings http.proxyHost=127.0.0.1, http.proxyPort=its port), so the game's URLs stay as they are.
 * /more_app_bar.php answers with the app list read from a data file (JSON array of AppEntry
 * fields); /icons/NAME answers with that file from the icon folder; anything else is 404.
 * Start it alone with: java -cp target/classes standin.MoreAppsServer PORT LIST.json ICON_DIR
 */
public class MoreAppsServer {
    private final HttpServer server;
    /** How many app-list requests have been answered. */
    public final AtomicInteger listRequests = new AtomicInteger();

    public MoreAppsServer(int port, final File listFile, final File iconDir) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/more_app_bar.php")) {
                listRequests.incrementAndGet();
                reply(exchange, 200, Files.readAllBytes(listFile.toPath()));
            } else if (path.startsWith("/icons/") && new File(iconDir, path.substring(7)).isFile()) {
                reply(exchange, 200, Files.readAllBytes(new File(iconDir, path.substring(7)).toPath()));
            } else {
                reply(exchange, 404, new byte[0]);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        MoreAppsServer server = new MoreAppsServer(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));
        System.out.println("More-apps stand-in on 127.0.0.1:" + server.getPort());
    }
}

package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Plain stand-in for the push token server (posttoken.php) that AppUtils.registerToken calls. It
 * keeps the tokens it is sent: cmd=add with a new token, or cmd=update (token = the stored one,
 * newtoken = the new one, which replaces it), answers "success"; a token it already has answers
 * "Duplicate entry"; a request without a token or with another cmd answers "invalid request".
 * The app reaches it as its HTTP proxy (http.proxyHost / http.proxyPort pointed at it), so the
 * request line holds the absolute URI http://api.example/posttoken.php?...; only its path and
 * query are read. Start it alone with: java -cp target/classes standin.TokenServer [port]
 */
public class TokenServer {
    public static final int DEFAULT_PORT = 8080;

    private final HttpServer server;
    private final Set<String> tokens = new LinkedHashSet<String>();
    private final List<String> queries = new ArrayList<String>();

    public TokenServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/posttoken.php", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void close() {
        server.stop(0);
    }

    /** The tokens kept, oldest first. */
    public synchronized Set<String> getTokens() {
        return new LinkedHashSet<String>(tokens);
    }

    /** The raw query of every request, in order. */
    public synchronized List<String> getQueries() {
        return new ArrayList<String>(queries);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = answer(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized String answer(String query) {
        queries.add(query);
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String cmd = params.get("cmd");
        boolean update = "update".equals(cmd);
        String token = update ? params.get("newtoken") : params.get("token");
        if (!(update || "add".equals(cmd)) || token == null || token.isEmpty())
            return "invalid request";
        if (tokens.contains(token))
            return "Duplicate entry '" + token + "' for key 'token'";
        if (update)
            tokens.remove(params.get("token"));
        tokens.add(token);
        return "success";
    }

    public static void main(String[] args) throws IOException {
        TokenServer server = new TokenServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Token server on 127.0.0.1:" + server.getPort());
    }
}

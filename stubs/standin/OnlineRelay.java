/*
 * Runs a loopback TCP relay: the constructor binds the socket and starts a daemon accept thread,
 * and each connection gets a daemon reader thread that parses every line as JSON. A find_opponent
 * line calls the synchronized join, which keys the waiting map by "WIDTHxHEIGHT" and either queues
 * the peer or pairs it with the peer already queued there, setting both opponent fields and
 * sending each a paired message whose first_turn is the queued peer's id. Lines that fail to parse
 * are dropped, other lines go to the opponent once one is set, and a peer that disconnects leaves
 * the queue. Client sends on one background thread, connects on its first send and hands each
 * reply line to the listener on its own reader thread.
 */
package standin;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plain stand-in for the online game service: a relay on this machine. Each line a client sends
 * is one JSON message, as libGDX's Json writes it. {"command":"find_opponent","player_name":...,
 * "grid_width":...,"grid_height":...} puts the client in the queue of that grid; two clients queued
 * on the same grid are paired and each gets {"command":"paired","player_id","opponent_id",
 * "opponent_name","first_turn"} (the first to queue moves first). Every other line is passed to the
 * paired opponent as it is.
 * Start it alone with: java -cp target/classes:... standin.OnlineRelay [port]
 */
public class OnlineRelay {
    public static final int DEFAULT_PORT = 7070;

    private final ServerSocket serverSocket;
    private final HashMap<String, Peer> waiting = new HashMap<String, Peer>();
    private int nextId = 1;

    public OnlineRelay(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, java.net.InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "relay-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Peer peer = new Peer(serverSocket.accept());
                Thread reader = new Thread(() -> peer.readLoop(), "relay-peer");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private synchronized void join(Peer peer, String name, String grid) {
        peer.name = name == null ? "" : name;
        peer.id = "player-" + nextId++;
        waiting.values().remove(peer);
        Peer first = waiting.remove(grid);
        if (first == null) {
            waiting.put(grid, peer);
            return;
        }
        first.opponent = peer;
        peer.opponent = first;
        first.send(paired(first, peer, first.id));
        peer.send(paired(peer, first, first.id));
    }

    private static String paired(Peer self, Peer other, String firstTurn) {
        JsonValue json = new JsonValue(JsonValue.ValueType.object);
        json.addChild("command", new JsonValue("paired"));
        json.addChild("player_id", new JsonValue(self.id));
        json.addChild("opponent_id", new JsonValue(other.id));
        json.addChild("opponent_name", new JsonValue(other.name));
        json.addChild("first_turn", new JsonValue(firstTurn));
        return json.toJson(JsonWriter.OutputType.json);
    }

    private class Peer {
        final Socket socket;
        final PrintWriter out;
        String id, name;
        volatile Peer opponent;

        Peer(Socket socket) throws IOException {
            this.socket = socket;
            out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
        }

        synchronized void send(String line) {
            out.println(line);
        }

        void readLoop() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    HashMap<?, ?> json;
                    try {
                        json = new Json().fromJson(HashMap.class, line);
                    } catch (RuntimeException e) {
                        continue;
                    }
                    if (json != null && "find_opponent".equals(json.get("command")))
                        join(this, (String) json.get("player_name"), json.get("grid_width") + "x" + json.get("grid_height"));
                    else if (opponent != null)
                        opponent.send(line);
                }
            } catch (IOException ignored) {
            } finally {
                synchronized (OnlineRelay.this) {
                    waiting.values().remove(this);
                }
            }
        }
    }

    /** A connection to the relay; each line received goes to the listener on the reading thread. */
    public static class Client {
        public interface Listener {
            void onMessage(String json);
        }

        private final String host;
        private final int port;
        private final Listener listener;
        private final ExecutorService sender = Executors.newSingleThreadExecutor();
        private PrintWriter out;

        public Client(String host, int port, Listener listener) {
            this.host = host;
            this.port = port;
            this.listener = listener;
        }

        /** Sends one message, connecting first if needed; it runs off the caller's thread. */
        public void send(final String json) {
            sender.execute(() -> {
                try {
                    if (out == null)
                        connect();
                    out.println(json);
                } catch (IOException e) {
                    System.out.println("Online service not reached: " + e);
                }
            });
        }

        private void connect() throws IOException {
            final Socket socket = new Socket(host, port);
            out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                    for (String line; (line = in.readLine()) != null; )
                        listener.onMessage(line);
                } catch (IOException ignored) {
                }
            }, "relay-client");
            reader.setDaemon(true);
            reader.start();
        }
    }

    public static void main(String[] args) throws Exception {
        OnlineRelay relay = new OnlineRelay(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Online relay on 127.0.0.1:" + relay.getPort());
        Thread.currentThread().join();
    }
}

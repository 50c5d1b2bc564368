// Stand-in for the server's rider-tracking socket: a Socket.IO endpoint (Engine.IO 4 over WebSocket,
// RFC 6455 text frames) on 127.0.0.1 that sends each order's rider position to the connections
// following that order (query parameter "order").
package stub.server;

import com.google.gson.JsonObject;
import stub.server.WebSockets.Connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RiderSocket {
    /** The event that carries a rider's position: {"lat": degrees, "lng": degrees}. */
    public static final String EVENT = "rider_location";
    private static final int PING_INTERVAL_MS = 25000;

    /** The connections that joined the namespace, by the order they follow. */
    private final Map<String, List<Connection>> followers = new ConcurrentHashMap<>();
    /** Each order's last rider position, as the event's payload; a new follower gets it at once. */
    private final Map<String, String> lastPositions = new ConcurrentHashMap<>();
    private ServerSocket server;
    private Timer pings;

    /** Starts on 127.0.0.1 on a free port. */
    public synchronized void start() {
        if (server != null) return;
        try {
            server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        WebSockets.listen(server, this::serve, "rider-socket");
        // Engine.IO 4: the server pings, and a client that hears nothing for too long reconnects.
        pings = new Timer("rider-socket-ping", true);
        pings.schedule(new TimerTask() {
            @Override
            public void run() {
                // Pings go only to connections that have joined the namespace, and serve reads
                // their "3" replies without acting on them, so no connection is ever closed for a
                // missed pong; an Engine.IO server closes a socket whose pong does not arrive
                // within pingTimeout.
                for (List<Connection> list : followers.values()) for (Connection c : list) c.send("2");
            }
        }, PING_INTERVAL_MS, PING_INTERVAL_MS);
    }

    public synchronized void stop() {
        if (server == null) return;
        pings.cancel();
        try {
            server.close();
        } catch (IOException ignored) {
            // Already closed.
        }
        server = null;
        for (List<Connection> list : followers.values()) for (Connection c : list) c.close();
        followers.clear();
    }

    /** "http://127.0.0.1:PORT/", where the app's socket client connects. */
    public synchronized String getUrl() {
        if (server == null) throw new IllegalStateException("The rider socket is not started.");
        return "http://127.0.0.1:" + server.getLocalPort() + "/";
    }

    /**
     * The order's rider reports a position (as the rider's app does): it is kept and sent to every
     * connection following the order. Answers how many got it.
     */
    public int moveRider(String orderNumber, double lat, double lng) {
        JsonObject position = new JsonObject();
        position.addProperty("lat", lat);
        position.addProperty("lng", lng);
        lastPositions.put(orderNumber, position.toString());
        List<Connection> list = followers.getOrDefault(orderNumber, List.of());
        for (Connection c : list) c.send(eventPacket(position.toString()));
        return list.size();
    }

    /** How many connections follow the order. */
    public int followerCount(String orderNumber) {
        return followers.getOrDefault(orderNumber, List.of()).size();
    }

    private static String eventPacket(String position) {
        return "42[\"" + EVENT + "\"," + position + "]";
    }

    private void serve(Socket socket) {
        Connection connection = new Connection(socket);
        String order = null;
        try {
            InputStream in = socket.getInputStream();
            WebSockets.Upgrade upgrade = WebSockets.readUpgrade(in);
            String path = upgrade.path;
            String key = upgrade.key;
            String query = path.contains("?") ? path.substring(path.indexOf('?') + 1) : "";
            for (String pair : query.split("&")) {
                if (pair.startsWith("order=")) order = URLDecoder.decode(pair.substring(6), "UTF-8");
            }
            OutputStream out = socket.getOutputStream();
            // Only the WebSocket transport is accepted. A Socket.IO client on its default
            // transports first opens an HTTP long-polling request, which gets this 400, whereas a
            // Socket.IO server answers that polling handshake and upgrades the connection later.
            if (!path.startsWith("/socket.io/") || !query.contains("transport=websocket") || key == null
                    || order == null || order.isEmpty()) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            WebSockets.accept(out, key);
            connection.send("0{\"sid\":\"" + UUID.randomUUID() + "\",\"upgrades\":[],\"pingInterval\":"
                + PING_INTERVAL_MS + ",\"pingTimeout\":20000,\"maxPayload\":1000000}");
            String text;
            while ((text = WebSockets.readText(in, null)) != null) {
                if (text.startsWith("40")) {
                    // The client joins the main namespace: it follows the order from now on.
                    connection.send("40{\"sid\":\"" + UUID.randomUUID() + "\"}");
                    followers.computeIfAbsent(order, k -> new CopyOnWriteArrayList<>()).add(connection);
                    String last = lastPositions.get(order);
                    if (last != null) connection.send(eventPacket(last));
                } else if (text.startsWith("41") || text.equals("1")) {
                    break;
                }
            }
        } catch (IOException | NoSuchAlgorithmException | RuntimeException e) {
            // The connection ends; the client sees it closed.
        } finally {
            List<Connection> list = order == null ? null : followers.get(order);
            if (list != null) list.remove(connection);
            connection.close();
        }
    }
}

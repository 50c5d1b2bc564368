// Stand-in for the support-chat server's live connection: a WebSocket endpoint (RFC 6455 text frames)
// on 127.0.0.1 that pushes {"event": name, "data": payload} to the customers' connections.
package stub.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stub.server.WebSockets;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

final class SocketHub {
    /** One open connection of a customer. */
    static final class Connection extends WebSockets.Connection {
        final int customerId;

        Connection(int customerId, Socket socket) {
            super(socket);
            this.customerId = customerId;
        }

        /** Answers a ping with its payload. */
        synchronized void pong(byte[] payload) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(0x8A);
                out.write(payload.length);
                out.write(payload);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }
    }

    private final ChatStore store;
    /** Receives each frame a customer sends: (customer id, frame). */
    private final BiConsumer<Integer, JsonObject> onFrame;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    /** Chat ids whose typing events each customer asked for. */
    final Map<Integer, List<Integer>> typingSubscriptions = new ConcurrentHashMap<>();
    private ServerSocket server;

    SocketHub(ChatStore store, BiConsumer<Integer, JsonObject> onFrame) {
        this.store = store;
        this.onFrame = onFrame;
    }

    synchronized void start() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        WebSockets.listen(server, this::serve, "chat-socket");
    }

    synchronized void stop() {
        for (Connection connection : connections) connection.close();
        connections.clear();
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
                // Already closed.
            }
        }
    }

    int getPort() {
        return server.getLocalPort();
    }

    /** Sends an event to every connection of the customer; answers how many got it. */
    int push(int customerId, String event, Object data, com.google.gson.Gson gson) {
        JsonObject frame = new JsonObject();
        frame.addProperty("event", event);
        frame.add("data", gson.toJsonTree(data));
        String text = frame.toString();
        int sent = 0;
        for (Connection connection : connections) {
            if (connection.customerId == customerId) {
                connection.send(text);
                sent++;
            }
        }
        return sent;
    }

    int connectionCount(int customerId) {
        int count = 0;
        for (Connection connection : connections) if (connection.customerId == customerId) count++;
        return count;
    }

    private void serve(Socket socket) {
        Connection connection = null;
        try {
            InputStream in = socket.getInputStream();
            WebSockets.Upgrade upgrade = WebSockets.readUpgrade(in);
            String path = upgrade.path;
            String token = null;
            int query = path.indexOf("token=");
            if (query >= 0) token = URLDecoder.decode(path.substring(query + 6).split("&")[0], "UTF-8");
            String key = upgrade.key;
            ChatStore.Customer customer;
            synchronized (store) {
                customer = store.customerByToken(token);
            }
            OutputStream out = socket.getOutputStream();
            if (customer == null || key == null) {
                out.write("HTTP/1.1 401 Unauthorized\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                socket.close();
                return;
            }
            WebSockets.accept(out, key);
            connection = new Connection(customer.id, socket);
            connections.add(connection);
            while (true) {
                String text = WebSockets.readText(in, connection::pong);
                if (text == null) break;
                onFrame.accept(customer.id, JsonParser.parseString(text).getAsJsonObject());
            }
        } catch (IOException | NoSuchAlgorithmException | RuntimeException e) {
            // The connection ends; the client sees it closed.
        } finally {
            if (connection != null) connections.remove(connection);
            try {
                socket.close();
            } catch (IOException ignored) {
                // Already closed.
            }
        }
    }

    List<Integer> typingSubscribers(int chatId) {
        List<Integer> result = new ArrayList<>();
        for (Map.Entry<Integer, List<Integer>> entry : typingSubscriptions.entrySet()) {
            if (entry.getValue().contains(chatId)) result.add(entry.getKey());
        }
        return result;
    }
}

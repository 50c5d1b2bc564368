// Stand-in for the support-chat server's live connection: a WebSocket endpoint (RFC 6455 text frames)
// on 127.0.0.1 that pushes {"event": name, "data": payload} to the customers' connections.
package stub.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

final class SocketHub {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    /** One open connection of a customer. */
    static final class Connection {
        final int customerId;
        final Socket socket;
        private final OutputStream out;

        Connection(int customerId, Socket socket) throws IOException {
            this.customerId = customerId;
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void send(String text) {
            try {
                byte[] payload = text.getBytes(StandardCharsets.UTF_8);
                out.write(0x81);
                if (payload.length < 126) {
                    out.write(payload.length);
                } else if (payload.length < 65536) {
                    out.write(126);
                    out.write(payload.length >>> 8);
                    out.write(payload.length & 0xFF);
                } else {
                    out.write(127);
                    for (int i = 7; i >= 0; i--) out.write((int) ((long) payload.length >>> (8 * i)) & 0xFF);
                }
                out.write(payload);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // Already closed.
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
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread reader = new Thread(() -> serve(socket), "chat-socket");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "chat-socket-accept");
        accept.setDaemon(true);
        accept.start();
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
            String request = readHeaders(in);
            String[] lines = request.split("\r\n");
            String path = lines[0].split(" ")[1];
            String token = null;
            int query = path.indexOf("token=");
            if (query >= 0) token = URLDecoder.decode(path.substring(query + 6).split("&")[0], "UTF-8");
            String key = null;
            for (String line : lines) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) key = line.substring(18).trim();
            }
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
            String accept = Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-1").digest((key + GUID).getBytes(StandardCharsets.US_ASCII)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            connection = new Connection(customer.id, socket);
            connections.add(connection);
            while (true) {
                String text = readFrame(in, connection);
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

    private static String readHeaders(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int state = 0;
        while (state < 4) {
            int b = in.read();
            if (b < 0) throw new IOException("closed");
            buffer.write(b);
            state = (b == '\r' && (state == 0 || state == 2)) || (b == '\n' && (state == 1 || state == 3)) ? state + 1 : 0;
        }
        return buffer.toString("US-ASCII");
    }

    /** The next text message; pings are answered, a close frame or end of stream gives null. */
    private static String readFrame(InputStream in, Connection connection) throws IOException {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        while (true) {
            int first = in.read();
            if (first < 0) return null;
            int second = in.read();
            if (second < 0) return null;
            int opcode = first & 0x0F;
            long length = second & 0x7F;
            if (length == 126) length = (in.read() << 8) | in.read();
            else if (length == 127) {
                length = 0;
                for (int i = 0; i < 8; i++) length = (length << 8) | in.read();
            }
            byte[] mask = new byte[4];
            boolean masked = (second & 0x80) != 0;
            if (masked) readFully(in, mask);
            byte[] payload = new byte[(int) length];
            readFully(in, payload);
            if (masked) for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
            if (opcode == 0x8) return null;
            if (opcode == 0x9) {
                synchronized (connection) {
                    OutputStream out = connection.socket.getOutputStream();
                    out.write(0x8A);
                    out.write(payload.length);
                    out.write(payload);
                    out.flush();
                }
                continue;
            }
            if (opcode == 0xA) continue;
            message.write(payload);
            if ((first & 0x80) != 0) return message.toString("UTF-8");
        }
    }

    private static void readFully(InputStream in, byte[] buffer) throws IOException {
        int read = 0;
        while (read < buffer.length) {
            int n = in.read(buffer, read, buffer.length - read);
            if (n < 0) throw new IOException("closed");
            read += n;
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

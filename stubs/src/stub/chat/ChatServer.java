// Stand-in for the support-chat server that the chat SDK talks to: its REST interface (HTTP on
// 127.0.0.1) and its live connection (SocketHub), with the state in memory, plus the support team's side
// (agent replies, edits, typing, closing) for tests.
package stub.chat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * REST paths (the SDK's HcApi, AuthApi, KbApi and BotApi):
 *
 * <pre>
 * POST sdk/auth, sdk/auth/refresh                       sign-in of a device with the organisation's app
 * GET  sdk/config, sdk/application, sdk/departments     widget settings
 * PUT  sdk/customer; POST sdk/customer/events, sdk/ping; GET sdk/unread
 * GET/POST sdk/chats; GET/PUT sdk/chats/{id}; POST sdk/chats/{id}/end, sdk/chats/{id}/read
 * GET/POST sdk/chats/{id}/messages; PUT sdk/chats/{id}/messages/{messageId}
 * POST sdk/broadcasts/...; GET sdk/url; POST sdk/files; GET files/{key}
 * GET  kb/config, kb/categories, kb/categories/{id}, kb/articles/{id}, kb/search; POST kb/articles/{id}/rating|views, kb/sign-in
 * POST bot/answers
 * </pre>
 *
 * Every call but sign-in needs "Authorization: Bearer token"; errors answer {"message": "..."}.
 */
public final class ChatServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final ChatStore store = new ChatStore();
    private final SocketHub hub = new SocketHub(store, this::onFrame);
    private final List<String> metrics = Collections.synchronizedList(new ArrayList<>());
    private final Map<Integer, Boolean> customerTyping = new LinkedHashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    private int failNextMessages;

    public ChatServer() {
        store.seed();
    }

    // ---- lifecycle ----

    public synchronized void start() {
        if (server != null) return;
        try {
            HttpServer created = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            created.createContext("/", this::handle);
            executor = Executors.newFixedThreadPool(4, runnable -> {
                Thread thread = new Thread(runnable, "chat-stand-in");
                thread.setDaemon(true);
                return thread;
            });
            created.setExecutor(executor);
            created.start();
            hub.start();
            server = created;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public synchronized void stop() {
        hub.stop();
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /** "http://127.0.0.1:PORT", the SDK's server setting (hcAppState.serverUrl). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** "ws://127.0.0.1:PORT/socket", the SDK's socket setting (hcAppState.socketUrl). */
    public String getSocketUrl() {
        return "ws://127.0.0.1:" + hub.getPort() + "/socket";
    }

    // ---- the organisation's side, for tests ----

    /** The app a device must present: organisation, app id and secret. */
    public void setAccount(String organization, int appId, String secret) {
        synchronized (store) {
            store.organization = organization;
            store.appId = appId;
            store.secret = secret;
        }
    }

    /** Turns the pre-chat form on with fields given as {key, label, "required"|"optional"}. */
    public void setPreChat(boolean enabled, String[]... fields) {
        synchronized (store) {
            store.preChatEnabled = enabled;
            store.preChatFields.clear();
            Collections.addAll(store.preChatFields, fields);
        }
    }

    public void setDepartmentsEnabled(boolean enabled) {
        synchronized (store) {
            store.departmentsEnabled = enabled;
        }
    }

    public void setGdpr(boolean enabled, String url) {
        synchronized (store) {
            store.gdprEnabled = enabled;
            store.gdprUrl = url;
        }
    }

    /** The team's presence; it is also pushed to the connected customers. */
    public void setOrganizationOnline(boolean online) {
        List<Integer> ids;
        synchronized (store) {
            store.organizationOnline = online;
            ids = new ArrayList<>(store.customers.keySet());
        }
        Map<String, Object> settings = new LinkedHashMap<>();
        settings.put("online", online);
        for (int id : ids) hub.push(id, "team.online", settings, GSON);
    }

    /** The next {@code count} messages sent by customers are refused with 500. */
    public synchronized void failNextMessages(int count) {
        failNextMessages = count;
    }

    /** The agent writes in a chat; answers the message's id. */
    public int agentReply(int chatId, String text) {
        ChatStore.Message message;
        int customerId;
        synchronized (store) {
            ChatStore.Chat chat = chat(chatId);
            ChatStore.Agent agent = store.agents.values().iterator().next();
            if (!chat.agentIds.contains(agent.id)) chat.agentIds.add(agent.id);
            message = store.addMessage(chat, text, "agent", "message", null, agent.id, agent.name, null);
            customerId = chat.customerId;
        }
        hub.push(customerId, "message.new", messageJson(message), GSON);
        return message.id;
    }

    public void agentEdit(int chatId, int messageId, String text) {
        ChatStore.Message message;
        int customerId;
        synchronized (store) {
            ChatStore.Chat chat = chat(chatId);
            message = find(chat, messageId);
            message.text = text;
            message.edited = true;
            customerId = chat.customerId;
        }
        JsonObject edit = new JsonObject();
        edit.addProperty("chat", chatId);
        edit.add("message", messageJson(message));
        hub.push(customerId, "message.edited", edit, GSON);
    }

    public void agentDelete(int chatId, int... messageIds) {
        int customerId;
        List<Integer> ids = new ArrayList<>();
        synchronized (store) {
            ChatStore.Chat chat = chat(chatId);
            for (int id : messageIds) {
                chat.messages.remove(find(chat, id));
                ids.add(id);
            }
            customerId = chat.customerId;
        }
        Map<String, Object> deleted = new LinkedHashMap<>();
        deleted.put("chat", chatId);
        deleted.put("messages", ids);
        hub.push(customerId, "messages.deleted", deleted, GSON);
    }

    /** The agent has read the customer's messages of the chat. */
    public void agentRead(int chatId) {
        int customerId;
        List<Integer> ids = new ArrayList<>();
        synchronized (store) {
            ChatStore.Chat chat = chat(chatId);
            for (ChatStore.Message message : chat.messages) {
                if ("customer".equals(message.from) && !message.read) {
                    message.read = true;
                    ids.add(message.id);
                }
            }
            customerId = chat.customerId;
        }
        Map<String, Object> read = new LinkedHashMap<>();
        read.put("chat", chatId);
        read.put("messages", ids);
        hub.push(customerId, "messages.read", read, GSON);
    }

    /** The agent is typing in the chat (sent to the customers who asked for the chat's typing). */
    public void agentTyping(int chatId) {
        JsonObject agent;
        synchronized (store) {
            chat(chatId);
            agent = agentJson(store.agents.values().iterator().next());
        }
        agent.addProperty("chat", chatId);
        for (int customerId : hub.typingSubscribers(chatId)) hub.push(customerId, "customer.typing", agent, GSON);
    }

    /** The agent closes the chat; the customer is told the chat changed. */
    public void closeChat(int chatId) {
        ChatStore.Chat chat;
        synchronized (store) {
            chat = chat(chatId);
            chat.status = "closed";
        }
        hub.push(chat.customerId, "chat.changed", chatJson(chat), GSON);
    }

    public void deleteChat(int chatId) {
        ChatStore.Chat chat;
        synchronized (store) {
            chat = store.chats.remove(chatId);
        }
        if (chat != null) hub.push(chat.customerId, "chat.deleted", chatJson(chat), GSON);
    }

    /** Ids of the chats, oldest first. */
    public List<Integer> chatIds() {
        synchronized (store) {
            return new ArrayList<>(store.chats.keySet());
        }
    }

    /** The texts of a chat's messages, oldest first, as "from: text". */
    public List<String> messages(int chatId) {
        synchronized (store) {
            List<String> result = new ArrayList<>();
            for (ChatStore.Message message : chat(chatId).messages) result.add(message.from + ": " + message.text);
            return result;
        }
    }

    public Integer rating(int chatId) {
        synchronized (store) {
            return chat(chatId).rating;
        }
    }

    public String status(int chatId) {
        synchronized (store) {
            return chat(chatId).status;
        }
    }

    public Integer department(int chatId) {
        synchronized (store) {
            return chat(chatId).department;
        }
    }

    /** The customers' fields by customer id: name, email, phone, userId. */
    public Map<Integer, Map<String, String>> customers() {
        synchronized (store) {
            Map<Integer, Map<String, String>> result = new LinkedHashMap<>();
            for (ChatStore.Customer customer : store.customers.values()) {
                Map<String, String> fields = new LinkedHashMap<>();
                fields.put("name", customer.name);
                fields.put("email", customer.email);
                fields.put("phone", customer.phone);
                fields.put("userId", customer.userId);
                result.put(customer.id, fields);
            }
            return result;
        }
    }

    /** Open live connections of a customer. */
    public int connections(int customerId) {
        return hub.connectionCount(customerId);
    }

    /** The last typing state a customer sent, or null. */
    public synchronized Boolean customerTyping(int customerId) {
        return customerTyping.get(customerId);
    }

    /** Campaign metrics received, as "path". */
    public List<String> metrics() {
        return new ArrayList<>(metrics);
    }

    // ---- socket frames from customers ----

    private void onFrame(int customerId, JsonObject frame) {
        String event = frame.has("event") ? frame.get("event").getAsString() : "";
        JsonObject data = frame.has("data") && frame.get("data").isJsonObject() ? frame.getAsJsonObject("data") : new JsonObject();
        switch (event) {
            case "subscribe": {
                JsonObject answer = new JsonObject();
                answer.addProperty("channel", data.has("channel") ? data.get("channel").getAsString() : "");
                hub.push(customerId, "subscribed", answer, GSON);
                break;
            }
            case "typing.subscribe":
                hub.typingSubscriptions.computeIfAbsent(customerId, k -> Collections.synchronizedList(new ArrayList<>()))
                    .add(data.get("chat").getAsInt());
                break;
            case "typing.unsubscribe": {
                List<Integer> chats = hub.typingSubscriptions.get(customerId);
                if (chats != null) chats.remove(Integer.valueOf(data.get("chat").getAsInt()));
                break;
            }
            case "typing":
                synchronized (this) {
                    customerTyping.put(customerId, data.has("typing") && data.get("typing").getAsBoolean());
                }
                break;
            default:
                break;
        }
    }

    // ---- HTTP ----

    private static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath().replaceAll("^/+", "");
            Map<String, String> query = query(uri.getRawQuery());
            byte[] raw = readAll(exchange.getRequestBody());
            if (path.startsWith("files/")) {
                ChatStore.StoredFile file;
                synchronized (store) {
                    file = store.files.get(path.substring(6));
                }
                if (file == null) throw new HttpError(404, "No file " + path);
                body = file.bytes;
                type = file.type;
            } else {
                Object answer = route(exchange.getRequestMethod(), path, query, raw, exchange);
                body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError e) {
            status = e.status;
            body = error(e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            body = error(String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        return error.toString().getBytes(StandardCharsets.UTF_8);
    }

    private Object route(String method, String path, Map<String, String> query, byte[] raw, HttpExchange exchange) {
        String text = new String(raw, StandardCharsets.UTF_8);
        if (method.equals("POST") && path.equals("sdk/auth")) return auth(json(text));
        if (method.equals("POST") && path.equals("sdk/auth/refresh")) return refresh(json(text));
        if (method.equals("POST") && path.equals("sdk/files")) return upload(raw, exchange.getRequestHeaders().getFirst("Content-Type"));

        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
        synchronized (store) {
            ChatStore.Customer customer = store.customerByToken(token);
            if (customer == null) throw new HttpError(401, "Sign in first");
            Matcher m;
            if (path.equals("sdk/config")) return config();
            if (path.equals("sdk/application")) return application();
            if (path.equals("sdk/departments")) return departments();
            if (path.equals("sdk/customer") && method.equals("PUT")) return updateCustomer(customer, json(text));
            if (path.equals("sdk/customer/events")) {
                customer.events.put(String.valueOf(json(text).get("name")), text);
                return new JsonObject();
            }
            if (path.equals("sdk/ping")) return new JsonObject();
            if (path.equals("sdk/unread")) return unread(customer);
            if (path.equals("sdk/url")) return urlPreview(query.get("url"));
            if (path.startsWith("sdk/broadcasts/")) {
                metrics.add(path.substring("sdk/broadcasts/".length()));
                return new JsonObject();
            }
            if (path.equals("sdk/chats") && method.equals("GET")) return chats(customer);
            if (path.equals("sdk/chats") && method.equals("POST")) return createChat(customer, json(text));
            if ((m = match("sdk/chats/(\\d+)", path)) != null) {
                ChatStore.Chat chat = ownChat(customer, m);
                if (method.equals("PUT")) {
                    JsonObject changes = json(text);
                    if (changes.has("rating")) chat.rating = changes.get("rating").getAsInt();
                    if (changes.has("status")) chat.status = changes.get("status").getAsString();
                }
                return wrap("chat", chatJson(chat));
            }
            if ((m = match("sdk/chats/(\\d+)/end", path)) != null) {
                ChatStore.Chat chat = ownChat(customer, m);
                chat.status = "closed";
                return wrap("chat", chatJson(chat));
            }
            if ((m = match("sdk/chats/(\\d+)/read", path)) != null) {
                ChatStore.Chat chat = ownChat(customer, m);
                JsonArray ids = JsonParser.parseString(text.isEmpty() ? "[]" : text).getAsJsonArray();
                for (JsonElement id : ids) {
                    for (ChatStore.Message message : chat.messages) if (message.id == id.getAsInt()) message.read = true;
                }
                return new JsonObject();
            }
            if ((m = match("sdk/chats/(\\d+)/messages", path)) != null) {
                ChatStore.Chat chat = ownChat(customer, m);
                if (method.equals("GET")) return messagesPage(chat, query.get("before"));
                return sendMessage(customer, chat, json(text));
            }
            if ((m = match("sdk/chats/(\\d+)/messages/(\\d+)", path)) != null) {
                ChatStore.Chat chat = ownChat(customer, m);
                ChatStore.Message message = find(chat, Integer.parseInt(m.group(2)));
                message.text = json(text).get("text").getAsString();
                message.edited = true;
                return wrap("message", messageJson(message));
            }
            if (path.equals("kb/config")) return kbConfig();
            if (path.equals("kb/categories")) return kbCategories();
            if ((m = match("kb/categories/(\\d+)", path)) != null) return kbCategory(Integer.parseInt(m.group(1)));
            if ((m = match("kb/articles/(\\d+)", path)) != null) return articleJson(article(m));
            if ((m = match("kb/articles/(\\d+)/rating", path)) != null) {
                ChatStore.Article article = article(m);
                article.rating += json(text).get("rating").getAsInt();
                return articleJson(article);
            }
            if ((m = match("kb/articles/(\\d+)/views", path)) != null) {
                ChatStore.Article article = article(m);
                article.views++;
                return articleJson(article);
            }
            if (path.equals("kb/search")) return kbSearch(query.getOrDefault("q", ""));
            if (path.equals("kb/sign-in")) return Collections.singletonMap("token", UUID.randomUUID().toString());
            if (path.equals("bot/answers")) return botAnswer(customer, json(text));
            throw new HttpError(404, "No endpoint " + method + " " + path);
        }
    }

    // ---- endpoints ----

    private Object auth(JsonObject request) {
        synchronized (store) {
            String organization = string(request, "organization");
            if (!store.organization.equals(organization) || request.get("appId").getAsInt() != store.appId
                || !store.secret.equals(string(request, "secret"))) {
                throw new HttpError(401, "Unknown app of " + organization);
            }
            ChatStore.Customer customer = store.signIn(string(request, "deviceId"));
            if (request.has("user") && request.get("user").isJsonObject()) applyUser(customer, request.getAsJsonObject("user"));
            JsonObject answer = new JsonObject();
            answer.addProperty("token", customer.token);
            answer.addProperty("refreshToken", customer.refreshToken);
            answer.add("customer", customerJson(customer));
            return answer;
        }
    }

    private Object refresh(JsonObject request) {
        synchronized (store) {
            ChatStore.Customer customer = store.customerByRefresh(string(request, "refreshToken"));
            if (customer == null) throw new HttpError(401, "Unknown refresh token");
            customer.token = UUID.randomUUID().toString();
            JsonObject answer = new JsonObject();
            answer.addProperty("token", customer.token);
            answer.addProperty("refreshToken", customer.refreshToken);
            answer.add("customer", customerJson(customer));
            return answer;
        }
    }

    private JsonObject config() {
        JsonObject settings = application();
        settings.addProperty("isEmail", !store.organizationOnline);
        settings.addProperty("departmentsEnabled", store.departmentsEnabled);
        settings.add("departments", departments());
        settings.addProperty("preChatEnabled", store.preChatEnabled);
        JsonArray fields = new JsonArray();
        for (String[] field : store.preChatFields) {
            JsonObject item = new JsonObject();
            item.addProperty("key", field[0]);
            item.addProperty("label", field[1]);
            item.addProperty("type", "text");
            item.addProperty("required", field.length > 2 && "required".equals(field[2]));
            fields.add(item);
        }
        settings.add("preChatFields", fields);
        settings.addProperty("gdprEnabled", store.gdprEnabled);
        settings.addProperty("gdprUrl", store.gdprUrl);
        settings.addProperty("chatsThreshold", 0);
        settings.addProperty("kbEnabled", true);
        settings.addProperty("kbLocale", "en");
        return settings;
    }

    private JsonObject application() {
        JsonObject application = new JsonObject();
        application.addProperty("organizationOnline", store.organizationOnline);
        application.addProperty("chatVisible", true);
        return application;
    }

    private JsonArray departments() {
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, String> entry : store.departments.entrySet()) {
            JsonObject department = new JsonObject();
            department.addProperty("id", entry.getKey());
            department.addProperty("name", entry.getValue());
            department.addProperty("key", "dep" + entry.getKey());
            list.add(department);
        }
        return list;
    }

    private Object updateCustomer(ChatStore.Customer customer, JsonObject fields) {
        applyUser(customer, fields);
        return customerJson(customer);
    }

    private Object unread(ChatStore.Customer customer) {
        int count = 0;
        for (ChatStore.Chat chat : store.chats.values()) {
            if (chat.customerId != customer.id) continue;
            for (ChatStore.Message message : chat.messages) if (!"customer".equals(message.from) && !message.read) count++;
        }
        return Collections.singletonMap("count", count);
    }

    private Object urlPreview(String url) {
        Map<String, String> preview = new LinkedHashMap<>();
        String host = url == null ? "" : URI.create(url).getHost();
        preview.put("title", host);
        preview.put("description", url);
        return preview;
    }

    private Object chats(ChatStore.Customer customer) {
        JsonArray list = new JsonArray();
        List<ChatStore.Chat> own = new ArrayList<>();
        for (ChatStore.Chat chat : store.chats.values()) if (chat.customerId == customer.id) own.add(chat);
        Collections.reverse(own);
        for (ChatStore.Chat chat : own) list.add(chatJson(chat));
        JsonObject answer = new JsonObject();
        answer.add("chats", list);
        answer.addProperty("hasMore", false);
        return answer;
    }

    private Object createChat(ChatStore.Customer customer, JsonObject request) {
        Integer department = null;
        if (request.has("departmentKey") && !request.get("departmentKey").isJsonNull()) {
            department = Integer.parseInt(request.get("departmentKey").getAsString().replace("dep", ""));
        }
        ChatStore.Chat chat = store.newChat(customer, department);
        for (JsonElement element : request.getAsJsonArray("messages")) {
            JsonObject message = element.getAsJsonObject();
            // The customer's devices hear of the stored message (with its id) like of any other.
            hub.push(customer.id, "message.new", messageJson(store.addMessage(chat, string(message, "text"), "customer",
                string(message, "type"), string(message, "cid"), customer.id, customer.name, files(message))), GSON);
        }
        return wrap("chat", chatJson(chat));
    }

    private Object messagesPage(ChatStore.Chat chat, String before) {
        JsonArray list = new JsonArray();
        for (ChatStore.Message message : chat.messages) {
            if (before == null || message.id < Integer.parseInt(before)) list.add(messageJson(message));
        }
        JsonObject answer = new JsonObject();
        answer.add("messages", list);
        answer.addProperty("hasMore", false);
        return answer;
    }

    private Object sendMessage(ChatStore.Customer customer, ChatStore.Chat chat, JsonObject request) {
        synchronized (this) {
            if (failNextMessages > 0) {
                failNextMessages--;
                throw new HttpError(500, "The message could not be stored");
            }
        }
        if ("closed".equals(chat.status)) chat.status = "open";
        ChatStore.Message message = store.addMessage(chat, string(request, "text"), "customer", string(request, "type"),
            string(request, "cid"), customer.id, customer.name, files(request));
        return wrap("message", messageJson(message));
    }

    private Object botAnswer(ChatStore.Customer customer, JsonObject request) {
        ChatStore.Chat chat = chat(request.get("chat").getAsInt());
        store.addMessage(chat, string(request, "answer"), "customer", "message", string(request, "cid"), customer.id,
            customer.name, null);
        ChatStore.Message reply = store.addMessage(chat, "Thanks, noted: " + string(request, "answer"), "bot", "message",
            null, null, "Bot", null);
        return wrap("message", messageJson(reply));
    }

    private Object upload(byte[] raw, String contentType) {
        if (contentType == null || !contentType.contains("boundary=")) throw new HttpError(400, "Multipart body expected");
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        int start = body.indexOf(boundary);
        int headersEnd = body.indexOf("\r\n\r\n", start);
        int end = body.indexOf("\r\n" + boundary, headersEnd);
        if (start < 0 || headersEnd < 0 || end < 0) throw new HttpError(400, "Unreadable multipart body");
        String headers = body.substring(start, headersEnd);
        Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
        Matcher type = Pattern.compile("Content-Type: (\\S+)").matcher(headers);
        ChatStore.StoredFile file = new ChatStore.StoredFile();
        file.name = name.find() ? name.group(1) : "file";
        file.type = type.find() ? type.group(1) : "application/octet-stream";
        file.bytes = body.substring(headersEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1);
        String key = UUID.randomUUID() + "/" + file.name;
        synchronized (store) {
            store.files.put(key, file);
        }
        return Collections.singletonMap("url", getBaseUrl() + "/files/" + key);
    }

    private Object kbConfig() {
        JsonObject config = new JsonObject();
        config.addProperty("primaryLocale", "en");
        JsonArray locales = new JsonArray();
        locales.add("en");
        config.add("locales", locales);
        config.addProperty("restricted", false);
        return config;
    }

    private Object kbCategories() {
        JsonArray list = new JsonArray();
        for (int id : store.categories.keySet()) list.add(kbCategory(id));
        JsonObject answer = new JsonObject();
        answer.add("categories", list);
        return answer;
    }

    private JsonObject kbCategory(int id) {
        String title = store.categories.get(id);
        if (title == null) throw new HttpError(404, "No category " + id);
        JsonObject category = new JsonObject();
        category.addProperty("id", id);
        category.addProperty("title", title);
        JsonArray articles = new JsonArray();
        for (ChatStore.Article article : store.articles.values()) if (article.category == id) articles.add(articleJson(article));
        category.add("articles", articles);
        category.add("categories", new JsonArray());
        return category;
    }

    private Object kbSearch(String query) {
        JsonArray list = new JsonArray();
        String lower = query.toLowerCase();
        for (ChatStore.Article article : store.articles.values()) {
            if (article.title.toLowerCase().contains(lower) || article.body.toLowerCase().contains(lower)) list.add(articleJson(article));
        }
        JsonObject answer = new JsonObject();
        answer.add("articles", list);
        return answer;
    }

    // ---- JSON of the model ----

    private JsonObject chatJson(ChatStore.Chat chat) {
        JsonObject json = new JsonObject();
        json.addProperty("id", chat.id);
        json.addProperty("status", chat.status);
        json.addProperty("department", chat.department);
        JsonArray agents = new JsonArray();
        for (int id : chat.agentIds) {
            ChatStore.Agent agent = store.agents.get(id);
            if (agent != null) agents.add(agentJson(agent));
        }
        json.add("agents", agents);
        json.addProperty("customer", chat.customerId);
        if (!chat.messages.isEmpty()) json.add("lastMessage", messageJson(chat.messages.get(chat.messages.size() - 1)));
        int unread = 0;
        for (ChatStore.Message message : chat.messages) if (!"customer".equals(message.from) && !message.read) unread++;
        json.addProperty("unread", unread);
        json.addProperty("createdAt", chat.createdAt);
        json.addProperty("createdWith", "customer");
        json.addProperty("rating", chat.rating);
        return json;
    }

    private JsonObject messageJson(ChatStore.Message message) {
        JsonObject json = new JsonObject();
        json.addProperty("id", message.id);
        json.addProperty("chat", message.chat);
        json.addProperty("text", message.text);
        json.addProperty("from", message.from);
        json.addProperty("type", message.type);
        json.addProperty("createdAt", message.createdAt);
        json.addProperty("read", message.read);
        json.addProperty("edited", message.edited);
        json.addProperty("cid", message.cid);
        if (message.authorId != null || message.authorName != null) {
            JsonObject author = new JsonObject();
            author.addProperty("id", message.authorId == null ? 0 : message.authorId);
            author.addProperty("name", message.authorName);
            author.addProperty("role", message.from);
            json.add("author", author);
        }
        JsonArray files = new JsonArray();
        for (String url : message.files) {
            JsonObject file = new JsonObject();
            file.addProperty("url", url);
            file.addProperty("name", url.substring(url.lastIndexOf('/') + 1));
            files.add(file);
        }
        json.add("files", files);
        return json;
    }

    private static JsonObject agentJson(ChatStore.Agent agent) {
        JsonObject json = new JsonObject();
        json.addProperty("id", agent.id);
        json.addProperty("name", agent.name);
        json.addProperty("role", "agent");
        json.addProperty("online", agent.online);
        return json;
    }

    private static JsonObject customerJson(ChatStore.Customer customer) {
        JsonObject json = new JsonObject();
        json.addProperty("id", customer.id);
        json.addProperty("name", customer.name);
        json.addProperty("email", customer.email);
        json.addProperty("phone", customer.phone);
        json.addProperty("company", customer.company);
        json.addProperty("userId", customer.userId);
        json.addProperty("role", "customer");
        json.add("custom", GSON.toJsonTree(customer.custom));
        return json;
    }

    private static JsonObject articleJson(ChatStore.Article article) {
        JsonObject json = new JsonObject();
        json.addProperty("id", article.id);
        json.addProperty("title", article.title);
        json.addProperty("description", article.description);
        json.addProperty("body", article.body);
        json.addProperty("category", article.category);
        json.addProperty("views", article.views);
        json.addProperty("rating", article.rating);
        return json;
    }

    // ---- helpers ----

    private static void applyUser(ChatStore.Customer customer, JsonObject user) {
        if (has(user, "name")) customer.name = user.get("name").getAsString();
        if (has(user, "email")) customer.email = user.get("email").getAsString();
        if (has(user, "phone")) customer.phone = user.get("phone").getAsString();
        if (has(user, "company")) customer.company = user.get("company").getAsString();
        if (has(user, "userId")) customer.userId = user.get("userId").getAsString();
        if (user.has("custom") && user.get("custom").isJsonObject()) {
            @SuppressWarnings("unchecked")
            Map<String, Object> custom = GSON.fromJson(user.get("custom"), Map.class);
            customer.custom = custom;
        }
    }

    private static boolean has(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull();
    }

    private static String string(JsonObject object, String key) {
        return has(object, key) ? object.get(key).getAsString() : null;
    }

    private static List<String> files(JsonObject message) {
        List<String> files = new ArrayList<>();
        if (message.has("files") && message.get("files").isJsonArray()) {
            for (JsonElement file : message.getAsJsonArray("files")) files.add(file.getAsString());
        }
        return files;
    }

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject wrapper = new JsonObject();
        wrapper.add(name, value);
        return wrapper;
    }

    private static JsonObject json(String text) {
        if (text == null || text.isEmpty()) return new JsonObject();
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static Matcher match(String regex, String path) {
        Matcher matcher = Pattern.compile(regex).matcher(path);
        return matcher.matches() ? matcher : null;
    }

    private ChatStore.Chat chat(int chatId) {
        ChatStore.Chat chat = store.chats.get(chatId);
        if (chat == null) throw new HttpError(404, "No chat " + chatId);
        return chat;
    }

    private ChatStore.Chat ownChat(ChatStore.Customer customer, Matcher matcher) {
        ChatStore.Chat chat = chat(Integer.parseInt(matcher.group(1)));
        if (chat.customerId != customer.id) throw new HttpError(403, "Not your chat");
        return chat;
    }

    private ChatStore.Article article(Matcher matcher) {
        ChatStore.Article article = store.articles.get(Integer.parseInt(matcher.group(1)));
        if (article == null) throw new HttpError(404, "No article " + matcher.group(1));
        return article;
    }

    private static ChatStore.Message find(ChatStore.Chat chat, int messageId) {
        for (ChatStore.Message message : chat.messages) if (message.id == messageId) return message;
        throw new HttpError(404, "No message " + messageId);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> result = new LinkedHashMap<>();
        if (raw == null) return result;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            try {
                result.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return result;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) buffer.write(chunk, 0, n);
        return buffer.toByteArray();
    }
}

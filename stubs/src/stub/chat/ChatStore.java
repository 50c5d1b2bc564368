// Stand-in for the support-chat server: its data in memory (the organisation's settings, customers,
// chats, messages, files, knowledge base).
package stub.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class ChatStore {

    static final class Customer {
        int id;
        String deviceId;
        String token;
        String refreshToken;
        String name;
        String email;
        String phone;
        String company;
        String userId;
        Map<String, Object> custom;
        final Map<String, Object> events = new LinkedHashMap<>();
    }

    static final class Agent {
        int id;
        String name;
        boolean online = true;
    }

    static final class Message {
        int id;
        int chat;
        String text;
        String from;
        String type = "message";
        long createdAt;
        boolean read;
        boolean edited;
        String cid;
        Integer authorId;
        String authorName;
        List<String> files = new ArrayList<>();
    }

    static final class Chat {
        int id;
        int customerId;
        String status = "open";
        Integer department;
        Integer rating;
        long createdAt;
        final List<Message> messages = new ArrayList<>();
        final List<Integer> agentIds = new ArrayList<>();
    }

    static final class Article {
        int id;
        int category;
        String title;
        String description;
        String body;
        int views;
        int rating;
    }

    static final class StoredFile {
        String name;
        String type;
        byte[] bytes;
    }

    // The organisation's app: what a device must present to sign in.
    String organization = "demo-organization";
    int appId = 1;
    String secret = "secret";

    // The widget settings.
    boolean organizationOnline = true;
    boolean preChatEnabled = false;
    boolean departmentsEnabled = false;
    boolean gdprEnabled = false;
    String gdprUrl = "https://example.org/privacy";
    final List<String[]> preChatFields = new ArrayList<>();
    final Map<Integer, String> departments = new LinkedHashMap<>();

    final Map<Integer, Customer> customers = new LinkedHashMap<>();
    final Map<Integer, Agent> agents = new LinkedHashMap<>();
    final Map<Integer, Chat> chats = new LinkedHashMap<>();
    final Map<Integer, Article> articles = new LinkedHashMap<>();
    final Map<Integer, String> categories = new LinkedHashMap<>();
    final Map<String, StoredFile> files = new LinkedHashMap<>();

    private int nextId = 100;

    synchronized int nextId() {
        return ++nextId;
    }

    void seed() {
        Agent agent = new Agent();
        agent.id = 7;
        agent.name = "Asha from Support";
        agents.put(agent.id, agent);
        departments.put(1, "Orders");
        departments.put(2, "Payments");
        categories.put(1, "Orders and delivery");
        Article article = new Article();
        article.id = 11;
        article.category = 1;
        article.title = "Where is my order?";
        article.description = "Follow your order on the map.";
        article.body = "<p>Open the order from Orders to follow the rider on the map.</p>";
        articles.put(article.id, article);
    }

    Customer customerByToken(String token) {
        if (token == null) return null;
        for (Customer customer : customers.values()) {
            if (token.equals(customer.token)) return customer;
        }
        return null;
    }

    Customer customerByRefresh(String refreshToken) {
        for (Customer customer : customers.values()) {
            if (refreshToken != null && refreshToken.equals(customer.refreshToken)) return customer;
        }
        return null;
    }

    /** The device's customer, made on its first sign-in. */
    Customer signIn(String deviceId) {
        for (Customer customer : customers.values()) {
            if (deviceId.equals(customer.deviceId)) {
                customer.token = UUID.randomUUID().toString();
                return customer;
            }
        }
        Customer customer = new Customer();
        customer.id = nextId();
        customer.deviceId = deviceId;
        customer.token = UUID.randomUUID().toString();
        customer.refreshToken = UUID.randomUUID().toString();
        customers.put(customer.id, customer);
        return customer;
    }

    Chat newChat(Customer customer, Integer department) {
        Chat chat = new Chat();
        chat.id = nextId();
        chat.customerId = customer.id;
        chat.department = department;
        chat.createdAt = System.currentTimeMillis();
        chats.put(chat.id, chat);
        return chat;
    }

    Message addMessage(Chat chat, String text, String from, String type, String cid, Integer authorId, String authorName,
                       List<String> fileUrls) {
        Message message = new Message();
        message.id = nextId();
        message.chat = chat.id;
        message.text = text;
        message.from = from;
        message.type = type == null ? "message" : type;
        message.cid = cid;
        message.authorId = authorId;
        message.authorName = authorName;
        message.createdAt = System.currentTimeMillis();
        if (fileUrls != null) message.files.addAll(fileUrls);
        chat.messages.add(message);
        return message;
    }
}

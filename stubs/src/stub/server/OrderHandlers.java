// Stand-in for the app's REST server: the orders of each user, their feedback, and the user's notifications.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps orders and notifications in memory, keyed by user id; the checkout (CartHandlers) places its
 * orders here too, so history, detail and cancel read the one order book:
 *
 * <pre>
 * GET  api/v2/Order/History          a page of 10 orders, running ones first (status 1: delivered only;
 *                                    vendorId, startDate and endDate MM/dd/yyyy filter)
 * GET  api/v2/Order/PreviousVendors  the vendors the user ordered from
 * POST api/v2/Order/Bookmark         {OrderId, Action "Add"|"Remove"}
 * GET  api/v2/Order/Detail           one order by orderNumber: lines, totals, status
 * POST api/v2/Order/CancelRecurring  cancels a running order (OrderId or orderNumber)
 * POST api/v2/Order/Reorder          {order_id}: the order's lines go into a cart; answers the cart id
 * GET  api/v2/Order/Active           the running orders
 * POST api/v2/order/UpdateCancelTipReasons  {orderId, feedback, comment}: the order's rider tip is taken off
 *                                    its total (the detail offers this while the order has a tip)
 * GET|POST api/v2/Feedback/Order     the order's feedback form (its rating questions, with the stars sent);
 *                                    posting answers ({questionId, rating}) and a comment rates the order
 * GET  api/v2/Notification           a page (page, limit) of notifications of a type (Offer, Order, General; All or none: all);
 *                                    the page is seen, and the user's unseen count (app info) drops
 * </pre>
 */
public final class OrderHandlers {
    /** One order. */
    static final class Order {
        final int id;
        final String number;
        final int userId;
        final int vendorId;
        final String vendorName;
        final String date;
        final List<Object[]> lines = new ArrayList<>();
        String status;
        boolean bookmarked;
        double feedbackScore;
        String feedbackNote;
        /** The rating sent for each question of the feedback form (question id to stars). */
        final Map<String, Double> feedbackRatings = new LinkedHashMap<>();
        /** The rider tip added at checkout, part of the total; 0 once cancelled. */
        double tip;
        /** The delivery charge and voucher discount of a checkout order, part of its total. */
        double deliveryCharge;
        double discount;
        /** What the checkout sent for this order, with the total it came to (empty for the seeded ones). */
        final Map<String, String> placed = new LinkedHashMap<>();

        Order(int id, int userId, int vendorId, String vendorName, String date, String status) {
            this.id = id;
            this.number = "FM" + id;
            this.userId = userId;
            this.vendorId = vendorId;
            this.vendorName = vendorName;
            this.date = date;
            this.status = status;
        }

        boolean running() {
            return !status.equals("Delivered") && !status.equals("Cancelled");
        }
    }

    private final Store store;
    private final Tokens tokens;
    private final CartHandlers carts;
    private final List<Order> orders = new ArrayList<>();
    private final Map<Integer, List<JsonObject>> notifications = new LinkedHashMap<>();
    private int nextId = 5001;

    OrderHandlers(Store store, Tokens tokens, CartHandlers carts) {
        this.store = store;
        this.tokens = tokens;
        this.carts = carts;
        carts.orders = this;
        String jane = "jane.doe@example.com";
        placeOrder(jane, 101, "Slice House", "12/01/2026 18:30", "Preparing", 1011, "Margherita", 600, 1);
        orders.get(0).tip = 50;
        placeOrder(jane, 103, "Burger Barn", "11/20/2026 13:05", "Delivered", 1031, "Cheese Burger", 350, 2);
        placeOrder(jane, 101, "Slice House", "10/02/2026 19:45", "Delivered", 1012, "Pepperoni", 700, 1);
        for (int i = 1; i <= 23; i++) {
            addNotification(jane, i % 3 == 0 ? "Order" : i % 3 == 1 ? "Offer" : "General", "Notice " + i,
                    "<p>Notice " + i + " body</p>");
        }
    }

    void register(CartHandlers.Router router) {
        router.route("GET", "api/v2/Order/History", this::history);
        router.route("GET", "api/v2/Order/PreviousVendors", this::previousVendors);
        router.route("POST", "api/v2/Order/Bookmark", this::bookmark);
        router.route("GET", "api/v2/Order/Detail", this::detail);
        router.route("POST", "api/v2/Order/CancelRecurring", this::cancel);
        router.route("POST", "api/v2/Order/Reorder", this::reorder);
        router.route("GET", "api/v2/Order/Active", this::active);
        router.route("POST", "api/v2/order/UpdateCancelTipReasons", this::cancelTip);
        router.route("GET", "api/v2/Feedback/Order", this::feedback);
        router.route("POST", "api/v2/Feedback/Order", this::sendFeedback);
        router.route("GET", "api/v2/Notification", this::notifications);
    }

    // ---- for tests and the checkout ----

    /** Adds an order of one line for the user; answers its order number. */
    public synchronized String placeOrder(String login, int vendorId, String vendorName, String date, String status,
            int productId, String product, double price, int quantity) {
        Order order = new Order(nextId++, userId(login), vendorId, vendorName, date, status);
        order.lines.add(new Object[] {productId, product, price, quantity});
        orders.add(0, order);
        return order.number;
    }

    /** Adds an order placed through the checkout now, with the cart's lines ({productId, name, price, quantity}). */
    synchronized Order place(int userId, int vendorId, String vendorName, List<Object[]> lines, double deliveryCharge,
            double discount, double tip, Map<String, String> placed) {
        String now = new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm", java.util.Locale.ROOT).format(new java.util.Date());
        Order order = new Order(nextId++, userId, vendorId, vendorName, now, "Placed");
        order.lines.addAll(lines);
        order.deliveryCharge = deliveryCharge;
        order.discount = discount;
        order.tip = tip;
        order.placed.putAll(placed);
        orders.add(0, order);
        return order;
    }

    /** What the checkout sent for its newest order, or null when none was placed through it. */
    public synchronized Map<String, String> lastPlaced() {
        return orders.stream().filter(o -> !o.placed.isEmpty()).map(o -> new LinkedHashMap<>(o.placed)).findFirst().orElse(null);
    }

    /** The order's status ("Preparing", "Delivered", "Cancelled", ...), or null. */
    public synchronized String status(String orderNumber) {
        Order order = byNumber(orderNumber);
        return order == null ? null : order.status;
    }

    public synchronized boolean isBookmarked(String orderNumber) {
        Order order = byNumber(orderNumber);
        return order != null && order.bookmarked;
    }

    /** The stars sent for each question of the order's feedback form. */
    public synchronized Map<String, Double> feedbackRatings(String orderNumber) {
        return new LinkedHashMap<>(byNumber(orderNumber).feedbackRatings);
    }

    /** The feedback comment sent for the order, or null. */
    public synchronized String feedbackNote(String orderNumber) {
        Order order = byNumber(orderNumber);
        return order == null ? null : order.feedbackNote;
    }

    /** Adds an unseen notification of this type ("Offer", "Order", "General") for the user. */
    public synchronized void addNotification(String login, String type, String title, String html) {
        List<JsonObject> list = notifications.computeIfAbsent(userId(login), k -> new ArrayList<>());
        JsonObject n = new JsonObject();
        n.addProperty("id", list.size() + 1);
        n.addProperty("messageTitle", title);
        n.addProperty("type", type);
        JsonObject link = new JsonObject();
        link.addProperty("layoutName", type);
        link.addProperty("type", type);
        link.addProperty("keyword", html);
        link.addProperty("url", "");
        n.add("link", link);
        n.addProperty("isSeen", false);
        list.add(0, n);
        countUnseen(userId(login));
    }

    /** How many of the user's notifications are unseen (the app info's notificationCount). */
    public synchronized int unseenNotifications(String login) {
        return store.user(userId(login)).unreadNotifications;
    }

    /** The app info's unseen count follows the notifications that no page has shown yet. */
    private void countUnseen(int user) {
        store.user(user).unreadNotifications = (int) notifications.getOrDefault(user, new ArrayList<>()).stream()
                .filter(n -> !n.get("isSeen").getAsBoolean()).count();
    }

    // ---- endpoints ----

    private int userId(String login) {
        User user = store.findByLogin(login);
        if (user == null) {
            throw new IllegalArgumentException("No user " + login);
        }
        return user.id;
    }

    private int owner(Request request) {
        Tokens.Session session = tokens.find(request.bearerToken());
        if (session == null || session.userId == null) {
            throw ApiError.unauthorized();
        }
        return session.userId;
    }

    private Order byNumber(String number) {
        for (Order order : orders) {
            if (order.number.equalsIgnoreCase(number) || String.valueOf(order.id).equals(number)) {
                return order;
            }
        }
        return null;
    }

    private Order mine(Request request, String number) {
        Order order = byNumber(number);
        if (order == null || order.userId != owner(request)) {
            throw ApiError.notFound("Order " + number);
        }
        return order;
    }

    private static int num(Request request, String name, int fallback) {
        String value = request.params.text(name);
        try {
            return value.isEmpty() ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("The request is invalid.");
        }
    }

    private static int sortKey(String date) {
        // MM/dd/yyyy[ HH:mm] -> yyyyMMdd
        String[] p = date.substring(0, 10).split("/");
        return Integer.parseInt(p[2] + p[0] + p[1]);
    }

    private synchronized Reply history(Request request) {
        int user = owner(request);
        int page = Math.max(1, num(request, "page", 1));
        String vendor = request.params.text("vendorId");
        boolean delivered = num(request, "status", 0) == 1;
        String start = request.params.text("startDate");
        String end = request.params.text("endDate");
        List<Order> list = new ArrayList<>();
        for (Order order : orders) {
            if (order.userId != user || (delivered && order.running())
                    || (!vendor.isEmpty() && !vendor.equals("null")
                        && !vendor.equals(String.valueOf(order.vendorId)))
                    || (!start.isEmpty() && sortKey(order.date) < sortKey(start))
                    || (!end.isEmpty() && sortKey(order.date) > sortKey(end))) {
                continue;
            }
            list.add(order);
        }
        list.sort((a, b) -> a.running() != b.running() ? (a.running() ? -1 : 1) : sortKey(b.date) - sortKey(a.date));
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(list.size(), page * 10); i++) {
            result.add(toJson(list.get(i)));
        }
        JsonObject body = new JsonObject();
        body.add("orderResult", result);
        return Reply.ok(body);
    }

    private static JsonObject toJson(Order order) {
        JsonObject o = new JsonObject();
        o.addProperty("orderId", order.id);
        o.addProperty("orderNumber", order.number);
        o.addProperty("vendorId", order.vendorId);
        o.addProperty("vendorName", order.vendorName);
        o.addProperty("deliveryDateTime", order.date);
        o.addProperty("isBookmarked", order.bookmarked);
        o.addProperty("bookMarkId", order.bookmarked ? 0 : 1);
        o.addProperty("feedbackScore", order.feedbackScore);
        o.addProperty("feedbackNote", order.feedbackNote);
        o.addProperty("orderStatus", order.status);
        return o;
    }

    private synchronized Reply previousVendors(Request request) {
        int user = owner(request);
        Map<Integer, JsonObject> vendors = new LinkedHashMap<>();
        for (Order order : orders) {
            if (order.userId == user && !vendors.containsKey(order.vendorId)) {
                JsonObject v = new JsonObject();
                v.addProperty("restaurantId", order.vendorId);
                v.addProperty("name", order.vendorName);
                vendors.put(order.vendorId, v);
            }
        }
        JsonArray array = new JsonArray();
        vendors.values().forEach(array::add);
        return Reply.ok(array);
    }

    private static Reply message(String text, int id) {
        JsonObject o = new JsonObject();
        o.addProperty("MsgType", "SUCCESS");
        o.addProperty("MsgText", text);
        o.addProperty("ReturnId", id);
        return Reply.ok(o);
    }

    private synchronized Reply bookmark(Request request) {
        Order order = mine(request, request.params.text("OrderId"));
        order.bookmarked = "Add".equalsIgnoreCase(request.params.text("Action"));
        return message(order.bookmarked ? "Order bookmarked." : "Bookmark removed.", order.id);
    }

    private synchronized Reply detail(Request request) {
        Order order = mine(request, request.params.text("orderNumber"));
        JsonObject o = new JsonObject();
        o.add("order", toJson(order));
        JsonArray food = new JsonArray();
        double total = 0;
        for (Object[] line : order.lines) {
            JsonObject item = new JsonObject();
            item.addProperty("productId", (Integer) line[0]);
            item.addProperty("name", (String) line[1]);
            item.addProperty("price", (Double) line[2]);
            item.addProperty("quantity", (Integer) line[3]);
            item.addProperty("amount", (Double) line[2] * (Integer) line[3]);
            item.addProperty("vendorid", order.vendorId);
            total += (Double) line[2] * (Integer) line[3];
            food.add(item);
        }
        o.add("foodList", food);
        JsonArray totals = new JsonArray();
        if (order.deliveryCharge > 0) {
            totals.add(totalRow(3, "Delivery Charge", order.deliveryCharge));
        }
        if (order.discount > 0) {
            totals.add(totalRow(4, "Discount", -order.discount));
        }
        if (order.tip > 0) {
            totals.add(totalRow(2, "Rider tip", order.tip));
            o.add("cancelTip", new JsonObject());
        }
        totals.add(totalRow(1, "Total", total + order.deliveryCharge - order.discount + order.tip));
        o.add("totals", totals);
        JsonObject status = new JsonObject();
        JsonArray steps = new JsonArray();
        steps.add(order.status);
        status.add("statusList", steps);
        o.add("orderStatus", status);
        if (order.running()) {
            o.add("cancelOrder", new JsonObject());
        }
        return Reply.ok(o);
    }

    private static JsonObject totalRow(int id, String label, double amount) {
        JsonObject row = new JsonObject();
        row.addProperty("rowId", id);
        row.addProperty("label", label);
        row.addProperty("value", "Rs " + (int) amount);
        row.addProperty("formattedValue", amount);
        return row;
    }

    private synchronized Reply cancel(Request request) {
        String number = request.params.text("OrderId", "orderNumber");
        Order order = byNumber(number);
        if (order == null) {
            throw ApiError.notFound("Order " + number);
        }
        if (!order.running()) {
            throw ApiError.badRequest("This order can no longer be cancelled.");
        }
        order.status = "Cancelled";
        return message("Your order has been cancelled.", order.id);
    }

    /** The legacy handler reads MsgType "OK" as done and shows MsgText either way. */
    private synchronized Reply cancelTip(Request request) {
        Order order = mine(request, request.params.text("orderId", "OrderId"));
        JsonObject o = new JsonObject();
        if (order.tip <= 0) {
            o.addProperty("MsgType", "ERROR");
            o.addProperty("MsgText", "This order has no rider tip to cancel.");
            return Reply.ok(o);
        }
        order.tip = 0;
        o.addProperty("MsgType", "OK");
        o.addProperty("MsgText", "Your rider tip has been cancelled.");
        return Reply.ok(o);
    }

    private synchronized Reply reorder(Request request) {
        Order order = mine(request, request.params.text("order_id", "OrderId"));
        User user = store.user(order.userId);
        int cartId = 0;
        for (Object[] line : order.lines) {
            cartId = carts.addItem(user.email, String.valueOf(order.vendorId), order.vendorName, (Integer) line[0],
                    (String) line[1], (Double) line[2], (Integer) line[3]);
        }
        JsonObject o = new JsonObject();
        o.addProperty("cartId", cartId);
        o.addProperty("vendorId", order.vendorId);
        o.addProperty("MsgType", "SUCCESS");
        return Reply.ok(o);
    }

    private synchronized Reply active(Request request) {
        int user = owner(request);
        JsonArray array = new JsonArray();
        for (Order order : orders) {
            if (order.userId == user && order.running()) {
                array.add(toJson(order));
            }
        }
        return Reply.ok(array);
    }

    /** The questions of the order feedback form: id and title. */
    private static final String[][] FEEDBACK_QUESTIONS = {{"1", "Food"}, {"2", "Delivery"}};

    private synchronized Reply feedback(Request request) {
        Order order = mine(request, request.params.text("orderNumber"));
        JsonObject o = new JsonObject();
        o.addProperty("orderNumber", order.number);
        o.addProperty("title", "How was your order " + order.number + "?");
        JsonArray questions = new JsonArray();
        for (String[] q : FEEDBACK_QUESTIONS) {
            JsonObject question = new JsonObject();
            question.addProperty("questionId", q[0]);
            question.addProperty("title", q[1]);
            question.addProperty("type", "RATING");
            question.addProperty("defaultValue", String.valueOf(order.feedbackRatings.getOrDefault(q[0], 0.0)));
            questions.add(question);
        }
        o.add("questionaries", questions);
        o.addProperty("rating", order.feedbackScore);
        o.addProperty("note", order.feedbackNote);
        return Reply.ok(o);
    }

    /** Keeps the stars sent for each question; the order's score is their mean, 0 when none was sent. */
    private synchronized Reply sendFeedback(Request request) {
        Order order = mine(request, request.params.text("orderNumber", "OrderId"));
        String answers = request.params.text("answers");
        order.feedbackRatings.clear();
        if (!answers.isEmpty()) {
            for (com.google.gson.JsonElement answer : com.google.gson.JsonParser.parseString(answers).getAsJsonArray()) {
                JsonObject a = answer.getAsJsonObject();
                order.feedbackRatings.put(a.get("questionId").getAsString(), a.get("rating").getAsDouble());
            }
        }
        order.feedbackScore = order.feedbackRatings.values().stream().mapToDouble(Double::doubleValue).average().orElse(0);
        order.feedbackNote = request.params.text("note", "comment");
        return message("Thank you for your feedback.", order.id);
    }

    private synchronized Reply notifications(Request request) {
        int user = owner(request);
        int page = Math.max(1, num(request, "page", 1));
        int limit = Math.max(1, num(request, "limit", 20));
        String type = request.params.text("type");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : notifications.getOrDefault(user, new ArrayList<>())) {
            if (type.isEmpty() || type.equalsIgnoreCase("All") || type.equalsIgnoreCase(n.get("type").getAsString())) {
                list.add(n);
            }
        }
        JsonArray array = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++) {
            array.add(list.get(i).deepCopy());
            list.get(i).addProperty("isSeen", true);
        }
        countUnseen(user);
        JsonObject body = new JsonObject();
        body.add("notifications", array);
        return Reply.ok(body);
    }
}

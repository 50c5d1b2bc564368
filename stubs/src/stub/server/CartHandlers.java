// Stand-in for the app's REST server: the shopping-cart endpoints, one cart per vendor per session owner.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the carts in memory, keyed by the owner of the bearer token (a user, or the guest token):
 *
 * <pre>
 * GET    api/v2/ShoppingCart            the owner's carts with their lines
 * POST   api/v2/ShoppingCart/Item       adds or changes a line, answering that cart (ActionType DELETE
 *                                       removes it, answering all carts)
 * DELETE api/v2/ShoppingCart/Item       removes a line (itemId)
 * DELETE api/v2/ShoppingCart            removes whole carts (cartIds, comma separated)
 * GET    api/v2/ShoppingCart/Totals     a vendor's cart totals from its lines, with a voucher code
 *                                       (vendorId, couponCode, addressId, deliveryMessage, paymentId)
 * GET    api/v2/ShoppingCart/GetCheckoutConfig  the owner's addresses, payment methods and dates
 * GET    api/v2/Payment/Esewa           an eSewa payment id for the cart (amount) and its total (charge)
 * GET    api/v2/Payment/GatewayParams   the Melderel gateway's merchant key and product for the cart (orderId)
 * POST   api/v2/Checkout/Validate       checks the vendor's cart before the order (remembers it): a
 *                                       delivery needs an address (orderType, shippingAddressId or address1)
 * POST   api/v2/Checkout/Order          places the validated cart as an order in the order book and
 *                                       empties it, with its address, order type and totals (no delivery
 *                                       charge for pickup); an online payment without a transaction id
 *                                       stays unplaced
 * GET    api/v2/Voucher                 the vouchers the owner has added (a new user has none)
 * POST   api/v2/Voucher                 adds a code to the user's vouchers (unknown codes: ERROR)
 * </pre>
 *
 * Subtotal is the sum of price times quantity, delivery {@link #DELIVERY_CHARGE}, a known voucher
 * takes {@link #VOUCHERS} off; an unknown code answers 400 with a message. A line added without a
 * name or price takes them from the vendor's menu. The totals recommend a food of the vendor's menu
 * that the cart lacks.
 */
public final class CartHandlers {
    /** One vendor's cart. */
    static final class Cart {
        final int id;
        final String vendorId;
        final String vendorName;
        final List<Line> lines = new ArrayList<>();

        Cart(int id, String vendorId, String vendorName) {
            this.id = id;
            this.vendorId = vendorId;
            this.vendorName = vendorName;
        }
    }

    /** One product line of a cart. */
    static final class Line {
        final int id;
        final int productId;
        String name;
        double price;
        int quantity;
        String note;

        Line(int id, int productId, String name, double price, int quantity, String note) {
            this.id = id;
            this.productId = productId;
            this.name = name;
            this.price = price;
            this.quantity = quantity;
            this.note = note;
        }
    }

    /** Registers an endpoint with the server's routing. */
    interface Router {
        void route(String method, String path, Reply.Endpoint endpoint);
    }

    static final double DELIVERY_CHARGE = 100;
    /** Voucher code to amount off. */
    static final Map<String, Double> VOUCHERS = Map.of("SAVE50", 50.0);
    /** Payment method id to code, as the checkout config lists them. */
    static final Map<String, String> PAYMENT_CODES = Map.of("1", "COD", "2", "ESEWA", "3", "MELDEREL");
    /** The vendors' menus, for the name and price of a product added by id. */
    private static final Map<Integer, VendorSeed.Vendor> MENUS = VendorSeed.seed();

    private final Store store;
    private final Tokens tokens;
    private final Map<String, List<Cart>> carts = new LinkedHashMap<>();
    /** Owner to the vendor id of the cart last validated for an order. */
    private final Map<String, String> validated = new LinkedHashMap<>();
    /** The order book that placed orders go into; it sets itself here. */
    OrderHandlers orders;
    /** The fields of each totals request, oldest first. */
    public final List<Map<String, String>> totalsAsked = new java.util.concurrent.CopyOnWriteArrayList<>();
    private int nextId = 100;
    /** For tests: a changed line answers all the owner's carts, as a delete does, not the changed cart alone. */
    public volatile boolean changeAnswersAllCarts;
    /** Owner to the voucher codes added to its vault, in the order added. */
    private final Map<String, java.util.Set<String>> vaults = new LinkedHashMap<>();

    CartHandlers(Store store, Tokens tokens) {
        this.store = store;
        this.tokens = tokens;
    }

    void register(Router router) {
        router.route("GET", "api/v2/ShoppingCart", this::list);
        router.route("DELETE", "api/v2/ShoppingCart", this::deleteCarts);
        router.route("POST", "api/v2/ShoppingCart/Item", this::changeItem);
        router.route("DELETE", "api/v2/ShoppingCart/Item", this::deleteItem);
        router.route("GET", "api/v2/ShoppingCart/Totals", this::totals);
        router.route("GET", "api/v2/ShoppingCart/GetCheckoutConfig", this::checkoutConfig);
        router.route("POST", "api/v2/Checkout/Validate", this::validate);
        router.route("POST", "api/v2/Checkout/Order", this::order);
        router.route("GET", "api/v2/Voucher", this::vouchers);
        router.route("POST", "api/v2/Voucher", this::addVoucher);
        router.route("GET", "api/v2/Payment/Esewa", this::esewa);
        router.route("GET", "api/v2/Payment/GatewayParams", this::gatewayParams);
    }

    // ---- for tests ----

    /** Puts a line into the user's cart with this vendor (the cart is made when missing); answers the cart id. */
    public synchronized int addItem(String login, String vendorId, String vendorName, int productId,
            String name, double price, int quantity) {
        User user = store.findByLogin(login);
        if (user == null) {
            throw new IllegalArgumentException("No user " + login);
        }
        Cart cart = cartFor("user:" + user.id, vendorId, vendorName);
        cart.lines.add(new Line(nextId++, productId, name, price, quantity, ""));
        return cart.id;
    }

    /** The user's lines with this vendor as "name xquantity note", in cart order. */
    public synchronized List<String> lines(String login, String vendorId) {
        User user = store.findByLogin(login);
        List<String> out = new ArrayList<>();
        for (Cart cart : cartsOf("user:" + user.id)) {
            if (cart.vendorId.equals(vendorId)) {
                cart.lines.forEach(l -> out.add((l.name + " x" + l.quantity + " " + l.note).trim()));
            }
        }
        return out;
    }

    /** A fresh access token of the user, as a password grant gives it. */
    public String userToken(String login) {
        User user = store.findByLogin(login);
        if (user == null) {
            throw new IllegalArgumentException("No user " + login);
        }
        return tokens.issue(user.id, null).accessToken;
    }

    /** How many carts the user has on the server. */
    public synchronized int cartCount(String login) {
        User user = store.findByLogin(login);
        List<Cart> list = user == null ? null : carts.get("user:" + user.id);
        return list == null ? 0 : list.size();
    }

    // ---- endpoints ----

    private String owner(Request request) {
        Tokens.Session session = tokens.find(request.bearerToken());
        if (session == null) {
            throw ApiError.unauthorized();
        }
        return session.userId == null ? "guest:" + request.bearerToken() : "user:" + session.userId;
    }

    private List<Cart> cartsOf(String owner) {
        return carts.computeIfAbsent(owner, k -> new ArrayList<>());
    }

    private Cart cartFor(String owner, String vendorId, String vendorName) {
        for (Cart cart : cartsOf(owner)) {
            if (cart.vendorId.equals(vendorId)) {
                return cart;
            }
        }
        Cart cart = new Cart(nextId++, vendorId, vendorName);
        cartsOf(owner).add(cart);
        return cart;
    }

    private synchronized Reply list(Request request) {
        return Reply.ok(toJson(cartsOf(owner(request))));
    }

    private synchronized Reply deleteCarts(Request request) {
        List<Cart> list = cartsOf(owner(request));
        for (String id : request.params.text("cartIds", "ShoppingCartId").split(",")) {
            list.removeIf(cart -> String.valueOf(cart.id).equals(id.trim()));
        }
        return Reply.ok(toJson(list));
    }

    private synchronized Reply deleteItem(Request request) {
        List<Cart> list = cartsOf(owner(request));
        removeLine(list, request.params.text("itemId", "ShoppingCartItemId"));
        return Reply.ok(toJson(list));
    }

    /** Body FoodCart: vendor, product, quantity and note; an existing line of the product changes. */
    private synchronized Reply changeItem(Request request) {
        List<Cart> list = cartsOf(owner(request));
        Params p = request.params;
        if ("DELETE".equalsIgnoreCase(p.text("ActionType", "actionType"))) {
            removeLine(list, p.text("ShoppingCartItemId", "shoppingCartItemId", "itemId"));
            return Reply.ok(toJson(list));
        }
        String vendorId = p.text("VendorId", "vendorId", "restaurantId", "mRestaurantId");
        int productId = number(p.text("ProductId", "productId"));
        if (vendorId.isEmpty() || productId == 0) {
            throw ApiError.badRequest("The product could not be added to the cart.");
        }
        JsonObject product = menuItem(vendorId, productId);
        VendorSeed.Vendor vendor = MENUS.get(number(vendorId));
        String vendorName = p.text("VendorName", "vendorName");
        Cart cart = cartFor(owner(request), vendorId, vendorName.isEmpty() && vendor != null ? vendor.name : vendorName);
        int quantity = Math.max(1, (int) Double.parseDouble(p.text("Quantity", "quantity").isEmpty()
                ? "1" : p.text("Quantity", "quantity")));
        Line line = null;
        for (Line each : cart.lines) {
            if (each.productId == productId) {
                line = each;
            }
        }
        if (line == null) {
            String name = p.text("Name", "name", "ProductName");
            String price = p.text("Price", "price");
            line = new Line(nextId++, productId, name.isEmpty() && product != null ? product.get("name").getAsString() : name,
                    price.isEmpty() ? (product == null ? 0 : product.get("price").getAsDouble()) : Double.parseDouble(price),
                    quantity, p.text("Note", "note"));
            cart.lines.add(line);
        } else {
            line.quantity = quantity;
            line.note = p.text("Note", "note");
        }
        // The answer is the changed cart alone (the app replaces its local copy of that cart with it),
        // or every cart of the owner when a test asks for it.
        return Reply.ok(toJson(changeAnswersAllCarts ? list : List.of(cart)));
    }

    /** The vendor's menu item with this product id, else the store's product, or null. */
    private static JsonObject menuItem(String vendorId, int productId) {
        VendorSeed.Vendor vendor = MENUS.get(number(vendorId));
        if (vendor != null) {
            for (List<JsonObject> items : vendor.menu.values()) {
                for (JsonObject item : items) {
                    if (item.get("productId").getAsInt() == productId) {
                        return item;
                    }
                }
            }
        }
        return StoreHandlers.catalogueItem(productId);
    }

    private synchronized Reply totals(Request request) {
        String owner = owner(request);
        String vendorId = request.params.text("vendorId");
        String code = request.params.text("couponCode");
        Map<String, String> asked = new LinkedHashMap<>();
        for (String name : new String[] {"vendorId", "couponCode", "addressId", "deliveryMessage", "paymentId"}) {
            asked.put(name, request.params.text(name));
        }
        totalsAsked.add(asked);
        Cart cart = null;
        for (Cart each : cartsOf(owner)) {
            if (each.vendorId.equals(vendorId) || String.valueOf(each.id).equals(vendorId)) {
                cart = each;
            }
        }
        if (cart == null) {
            throw ApiError.badRequest("Your cart is empty.");
        }
        if (!code.isEmpty() && !VOUCHERS.containsKey(code.toUpperCase())) {
            throw ApiError.badRequest("The voucher code " + code + " is not valid.");
        }
        return Reply.ok(totalsJson(cart, code.isEmpty() ? 0 : VOUCHERS.get(code.toUpperCase())));
    }

    /** Sum of price times quantity of the cart's lines. */
    static double subtotal(Cart cart) {
        double sum = 0;
        for (Line line : cart.lines) {
            sum += line.price * line.quantity;
        }
        return sum;
    }

    private static JsonObject totalsJson(Cart cart, double discount) {
        double subtotal = subtotal(cart);
        JsonArray rows = new JsonArray();
        rows.add(row(1, "Subtotal", subtotal));
        rows.add(row(2, "DELIVERY CHARGE", DELIVERY_CHARGE));
        if (discount > 0) {
            rows.add(row(3, "Discount", -discount));
        }
        rows.add(row(9, "Grand Total", subtotal + DELIVERY_CHARGE - discount));
        JsonObject vendor = new JsonObject();
        vendor.addProperty("vendorName", cart.vendorName);
        vendor.addProperty("vendorMinOrder", 0);
        JsonObject body = new JsonObject();
        body.add("totals", rows);
        body.add("vendor", vendor);
        body.addProperty("ShowRiderTipSection", true);
        body.add("DncInfo", new JsonArray());
        JsonObject recommendation = recommendation(cart);
        if (recommendation != null) {
            body.add("recommendation", recommendation);
        }
        return body;
    }

    /** The first food of the vendor's menu that the cart lacks, recommended with the totals; null if none. */
    private static JsonObject recommendation(Cart cart) {
        VendorSeed.Vendor vendor = MENUS.get(number(cart.vendorId));
        if (vendor == null) {
            return null;
        }
        for (List<JsonObject> items : vendor.menu.values()) {
            for (JsonObject item : items) {
                int productId = item.get("productId").getAsInt();
                if (cart.lines.stream().noneMatch(line -> line.productId == productId)) {
                    JsonObject food = new JsonObject();
                    food.addProperty("restaurantId", cart.vendorId);
                    food.addProperty("foodId", productId);
                    food.addProperty("name", item.get("name").getAsString());
                    food.addProperty("price", item.get("price").getAsDouble());
                    JsonArray foods = new JsonArray();
                    foods.add(food);
                    JsonObject recommendation = new JsonObject();
                    recommendation.addProperty("id", productId);
                    recommendation.addProperty("title", "Goes well with your order");
                    recommendation.add("foodList", foods);
                    return recommendation;
                }
            }
        }
        return null;
    }

    private static JsonObject row(int id, String label, double amount) {
        JsonObject row = new JsonObject();
        row.addProperty("rowId", id);
        row.addProperty("label", label);
        row.addProperty("value", String.format(java.util.Locale.ROOT, "%.2f", amount));
        row.addProperty("formattedValue", amount);
        return row;
    }

    /** The signed-in user's saved addresses, the payment methods, and today's delivery slots. */
    private Reply checkoutConfig(Request request) {
        owner(request);
        Tokens.Session session = tokens.find(request.bearerToken());
        User user = store.user(session.userId);
        JsonArray addresses = new JsonArray();
        synchronized (store) {
            for (User.Address a : user == null ? List.<User.Address>of() : user.addresses) {
                JsonObject address = new JsonObject();
                address.addProperty("id", a.id);
                address.addProperty("userId", user.id);
                address.addProperty("addressLabel", a.label);
                address.addProperty("address1", a.address1);
                address.addProperty("address2", a.address2);
                address.addProperty("firstName", user.firstName);
                address.addProperty("lastName", user.lastName);
                address.addProperty("phone1", a.phone1);
                address.addProperty("organization", a.organization);
                address.addProperty("locationLat", a.latitude);
                address.addProperty("locationLng", a.longitude);
                address.addProperty("isDefault", a.isDefault);
                addresses.add(address);
            }
        }
        JsonArray payments = new JsonArray();
        payments.add(payment(1, "COD", "Cash On Delivery", true));
        payments.add(payment(2, "ESEWA", "eSewa", false));
        payments.add(payment(3, "MELDEREL", "Melderel", false));
        JsonObject body = new JsonObject();
        body.add("addressList", addresses);
        body.add("paymentMethodList", payments);
        JsonArray slots = new JsonArray();
        for (String value : new String[] {"ASAP", "18:00 - 19:00"}) {
            JsonObject slot = new JsonObject();
            slot.addProperty("value", value);
            slot.addProperty("available", true);
            slot.addProperty("isDefault", value.equals("ASAP"));
            slots.add(slot);
        }
        JsonObject date = new JsonObject();
        date.addProperty("value", java.time.LocalDate.now().toString());
        date.addProperty("available", true);
        date.add("timeSlots", slots);
        JsonArray dates = new JsonArray();
        dates.add(date);
        body.add("availableDateList", dates);
        return Reply.ok(body);
    }

    /** merchantId carries the user's Authorization value, amount the cart id and charge its total. */
    private synchronized Reply esewa(Request request) {
        String auth = request.params.text("merchantId");
        if (tokens.find(auth.substring(auth.indexOf(' ') + 1)) == null) {
            throw ApiError.unauthorized();
        }
        JsonObject body = new JsonObject();
        body.addProperty("pid", "FM-" + request.params.text("amount") + "-" + (nextId++));
        body.addProperty("client_id", "merchant-client");
        body.addProperty("client_secret", "merchant-secret");
        body.addProperty("callbackurl", "http://127.0.0.1/esewa/callback");
        return Reply.ok(body);
    }

    /** The one gateway (Melderel) with its merchant key, and the cart (orderId) as the product. */
    private Reply gatewayParams(Request request) {
        owner(request);
        JsonObject gateway = new JsonObject();
        gateway.addProperty("publicKey", "test_public_key_melderel");
        gateway.addProperty("productIdentity", "cart-" + request.params.text("orderId"));
        gateway.addProperty("productName", "Food order");
        gateway.addProperty("productURL", "http://127.0.0.1/");
        JsonArray gateways = new JsonArray();
        gateways.add(gateway);
        JsonObject body = new JsonObject();
        body.add("gateways", gateways);
        return Reply.ok(body);
    }

    private static JsonObject payment(int id, String code, String name, boolean isDefault) {
        JsonObject payment = new JsonObject();
        payment.addProperty("paymentId", id);
        payment.addProperty("code", code);
        payment.addProperty("paymentName", name);
        payment.addProperty("isDefault", isDefault);
        return payment;
    }

    private synchronized Reply validate(Request request) {
        String owner = owner(request);
        String vendorId = request.params.text("vendorId", "VendorId");
        for (Cart cart : cartsOf(owner)) {
            if (cart.vendorId.equals(vendorId)) {
                if (!pickup(request) && address(owner, request).isEmpty()) {
                    return Reply.ok(AuthEndpoints.message("ERROR", NO_ADDRESS));
                }
                validated.put(owner, vendorId);
                return Reply.ok(AuthEndpoints.message("SUCCESS", "Your order is valid."));
            }
        }
        return Reply.ok(AuthEndpoints.message("ERROR", "Your cart is empty."));
    }

    private static final String NO_ADDRESS = "Please choose a delivery address.";

    private static boolean pickup(Request request) {
        return "PICKUP".equalsIgnoreCase(request.params.text("orderType"));
    }

    /**
     * The delivery address: the owner's saved address that shippingAddressId names (-1, sent when
     * none was picked, names the default one), else address1, else "".
     */
    private String address(String owner, Request request) {
        String id = request.params.text("shippingAddressId");
        User user = owner.startsWith("user:") ? store.user(number(owner.substring(5))) : null;
        synchronized (store) {
            for (User.Address a : user == null ? List.<User.Address>of() : user.addresses) {
                if (String.valueOf(a.id).equals(id) || (id.equals("-1") && a.isDefault)) {
                    return a.address1;
                }
            }
        }
        return request.params.text("address1");
    }

    private Reply order(Request request) {
        String owner = owner(request);
        JsonObject body = new JsonObject();
        // The app sends the payment method's id; 1 is cash on delivery.
        String method = PAYMENT_CODES.getOrDefault(request.params.text("paymentMethod"), request.params.text("paymentMethod"));
        String address = pickup(request) ? "" : address(owner, request);
        String problem = null;
        Cart cart = null;
        synchronized (this) {
            for (Cart each : cartsOf(owner)) {
                if (each.vendorId.equals(validated.get(owner))) {
                    cart = each;
                }
            }
            if (cart == null) {
                problem = "Your cart is empty.";
            } else if (!owner.startsWith("user:")) {
                throw ApiError.unauthorized();
            } else if (!pickup(request) && address.isEmpty()) {
                problem = NO_ADDRESS;
            } else if (!method.equalsIgnoreCase("COD") && request.params.text("transactionId").isEmpty()
                    && request.params.text("gatewayToken").isEmpty()) {
                problem = "The payment was not completed.";
            } else {
                cartsOf(owner).remove(cart);
                validated.remove(owner);
            }
        }
        if (problem != null) {
            body.addProperty("msgType", "ERROR");
            body.addProperty("msgText", problem);
            return Reply.ok(body);
        }
        // The totals are the server's own: the lines, delivery only for a delivery, the voucher and the tip.
        String code = request.params.text("couponCode").toUpperCase();
        double delivery = pickup(request) ? 0 : DELIVERY_CHARGE;
        double tip = request.params.text("riderTip").isEmpty() ? 0 : Double.parseDouble(request.params.text("riderTip"));
        Map<String, String> placed = new LinkedHashMap<>();
        placed.put("vendorId", cart.vendorId);
        placed.put("orderType", pickup(request) ? "PICKUP" : "DELIVERY");
        placed.put("address", address);
        placed.put("paymentMethod", method);
        placed.put("couponCode", request.params.text("couponCode"));
        placed.put("comment", request.params.text("comment"));
        placed.put("riderTip", request.params.text("riderTip"));
        placed.put("transactionId", request.params.text("transactionId"));
        placed.put("total", String.format(java.util.Locale.ROOT, "%.2f",
                subtotal(cart) + delivery - VOUCHERS.getOrDefault(code, 0.0) + tip));
        List<Object[]> lines = new ArrayList<>();
        cart.lines.forEach(l -> lines.add(new Object[] {l.productId, l.name, l.price, l.quantity}));
        OrderHandlers.Order order = orders.place(number(owner.substring(5)), number(cart.vendorId), cart.vendorName, lines,
                delivery, VOUCHERS.getOrDefault(code, 0.0), tip, placed);
        body.addProperty("msgType", "SUCCESS");
        body.addProperty("msgText", "Your order has been placed.");
        body.addProperty("orderId", order.id);
        body.addProperty("orderNumber", order.number);
        return Reply.ok(body);
    }

    private synchronized Reply vouchers(Request request) {
        JsonArray list = new JsonArray();
        for (String code : vaults.getOrDefault(owner(request), java.util.Set.of())) {
            int off = VOUCHERS.get(code).intValue();
            JsonObject item = new JsonObject();
            item.addProperty("voucherCode", code);
            item.addProperty("title", "Rs. " + off + " off");
            item.addProperty("description", "Takes Rs. " + off + " off the total.");
            list.add(item);
        }
        return Reply.ok(list);
    }

    private synchronized Reply addVoucher(Request request) {
        String owner = owner(request);
        String code = request.params.text("voucherCode", "VoucherCode", "code");
        if (!VOUCHERS.containsKey(code.toUpperCase())) {
            return Reply.ok(AuthEndpoints.message("ERROR", "The voucher code " + code + " is not valid."));
        }
        vaults.computeIfAbsent(owner, k -> new java.util.LinkedHashSet<>()).add(code.toUpperCase());
        return Reply.ok(AuthEndpoints.message("SUCCESS", "The voucher has been added."));
    }

    private static void removeLine(List<Cart> list, String itemId) {
        for (Cart cart : list) {
            cart.lines.removeIf(line -> String.valueOf(line.id).equals(itemId));
        }
        list.removeIf(cart -> cart.lines.isEmpty());
    }

    private static int number(String text) {
        try {
            return text.isEmpty() ? 0 : (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The carts as the app's ShoppingCart/CartItem models read them. */
    private static JsonArray toJson(List<Cart> list) {
        JsonArray array = new JsonArray();
        for (Cart cart : list) {
            JsonObject object = new JsonObject();
            object.addProperty("shoppingCartId", cart.id);
            object.addProperty("mRestaurantId", cart.vendorId);
            object.addProperty("vendorName", cart.vendorName);
            object.addProperty("vendorType", "RESTAURANT");
            JsonArray items = new JsonArray();
            for (Line line : cart.lines) {
                JsonObject item = new JsonObject();
                item.addProperty("shoppingCartId", cart.id);
                item.addProperty("shoppingCartItemId", line.id);
                item.addProperty("productId", line.productId);
                item.addProperty("name", line.name);
                // A line's price is its amount (unit price times quantity): the app sums it for the
                // cart and divides it by the quantity for the unit price.
                item.addProperty("price", line.price * line.quantity);
                item.addProperty("quantity", line.quantity);
                item.addProperty("note", line.note);
                item.addProperty("available", true);
                item.addProperty("isFavourite", 0);
                items.add(item);
            }
            object.add("cartItemList", items);
            array.add(object);
        }
        return array;
    }
}

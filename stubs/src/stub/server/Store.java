// Stand-in for the app's REST server: all its data (clients, users, logins, push clients, home content) in memory.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The in-memory database. Every method is synchronized, so handlers on any thread see one state. */
final class Store {
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, String> clientSecrets = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    /** "provider:providerId" (provider lower case) to user id. */
    private final Map<String, Integer> externalLogins = new HashMap<>();
    /** Push registration id to the owner: "user:<id>" or "guest". */
    private final Map<String, String> pushClients = new LinkedHashMap<>();
    private final Map<String, String> pushPlatforms = new HashMap<>();
    /** Lower-case email to the last password reset code sent. */
    private final Map<String, String> resetCodes = new HashMap<>();
    private final List<JsonObject> categories = new ArrayList<>();
    private final List<JsonObject> layouts = new ArrayList<>();
    private int nextUserId = 1001;
    private int nextAddressId = 5001;

    // ---- OAuth clients ----

    synchronized void addClient(String clientId, String secret) {
        clientSecrets.put(clientId, secret);
    }

    synchronized boolean isClient(String clientId, String secret) {
        String known = clientId == null ? null : clientSecrets.get(clientId);
        return known != null && known.equals(secret);
    }

    // ---- users ----

    synchronized User createUser(String email, String userName, String password, String firstName,
                                 String lastName, String phone) {
        User user = new User(nextUserId++);
        user.email = email;
        user.userName = userName;
        user.firstName = firstName;
        user.lastName = lastName;
        user.phoneNumber = phone;
        if (password != null) {
            Passwords.set(user, password);
        }
        users.put(user.id, user);
        return user;
    }

    synchronized User user(Integer id) {
        return id == null ? null : users.get(id);
    }

    /** Finds a user by email or user name, ignoring case. */
    synchronized User findByLogin(String login) {
        if (login == null || login.isBlank()) {
            return null;
        }
        String wanted = login.trim();
        for (User user : users.values()) {
            if (wanted.equalsIgnoreCase(user.email) || wanted.equalsIgnoreCase(user.userName)) {
                return user;
            }
        }
        return null;
    }

    synchronized User.Address addAddress(User user) {
        User.Address address = new User.Address(nextAddressId++);
        user.addresses.add(address);
        return address;
    }

    synchronized User findExternal(String provider, String providerId) {
        Integer id = externalLogins.get(externalKey(provider, providerId));
        return id == null ? null : users.get(id);
    }

    synchronized void linkExternal(String provider, String providerId, User user) {
        externalLogins.put(externalKey(provider, providerId), user.id);
    }

    private static String externalKey(String provider, String providerId) {
        return provider.toLowerCase(Locale.ROOT) + ":" + providerId;
    }

    // ---- password reset ----

    synchronized String newResetCode(User user) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        resetCodes.put(user.email.toLowerCase(Locale.ROOT), code);
        return code;
    }

    synchronized String resetCode(String email) {
        return email == null ? null : resetCodes.get(email.trim().toLowerCase(Locale.ROOT));
    }

    // ---- push clients ----

    /** Registers (or moves) a device; answers true when the id was new. */
    synchronized boolean registerPushClient(String registrationId, String platform, Integer userId) {
        boolean added = !pushClients.containsKey(registrationId);
        pushClients.put(registrationId, userId == null ? "guest" : "user:" + userId);
        pushPlatforms.put(registrationId, platform);
        return added;
    }

    synchronized String pushClientOwner(String registrationId) {
        return pushClients.get(registrationId);
    }

    synchronized String pushClientPlatform(String registrationId) {
        return pushPlatforms.get(registrationId);
    }

    // ---- home content ----

    synchronized void addCategory(JsonObject category) {
        categories.add(category);
    }

    synchronized void addLayout(JsonObject layout) {
        layouts.add(layout);
    }

    /** Copies, ordered by displayOrder. */
    synchronized JsonArray categories() {
        return sortedCopy(categories);
    }

    synchronized JsonArray layouts() {
        return sortedCopy(layouts);
    }

    private static JsonArray sortedCopy(List<JsonObject> items) {
        List<JsonObject> copy = new ArrayList<>(items);
        copy.sort(Comparator.comparingInt(o -> o.has("displayOrder") ? o.get("displayOrder").getAsInt() : 0));
        JsonArray array = new JsonArray();
        for (JsonObject item : copy) {
            array.add(item.deepCopy());
        }
        return array;
    }

    // ---- seed ----

    /** Client ids are the placeholders the app's code sends; the rest is sample content. */
    synchronized void seed() {
        // Guest and refresh-token grants (splash screen).
        addClient("CLIENT_ID_PLACEHOLDER", "CLIENT_SECRET_PLACEHOLDER");
        // Email login.
        addClient("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET");

        User jane = createUser("jane.doe@example.com", "jane.doe@example.com", "Password123", "Jane", "Doe",
                "9800000001");
        jane.totalLoyaltyPoints = 120;
        jane.redeemableLoyaltyPoints = 100;
        jane.orderHistoryCount = 3;
        jane.unreadNotifications = 2;
        jane.ageRangeId = 2;
        jane.ageRangeText = "25-34";
        jane.isUser18Plus = true;
        User.Address home = addAddress(jane);
        home.label = "Home";
        home.address1 = "12 Example Street";
        home.address2 = "Ward 4";
        home.latitude = 27.7172;
        home.longitude = 85.3240;
        home.isDefault = true;
        home.organization = "";
        home.phone1 = "9800000001";
        home.phone2 = "";
        User.Address work = addAddress(jane);
        work.label = "Work";
        work.address1 = "3 Sample Road";
        work.address2 = "Floor 2";
        work.latitude = 27.6950;
        work.longitude = 85.3180;
        work.isDefault = false;
        work.organization = "Example Ltd";
        work.phone1 = "9800000001";
        work.phone2 = "";

        User john = createUser("john.smith@example.com", "john.smith@example.com", "Secret456", "John", "Smith",
                "9800000002");
        john.isUser18Plus = false;

        addCategory(category(1, 1, "Pizza", new int[] {101, 102}, new String[] {"HOME", "MENU"}, 101));
        addCategory(category(2, 2, "Burgers", new int[] {103}, new String[] {"HOME"}, 0));
        addCategory(category(3, 3, "Groceries", new int[] {201}, new String[] {"HOME", "MENU"}, 0));

        JsonObject popular = new JsonObject();
        popular.addProperty("layoutId", 1);
        popular.addProperty("displayOrder", 1);
        popular.addProperty("layout", "LAYOUT_A");
        popular.addProperty("title", "Popular near you");
        popular.addProperty("tagline", "Most ordered this week");
        popular.addProperty("ratio", "16:9");
        JsonObject seeMore = new JsonObject();
        seeMore.addProperty("action", "OPEN_LIST");
        seeMore.addProperty("type", "VENDOR_LIST");
        seeMore.addProperty("keyword", "popular");
        seeMore.addProperty("vendorId", -1);
        seeMore.addProperty("title", "See all");
        seeMore.addProperty("image", "https://cdn.example/img/see-more.png");
        seeMore.addProperty("icon", "https://cdn.example/img/arrow.png");
        seeMore.add("link", link(null, null, "VENDOR_LIST", "popular", "OPEN_LIST", null, "popular", false));
        popular.add("seeMore", seeMore);
        JsonArray items = new JsonArray();
        items.add(layoutItem(11, 1, "Slice House", 101, "Pizza, Italian", "30 min"));
        items.add(layoutItem(12, 2, "Burger Barn", 103, "Burgers, Fries", "25 min"));
        popular.add("items", items);
        popular.add("sliders", new JsonArray());
        addLayout(popular);

        JsonObject banners = new JsonObject();
        banners.addProperty("layoutId", 2);
        banners.addProperty("displayOrder", 2);
        banners.addProperty("layout", "LAYOUT_B");
        banners.addProperty("title", "Deals");
        banners.addProperty("tagline", "");
        banners.addProperty("ratio", "2:1");
        banners.add("items", new JsonArray());
        JsonObject offersSeeMore = new JsonObject();
        offersSeeMore.addProperty("title", "See all");
        offersSeeMore.add("link", link(null, null, "CATEGORY", "", "OPEN_CATEGORY", 1, "offers", false));
        banners.add("seeMore", offersSeeMore);
        JsonArray sliders = new JsonArray();
        JsonObject slider = new JsonObject();
        slider.addProperty("vendorId", 102);
        slider.addProperty("menuId", 7);
        slider.addProperty("image", "https://cdn.example/img/offer-1.png");
        sliders.add(slider);
        banners.add("sliders", sliders);
        addLayout(banners);
    }

    private static JsonObject category(int id, int order, String title, int[] vendors, String[] placements,
                                       int sliderVendor) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("displayOrder", order);
        c.addProperty("title", title);
        c.addProperty("icon", "https://cdn.example/img/category-" + id + ".png");
        c.addProperty("menuIcon", "https://cdn.example/img/category-" + id + "-menu.png");
        c.addProperty("featured", true);
        JsonArray v = new JsonArray();
        for (int vendor : vendors) {
            v.add(vendor);
        }
        c.add("vendors", v);
        JsonArray p = new JsonArray();
        for (String placement : placements) {
            p.add(placement);
        }
        c.add("placements", p);
        JsonArray s = new JsonArray();
        if (sliderVendor > 0) {
            JsonObject slider = new JsonObject();
            slider.addProperty("image", "https://cdn.example/img/category-" + id + "-banner.png");
            // Category sliders carry the app's Link model, whose fields are vendor_id and menu_id.
            JsonObject l = new JsonObject();
            l.addProperty("vendor_id", sliderVendor);
            l.addProperty("menu_id", 1);
            l.addProperty("action", "OPEN_VENDOR");
            l.addProperty("keyword", "");
            l.addProperty("type", "VENDOR");
            l.addProperty("menuCategoryId", 0);
            slider.add("link", l);
            s.add(slider);
        }
        c.add("sliders", s);
        return c;
    }

    private static JsonObject layoutItem(int itemId, int order, String title, int vendorId, String subtitle1,
                                         String subtitle2) {
        JsonObject item = new JsonObject();
        item.addProperty("layoutItemId", itemId);
        item.addProperty("displayOrder", order);
        item.addProperty("title", title);
        item.addProperty("subtitle1", subtitle1);
        item.addProperty("subtitle2", subtitle2);
        item.addProperty("subtitle3", "");
        item.addProperty("type", "VENDOR");
        item.addProperty("image", "https://cdn.example/img/vendor-" + vendorId + ".png");
        item.addProperty("logo", "https://cdn.example/img/vendor-" + vendorId + "-logo.png");
        item.addProperty("featured", order == 1);
        item.addProperty("menuId", -1);
        item.addProperty("vendorId", vendorId);
        item.addProperty("extraInfo1", "");
        item.addProperty("extraInfo2", "");
        item.add("link", link(vendorId, null, "VENDOR", "", "OPEN_VENDOR", null, "LAYOUT_A", true));
        return item;
    }

    /** A layout link; "layoutName" on item links, "layoutId" on see-more links, as the app reads them. */
    private static JsonObject link(Integer vendorId, Integer menuId, String type, String keyword, String action,
                                   Integer categoryId, String layout, boolean itemLink) {
        JsonObject l = new JsonObject();
        l.addProperty("vendorId", vendorId == null ? -1 : vendorId);
        l.addProperty("menuId", menuId == null ? -1 : menuId);
        l.addProperty(itemLink ? "layoutName" : "layoutId", layout);
        l.addProperty("type", type);
        l.addProperty("keyword", keyword);
        l.addProperty("action", action);
        l.addProperty("categoryId", categoryId == null ? -1 : categoryId);
        l.addProperty("url", "");
        if (itemLink) {
            l.addProperty("menuCategoryId", -1);
            l.addProperty("orderId", -1);
        }
        return l;
    }
}

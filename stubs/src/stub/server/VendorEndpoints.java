// Stand-in for the app's REST server: vendor detail, opening hours, availability, reviews, favourites and food menus.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The restaurant screen's endpoints over the vendors of {@link VendorSeed}; every call needs a bearer
 * token, and a favourite needs a signed-in user. Key names are the fields of the app's models
 * (VendorDetailDto, VendorTimingDto, FoodMenuDto, FoodItemsDto, VendorRatingResponse).
 */
final class VendorEndpoints {
    /** The server's route method, handed in so this class adds its own routes. */
    interface Router {
        void route(String method, String path, Reply.Endpoint endpoint);
    }

    private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday",
            "Saturday"};

    final AuthEndpoints auth;
    final Map<Integer, VendorSeed.Vendor> vendors = VendorSeed.seed();
    /** User id to the ids of the vendors they marked favourite. */
    private final Map<Integer, Set<Integer>> favourites = new HashMap<>();
    /** User id to the ids of the restaurant foods they marked favourite. */
    private final Map<Integer, Set<Integer>> favouriteFoods = new HashMap<>();

    VendorEndpoints(AuthEndpoints auth) {
        this.auth = auth;
    }

    void register(Router router) {
        router.route("GET", "api/v2/Vendor/Detail", this::detail);
        router.route("GET", "api/v2/Vendor/Timing", this::timing);
        router.route("GET", "api/v2/Vendor/Availability", this::availability);
        router.route("GET", "api/v2/Vendor/Rating", this::rating);
        router.route("POST", "api/v2/Vendor/Favourite", this::favourite);
        router.route("GET", "api/v2/Vendor/FoodMenu", this::foodMenu);
    }

    VendorSeed.Vendor vendor(Request request, String... names) {
        try {
            return vendors.get(Integer.parseInt(request.params.text(names)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    synchronized boolean isFavourite(Integer userId, int vendorId) {
        return userId != null && favourites.getOrDefault(userId, Set.of()).contains(vendorId);
    }

    /** GET Vendor/Detail?vendorCode&latitude&longitude: a list with the vendor, empty for an unknown one. */
    Reply detail(Request request) {
        Tokens.Session session = auth.requireSession(request);
        VendorSeed.Vendor v = vendor(request, "vendorCode", "vendorId");
        JsonArray list = new JsonArray();
        if (v == null) {
            return Reply.ok(list);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", v.id);
        o.addProperty("vendorType", v.type);
        o.addProperty("name", v.name);
        o.addProperty("shortName", v.name);
        o.addProperty("address1", v.address);
        o.addProperty("cuisine", v.cuisine);
        o.addProperty("vendorCoverImageName", "https://cdn.example/img/vendor-" + v.id + ".png");
        o.addProperty("vendorLogoImageName", "https://cdn.example/img/vendor-" + v.id + "-logo.png");
        o.addProperty("minimumOrderAmount", v.minimumOrder);
        o.addProperty("isVendorClosed", v.closed);
        o.addProperty("closeNotice", v.closeNotice);
        o.addProperty("hasDeal", !v.promoText.isEmpty());
        o.addProperty("promoTitle", v.promoText.isEmpty() ? "" : "Offer");
        o.addProperty("promoText", v.promoText);
        o.addProperty("locationLat", v.lat);
        o.addProperty("locationLng", v.lng);
        o.addProperty("isFavouriteVendor", isFavourite(session.userId, v.id) ? 1 : 0);
        o.addProperty("openingTime", "10:00 AM");
        o.addProperty("closingTime", "9:00 PM");
        o.addProperty("phoneNumber1", v.phone);
        o.addProperty("phoneNumber2", "");
        o.addProperty("vendorWebSite", "https://food-delivery.example/vendor/" + v.id);
        o.addProperty("vendorShareLink", "https://food-delivery.example/r/" + v.id);
        o.addProperty("delivering", true);
        o.addProperty("allowSortByCategory", true);
        o.addProperty("subMenuVisibility", true);
        double distance = distanceKm(request, v);
        o.addProperty("distance", distance);
        o.addProperty("deliveryDistanceString", String.format("%.1f km", distance));
        o.addProperty("deliveryDuration", "30 min");
        JsonObject charge = new JsonObject();
        charge.addProperty("charge", "Rs. 50");
        o.add("deliveryCharge", charge);
        o.addProperty("hasRating", !v.reviews.isEmpty());
        o.addProperty("vendorRating", v.rating);
        o.addProperty("totalReview", v.reviews.size());
        o.addProperty("noReviewMessage", "No reviews yet");
        list.add(o);
        return Reply.ok(list);
    }

    /** Straight-line distance from the caller's location, 0 when the caller sent none. */
    static double distanceKm(Request request, VendorSeed.Vendor v) {
        try {
            double lat = Double.parseDouble(request.params.text("latitude", "lat"));
            double lng = Double.parseDouble(request.params.text("longitude", "lng"));
            if (lat == 0 && lng == 0) {
                return 0;
            }
            double dLat = Math.toRadians(v.lat - lat);
            double dLng = Math.toRadians(v.lng - lng) * Math.cos(Math.toRadians(lat));
            return Math.round(6371 * Math.sqrt(dLat * dLat + dLng * dLng) * 10) / 10.0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** GET Vendor/Timing?vendorId: the seven days' opening hours. */
    Reply timing(Request request) {
        auth.requireSession(request);
        VendorSeed.Vendor v = require(request);
        JsonArray list = new JsonArray();
        for (int d = 0; d < DAYS.length; d++) {
            JsonObject o = new JsonObject();
            o.addProperty("day", DAYS[d]);
            o.addProperty("dayOfWeek", d);
            o.addProperty("openingTime", "10:00 AM");
            o.addProperty("closingTime", "9:00 PM");
            o.addProperty("isVendorClosed", v.closed);
            list.add(o);
        }
        return Reply.ok(list);
    }

    /** GET Vendor/Availability?vendorId: "[]" when the vendor is closed. */
    Reply availability(Request request) {
        auth.requireSession(request);
        VendorSeed.Vendor v = require(request);
        JsonArray list = new JsonArray();
        if (!v.closed) {
            JsonObject o = new JsonObject();
            o.addProperty("vendorId", v.id);
            o.addProperty("available", true);
            list.add(o);
        }
        return Reply.ok(list);
    }

    /** GET Vendor/Rating?vendorId: the vendor's reviews. */
    Reply rating(Request request) {
        auth.requireSession(request);
        VendorSeed.Vendor v = require(request);
        JsonArray list = new JsonArray();
        v.reviews.forEach(list::add);
        JsonObject body = new JsonObject();
        body.add("ratings", list);
        return Reply.ok(body);
    }

    /** POST Vendor/Favourite?vendorId&action=Add|Remove (signed-in user). */
    Reply favourite(Request request) {
        User user = auth.requireUser(request);
        VendorSeed.Vendor v = require(request);
        boolean add = !"Remove".equalsIgnoreCase(request.params.text("action"));
        synchronized (this) {
            Set<Integer> set = favourites.computeIfAbsent(user.id, k -> new HashSet<>());
            if (add) {
                set.add(v.id);
            } else {
                set.remove(v.id);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("MsgType", "SUCCESS");
        body.addProperty("MsgText", add ? v.name + " added to favourites" : v.name + " removed from favourites");
        body.addProperty("ReturnId", v.id);
        return Reply.ok(body);
    }

    /**
     * POST Favourite/Food for a restaurant's food (body vendorId, productId, action Add|Remove; a
     * signed-in user): refused unless the food is on that vendor's menu.
     */
    Reply favouriteFood(Request request) {
        User user = auth.requireUser(request);
        VendorSeed.Vendor v = vendor(request, "vendorId", "VendorId");
        String productId = request.params.text("productId", "ProductId");
        boolean onMenu = v != null && v.menu.values().stream().flatMap(List::stream)
                .anyMatch(item -> item.get("productId").getAsString().equals(productId));
        if (!onMenu) {
            throw ApiError.badRequest("The product does not exist.");
        }
        synchronized (this) {
            Set<Integer> set = favouriteFoods.computeIfAbsent(user.id, k -> new HashSet<>());
            if ("Remove".equalsIgnoreCase(request.params.text("action", "Action"))) {
                set.remove(Integer.valueOf(productId));
            } else {
                set.add(Integer.valueOf(productId));
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("MsgType", "SUCCESS");
        body.addProperty("MsgText", "Favourites updated.");
        return Reply.ok(body);
    }

    /**
     * GET Vendor/FoodMenu?vendorId&sortKind: the menu categories with their items. Open to anyone:
     * a guest asks it without a token (PresenterActionFunction 1 sends only a user's token).
     * sortKind CATEGORY (the app's default) gives one section a food category; VENDOR gives one
     * section a vendor that makes the foods (a seed vendor makes all its own), its food categories
     * as "subCategory" rows heading their items, the rows the category sheet lists. A signed-in
     * user's favourite foods are marked.
     */
    Reply foodMenu(Request request) {
        VendorSeed.Vendor v = require(request);
        Integer userId;
        try {
            userId = auth.requireSession(request).userId;
        } catch (ApiError guest) {
            userId = null;
        }
        Set<Integer> liked;
        synchronized (this) {
            liked = new HashSet<>(userId == null ? Set.of() : favouriteFoods.getOrDefault(userId, Set.of()));
        }
        boolean byVendor = "VENDOR".equalsIgnoreCase(request.params.text("sortKind"));
        JsonArray list = new JsonArray();
        JsonArray vendorItems = new JsonArray();
        int categoryId = v.id * 10;
        for (Map.Entry<String, List<JsonObject>> entry : v.menu.entrySet()) {
            JsonArray items = byVendor ? vendorItems : new JsonArray();
            if (byVendor) {
                JsonObject heading = new JsonObject();
                heading.addProperty("productId", ++categoryId);
                heading.addProperty("name", entry.getKey());
                heading.addProperty("type", "subCategory");
                items.add(heading);
            }
            for (JsonElement item : entry.getValue()) {
                JsonObject copy = item.getAsJsonObject().deepCopy();
                copy.addProperty("isFavouriteProduct", liked.contains(copy.get("productId").getAsInt()));
                items.add(copy);
            }
            if (!byVendor) {
                list.add(section(++categoryId, entry.getKey(), entry.getValue().size(), items));
            }
        }
        if (byVendor) {
            list.add(section(v.id, v.name, v.menu.values().stream().mapToInt(List::size).sum(), vendorItems));
        }
        return Reply.ok(list);
    }

    private static JsonObject section(int id, String name, int totalItems, JsonArray items) {
        JsonObject c = new JsonObject();
        c.addProperty("categoryId", id);
        c.addProperty("category", name);
        c.addProperty("categoryDesc", "");
        c.addProperty("totalItems", totalItems);
        c.addProperty("hidden", false);
        c.addProperty("gridViewAvailable", true);
        c.addProperty("defaultView", "List");
        c.add("items", items);
        return c;
    }

    VendorSeed.Vendor require(Request request) {
        VendorSeed.Vendor v = vendor(request, "vendorId", "vendorCode");
        if (v == null) {
            throw ApiError.of(404, "Restaurant not found.");
        }
        return v;
    }
}

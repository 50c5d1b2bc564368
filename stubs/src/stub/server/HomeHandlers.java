// Stand-in for the app's REST server: the main screen's and home tab's side calls (quick-push area, launch and click logs, city status, dynamic content).
package stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * GET api/v2/PushNotification/QuickPushLocation: the area the location-based pushes are for;
 * POST api/v2/Log/AppLaunch and api/v2/Log/ClickAction: record the LogAction body (action,
 * layoutId, itemId, vendorId) with the caller; GET api/v2/Location/ServingRestaurant: how many
 * restaurants deliver to a point (those within their delivery radius of it); GET
 * api/v2/vendor/GetVendorsByCategory: one page (PageNumber, PageSize) of a home category's vendors
 * (CategoryId, the vendors of {@link VendorEndpoints}), those whose name holds Keyword when given; GET api/v2/City/Status and
 * api/v2/Home/MediumData: whether, and by how many restaurants, a point is served. Each needs a
 * bearer token.
 */
final class HomeHandlers {
    private final AuthEndpoints auth;
    private final Store store;
    private final Map<Integer, VendorSeed.Vendor> vendors;
    /** "action vendorId" per recorded log entry (and "MediumData lat,lng"), oldest first. */
    final List<String> log = new CopyOnWriteArrayList<>();

    HomeHandlers(AuthEndpoints auth, Store store, Map<Integer, VendorSeed.Vendor> vendors) {
        this.auth = auth;
        this.store = store;
        this.vendors = vendors;
    }

    Reply quickPushLocation(Request request) {
        auth.requireSession(request);
        JsonObject body = new JsonObject();
        body.addProperty("latitude", 27.7172);
        body.addProperty("longitude", 85.3240);
        body.addProperty("radius", 5000);
        return Reply.ok(body);
    }

    /** Restaurants at their place (latitude, longitude) with their delivery radius in km. */
    private static final double[][] RESTAURANTS = {{27.7172, 85.3240, 8}, {27.7050, 85.3150, 6}, {27.6950, 85.3180, 5}};

    /** How many restaurants deliver to the request's latitude and longitude. */
    private static int servingCount(Request request) {
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(request.params.text("latitude"));
            lng = Double.parseDouble(request.params.text("longitude"));
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("The latitude and longitude are required.");
        }
        int count = 0;
        for (double[] r : RESTAURANTS) {
            double dLat = Math.toRadians(r[0] - lat);
            double dLng = Math.toRadians(r[1] - lng) * Math.cos(Math.toRadians(lat));
            if (6371 * Math.sqrt(dLat * dLat + dLng * dLng) <= r[2]) {
                count++;
            }
        }
        return count;
    }

    /** GET api/v2/City/Status: isServing when some restaurant delivers to the point, with a message. */
    Reply cityStatus(Request request) {
        auth.requireSession(request);
        boolean serving = servingCount(request) > 0;
        JsonObject body = new JsonObject();
        body.addProperty("isServing", serving);
        body.addProperty("message", serving ? "We deliver here." : "We do not deliver to your city yet.");
        return Reply.ok(body);
    }

    /**
     * GET api/v2/Home/MediumData: the home's dynamic content for a point (how many restaurants deliver
     * there); the call is logged as "MediumData latitude,longitude".
     */
    Reply mediumData(Request request) {
        auth.requireSession(request);
        int count = servingCount(request);
        synchronized (log) {
            log.add("MediumData " + request.params.text("latitude") + "," + request.params.text("longitude"));
        }
        JsonObject body = new JsonObject();
        body.addProperty("servingRestaurantCount", count);
        return Reply.ok(body);
    }

    Reply servingRestaurant(Request request) {
        auth.requireSession(request);
        int count = servingCount(request);
        JsonObject body = new JsonObject();
        body.addProperty("servingRestaurantCount", count);
        body.addProperty("servingRestaurantText", count == 0 ? "No restaurant delivers here yet"
                : count + (count == 1 ? " restaurant delivers here" : " restaurants deliver here"));
        body.addProperty("servingRestaurantTextColor", count == 0 ? "#C62828" : "#2E7D32");
        return Reply.ok(body);
    }

    Reply vendorsByCategory(Request request) {
        auth.requireSession(request);
        String categoryId = request.params.text("CategoryId");
        String keyword = request.params.text("Keyword").toLowerCase(java.util.Locale.ROOT);
        int page = Math.max(1, parseInt(request.params.text("PageNumber"), 1));
        int size = Math.max(1, parseInt(request.params.text("PageSize"), 20));
        com.google.gson.JsonArray vendorIds = null;
        for (com.google.gson.JsonElement c : store.categories()) {
            if (c.getAsJsonObject().get("id").getAsString().equals(categoryId)) {
                vendorIds = c.getAsJsonObject().getAsJsonArray("vendors");
            }
        }
        if (vendorIds == null) {
            throw ApiError.notFound("category " + categoryId);
        }
        List<JsonObject> found = new ArrayList<>();
        for (com.google.gson.JsonElement id : vendorIds) {
            VendorSeed.Vendor v = vendors.get(id.getAsInt());
            if (v != null && v.name.toLowerCase(java.util.Locale.ROOT).contains(keyword)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", v.id);
                o.addProperty("name", v.name);
                o.addProperty("cuisine", v.cuisine);
                o.addProperty("address1", v.address);
                o.addProperty("isFavorite", 0);
                o.addProperty("isVendorClosed", v.closed);
                o.addProperty("estimatedTime", "30 min");
                found.add(o);
            }
        }
        com.google.gson.JsonArray body = new com.google.gson.JsonArray();
        found.stream().skip((long) (page - 1) * size).limit(size).forEach(body::add);
        return Reply.ok(body);
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    Reply logAction(Request request) {
        auth.requireSession(request);
        String action = request.params.text("action");
        if (action.isEmpty()) {
            throw ApiError.badRequest("The action field is required.");
        }
        synchronized (log) {
            log.add(action + " " + request.params.text("vendorId"));
        }
        return Reply.ok(AuthEndpoints.message("OK", "Logged."));
    }
}

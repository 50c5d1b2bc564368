// Stand-in for the app's REST server: the universal search (auto-suggest, vendor and food search, trending searches).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Searches the vendors and menus of {@link VendorEndpoints} (the seeded restaurants and the store). A
 * vendor matches a query by its name, its cuisine or a food on its menu; a food by its name, its
 * keywords or its menu category. Key names are the fields of the app's models (SuggestCategoryModel,
 * CategoryResult, RestaurantSearchDTO with FoodItemDTO, TrendingResponse).
 */
public final class SearchHandlers {
    private final VendorEndpoints vendors;

    SearchHandlers(VendorEndpoints vendors) {
        this.vendors = vendors;
    }

    /** For tests: a restaurant in central Kathmandu with no menu, found by its name or cuisine. */
    public synchronized void addRestaurant(int id, String name, String cuisine) {
        vendors.vendors.put(id, new VendorSeed.Vendor(id, "RESTAURANT", name, cuisine, "Kathmandu", 0, 27.70, 85.32));
    }

    void register(VendorEndpoints.Router router) {
        router.route("GET", "api/v2/vendor/AutoSuggest", this::autoSuggest);
        router.route("GET", "api/v2/Search/Restaurant", this::restaurants);
        router.route("GET", "api/v2/Search/Food", this::foods);
        router.route("GET", "api/v2/Search/Trending", this::trending);
    }

    private static String lower(String text) {
        return text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
    }

    private static boolean foodMatches(JsonObject food, String query) {
        return lower(food.get("name").getAsString()).contains(query)
                || lower(food.get("keyword").getAsString()).contains(query)
                || lower(food.get("tags").getAsString()).contains(query);
    }

    /** 2 when the vendor's name or cuisine holds the query, 1 when only a food does, 0 when nothing does. */
    private static int relevance(VendorSeed.Vendor v, String query) {
        if (lower(v.name).contains(query) || lower(v.cuisine).contains(query)) {
            return 2;
        }
        for (List<JsonObject> foods : v.menu.values()) {
            for (JsonObject food : foods) {
                if (foodMatches(food, query)) {
                    return 1;
                }
            }
        }
        return 0;
    }

    private static int number(Request request, String name, int fallback) {
        try {
            return Integer.parseInt(request.params.text(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Kilometres between the vendor and the given place, 0 when the place is not given. */
    private static double distance(VendorSeed.Vendor v, String lat, String lng) {
        try {
            double la = Math.toRadians(Double.parseDouble(lat));
            double lo = Math.toRadians(Double.parseDouble(lng));
            double vLa = Math.toRadians(v.lat);
            double h = Math.pow(Math.sin((vLa - la) / 2), 2)
                    + Math.cos(la) * Math.cos(vLa) * Math.pow(Math.sin((Math.toRadians(v.lng) - lo) / 2), 2);
            return 2 * 6371 * Math.asin(Math.sqrt(h));
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /** The page (1-based) of the list. */
    private static <T> List<T> page(List<T> all, Request request) {
        int size = Math.max(1, number(request, "pageSize", 20));
        int from = (Math.max(1, number(request, "page", 1)) - 1) * size;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** GET vendor/AutoSuggest?Keyword: the vendors, then the foods, whose names hold the keyword. */
    Reply autoSuggest(Request request) {
        String query = lower(request.params.text("Keyword"));
        JsonArray list = new JsonArray();
        if (query.isEmpty()) {
            return Reply.ok(list);
        }
        Set<String> foods = new LinkedHashSet<>();
        for (VendorSeed.Vendor v : vendors.vendors.values()) {
            if (lower(v.name).contains(query)) {
                list.add(suggestion(v.name, "Vendor", list.size() + 1));
            }
            v.menu.values().forEach(items -> items.stream().filter(f -> foodMatches(f, query))
                    .forEach(f -> foods.add(f.get("name").getAsString())));
        }
        for (String food : foods) {
            list.add(suggestion(food, "Item", list.size() + 1));
        }
        return Reply.ok(list);
    }

    private static JsonObject suggestion(String text, String type, int order) {
        JsonObject o = new JsonObject();
        o.addProperty("DisplayText", text);
        o.addProperty("Value", text);
        o.addProperty("ValueType", type);
        o.addProperty("DisplayOrder", order);
        return o;
    }

    /**
     * GET Search/Restaurant?query&page&pageSize&latitude&longitude&sortBy&interactionMode&hideClosed: the
     * matching vendors, sorted by relevance (4), distance (0), favourites first (1) or name (2 A-Z, 3 Z-A).
     */
    Reply restaurants(Request request) {
        Tokens.Session session = vendors.auth.requireSession(request);
        String query = lower(request.params.text("query"));
        String lat = request.params.get("latitude");
        String lng = request.params.get("longitude");
        boolean hideClosed = Boolean.parseBoolean(request.params.text("hideClosed"));
        List<VendorSeed.Vendor> found = new ArrayList<>();
        for (VendorSeed.Vendor v : vendors.vendors.values()) {
            if (relevance(v, query) > 0 && !(hideClosed && v.closed)) {
                found.add(v);
            }
        }
        Comparator<VendorSeed.Vendor> byName = Comparator.comparing(v -> lower(v.name));
        switch (number(request, "sortBy", 4)) {
            case 0:
                found.sort(Comparator.comparingDouble(v -> distance(v, lat, lng)));
                break;
            case 1:
                found.sort(Comparator.comparing(v -> !vendors.isFavourite(session.userId, v.id)));
                break;
            case 2:
                found.sort(byName);
                break;
            case 3:
                found.sort(byName.reversed());
                break;
            default:
                found.sort(Comparator.comparing(v -> -relevance(v, query)));
        }
        JsonArray list = new JsonArray();
        for (VendorSeed.Vendor v : page(found, request)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", v.id);
            o.addProperty("name", v.name);
            o.addProperty("address1", v.address);
            o.addProperty("distance", distance(v, lat, lng));
            o.addProperty("cuisine", v.cuisine);
            o.addProperty("openingHours", "10:00 AM - 9:00 PM");
            o.addProperty("vendorNotice", v.closeNotice);
            o.addProperty("isFavorite", vendors.isFavourite(session.userId, v.id) ? 1 : 0);
            o.addProperty("vendorCoverImageName", "https://cdn.example/img/vendor-" + v.id + ".png");
            o.addProperty("vendorLogoImageName", "https://cdn.example/img/vendor-" + v.id + "-logo.png");
            o.addProperty("isVendorClosed", v.closed);
            o.addProperty("promoText", v.promoText);
            o.addProperty("vendorCloseLabel", v.closed ? "Closed" : "");
            o.addProperty("vendorRatingString", String.format(Locale.ROOT, "%.1f", v.rating));
            o.addProperty("deliveryDistanceString", String.format(Locale.ROOT, "%.1f km", distance(v, lat, lng)));
            list.add(o);
        }
        return Reply.ok(list);
    }

    /** GET Search/Food?query&page&pageSize: the vendors with the foods of their menus that match the query. */
    Reply foods(Request request) {
        vendors.auth.requireSession(request);
        String query = lower(request.params.text("query"));
        List<JsonObject> found = new ArrayList<>();
        for (VendorSeed.Vendor v : vendors.vendors.values()) {
            JsonArray items = new JsonArray();
            int categoryId = v.id * 10;
            for (Map.Entry<String, List<JsonObject>> category : v.menu.entrySet()) {
                categoryId++;
                for (JsonObject food : category.getValue()) {
                    if (!query.isEmpty() && foodMatches(food, query)) {
                        JsonObject item = new JsonObject();
                        item.add("productId", food.get("productId"));
                        item.addProperty("categoryId", categoryId);
                        item.add("name", food.get("name"));
                        item.add("price", food.get("price"));
                        items.add(item);
                    }
                }
            }
            if (items.size() > 0) {
                JsonObject o = new JsonObject();
                o.addProperty("vendorId", v.id);
                o.addProperty("shortName", v.name);
                o.addProperty("address", v.address);
                o.addProperty("logo", "https://cdn.example/img/vendor-" + v.id + "-logo.png");
                o.add("foodItemDTOs", items);
                found.add(o);
            }
        }
        JsonArray list = new JsonArray();
        page(found, request).forEach(list::add);
        return Reply.ok(list);
    }

    /** GET Search/Trending: the cuisines of the open vendors and the categories of their menus. */
    Reply trending(Request request) {
        Set<String> cuisines = new LinkedHashSet<>();
        Set<String> dishes = new LinkedHashSet<>();
        for (VendorSeed.Vendor v : vendors.vendors.values()) {
            if (!v.closed) {
                for (String cuisine : v.cuisine.split(",")) {
                    cuisines.add(cuisine.trim());
                }
                dishes.addAll(v.menu.keySet());
            }
        }
        JsonArray list = new JsonArray();
        list.add(section("Popular cuisines", cuisines));
        list.add(section("Popular dishes", dishes));
        return Reply.ok(list);
    }

    private static JsonObject section(String heading, Set<String> items) {
        JsonObject o = new JsonObject();
        o.addProperty("heading", heading);
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        o.add("items", array);
        return o;
    }
}

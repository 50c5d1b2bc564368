// Stand-in for the app's REST server: the vendors (restaurants and the store), their menus, opening hours and reviews.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The vendors the home layout and categories name (101-103 restaurants, 201 the store), with their menus. */
final class VendorSeed {
    static final class Vendor {
        final int id;
        final String type;
        final String name;
        final String cuisine;
        final String address;
        final double minimumOrder;
        final double lat;
        final double lng;
        boolean closed;
        String closeNotice = "";
        String promoText = "";
        String phone = "+977-1-5550000";
        double rating;
        final List<JsonObject> reviews = new ArrayList<>();
        /** Menu category name to its items, in menu order. */
        final Map<String, List<JsonObject>> menu = new LinkedHashMap<>();
        private JsonObject lastFood;

        Vendor(int id, String type, String name, String cuisine, String address, double minimumOrder, double lat,
               double lng) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.cuisine = cuisine;
            this.address = address;
            this.minimumOrder = minimumOrder;
            this.lat = lat;
            this.lng = lng;
        }

        /** A food of this vendor; its product id is the vendor id times 100 plus its place on the menu. */
        Vendor food(String category, String name, double price, String desc, String keyword) {
            List<JsonObject> items = menu.computeIfAbsent(category, k -> new ArrayList<>());
            int count = menu.values().stream().mapToInt(List::size).sum();
            JsonObject item = new JsonObject();
            item.addProperty("productId", id * 100 + count + 1);
            item.addProperty("name", name);
            item.addProperty("price", price);
            item.addProperty("oldPrice", 0.0);
            item.addProperty("productDesc", desc);
            item.addProperty("productImage", "https://cdn.example/img/food-" + (id * 100 + count + 1) + ".png");
            item.addProperty("available", true);
            item.addProperty("showItemImage", true);
            item.addProperty("productDeliveryTargetId", 0);
            item.addProperty("type", "VEG");
            item.addProperty("tags", category);
            item.addProperty("keyword", keyword);
            items.add(item);
            lastFood = item;
            return this;
        }

        /** Puts the last food added on the delivery schedule with this id (StartEndpoints sends the schedules). */
        Vendor scheduled(int targetId) {
            lastFood.addProperty("productDeliveryTargetId", targetId);
            return this;
        }

        /** A review under the keys the app's UserRating reads; an empty reply is sent as one with no message. */
        Vendor review(String firstName, float overall, String comment, String reply) {
            JsonObject r = new JsonObject();
            r.addProperty("Comment", comment);
            r.addProperty("FirstName", firstName);
            r.addProperty("LastName", "");
            r.addProperty("Overall", overall);
            r.addProperty("FoodConditionScore", overall);
            r.addProperty("PackagingScore", overall);
            r.addProperty("RatedDate", "2024-05-01");
            r.addProperty("OrderDate", "2024-04-30");
            r.add("Images", new JsonArray());
            JsonObject vendorReply = new JsonObject();
            vendorReply.addProperty("ReplyDate", reply.isEmpty() ? "" : "2024-05-02");
            vendorReply.addProperty("VendorName", name);
            vendorReply.addProperty("ReplyMessage", reply);
            r.add("VendorReply", vendorReply);
            reviews.add(r);
            rating = reviews.stream().mapToDouble(o -> o.get("Overall").getAsDouble()).average().orElse(0);
            return this;
        }
    }

    static Map<Integer, Vendor> seed() {
        Map<Integer, Vendor> vendors = new LinkedHashMap<>();
        Vendor slice = new Vendor(101, "RESTAURANT", "Slice House", "Pizza, Italian", "Durbar Marg, Kathmandu", 300,
                27.7120, 85.3180)
                .food("Pizza", "Margherita Pizza", 650, "Tomato, mozzarella and basil", "pizza,cheese")
                .food("Pizza", "Pepperoni Pizza", 790, "Spicy pepperoni and mozzarella", "pizza,pepperoni").scheduled(1)
                .food("Drinks", "Lemon Soda", 120, "Fresh lime and soda", "drink,soda")
                .review("Asha", 4.5f, "Great crust", "Thank you, come again!").review("Bikash", 4.0f, "Quick delivery", "");
        // Eleven drinks: one more than a menu page lists before it pages (RestaurantMenuFragment.pageSize).
        for (String drink : new String[] {"Mango Lassi", "Masala Tea", "Green Tea", "Iced Tea", "Orange Juice",
                "Apple Juice", "Mint Mojito", "Ginger Ale", "Mineral Water", "Buttermilk"}) {
            slice.food("Drinks", drink, 150, drink, "drink");
        }
        slice.promoText = "10% off on pizzas";
        vendors.put(slice.id, slice);
        Vendor momo = new Vendor(102, "RESTAURANT", "Momo Mahal", "Nepali, Momo", "Thamel, Kathmandu", 200,
                27.7150, 85.3120)
                .food("Momo", "Chicken Momo", 220, "Steamed dumplings", "momo,chicken")
                .food("Momo", "Pizza Momo", 260, "Momo with a pizza filling", "momo,pizza");
        momo.closed = true;
        momo.closeNotice = "Closed for the festival";
        vendors.put(momo.id, momo);
        Vendor burger = new Vendor(103, "RESTAURANT", "Burger Barn", "Burgers, Fries", "Jhamsikhel, Lalitpur", 250,
                27.6800, 85.3060)
                .food("Burgers", "Classic Burger", 450, "Beef patty and cheddar", "burger,beef")
                .food("Sides", "French Fries", 180, "Crispy fries", "fries,potato");
        vendors.put(burger.id, burger);
        Vendor store = new Vendor(201, "STORE", "Daily Mart", "Groceries", "Baneshwor, Kathmandu", 500, 27.6900,
                85.3400);
        vendors.put(store.id, store);
        return vendors;
    }
}

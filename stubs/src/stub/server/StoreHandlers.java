// Stand-in for the app's REST server: the grocery store (detail, categories, products, search, favourite products, product detail).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The store of the app-info reply (vendor 201, slug "201") with its categories, sub-categories and
 * products in memory. Key names are the app's model property names (StoreDetailResponse,
 * StoreCategoryResponseItem, StoreProductResponse, StoreProductsItem, FoodItemsDto):
 *
 * <pre>
 * GET  api/v2/Store/Detail            vendor detail (with banners), filter options (sorts, brands), categories
 * GET  api/v2/Store/Category          one category's sub-categories with products (filters)
 * GET  api/v2/Store/Product           the same (sortOrder, filter)
 * GET  api/v2/Store/Search            products whose name matches query, paged (page from 1)
 * GET  api/v2/Store/FavouriteProduct  the caller's favourite products, as one section
 * POST api/v2/Favourite/Food          adds or removes a favourite product of the store's vendor id (action
 *                                     "Add"/"Remove"); another vendor's id goes to that restaurant's foods
 * GET  api/v2/Product/Detail          one product
 * </pre>
 */
public final class StoreHandlers {
    public static final int STORE_ID = 201;
    /** The app's category id of the caller's favourite products. */
    static final int FAVOURITES = -11;

    /** One product of the store. */
    public static final class Product {
        final int id;
        final String name;
        final double price;
        final int categoryId;
        final int subCategoryId;
        final int brandId;
        final boolean ageRestricted;

        Product(int id, String name, double price, int categoryId, int subCategoryId, int brandId, boolean ageRestricted) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.categoryId = categoryId;
            this.subCategoryId = subCategoryId;
            this.brandId = brandId;
            this.ageRestricted = ageRestricted;
        }
    }

    private final Tokens tokens;
    /** Favourite/Food for a restaurant's food (a vendor other than the store). */
    private final Reply.Endpoint restaurantFoods;
    private final Map<Integer, String> categories = new LinkedHashMap<>();
    private final Map<Integer, int[]> subCategoryOf = new LinkedHashMap<>();
    private final Map<Integer, String> subCategories = new LinkedHashMap<>();
    private final Map<Integer, String> brands = new LinkedHashMap<>();
    /** The store's products, the same for every server (the carts read their names and prices). */
    private static final Map<Integer, Product> products = new LinkedHashMap<>();

    static {
        add(new Product(3001, "Apple", 120, 1, 11, 1, false));
        add(new Product(3002, "Banana", 80, 1, 11, 3, false));
        add(new Product(3003, "Cola", 60, 2, 21, 2, false));
        add(new Product(3004, "Lager", 300, 2, 22, 2, true));
    }
    /** Token owner ("user:<id>" or the guest's token) to favourite product ids. */
    private final Map<String, Set<Integer>> favourites = new LinkedHashMap<>();

    StoreHandlers(Tokens tokens, Reply.Endpoint restaurantFoods) {
        this.tokens = tokens;
        this.restaurantFoods = restaurantFoods;
        categories.put(1, "Fruits");
        categories.put(2, "Drinks");
        subCategories.put(11, "Fresh fruit");
        subCategories.put(21, "Soft drinks");
        subCategories.put(22, "Beer");
        subCategoryOf.put(11, new int[] {1});
        subCategoryOf.put(21, new int[] {2});
        subCategoryOf.put(22, new int[] {2});
        brands.put(1, "Orchard");
        brands.put(2, "Fizz");
        brands.put(3, "Tropic");
    }

    private static void add(Product product) {
        products.put(product.id, product);
    }

    /** The name and price of the store's product with this id, or null. */
    static JsonObject catalogueItem(int productId) {
        Product p = products.get(productId);
        if (p == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("name", p.name);
        o.addProperty("price", p.price);
        return o;
    }

    void register(CartHandlers.Router router) {
        router.route("GET", "api/v2/Store/Detail", this::detail);
        router.route("GET", "api/v2/Store/Category", this::products);
        router.route("GET", "api/v2/Store/Product", this::products);
        router.route("GET", "api/v2/Store/Search", this::search);
        router.route("GET", "api/v2/Store/FavouriteProduct", this::favouriteProducts);
        router.route("POST", "api/v2/Favourite/Food", this::favourite);
        router.route("GET", "api/v2/Product/Detail", this::productDetail);
    }

    /** Whether the caller has marked the product as a favourite. */
    public synchronized boolean isFavourite(int productId) {
        for (Set<Integer> ids : favourites.values()) {
            if (ids.contains(productId)) {
                return true;
            }
        }
        return false;
    }

    private boolean signedIn(Request request) {
        String token = request.bearerToken();
        Tokens.Session session = token == null ? null : tokens.find(token);
        return session != null && session.userId != null;
    }

    private String owner(Request request) {
        String token = request.bearerToken();
        Tokens.Session session = token == null ? null : tokens.find(token);
        if (session == null) {
            throw ApiError.of(401, "Authorization has been denied for this request.");
        }
        return session.userId == null ? "guest:" + token : "user:" + session.userId;
    }

    synchronized Reply detail(Request request) {
        JsonObject vendor = new JsonObject();
        vendor.addProperty("id", STORE_ID);
        vendor.addProperty("vendorLogoImageName", "https://cdn.example/img/store-logo.png");
        vendor.addProperty("deliveryLabel1", "Delivery in 30 min");
        vendor.addProperty("deliveryLabel2", "Free above Rs. 1000");
        vendor.addProperty("openingTime", "07:00");
        vendor.addProperty("closingTime", "21:00");
        vendor.addProperty("isVendorClosed", false);
        vendor.add("promoText", new JsonArray());
        // The header's banners, one of each link kind: a search keyword, a product in its category, a web page.
        JsonArray banners = new JsonArray();
        banners.add(banner(1, "cola", null, null, null));
        banners.add(banner(2, null, 2, 3003, null));
        banners.add(banner(3, null, null, null, "https://cdn.example/offers"));
        vendor.add("promoBanner", banners);
        JsonObject filters = new JsonObject();
        JsonArray sorts = new JsonArray();
        sorts.add(option("title", "Relevance", "shortCode", "REL"));
        sorts.add(option("title", "Price: low to high", "shortCode", "PLH"));
        sorts.add(option("title", "Price: high to low", "shortCode", "PHL"));
        filters.add("sortingOptions", sorts);
        JsonArray brandList = new JsonArray();
        brands.forEach((id, title) -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("title", title);
            brandList.add(o);
        });
        filters.add("brandList", brandList);
        filters.addProperty("showSoldOutItemsAtBottom", true);
        JsonObject body = new JsonObject();
        body.add("vendorDetail", vendor);
        body.add("filterOptions", filters);
        JsonArray list = new JsonArray();
        // A signed-in user's list starts with the favourites category, which the app selects past.
        if (signedIn(request)) {
            JsonObject favourites = new JsonObject();
            favourites.addProperty("categoryId", FAVOURITES);
            favourites.addProperty("category", "My Favourites");
            list.add(favourites);
        }
        list.addAll(categoryList());
        body.add("categories", list);
        return Reply.ok(body);
    }

    /** A banner (StorePromoBanner) and where it leads (StorePromoLink); the fields not given are null. */
    private static JsonObject banner(int n, String keyword, Integer categoryId, Integer productId, String url) {
        JsonObject link = new JsonObject();
        link.addProperty("keyword", keyword);
        link.addProperty("categoryId", categoryId);
        link.addProperty("productId", productId);
        link.addProperty("url", url);
        JsonObject o = new JsonObject();
        o.addProperty("image", "https://cdn.example/img/store-banner-" + n + ".png");
        o.add("link", link);
        return o;
    }

    private JsonArray categoryList() {
        JsonArray list = new JsonArray();
        categories.forEach((id, name) -> {
            JsonObject o = new JsonObject();
            o.addProperty("categoryId", id);
            o.addProperty("category", name);
            o.addProperty("imageUrl", "https://cdn.example/img/category-" + id + ".png");
            JsonArray subs = new JsonArray();
            subCategoryOf.forEach((sub, parents) -> {
                if (parents[0] == id) {
                    JsonObject s = new JsonObject();
                    s.addProperty("subCategoryId", sub);
                    s.addProperty("subCategoryName", subCategories.get(sub));
                    subs.add(s);
                }
            });
            o.add("subcategories", subs);
            list.add(o);
        });
        return list;
    }

    /**
     * categoryId picks the category (the first when missing); sortOrder PLH/PHL sorts by price;
     * filter is the app's filter JSON, of which each brand id named in it keeps that brand only.
     */
    synchronized Reply products(Request request) {
        Integer categoryId = intParam(request, "categoryId");
        if (categoryId != null && categoryId == FAVOURITES) {
            // The caller's favourites; a call without a user's token has none.
            JsonArray sections = new JsonArray();
            if (signedIn(request)) {
                JsonObject section = favouriteProducts(request).body.getAsJsonArray().get(0).getAsJsonObject();
                section.add("products", section.remove("bannerList"));
                if (section.getAsJsonArray("products").size() > 0) {
                    sections.add(section);
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("categoryId", FAVOURITES);
            body.add("subCategories", sections);
            return Reply.ok(body);
        }
        if (categoryId == null || !categories.containsKey(categoryId)) {
            categoryId = categories.keySet().iterator().next();
        }
        Set<Integer> brandFilter = brandIds(request.params.get("filter", "filters"));
        // The category call carries the sort code in its first field (StoreDataLoader's storeSlug).
        String sort = request.params.get("sortOrder", "storeSlug");
        if (sort == null) {
            sort = sortIn(request.params.get("filters"));
        }
        JsonArray sections = new JsonArray();
        for (Map.Entry<Integer, int[]> sub : subCategoryOf.entrySet()) {
            if (sub.getValue()[0] != categoryId) {
                continue;
            }
            List<Product> list = new ArrayList<>();
            for (Product p : products.values()) {
                if (p.subCategoryId == sub.getKey() && (brandFilter.isEmpty() || brandFilter.contains(p.brandId))) {
                    list.add(p);
                }
            }
            sort(list, sort);
            JsonArray items = new JsonArray();
            list.forEach(p -> items.add(product(p, request)));
            JsonObject section = new JsonObject();
            section.addProperty("subCategoryId", sub.getKey());
            section.addProperty("type", "subCategory");
            section.addProperty("name", subCategories.get(sub.getKey()));
            section.add("products", items);
            sections.add(section);
        }
        JsonObject body = new JsonObject();
        body.addProperty("categoryId", categoryId);
        body.add("subCategories", sections);
        return Reply.ok(body);
    }

    synchronized Reply search(Request request) {
        String query = request.params.text("query").trim().toLowerCase(Locale.ROOT);
        Integer page = intParam(request, "page");
        Integer size = intParam(request, "pageSize");
        int from = Math.max(0, ((page == null ? 1 : page) - 1) * (size == null ? 20 : size));
        List<Product> found = new ArrayList<>();
        for (Product p : products.values()) {
            if (!query.isEmpty() && p.name.toLowerCase(Locale.ROOT).contains(query)) {
                found.add(p);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = from; i < found.size() && i < from + (size == null ? 20 : size); i++) {
            list.add(product(found.get(i), request));
        }
        return Reply.ok(list);
    }

    synchronized Reply favouriteProducts(Request request) {
        Set<Integer> ids = favourites.getOrDefault(owner(request), new HashSet<>());
        JsonArray items = new JsonArray();
        for (Product p : products.values()) {
            if (ids.contains(p.id)) {
                items.add(product(p, request));
            }
        }
        JsonObject section = new JsonObject();
        section.addProperty("type", "subCategory");
        section.addProperty("name", "Favourites");
        section.add("bannerList", items);
        JsonArray list = new JsonArray();
        list.add(section);
        return Reply.ok(list);
    }

    Reply favourite(Request request) {
        Integer vendorId = intParam(request, "vendorId", "VendorId");
        return vendorId != null && vendorId != STORE_ID ? restaurantFoods.handle(request) : favouriteProduct(request, vendorId);
    }

    /** A store product: the vendor id must be the store's. */
    private synchronized Reply favouriteProduct(Request request, Integer vendorId) {
        String owner = owner(request);
        Integer productId = intParam(request, "productId", "ProductId");
        if (vendorId == null || productId == null || !products.containsKey(productId)) {
            throw ApiError.badRequest("The product does not exist.");
        }
        Set<Integer> ids = favourites.computeIfAbsent(owner, k -> new HashSet<>());
        if ("Remove".equalsIgnoreCase(request.params.text("action", "Action"))) {
            ids.remove(productId);
        } else {
            ids.add(productId);
        }
        JsonObject body = new JsonObject();
        body.addProperty("MsgType", "SUCCESS");
        body.addProperty("MsgText", "Favourites updated.");
        return Reply.ok(body);
    }

    synchronized Reply productDetail(Request request) {
        Integer productId = intParam(request, "productId");
        Product p = productId == null ? null : products.get(productId);
        if (p == null) {
            throw ApiError.notFound("The product does not exist.");
        }
        return Reply.ok(product(p, request));
    }

    private JsonObject product(Product p, Request request) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("productId", p.id);
        o.addProperty("name", p.name);
        o.addProperty("price", p.price);
        o.addProperty("productDesc", p.name + " from " + brands.get(p.brandId));
        o.addProperty("productImage", "https://cdn.example/img/product-" + p.id + ".png");
        o.addProperty("unitInfo", "1 pc");
        o.addProperty("brand", brands.get(p.brandId));
        o.addProperty("available", true);
        o.addProperty("showItemImage", true);
        o.addProperty("productStoreId", STORE_ID);
        o.addProperty("maxCartQuantity", 10);
        o.addProperty("subCategoryId", p.subCategoryId);
        o.addProperty("allowAgeVerification", p.ageRestricted);
        String token = request.bearerToken();
        Tokens.Session session = token == null ? null : tokens.find(token);
        String owner = session == null ? null : session.userId == null ? "guest:" + token : "user:" + session.userId;
        o.addProperty("isFavouriteProduct", owner != null && favourites.getOrDefault(owner, new HashSet<>()).contains(p.id));
        return o;
    }

    private static void sort(List<Product> list, String code) {
        if ("PLH".equalsIgnoreCase(code)) {
            list.sort(Comparator.comparingDouble(p -> p.price));
        } else if ("PHL".equalsIgnoreCase(code)) {
            list.sort(Comparator.comparingDouble((Product p) -> p.price).reversed());
        }
    }

    /** The sort code the app's filter list JSON names (PLH/PHL), or null. */
    private static String sortIn(String filters) {
        if (filters == null) {
            return null;
        }
        return filters.contains("PLH") ? "PLH" : filters.contains("PHL") ? "PHL" : null;
    }

    /**
     * The brand ids the filter JSON names: a plain list of ids (the store tab's brand chips), or
     * every number after a "brand" key.
     */
    private Set<Integer> brandIds(String filter) {
        Set<Integer> ids = new HashSet<>();
        if (filter == null) {
            return ids;
        }
        String list = filter.trim().matches("\\[[0-9,\\s]*\\]") ? "^\\[" : "\"brand[A-Za-z]*\"\\s*:\\s*\\[?";
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile(list + "([0-9,\\s\"]*)", java.util.regex.Pattern.CASE_INSENSITIVE)
                .matcher(filter.trim());
        while (m.find()) {
            for (String part : m.group(1).replace("\"", "").split(",")) {
                part = part.trim();
                if (!part.isEmpty() && brands.containsKey(Integer.parseInt(part))) {
                    ids.add(Integer.parseInt(part));
                }
            }
        }
        return ids;
    }

    private static Integer intParam(Request request, String... names) {
        String value = request.params.get(names);
        try {
            return value == null || value.isBlank() ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject option(String k1, String v1, String k2, String v2) {
        JsonObject o = new JsonObject();
        o.addProperty(k1, v1);
        o.addProperty(k2, v2);
        return o;
    }
}

// Stand-in for the app's REST server: app info and the home page layout (with the home categories).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The endpoints the splash screen reads after the guest token. Key names are the property names
 * the app's readers use (AppInfoDispatcher and storesearch ResponseHandler for app info,
 * TaskRunnable.getAllCategories for the layout).
 */
final class StartEndpoints {
    private final Store store;
    private final Settings settings;
    private final AuthEndpoints auth;

    StartEndpoints(Store store, Settings settings, AuthEndpoints auth) {
        this.store = store;
        this.settings = settings;
        this.auth = auth;
    }

    /**
     * GET api/v2/AppInfo (bearer): the latest version and forceUpdate (the app offers an update
     * when the version is newer than its own 5.3.1, forced when forceUpdate), the unread
     * notification count of the signed-in user (0 for a guest), contacts, social links, shake
     * game, store and cancel-tip configuration, and the delivery schedules.
     */
    Reply appInfo(Request request) {
        Tokens.Session session = auth.requireSession(request);
        User user = store.user(session.userId);
        JsonObject body = new JsonObject();
        body.addProperty("version", settings.latestVersion);
        body.addProperty("forceUpdate", settings.forceUpdate);
        body.addProperty("notificationCount", user == null ? 0 : user.unreadNotifications);
        body.addProperty("sessionTime", settings.sessionTimeSeconds);
        body.addProperty("copyright", "\u00a9 2024 Food Delivery Example");
        body.addProperty("showchatwindow", true);

        JsonObject social = new JsonObject();
        social.addProperty("facebook", "https://facebook.example/food-delivery");
        social.addProperty("website", "https://food-delivery.example");
        social.addProperty("twitter", "https://twitter.example/food-delivery");
        social.addProperty("instagram", "https://instagram.example/food-delivery");
        social.addProperty("youtube", "https://youtube.example/food-delivery");
        social.addProperty("linkedin", "https://linkedin.example/food-delivery");
        social.addProperty("tiktok", "https://tiktok.example/food-delivery");
        body.add("social", social);

        JsonArray phones = new JsonArray();
        phones.add("+977-1-4000000");
        phones.add("+977-9800000000");
        body.add("phone", phones);

        JsonObject shakeGame = new JsonObject();
        shakeGame.addProperty("gameId", 0);
        shakeGame.addProperty("show", false);
        shakeGame.addProperty("start", "");
        shakeGame.addProperty("end", "");
        body.add("shakeGame", shakeGame);

        JsonObject storeConfig = new JsonObject();
        storeConfig.addProperty("showStoreMenu", true);
        storeConfig.addProperty("image", "https://cdn.example/img/store.png");
        storeConfig.addProperty("subTitle", "Groceries delivered");
        storeConfig.addProperty("outOfService", settings.outOfService);
        storeConfig.addProperty("storeId", "201");
        storeConfig.addProperty("title", "Store");
        storeConfig.addProperty("buttonText", "Shop now");
        storeConfig.addProperty("vendorId", 201);
        body.add("store", storeConfig);

        JsonObject cancelTip = new JsonObject();
        cancelTip.addProperty("title", "Why do you want to cancel the tip?");
        JsonArray reasons = new JsonArray();
        reasons.add(reason(1, "Late delivery"));
        reasons.add(reason(2, "Changed my mind"));
        cancelTip.add("reasons", reasons);
        body.add("cancelTip", cancelTip);

        JsonObject covidFeedback = new JsonObject();
        covidFeedback.add("questionaries", new JsonArray());
        body.add("covidFeedback", covidFeedback);

        // The delivery schedules that a product names by productDeliveryTargetId (VendorSeed).
        JsonArray schedules = new JsonArray();
        schedules.add(schedule(1, "Next-day delivery", "Baked to order and delivered the day after you order."));
        body.add("deliverySchedule", schedules);

        // The support chat's account (the chat stand-in's, stub.chat.ChatStore).
        JsonObject syneVik = new JsonObject();
        syneVik.addProperty("organisation", "demo-organization");
        syneVik.addProperty("appId", "1");
        syneVik.addProperty("secret", "secret");
        body.add("syneVik", syneVik);
        return Reply.ok(body);
    }

    /**
     * GET api/v2/Home/Layout (bearer): outOfService, the layouts (with items, see-more and
     * sliders) and the home categories, each ordered by displayOrder.
     */
    Reply homeLayout(Request request) {
        auth.requireSession(request);
        JsonObject body = new JsonObject();
        body.addProperty("outOfService", settings.outOfService);
        body.add("layouts", store.layouts());
        body.add("categories", store.categories());
        return Reply.ok(body);
    }

    private static JsonObject schedule(int targetId, String label, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("productDeliveryTargetId", targetId);
        o.addProperty("targetLabel", label);
        o.addProperty("targetDesc", desc);
        o.addProperty("targetIcon", "https://cdn.example/img/schedule-" + targetId + ".png");
        return o;
    }

    private static JsonObject reason(int id, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("value", value);
        return o;
    }
}

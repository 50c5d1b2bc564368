// Stand-in for the app's REST server: a local HTTP server on 127.0.0.1 that the app's two clients can be pointed at.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves, below /webapi/, the token, account and app endpoints with real in-memory state:
 *
 * <pre>
 * POST token                                               OAuth grants (guest, password, refresh_token)
 * POST api/v2/token                                        the same, for the legacy client's base URL
 * POST api/v2/Account/ObtainLocalAccessTokenForExternalLogin  Google/Facebook login
 * POST api/v2/Account/Register                             sign up
 * POST api/v2/Account/ForgotPassword                       password reset
 * GET  api/v2/Account/UserInfo                             profile
 * POST api/v2/PushNotification/RegisterClient              push token registration
 * GET  api/v2/AppInfo                                      app info (version, force update, ...)
 * GET  api/v2/Home/Layout                                  home layout and home categories
 * </pre>
 *
 * The Retrofit base URL is {@link #getBaseUrl()} and the legacy client's base is
 * {@link #getLegacyBaseUrl()}, so a legacy path such as "Account/ObtainLocalAccessTokenForExternalLogin"
 * lands on the same endpoint. Paths match without regard to case. Errors answer
 * {"Message": "..."}; a call without a valid bearer token where one is needed gets 401; while
 * maintenance is on every call gets 503 with the maintenance message.
 */
public final class StandInServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String ROOT = "/webapi/";

    private final Settings settings = new Settings();
    private final Store store = new Store();
    private final Tokens tokens = new Tokens();
    /** The carts; tests put lines into them. */
    public final CartHandlers carts = new CartHandlers(store, tokens);
    /** The orders and notifications; tests and the checkout add to them. */
    public final OrderHandlers orders;
    /** The predict-and-win matches and the stored predictions. */
    public final PredictionHandlers predictions;
    /** The universal search; tests add restaurants to it. */
    public final SearchHandlers search;
    /** The rider-tracking socket, started and stopped with the server. */
    public final RiderSocket riders = new RiderSocket();
    /** Lower-case path below /webapi/, then method, to endpoint. */
    private final Map<String, Map<String, Reply.Endpoint>> routes = new HashMap<>();
    /** The launch and click logs ("action vendorId"), oldest first. */
    public java.util.List<String> homeLog;
    /** Lower-case paths below /webapi/ that answer 500, as when the server fails on them. */
    private final java.util.Set<String> failing = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private HttpServer server;
    private ExecutorService executor;

    public StandInServer() {
        store.seed();
        AuthEndpoints auth = new AuthEndpoints(store, tokens);
        StartEndpoints start = new StartEndpoints(store, settings, auth);
        route("POST", "token", auth::token);
        route("POST", "api/v2/token", auth::token);
        route("POST", "api/v2/Account/ObtainLocalAccessTokenForExternalLogin", auth::externalLogin);
        route("POST", "api/v2/Account/Register", auth::register);
        route("POST", "api/v2/Account/ForgotPassword", auth::forgotPassword);
        route("GET", "api/v2/Account/UserInfo", auth::profile);
        route("POST", "api/v2/PushNotification/RegisterClient", auth::registerPushClient);
        route("GET", "api/v2/AppInfo", start::appInfo);
        route("GET", "api/v2/Home/Layout", start::homeLayout);
        new AccountEndpoints(store, auth).register(this::route);
        VendorEndpoints vendorEndpoints = new VendorEndpoints(auth);
        HomeHandlers home = new HomeHandlers(auth, store, vendorEndpoints.vendors);
        homeLog = home.log;
        route("GET", "api/v2/PushNotification/QuickPushLocation", home::quickPushLocation);
        route("POST", "api/v2/Log/AppLaunch", home::logAction);
        route("POST", "api/v2/Log/ClickAction", home::logAction);
        route("GET", "api/v2/Location/ServingRestaurant", home::servingRestaurant);
        route("GET", "api/v2/vendor/GetVendorsByCategory", home::vendorsByCategory);
        route("GET", "api/v2/City/Status", home::cityStatus);
        route("GET", "api/v2/Home/MediumData", home::mediumData);
        vendorEndpoints.register(this::route);
        search = new SearchHandlers(vendorEndpoints);
        search.register(this::route);
        carts.register(this::route);
        orders = new OrderHandlers(store, tokens, carts);
        orders.register(this::route);
        new StoreHandlers(tokens, vendorEndpoints::favouriteFood).register(this::route);
        predictions = new PredictionHandlers(auth);
        predictions.register(this::route);
        new ShakeHandlers(auth).register(this::route);
    }

    private void route(String method, String path, Reply.Endpoint endpoint) {
        routes.computeIfAbsent(path.toLowerCase(Locale.ROOT), k -> new HashMap<>()).put(method, endpoint);
    }

    /** Starts on 127.0.0.1 on a free port. */
    public synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            HttpServer created = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            created.createContext("/", this::handle);
            executor = Executors.newFixedThreadPool(4, runnable -> {
                Thread thread = new Thread(runnable, "stand-in-server");
                thread.setDaemon(true);
                return thread;
            });
            created.setExecutor(executor);
            created.start();
            server = created;
            riders.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public synchronized void stop() {
        riders.stop();
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public synchronized boolean isRunning() {
        return server != null;
    }

    public synchronized int getPort() {
        if (server == null) {
            throw new IllegalStateException("The server is not started.");
        }
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/webapi/", the Retrofit base URL. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + ROOT;
    }

    /** "http://127.0.0.1:PORT/webapi/api/v2/", the legacy client's base URL. */
    public String getLegacyBaseUrl() {
        return getBaseUrl() + "api/v2/";
    }

    // ---- settings for tests ----

    /** While on, every call answers 503 {"Message": message} (a null message keeps the previous one). */
    public void setMaintenance(boolean on, String message) {
        if (message != null) {
            settings.maintenanceMessage = message;
        }
        settings.maintenance = on;
    }

    /** The version app info reports; newer than the app's own makes it offer (or force) an update. */
    public void setLatestAppVersion(String version, boolean forceUpdate) {
        settings.latestVersion = version;
        settings.forceUpdate = forceUpdate;
    }

    /** The home layout's outOfService flag and the store's. */
    public void setOutOfService(boolean outOfService) {
        settings.outOfService = outOfService;
    }

    /** Lifetime of access tokens issued from now on (expires_in); 24 hours by default. */
    public void setAccessTokenLifetimeSeconds(long seconds) {
        tokens.setAccessLifetime(Duration.ofSeconds(seconds));
    }

    /** Invalidates every access token issued so far; refresh tokens keep working. */
    public void expireAllAccessTokens() {
        tokens.expireAllAccessTokens();
    }

    /** While on, calls to this path (below /webapi/) answer 500 {"Message": "An error has occurred."}. */
    public void setFailing(String path, boolean on) {
        if (on) {
            failing.add(path.toLowerCase(Locale.ROOT));
        } else {
            failing.remove(path.toLowerCase(Locale.ROOT));
        }
    }

    /** Adds an account that can log in with email and password; answers its user id. */
    public int addUser(String email, String password, String firstName, String lastName, String phone) {
        synchronized (store) {
            if (store.findByLogin(email) != null) {
                throw new IllegalArgumentException("A user with " + email + " exists already.");
            }
            return store.createUser(email, email, password, firstName, lastName, phone).id;
        }
    }

    /** Whether an account with this email or user name exists. */
    public boolean hasUser(String login) {
        return store.findByLogin(login) != null;
    }

    /** The last reset code sent by the forgot-password endpoint to this email, or null. */
    public String getPasswordResetCode(String email) {
        return store.resetCode(email);
    }

    /** "user:<id>" or "guest" for a registered push client, or null when it is not registered. */
    public String getPushClientOwner(String registrationId) {
        return store.pushClientOwner(registrationId);
    }

    /** "android" or "ios" for a registered push client, or null. */
    public String getPushClientPlatform(String registrationId) {
        return store.pushClientPlatform(registrationId);
    }

    // ---- dispatch ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String fullPath = exchange.getRequestURI().getPath();
            if (fullPath == null || !fullPath.toLowerCase(Locale.ROOT).startsWith(ROOT)) {
                throw ApiError.notFound(String.valueOf(fullPath));
            }
            if (settings.maintenance) {
                throw ApiError.of(503, settings.maintenanceMessage);
            }
            String path = fullPath.substring(ROOT.length());
            while (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            Map<String, Reply.Endpoint> byMethod = routes.get(path.toLowerCase(Locale.ROOT));
            if (byMethod == null) {
                throw ApiError.notFound(fullPath);
            }
            String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            Reply.Endpoint endpoint = byMethod.get(method);
            if (endpoint == null) {
                throw ApiError.methodNotAllowed(method);
            }
            if (failing.contains(path.toLowerCase(Locale.ROOT))) {
                throw ApiError.of(500, "An error has occurred.");
            }
            Reply reply = endpoint.handle(Request.read(exchange, path));
            reply.headers.forEach((name, value) -> exchange.getResponseHeaders().set(name, value));
            send(exchange, reply.status, reply.body);
        } catch (ApiError error) {
            if (error.status == 401) {
                exchange.getResponseHeaders().set("WWW-Authenticate", "Bearer");
            }
            if (error.status == 503) {
                exchange.getResponseHeaders().set("Retry-After", "60");
            }
            send(exchange, error.status, error.body);
        } catch (RuntimeException e) {
            JsonObject body = new JsonObject();
            body.addProperty("Message", "An error has occurred.");
            send(exchange, 500, body);
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

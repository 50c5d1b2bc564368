// Stand-in for the app's REST server: one parsed HTTP request.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The method, the path below /webapi/, the headers and the fields. Fields come from the query
 * string and from the body: a form body (application/x-www-form-urlencoded, as the legacy client
 * and Retrofit's @FormUrlEncoded send) or a JSON object (Retrofit's @Body). For a JSON body the
 * top-level values become fields too, so an endpoint reads both kinds the same way.
 */
final class Request {
    final String method;
    /** Path below /webapi/, without a leading or trailing slash, e.g. "api/v2/AppInfo". */
    final String path;
    final Params params = new Params();
    private final HttpExchange exchange;

    private Request(HttpExchange exchange, String path) {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod().toUpperCase();
        this.path = path;
    }

    static Request read(HttpExchange exchange, String path) throws IOException {
        Request request = new Request(exchange, path);
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, request.params);
        }
        byte[] bytes;
        try (InputStream in = exchange.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        String body = new String(bytes, StandardCharsets.UTF_8).trim();
        if (!body.isEmpty()) {
            String type = request.header("Content-Type");
            boolean json = (type != null && type.toLowerCase().contains("json"))
                    || ((type == null || type.isEmpty()) && (body.startsWith("{") || body.startsWith("[")));
            if (json) {
                parseJson(body, request.params);
            } else {
                parseForm(body, request.params);
            }
        }
        return request;
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /**
     * The token from "Authorization: Bearer <token>" (the scheme in any case, as the app sends
     * "<tokenType> <accessToken>" with token type "bearer"), or null.
     */
    String bearerToken() {
        String value = header("Authorization");
        if (value == null) {
            return null;
        }
        value = value.trim();
        int space = value.indexOf(' ');
        if (space <= 0 || !value.substring(0, space).equalsIgnoreCase("bearer")) {
            return null;
        }
        String token = value.substring(space + 1).trim();
        return token.isEmpty() ? null : token;
    }

    /** HTTP Basic client credentials, as RFC 6749 allows for client_id and client_secret; or null. */
    String[] basicCredentials() {
        String value = header("Authorization");
        if (value == null || !value.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        try {
            String decoded = new String(java.util.Base64.getDecoder().decode(value.substring(6).trim()),
                    StandardCharsets.UTF_8);
            int colon = decoded.indexOf(':');
            if (colon < 0) {
                return null;
            }
            return new String[] {decoded.substring(0, colon), decoded.substring(colon + 1)};
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static void parseForm(String text, Params into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                throw ApiError.badRequest("The request is invalid.");
            }
        }
    }

    private static void parseJson(String text, Params into) {
        JsonElement element;
        try {
            element = JsonParser.parseString(text);
        } catch (JsonParseException e) {
            throw ApiError.badRequest("The request is invalid.");
        }
        if (!element.isJsonObject()) {
            throw ApiError.badRequest("The request is invalid.");
        }
        JsonObject object = element.getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            if (value == null || value.isJsonNull()) {
                continue;
            }
            into.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
    }
}

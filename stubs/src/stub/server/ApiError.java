// Stand-in for the app's REST server: an error answer with its HTTP status and JSON body.
package stub.server;

import com.google.gson.JsonObject;

/**
 * Thrown by an endpoint to answer with an error. The body always carries "Message", the key the
 * app's error parsing reads (the ASP.NET Web API error shape); token-endpoint errors also carry the
 * OAuth "error" and "error_description" keys.
 */
final class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    final int status;
    final transient JsonObject body;

    private ApiError(int status, JsonObject body) {
        super(body.has("Message") ? body.get("Message").getAsString() : ("HTTP " + status));
        this.status = status;
        this.body = body;
    }

    static ApiError of(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("Message", message);
        return new ApiError(status, body);
    }

    static ApiError badRequest(String message) {
        return of(400, message);
    }

    static ApiError unauthorized() {
        return of(401, "Authorization has been denied for this request.");
    }

    static ApiError notFound(String path) {
        return of(404, "No HTTP resource was found that matches the request URI '" + path + "'.");
    }

    static ApiError methodNotAllowed(String method) {
        return of(405, "The requested resource does not support http method '" + method + "'.");
    }

    /** OAuth token-endpoint error (RFC 6749 section 5.2), status 400. */
    static ApiError oauth(String error, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("error_description", description);
        body.addProperty("Message", description);
        return new ApiError(400, body);
    }
}

// Stand-in for the app's REST server: a successful answer (status, JSON body, extra headers).
package stub.server;

import com.google.gson.JsonElement;

import java.util.LinkedHashMap;
import java.util.Map;

final class Reply {
    final int status;
    final JsonElement body;
    final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int status, JsonElement body) {
        this.status = status;
        this.body = body;
    }

    static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** One endpoint: reads the request and answers, or throws ApiError. */
    interface Endpoint {
        Reply handle(Request request);
    }
}

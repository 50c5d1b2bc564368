// Stand-in for the app's REST server: request fields from the query string, a form body or a JSON body.
package stub.server;

import java.util.Map;
import java.util.TreeMap;

/**
 * Field names are matched without regard to case, as ASP.NET model binding does, so "Email",
 * "email" and "EMAIL" are the same field. A getter takes several names and returns the first one
 * present, which lets one endpoint accept both the legacy form names and the JSON model names.
 */
final class Params {
    private final Map<String, String> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    void put(String name, String value) {
        if (name != null && !name.isEmpty() && value != null) {
            values.put(name, value);
        }
    }

    /** The first of the names that is present, or null. */
    String get(String... names) {
        for (String name : names) {
            String value = values.get(name);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /** The first of the names that is present, trimmed, or "" when none is. */
    String text(String... names) {
        String value = get(names);
        return value == null ? "" : value.trim();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}

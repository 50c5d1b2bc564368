// Stand-in for the app's REST server: the shake-for-an-offer game's prize claims.
package stub.server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * POST api/v2/Offer/ClaimShakePrize (form field Coupon): a signed-in user claims the prize of a
 * coupon. Each coupon has a limited number of prizes and a user claims it once; a claim answers
 * {"coupon", "left"}, while an unknown coupon, one already claimed by the user or one whose prizes
 * are gone answers 400, which the app shows as "try again".
 */
final class ShakeHandlers {
    private final AuthEndpoints auth;
    /** Coupon to the number of prizes left. */
    final Map<String, Integer> prizesLeft = new HashMap<>();
    /** "userId coupon" per claim made. */
    final Set<String> claims = new HashSet<>();

    ShakeHandlers(AuthEndpoints auth) {
        this.auth = auth;
        prizesLeft.put("FEST50", 1);
    }

    void register(CartHandlers.Router router) {
        router.route("POST", "api/v2/Offer/ClaimShakePrize", this::claim);
    }

    synchronized Reply claim(Request request) {
        User user = auth.requireUser(request);
        String coupon = request.params.text("Coupon");
        Integer left = coupon == null ? null : prizesLeft.get(coupon);
        if (left == null) {
            throw ApiError.badRequest("There is no such offer.");
        }
        if (left <= 0 || !claims.add(user.id + " " + coupon)) {
            throw ApiError.badRequest("No prize left for you this time.");
        }
        prizesLeft.put(coupon, left - 1);
        JsonObject body = new JsonObject();
        body.addProperty("coupon", coupon);
        body.addProperty("left", left - 1);
        return Reply.ok(body);
    }
}

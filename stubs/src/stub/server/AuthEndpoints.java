// Stand-in for the app's REST server: token grants, social login, sign-up, password reset, profile, push clients.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The guest-token and sign-in endpoints. Token answers follow the OWIN OAuth
 * shape the app's LoginResponseDto reads: access_token, token_type, expires_in, refresh_token,
 * userName, .issued, .expires.
 */
final class AuthEndpoints {
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final DateTimeFormatter HTTP_DATE =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);

    private final Store store;
    private final Tokens tokens;

    AuthEndpoints(Store store, Tokens tokens) {
        this.store = store;
        this.tokens = tokens;
    }

    /** The session of the request's bearer token (guest or user), or 401. */
    Tokens.Session requireSession(Request request) {
        Tokens.Session session = tokens.find(request.bearerToken());
        if (session == null) {
            throw ApiError.unauthorized();
        }
        return session;
    }

    /** The user's tokens stop working. */
    void signOut(User user) {
        tokens.revoke(user.id);
    }

    /** The user behind the request's bearer token, or 401 (also for a guest token). */
    User requireUser(Request request) {
        Tokens.Session session = requireSession(request);
        User user = store.user(session.userId);
        if (user == null) {
            throw ApiError.unauthorized();
        }
        return user;
    }

    /**
     * POST token (form): grant_type "password" with username and password logs a user in;
     * "password" with neither is the app's guest login; "refresh_token" redeems refresh_token.
     * client_id and client_secret must name a known client (form fields or HTTP Basic).
     */
    Reply token(Request request) {
        String clientId = request.params.get("client_id");
        String clientSecret = request.params.get("client_secret");
        String[] basic = request.basicCredentials();
        if (clientId == null && basic != null) {
            clientId = basic[0];
            clientSecret = basic[1];
        }
        if (clientId == null || clientId.isEmpty()) {
            throw ApiError.oauth("invalid_client", "The client_id is not set.");
        }
        if (!store.isClient(clientId, clientSecret)) {
            // Both client-credential errors answer 400 through ApiError.oauth, even when the
            // credentials came by HTTP Basic, where RFC 6749 calls for 401 with a WWW-Authenticate
            // header.
            throw ApiError.oauth("invalid_client", "The client credentials are invalid.");
        }
        String grantType = request.params.text("grant_type");
        if (grantType.isEmpty()) {
            throw ApiError.oauth("invalid_request", "The grant_type is not set.");
        }
        switch (grantType) {
            case "password": {
                String userName = request.params.text("username");
                String password = request.params.get("password");
                boolean noPassword = password == null || password.isEmpty();
                if (userName.isEmpty() && noPassword) {
                    // RFC 6749 requires both username and password for the password grant. Here,
                    // leaving both empty gets a token with no user behind it rather than an
                    // invalid_request error.
                    return tokenReply(tokens.issue(null, clientId), null);
                }
                User user = store.findByLogin(userName);
                if (user == null || !Passwords.matches(user, password)) {
                    throw ApiError.oauth("invalid_grant", "The user name or password is incorrect.");
                }
                return tokenReply(tokens.issue(user.id, clientId), user);
            }
            case "refresh_token": {
                String refreshToken = request.params.text("refresh_token");
                if (refreshToken.isEmpty()) {
                    throw ApiError.oauth("invalid_request", "The refresh_token is not set.");
                }
                Tokens.Session session = tokens.refresh(refreshToken, clientId);
                return tokenReply(session, store.user(session.userId));
            }
            default:
                throw ApiError.oauth("unsupported_grant_type", "The grant type '" + grantType + "' is not supported.");
        }
    }

    /**
     * POST api/v2/Account/ObtainLocalAccessTokenForExternalLogin (form from the legacy client, or
     * the JSON SocialLoginRequest): Provider (Google or Facebook), ExternalAccessToken, ProviderId,
     * Email, UserName, FullName, Platform, TestMode. Signs in the account linked to the provider
     * id, links an account with the same email, or creates one; answers a user token.
     */
    Reply externalLogin(Request request) {
        Params p = request.params;
        String provider = p.text("Provider");
        String externalToken = p.text("ExternalAccessToken");
        if (provider.isEmpty() || externalToken.isEmpty()) {
            throw ApiError.badRequest("Provider or external access token is not sent");
        }
        if (!provider.equalsIgnoreCase("Google") && !provider.equalsIgnoreCase("Facebook")) {
            throw ApiError.badRequest("Invalid Provider or External Access Token");
        }
        String providerId = p.text("ProviderId");
        if (providerId.isEmpty()) {
            throw ApiError.badRequest("The ProviderId field is required.");
        }
        String email = p.text("Email");
        if (!email.isEmpty() && !EMAIL.matcher(email).matches()) {
            throw ApiError.badRequest("The Email field is not a valid e-mail address.");
        }
        User user = store.findExternal(provider, providerId);
        if (user == null) {
            user = email.isEmpty() ? null : store.findByLogin(email);
            if (user == null) {
                String userName = p.text("UserName");
                if (userName.isEmpty()) {
                    userName = email.isEmpty() ? provider.toLowerCase(Locale.ROOT) + "_" + providerId : email;
                }
                if (store.findByLogin(userName) != null) {
                    userName = provider.toLowerCase(Locale.ROOT) + "_" + providerId;
                }
                String fullName = p.text("FullName");
                int space = fullName.indexOf(' ');
                String first = space < 0 ? fullName : fullName.substring(0, space);
                String last = space < 0 ? "" : fullName.substring(space + 1).trim();
                user = store.createUser(email.isEmpty() ? null : email, userName, null, first, last, null);
            }
            store.linkExternal(provider, providerId, user);
        }
        return tokenReply(tokens.issue(user.id, null), user);
    }

    /**
     * POST api/v2/Account/Register (bearer): Email, Password, ConfirmPassword, PhoneNumber,
     * FirstName, LastName, Platform. Answers {"MsgType":"OK","MsgText":...}.
     */
    Reply register(Request request) {
        requireSession(request);
        Params p = request.params;
        String email = p.text("Email", "EmailAddress");
        String password = p.get("Password");
        String confirm = p.get("ConfirmPassword", "PasswordConfirmation", "RetypePassword");
        String phone = p.text("PhoneNumber", "Phone", "MobileNumber", "Mobile");
        String firstName = p.text("FirstName");
        String lastName = p.text("LastName");
        if (email.isEmpty()) {
            throw ApiError.badRequest("The Email field is required.");
        }
        if (!EMAIL.matcher(email).matches()) {
            throw ApiError.badRequest("The Email field is not a valid e-mail address.");
        }
        if (password == null || password.isEmpty()) {
            throw ApiError.badRequest("The Password field is required.");
        }
        if (password.length() < 6) {
            throw ApiError.badRequest("The Password must be at least 6 characters long.");
        }
        if (!password.equals(confirm)) {
            throw ApiError.badRequest("The password and confirmation password do not match.");
        }
        if (firstName.isEmpty()) {
            throw ApiError.badRequest("The FirstName field is required.");
        }
        if (lastName.isEmpty()) {
            throw ApiError.badRequest("The LastName field is required.");
        }
        if (phone.isEmpty()) {
            throw ApiError.badRequest("The PhoneNumber field is required.");
        }
        if (!phone.matches("\\d{10}")) {
            throw ApiError.badRequest("The PhoneNumber must be 10 digits.");
        }
        synchronized (store) {
            if (store.findByLogin(email) != null) {
                throw ApiError.badRequest("Email '" + email + "' is already taken.");
            }
            store.createUser(email, email, password, firstName, lastName, phone);
        }
        return Reply.ok(message("OK", "Your account has been created. You can now log in with " + email + "."));
    }

    /**
     * POST api/v2/Account/ForgotPassword (bearer): Email. Creates a reset code for the account and
     * answers {"Message":...}; an unknown email is a 400.
     */
    Reply forgotPassword(Request request) {
        requireSession(request);
        String email = request.params.text("Email", "EmailAddress");
        if (email.isEmpty()) {
            throw ApiError.badRequest("The Email field is required.");
        }
        if (!EMAIL.matcher(email).matches()) {
            throw ApiError.badRequest("The Email field is not a valid e-mail address.");
        }
        User user = store.findByLogin(email);
        if (user == null || user.email == null) {
            throw ApiError.badRequest("No account is registered with " + email + ".");
        }
        store.newResetCode(user);
        JsonObject body = new JsonObject();
        body.addProperty("Message", "Password reset instructions have been sent to " + user.email + ".");
        return Reply.ok(body);
    }

    /** GET api/v2/Account/UserInfo (bearer of a signed-in user): the UserInfoResponse shape. */
    Reply profile(Request request) {
        User user = requireUser(request);
        JsonObject body = new JsonObject();
        synchronized (store) {
            JsonArray addresses = new JsonArray();
            for (User.Address a : user.addresses) {
                JsonObject o = new JsonObject();
                o.addProperty("Id", a.id);
                o.addProperty("UserId", user.id);
                o.addProperty("AddressLabel", text(a.label));
                o.addProperty("Address1", text(a.address1));
                o.addProperty("Address2", text(a.address2));
                o.addProperty("Email", text(user.email));
                o.addProperty("FirstName", text(user.firstName));
                o.addProperty("LastName", text(user.lastName));
                o.addProperty("FullName", user.fullName());
                o.addProperty("IsDefault", a.isDefault);
                o.addProperty("LocationLat", a.latitude);
                o.addProperty("LocationLng", a.longitude);
                o.addProperty("Organization", text(a.organization));
                o.addProperty("Phone1", text(a.phone1));
                o.addProperty("Phone2", text(a.phone2));
                addresses.add(o);
            }
            body.add("Addresses", addresses);
            body.addProperty("Email", text(user.email));
            body.addProperty("FirstName", text(user.firstName));
            body.addProperty("LastName", text(user.lastName));
            body.addProperty("FullName", user.fullName());
            body.addProperty("OrderHistoryCount", user.orderHistoryCount);
            body.addProperty("PhoneNumber", text(user.phoneNumber));
            body.addProperty("RedeemableLoyaltyPoints", user.redeemableLoyaltyPoints);
            body.addProperty("TotalLoyaltyPoints", user.totalLoyaltyPoints);
            body.addProperty("UserId", user.id);
            body.addProperty("UserName", text(user.userName));
            if (user.ageRangeId != null) {
                JsonObject range = new JsonObject();
                range.addProperty("Id", user.ageRangeId);
                range.addProperty("Range", user.ageRangeText);
                body.add("AgeRange", range);
            }
            if (user.isUser18Plus != null) {
                body.addProperty("IsUser18Plus", user.isUser18Plus);
            }
        }
        return Reply.ok(body);
    }

    /**
     * POST api/v2/PushNotification/RegisterClient (bearer, guest or user): RegistrationId and
     * platform (legacy form), or the JSON RegisterToken (token, platform). Answers
     * {"MsgType":"OK","MsgText":...}.
     */
    Reply registerPushClient(Request request) {
        Tokens.Session session = requireSession(request);
        Params p = request.params;
        String registrationId = p.text("RegistrationId", "registrationToken", "token", "DeviceToken", "FcmToken");
        if (registrationId.isEmpty()) {
            throw ApiError.badRequest("The RegistrationId field is required.");
        }
        String platform = p.text("platform", "DeviceType", "os");
        if (platform.isEmpty()) {
            platform = "android";
        }
        platform = platform.toLowerCase(Locale.ROOT);
        if (!platform.equals("android") && !platform.equals("ios")) {
            throw ApiError.badRequest("The platform '" + platform + "' is not supported.");
        }
        boolean added = store.registerPushClient(registrationId, platform, session.userId);
        return Reply.ok(message("OK", added ? "Client registered." : "Client registration updated."));
    }

    private Reply tokenReply(Tokens.Session session, User user) {
        JsonObject body = new JsonObject();
        body.addProperty("access_token", session.accessToken);
        body.addProperty("token_type", "bearer");
        body.addProperty("expires_in", Math.max(0, session.expires.getEpochSecond() - session.issued.getEpochSecond()));
        body.addProperty("refresh_token", session.refreshToken);
        if (user != null) {
            body.addProperty("userName", user.userName);
        }
        body.addProperty(".issued", httpDate(session.issued));
        body.addProperty(".expires", httpDate(session.expires));
        return Reply.ok(body).header("Cache-Control", "no-store").header("Pragma", "no-cache");
    }

    static JsonObject message(String type, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("MsgType", type);
        body.addProperty("MsgText", text);
        return body;
    }

    /** Strings go out as "" rather than null, since the app's response models declare them non-null. */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static String httpDate(Instant instant) {
        return HTTP_DATE.format(instant);
    }
}

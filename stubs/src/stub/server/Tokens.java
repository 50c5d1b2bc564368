// Stand-in for the app's REST server: issues, checks and rotates OAuth bearer and refresh tokens in memory.
package stub.server;

import java.security.SecureRandom;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Access tokens are random opaque strings mapped to a session; a session belongs to a user, or to
 * no user for a guest token. Refresh tokens are single-use: redeeming one removes it and issues a
 * new pair, as an OWIN refresh-token provider does.
 */
final class Tokens {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** One issued access token. userId is null for a guest. */
    static final class Session {
        final String accessToken;
        final String refreshToken;
        final Integer userId;
        final String clientId;
        final Instant issued;
        final Instant expires;

        Session(String accessToken, String refreshToken, Integer userId, String clientId, Instant issued,
                Instant expires) {
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.userId = userId;
            this.clientId = clientId;
            this.issued = issued;
            this.expires = expires;
        }

        boolean isGuest() {
            return userId == null;
        }
    }

    private static final class RefreshGrant {
        final Integer userId;
        /** The client the grant was issued to; null when any known client may redeem it. */
        final String clientId;
        final Instant expires;

        RefreshGrant(Integer userId, String clientId, Instant expires) {
            this.userId = userId;
            this.clientId = clientId;
            this.expires = expires;
        }
    }

    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, RefreshGrant> refreshGrants = new ConcurrentHashMap<>();
    private final Clock clock = Clock.systemUTC();
    private volatile Duration accessLifetime = Duration.ofHours(24);
    private volatile Duration refreshLifetime = Duration.ofDays(14);

    void setAccessLifetime(Duration lifetime) {
        accessLifetime = lifetime;
    }

    Instant now() {
        return clock.instant();
    }

    /** Issues an access token and a refresh token for the user (null for a guest). */
    Session issue(Integer userId, String clientId) {
        Instant now = now();
        String refresh = newToken();
        refreshGrants.put(refresh, new RefreshGrant(userId, clientId, now.plus(refreshLifetime)));
        Session session = new Session(newToken(), refresh, userId, clientId, now, now.plus(accessLifetime));
        sessions.put(session.accessToken, session);
        purgeExpired(now);
        return session;
    }

    /** The live session for an access token, or null when it is unknown or expired. */
    Session find(String accessToken) {
        if (accessToken == null) {
            return null;
        }
        Session session = sessions.get(accessToken);
        if (session == null) {
            return null;
        }
        if (!now().isBefore(session.expires)) {
            sessions.remove(accessToken);
            return null;
        }
        return session;
    }

    /**
     * Redeems a refresh token for the client and issues a new pair, or throws the OAuth
     * invalid_grant error. The redeemed token stops working either way.
     */
    Session refresh(String refreshToken, String clientId) {
        RefreshGrant grant = refreshToken == null ? null : refreshGrants.remove(refreshToken);
        if (grant == null || !now().isBefore(grant.expires)) {
            throw ApiError.oauth("invalid_grant", "The refresh token is invalid or has expired.");
        }
        if (grant.clientId != null && !sameClient(grant.clientId, clientId)) {
            throw ApiError.oauth("invalid_grant", "The refresh token was issued to a different client.");
        }
        return issue(grant.userId, grant.clientId);
    }

    /**
     * The app's code names its one OAuth client under two placeholder ids, one for the email
     * sign-in and one for the guest and refresh-token grants; a refresh by either is the same client.
     */
    private static boolean sameClient(String issuedTo, String clientId) {
        return canonicalClient(issuedTo).equals(canonicalClient(clientId));
    }

    private static String canonicalClient(String clientId) {
        return "YOUR_CLIENT_ID".equals(clientId) ? "CLIENT_ID_PLACEHOLDER" : String.valueOf(clientId);
    }

    /** Ends the user's access tokens and refresh grants, as when the account is deleted. */
    void revoke(Integer userId) {
        sessions.values().removeIf(s -> userId.equals(s.userId));
        refreshGrants.values().removeIf(g -> userId.equals(g.userId));
    }

    /** Ends every session (access tokens only), so the app has to refresh or log in again. */
    void expireAllAccessTokens() {
        sessions.clear();
    }

    private void purgeExpired(Instant now) {
        for (Iterator<Session> it = sessions.values().iterator(); it.hasNext(); ) {
            if (!now.isBefore(it.next().expires)) {
                it.remove();
            }
        }
        refreshGrants.values().removeIf(g -> !now.isBefore(g.expires));
    }

    private static String newToken() {
        byte[] bytes = new byte[32];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}

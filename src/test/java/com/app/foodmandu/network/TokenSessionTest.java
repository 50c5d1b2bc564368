/*
 * Drives TokenUtil's token Single inside Robolectric and checks the session values Util holds
 * afterwards. Each test starts from a cleared session. nextToken subscribes once, lets the driver
 * run until a value or an error arrives, and turns an error into a failed assertion. The tests
 * cover a guest token that is reused, renewal after both the server and the local flag mark the
 * token expired, and two overlapping requests during a social-login renewal that end with the same
 * token.
 */
package com.app.foodmandu.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.enums.SocialLoginType;
import com.app.foodmandu.model.SocialLogin;
import com.app.foodmandu.util.Util;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The token every request carries: the first request of a session takes a guest token from the
 * server, later ones reuse it, and an expired one is renewed with its refresh token.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenSessionTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
        // A request that an earlier test left in flight renews its session before this one starts.
        driver.waitFor(() -> false, 1000);
        // Cleared after the wait, so anything that stray request stored is wiped too and every
        // test begins with no token.
        Util.clearSession();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private String nextToken() {
        // Success and error both land in one Object reference, so non-null means done and
        // instanceof tells which arrived.
        AtomicReference<Object> result = new AtomicReference<>();
        TokenUtil.INSTANCE.createTokenSingle(RuntimeEnvironment.getApplication())
                .subscribe(result::set, result::set);
        assertTrue("no token within the timeout", driver.waitFor(() -> result.get() != null, 10000));
        Object value = result.get();
        // A Throwable is rethrown with the request's cause attached; any other value is cast to
        // the token string.
        if (value instanceof Throwable) {
            throw new AssertionError("token request failed", (Throwable) value);
        }
        return (String) value;
    }

    @Test
    public void guestTokenIsTakenOnceAndReused() {
        String first = nextToken();
        assertTrue(first, first.toLowerCase().startsWith("bearer "));
        assertEquals(first, Util.getAuthorization());
        assertFalse(Util.isTokenExpired());
        assertTrue(Util.isGuestUser());

        // An equal string on the second call shows the stored token is reused rather than fetched
        // again.
        assertEquals(first, nextToken());
    }

    @Test
    public void expiredTokenIsRenewedWithItsRefreshToken() {
        String first = nextToken();
        assertNotNull(Util.getUserCredentials().getRefreshToken());

        // The server rejects the old access token and the local flag marks it invalid, so the next
        // request cannot simply reuse it.
        driver.server.expireAllAccessTokens();
        Util.setTokenValid(false);
        String renewed = nextToken();

        assertNotEquals(first, renewed);
        assertFalse(Util.isTokenExpired());
    }

    @Test
    public void tokenAskedWhileASocialSessionRenewsComesOnceItIsRenewed() {
        Util.saveSocialLogin(new SocialLogin("sam.google@example.com", "sam.google@example.com", "Sam Google",
                SocialLoginType.GOOGLE, "ya29.sam", "g-1001"));
        Util.setSocialLogin(true);
        AtomicReference<Object> first = new AtomicReference<>();
        AtomicReference<Object> second = new AtomicReference<>();
        TokenUtil.INSTANCE.createTokenSingle(RuntimeEnvironment.getApplication()).subscribe(first::set, first::set);
        // Asked while the first one's renewal is still on its way.
        TokenUtil.INSTANCE.createTokenSingle(RuntimeEnvironment.getApplication()).subscribe(second::set, second::set);
        // Only the first subscriber is awaited here; the second settles later and is polled
        // separately below.
        assertTrue("the session was not renewed", driver.waitFor(() -> first.get() != null, 10000));
        assertTrue(String.valueOf(first.get()), first.get() instanceof String);
        // The app's clock runs on to the later request's retry.
        assertTrue("the later request was dropped", driver.waitFor(() -> {
            // Each poll moves the main looper's clock on by 100 ms, so delayed work posted there
            // comes due; without it the second result would not arrive during the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return second.get() != null;
        }, 10000));
        // Both subscribers end with the identical token string.
        assertEquals(first.get(), second.get());
    }
}

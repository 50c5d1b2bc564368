// Stand-in for the app's REST server: salted password hashing for the in-memory accounts.
package stub.server;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/** PBKDF2-HMAC-SHA256 with a random salt per user; passwords are never kept in clear. */
final class Passwords {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int ITERATIONS = 10_000;

    private Passwords() {
    }

    static void set(User user, String password) {
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        user.passwordSalt = salt;
        user.passwordHash = hash(password, salt);
    }

    static boolean matches(User user, String password) {
        if (!user.hasPassword() || password == null) {
            return false;
        }
        return MessageDigest.isEqual(user.passwordHash, hash(password, user.passwordSalt));
    }

    private static byte[] hash(String password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}

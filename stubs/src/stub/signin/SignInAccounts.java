// The accounts that the Google and Facebook sign-in stand-ins sign in, named by system properties.
package stub.signin;

/**
 * Reads the account that a run signs in with: the system property {@value #GOOGLE} (Google) or
 * {@value #FACEBOOK} (Facebook), as "email|name|id". Unset, the user is taken to have cancelled.
 */
public final class SignInAccounts {
    public static final String GOOGLE = "signin.google.account";
    public static final String FACEBOOK = "signin.facebook.account";

    private SignInAccounts() {
    }

    /** The account that [property] names, as {email, name, id}, or null when it names none. */
    public static String[] get(String property) {
        String value = System.getProperty(property);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String[] parts = value.split("\\|", -1);
        if (parts.length != 3) {
            throw new IllegalArgumentException(property + " must be \"email|name|id\"");
        }
        return parts;
    }
}

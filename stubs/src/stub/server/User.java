// Stand-in for the app's REST server: one account and its delivery addresses, kept in memory.
package stub.server;

import java.util.ArrayList;
import java.util.List;

/** An account. The password is kept only as a salted PBKDF2 hash (see Passwords). */
final class User {
    final int id;
    String userName;
    String email;
    String firstName;
    String lastName;
    String phoneNumber;
    byte[] passwordSalt;
    byte[] passwordHash;
    int totalLoyaltyPoints;
    int redeemableLoyaltyPoints;
    int orderHistoryCount;
    int unreadNotifications;
    Integer ageRangeId;
    String ageRangeText;
    Boolean isUser18Plus;
    final List<Address> addresses = new ArrayList<>();

    User(int id) {
        this.id = id;
    }

    String fullName() {
        String first = firstName == null ? "" : firstName;
        String last = lastName == null ? "" : lastName;
        return (first + " " + last).trim();
    }

    boolean hasPassword() {
        return passwordHash != null;
    }

    /** A delivery address. */
    static final class Address {
        final int id;
        String label;
        String address1;
        String address2;
        double latitude;
        double longitude;
        boolean isDefault;
        String organization;
        String phone1;
        String phone2;

        Address(int id) {
            this.id = id;
        }
    }
}

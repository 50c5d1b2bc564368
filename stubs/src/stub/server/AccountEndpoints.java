// Stand-in for the app's REST server: the account area (profile edit, password, delete, age range, addresses).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The account endpoints, on the server's in-memory users:
 *
 * <pre>
 * POST   api/v2/Account/UpdateProfile   Firstname, Lastname, PhoneNumber
 * POST   api/v2/Account/ChangePassword  oldPassword, newPassword, confirmPassword
 * GET    api/v2/Account/DeleteForm      notes and reasons
 * POST   api/v2/Account/Delete          HasConfirmed, ReasonType, Reason
 * GET    api/v2/Account/AgeRanges       the ranges to choose from
 * POST   api/v2/Account/AgeRange        ageRangeId
 * POST   api/v2/User/Address            add (no Id) or update an address
 * DELETE api/v2/User/Address?addressId  delete an address
 * </pre>
 */
final class AccountEndpoints {
    /** Route registration, the server's own route method. */
    interface Routes {
        void add(String method, String path, Reply.Endpoint endpoint);
    }

    private static final String[] RANGES = {"Below 18", "18-24", "25-34", "35-44", "45 and above"};

    private final Store store;
    private final AuthEndpoints auth;

    AccountEndpoints(Store store, AuthEndpoints auth) {
        this.store = store;
        this.auth = auth;
    }

    void register(Routes routes) {
        routes.add("POST", "api/v2/Account/UpdateProfile", this::updateProfile);
        routes.add("POST", "api/v2/Account/ChangePassword", this::changePassword);
        routes.add("GET", "api/v2/Account/DeleteForm", this::deleteForm);
        routes.add("POST", "api/v2/Account/Delete", this::delete);
        routes.add("GET", "api/v2/Account/AgeRanges", this::ageRanges);
        routes.add("POST", "api/v2/Account/AgeRange", this::setAgeRange);
        routes.add("POST", "api/v2/User/Address", this::saveAddress);
        routes.add("DELETE", "api/v2/User/Address", this::deleteAddress);
    }

    Reply updateProfile(Request request) {
        User user = auth.requireUser(request);
        Params p = request.params;
        String first = p.text("Firstname", "FirstName");
        String last = p.text("Lastname", "LastName");
        String phone = p.text("PhoneNumber");
        if (first.isEmpty() || last.isEmpty()) {
            throw ApiError.badRequest("The first and last name are required.");
        }
        if (!phone.matches("\\d{10}")) {
            throw ApiError.badRequest("The PhoneNumber must be 10 digits.");
        }
        synchronized (store) {
            user.firstName = first;
            user.lastName = last;
            user.phoneNumber = phone;
        }
        return Reply.ok(AuthEndpoints.message("SUCCESS", "Your profile has been updated."));
    }

    Reply changePassword(Request request) {
        User user = auth.requireUser(request);
        Params p = request.params;
        String old = p.get("oldPassword", "OldPassword");
        String next = p.get("newPassword", "NewPassword");
        String confirm = p.get("confirmPassword", "ConfirmPassword");
        synchronized (store) {
            if (!Passwords.matches(user, old)) {
                throw ApiError.badRequest("The old password is incorrect.");
            }
            if (next == null || next.length() < 6) {
                throw ApiError.badRequest("The new password must be at least 6 characters long.");
            }
            if (!next.equals(confirm)) {
                throw ApiError.badRequest("The new password and confirmation password do not match.");
            }
            Passwords.set(user, next);
        }
        return Reply.ok(AuthEndpoints.message("SUCCESS", "Your password has been changed."));
    }

    Reply deleteForm(Request request) {
        auth.requireUser(request);
        JsonObject body = new JsonObject();
        JsonArray reasons = new JsonArray();
        reasons.add(reason("NOT_USING", "I no longer use the app"));
        reasons.add(reason("PRIVACY", "Privacy concerns"));
        reasons.add(reason("OTHER", "Other"));
        body.add("reasonList", reasons);
        JsonArray notes = new JsonArray();
        notes.add(note("Your order history and rewards will be removed."));
        notes.add(note("Saved addresses and vouchers cannot be recovered."));
        body.add("infoList", notes);
        body.addProperty("hasError", false);
        body.addProperty("alertMessage", "");
        return Reply.ok(body);
    }

    /** Removes the account's sign-in (email, user name, password), its addresses and its tokens. */
    Reply delete(Request request) {
        User user = auth.requireUser(request);
        if (!"true".equalsIgnoreCase(request.params.text("HasConfirmed"))) {
            throw ApiError.badRequest("Please confirm that you want to delete your account.");
        }
        synchronized (store) {
            user.email = null;
            user.userName = null;
            user.passwordHash = null;
            user.passwordSalt = null;
            user.addresses.clear();
        }
        auth.signOut(user);
        return Reply.ok(AuthEndpoints.message("SUCCESS", "Your account has been deleted."));
    }

    Reply ageRanges(Request request) {
        auth.requireSession(request);
        JsonObject body = new JsonObject();
        body.addProperty("title", "Select your age range");
        body.addProperty("description", "Some items are sold only to customers aged 18 or over.");
        JsonArray list = new JsonArray();
        for (int i = 0; i < RANGES.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("sn", i + 1);
            o.addProperty("id", i + 1);
            o.addProperty("displayText", RANGES[i]);
            list.add(o);
        }
        body.add("ageRange", list);
        return Reply.ok(body);
    }

    Reply setAgeRange(Request request) {
        User user = auth.requireUser(request);
        int id;
        try {
            id = Integer.parseInt(request.params.text("ageRangeId", "AgeRangeId"));
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("The age range is invalid.");
        }
        if (id < 1 || id > RANGES.length) {
            throw ApiError.badRequest("The age range is invalid.");
        }
        synchronized (store) {
            user.ageRangeId = id;
            user.ageRangeText = RANGES[id - 1];
            user.isUser18Plus = id > 1;
        }
        JsonObject body = AuthEndpoints.message("SUCCESS", "Your age range has been saved.");
        body.addProperty("IsUser18Plus", id > 1);
        return Reply.ok(body);
    }

    Reply saveAddress(Request request) {
        User user = auth.requireUser(request);
        Params p = request.params;
        String line1 = p.text("Address1");
        if (line1.isEmpty()) {
            throw ApiError.badRequest("The Address1 field is required.");
        }
        User.Address address;
        synchronized (store) {
            String id = p.text("Id");
            address = id.isEmpty() || id.equals("0") ? store.addAddress(user) : find(user, id);
            address.label = p.text("AddressLabel");
            address.address1 = line1;
            address.address2 = p.text("Address2");
            address.organization = p.text("Organization");
            address.phone1 = p.text("Phone1");
            address.phone2 = p.text("Phone2");
            address.latitude = number(p.text("LocationLat"));
            address.longitude = number(p.text("LocationLng"));
            if ("true".equalsIgnoreCase(p.text("IsDefault")) || user.addresses.size() == 1) {
                user.addresses.forEach(a -> a.isDefault = false);
                address.isDefault = true;
            }
        }
        JsonObject body = AuthEndpoints.message("SUCCESS", "The address has been saved.");
        body.addProperty("ReturnId", address.id);
        return Reply.ok(body);
    }

    Reply deleteAddress(Request request) {
        User user = auth.requireUser(request);
        synchronized (store) {
            user.addresses.remove(find(user, request.params.text("addressId")));
        }
        return Reply.ok(new JsonPrimitive("The address has been deleted."));
    }

    private static User.Address find(User user, String id) {
        for (User.Address a : user.addresses) {
            if (String.valueOf(a.id).equals(id)) {
                return a;
            }
        }
        throw ApiError.badRequest("The address was not found.");
    }

    private static double number(String text) {
        try {
            return text.isEmpty() ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("The location is invalid.");
        }
    }

    private static JsonObject reason(String code, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("reasonCode", code);
        o.addProperty("reason", text);
        return o;
    }

    private static JsonObject note(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("info", text);
        return o;
    }
}

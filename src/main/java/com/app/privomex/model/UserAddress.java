/*
 * Maps one saved delivery address between server JSON, through Gson keys, and a local
 * ActiveAndroid table, with Lombok generating the accessors. The public string constants serve as
 * the JSON keys. For the coordinates they are also pasted into query strings as column names, so
 * renaming one changes both. Static helpers clear the whole table or load one user's rows,
 * optionally dropping rows without coordinates. UserInfo uses these helpers to attach addresses to
 * a user after loading.
 */
package com.app.foodmandu.model;

import app.synevik.format.StaticHelpers;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Table(name = "UserAddress")
public class UserAddress extends Model implements Serializable, Cloneable {
    public static final String FIRST_NAME = "FirstName";
    public static final String LAST_NAME = "LastName";
    public static final String FULL_NAME = "FullName";
    // Kotlin's Lombok support also gives static fields accessors; NONE keeps these constants
    // (and ID below) from clashing with the email, organization and id properties.
    @Getter(AccessLevel.NONE)
    public static final String EMAIL = "Email";
    @Getter(AccessLevel.NONE)
    public static final String ORGANIZATION = "Organization";
    @Column
    @SerializedName(value = FIRST_NAME)
    String firstName = "";
    @Column
    @SerializedName(value = LAST_NAME)
    String lastName = "";
    @Column
    @SerializedName(value = FULL_NAME)
    String fullName = "";
    @Column
    @SerializedName(value = EMAIL)
    String email = "";
    @Column
    @SerializedName(value = ORGANIZATION)
    String organization = "";
    public static final String ADDRESS1 = "Address1";
    public static final String ADDRESS2 = "Address2";
    @Column
    @SerializedName(value = ADDRESS1)
    String address1 = "";
    @Column
    @SerializedName(value = ADDRESS2)
    String address2 = "";
    public static final String PHONE1 = "Phone1";
    public static final String PHONE2 = "Phone2";
    @Column
    @SerializedName(value = PHONE1)
    String phone1 = "";
    @Column
    @SerializedName(value = PHONE2)
    String phone2 = "";
    public static final String ADDRESS_TITLE = "AddressLabel";
    @Column
    @SerializedName(value = ADDRESS_TITLE)
    String addressTitle = "";
    int addressType = Type.NORMAL;
    @Getter(AccessLevel.NONE)
    public static final String ID = "Id";
    /**
     * The server's address id, separate from the local row id that the Model base class assigns on
     * save.
     */
    @Column
    @SerializedName(value = ID)
    int addressId;
    public static final String USER_ID = "UserId";
    @Column
    @SerializedName(value = USER_ID)
    int userId;

    public static final String LOCATION_LAT = "LocationLat";
    @Column
    @SerializedName(value = LOCATION_LAT)
    String locationLat;
    public static final String LOCATION_LNG = "LocationLng";
    @Column
    @SerializedName(value = LOCATION_LNG)
    String locationLng;
    /**
     * For a boolean field named isDefault, Lombok names the accessors isDefault() and
     * setDefault(), not isIsDefault().
     */
    public static final String IS_DEFAULT = "IsDefault";
    @Column
    @SerializedName(value = IS_DEFAULT)
    boolean isDefault;

    @Column
    @SerializedName(value = "ServingRestaurantText")
    String servingRestaurantText;

    @Column
    @SerializedName(value = "ServingRestaurantTextColor")
    String servingRestaurantTextColor;

    @Column
    @SerializedName(value = "ServingRestaurantCount")
    int servingRestaurantCount;

    public UserAddress() {
        super();
        addressType = Type.NORMAL;
    }

    public UserAddress(int addressId, int userId, String firstName, String lastName, String fullName, String email,
            String organization, String address1, String address2, String phone1, String phone2, String locationLat,
            String locationLng, String addressTitle, boolean isDefault, String servingRestaurantText,
            String servingRestaurantTextColor, int servingRestaurantCount) {
        addressType = Type.NORMAL;
        this.addressId = addressId;
        this.userId = userId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.fullName = fullName;
        this.email = email;
        this.organization = organization;
        this.address1 = address1;
        this.address2 = address2;
        this.phone1 = phone1;
        this.phone2 = phone2;
        this.locationLat = locationLat;
        this.locationLng = locationLng;
        this.addressTitle = addressTitle;
        this.isDefault = isDefault;
        this.servingRestaurantText = servingRestaurantText;
        this.servingRestaurantTextColor = servingRestaurantTextColor;
        this.servingRestaurantCount = servingRestaurantCount;
    }

    // Unlike the generated setters, this one returns the instance for chaining
    public UserAddress setAddressType(int addressType) {
        this.addressType = addressType;
        return this;
    }

    /**
     * Deletes every address row for every user, not just one user's rows; UserInfo.deleteAll
     * relies on this.
     */
    public static void deleteAll() {
        new Delete().from(UserAddress.class).execute();
    }

    /**
     * Like getUserAdressById, but keeps only rows whose latitude and longitude both differ from
     * 0.0. The constants yield SQL such as LocationLat != 0.0, which SQLite matches to the
     * locationLat column because column names are case-insensitive. A row with a NULL coordinate
     * is dropped too, since a comparison with NULL is never true.
     */
    public static List<UserAddress> getFilteredUserAdressById(int userId) {
        return StaticHelpers.selectFrom(UserAddress.class)
                .where("userId = ?", userId)
                .and(LOCATION_LAT + " != 0.0")
                .and(LOCATION_LNG + " != 0.0")
                .execute();
    }

    /**
     * Binds userId as a query parameter and matches every stored address of that user.
     */
    public static List<UserAddress> getUserAdressById(int userId) {
        return StaticHelpers.selectFrom(UserAddress.class).where("userId = ?", userId).execute();
    }

    /**
     * Values for addressType. The class is a non-static inner class, but its constants are
     * compile-time static finals, so code reads them as UserAddress.Type.NORMAL without an
     * instance.
     */
    public class Type {
        public static final int NORMAL = 0;
        public static final int CHOOSE_FROM_MAP = 1;
        public static final int MORE = 2;
    }

}

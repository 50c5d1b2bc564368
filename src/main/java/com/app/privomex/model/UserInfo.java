/*
 * Persists the user's profile, loyalty counts and age details, mapped from JSON by Gson and stored
 * by ActiveAndroid. Addresses arrive in the same JSON under "Addresses" but are not a column.
 * saveAll writes them as separate UserAddress rows, and getAll or getAllFiltered reattach them by
 * userId after loading. A user read by any other query keeps the empty list from the constructor.
 */
package com.app.foodmandu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Table(name = "UserInfo")
public class UserInfo extends Model implements Serializable, Cloneable {

    @Column
    @SerializedName(value = "FirstName")
    String firstName;
    @Column
    @SerializedName(value = "LastName")
    String lastName;
    @Column
    @SerializedName(value = "FullName")
    String fullName;
    @Column
    @SerializedName(value = "Email")
    String email;
    @Column
    @SerializedName(value = "PhoneNumber")
    String phoneNumber;
    @Column
    @SerializedName(value = "UserId")
    int userId;
    @Column
    @SerializedName(value = "UserName")
    String userName;
    @Column
    @SerializedName(value = "TotalLoyaltyPoints")
    int totalLoyaltyPoints;
    @Column
    @SerializedName(value = "RedeemableLoyaltyPoints")
    int redeemableLoyaltyPoints;
    @Column
    @SerializedName(value = "OrderHistoryCount")
    int orderHistoryCount;

    @SerializedName(value = "Addresses")
    ArrayList<UserAddress> userAddresses;
    /**
     * Boxed, so an absent value stays null; getIsUser18Plus treats null as false.
     */
    @Column(name = "IsUser18Plus")
    private Boolean isUser18Plus;
    @Column(name = "AgeRangeText")
    private String ageRangeText;
    @Column(name = "AgeRangeId")
    private Integer ageRangeId;
    /** Whether the user agreed to intelligent tracking (the privacy policy screen shows it). */
    @Column(name = "IsAgreementToIntelligentTracking")
    @SerializedName(value = "IsAgreementToIntelligentTracking")
    private Boolean isAgreementToIntelligentTracking;

    public UserInfo() {
        super();
        userAddresses = new ArrayList<>();
    }

    public static void deleteAll() {
        new Delete().from(UserInfo.class).execute();
        UserAddress.deleteAll();
    }

    public static List<UserInfo> getAll() {
        List<UserInfo> userInfoList = new Select().from(UserInfo.class).execute();
        for (UserInfo userInfo : userInfoList) {
            // Replaces the list set by the constructor; the cast requires the query result to be
            // an ArrayList.
            userInfo.setUserAddresses((ArrayList<UserAddress>) UserAddress.getUserAdressById(userInfo.getUserId()));
        }
        return userInfoList;
    }

    public static List<UserInfo> getAllFiltered() {
        List<UserInfo> userInfoList = new Select().from(UserInfo.class).execute();
        for (UserInfo userInfo : userInfoList) {
            // Same as getAll, except each user gets only addresses with nonzero coordinates.
            userInfo.setUserAddresses(
                    (ArrayList<UserAddress>) UserAddress.getFilteredUserAdressById(userInfo.getUserId()));
        }
        return userInfoList;
    }

    /**
     * Lombok skips generating an accessor when a method of that name already exists, so this
     * getter and the primitive setter below replace the generated ones.
     */
    public boolean getIsUser18Plus() {
        return isUser18Plus != null && isUser18Plus;
    }

    public void setIsUser18Plus(boolean isUser18Plus) {
        this.isUser18Plus = isUser18Plus;
    }

    /**
     * Saves the user row first, then each address row. Addresses are linked only through their own
     * userId, so it must equal this user's id for getAll to find them later.
     */
    public void saveAll() {
        this.save();
        for (UserAddress userAddress : userAddresses) {
            userAddress.save();
        }
    }

}

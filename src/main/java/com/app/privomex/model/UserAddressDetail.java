/*
 * Carries one delivery address between the address screens as a Serializable bean, not as a table
 * row. Three defaults matter: distance starts at -1, isAvailable at true and isDefault at false.
 * An address built without checkout data therefore reads as deliverable, with an unknown distance.
 * Because the class is Serializable, every field type it holds, UserLocationData included, must be
 * serializable for the object to be serialized.
 */
package com.app.foodmandu.model;

import com.app.foodmandu.model.event.UserLocationData;

import java.io.Serializable;

/**
 * A delivery address as the address lists and the address editor show it: the receiver's name
 * and phones, the address title and direction, its place (userLocationData) and, in the checkout
 * list, the distance in metres (-1 when unknown) and whether the vendor delivers there.
 */
public class UserAddressDetail implements Serializable {

    /**
     * An int id, while shippingAddressId is held as text; the two are separate fields and neither
     * is derived from the other.
     */
    private int addressId;
    private String shippingAddressId;
    private int userId;
    /**
     * Kept apart from firstName and lastName; nothing here joins them, so fullName can differ from
     * the two parts.
     */
    private String fullName;
    private String firstName;
    private String lastName;
    private String organisation;
    private String addressTitle;
    private String addressDirection;
    private String phone1;
    private String phone2;
    /**
     * False unless set; its getter is isDefault and its setter setDefault, so the accessors drop
     * the field's is prefix.
     */
    private boolean isDefault;
    private UserLocationData userLocationData;
    /**
     * -1 means unknown. A real distance is in metres and 0 is a valid value, so test for -1 rather
     * than for zero.
     */
    private int distance = -1;
    /**
     * True by default, so an address shows as deliverable unless a reply sets it to false.
     * unavailableMsg and msgTextColor are separate fields that start as null.
     */
    private boolean isAvailable = true;
    private String unavailableMsg;
    /**
     * A colour held as text, as received; nothing here parses or checks it.
     */
    private String msgTextColor;

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public String getShippingAddressId() {
        return shippingAddressId;
    }

    public void setShippingAddressId(String shippingAddressId) {
        this.shippingAddressId = shippingAddressId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getOrganisation() {
        return organisation;
    }

    public void setOrganisation(String organisation) {
        this.organisation = organisation;
    }

    public String getAddressTitle() {
        return addressTitle;
    }

    public void setAddressTitle(String addressTitle) {
        this.addressTitle = addressTitle;
    }

    public String getAddressDirection() {
        return addressDirection;
    }

    public void setAddressDirection(String addressDirection) {
        this.addressDirection = addressDirection;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public UserLocationData getUserLocationData() {
        return userLocationData;
    }

    /** Returns this address, so a new one can be built in one expression. */
    public UserAddressDetail setUserLocationData(UserLocationData userLocationData) {
        // Replaces any earlier place; a null argument is stored as it is.
        this.userLocationData = userLocationData;
        return this;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public String getUnavailableMsg() {
        return unavailableMsg;
    }

    public void setUnavailableMsg(String unavailableMsg) {
        this.unavailableMsg = unavailableMsg;
    }

    public String getMsgTextColor() {
        return msgTextColor;
    }

    public void setMsgTextColor(String msgTextColor) {
        this.msgTextColor = msgTextColor;
    }
}

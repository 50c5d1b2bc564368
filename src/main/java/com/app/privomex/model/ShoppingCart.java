/*
 * Maps a vendor's cart to an ActiveAndroid table and offers static finders and deleters keyed on
 * the mRestaurantId column. Fields marked @Column are saved with the row. cartItemList has no
 * @Column, so it travels only in memory and through Serializable. The queries use the field name
 * as the column name, so renaming mRestaurantId changes the column the SQL matches on.
 */
package com.app.foodmandu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A vendor's cart: the cart API's reply (with its lines in cartItemList) and the stored row that
 * the cart bar and cart screens read. Queries use the column mRestaurantId; the lines are stored
 * as CartItem rows of their own.
 */
@Table(name = "ShoppingCart")
public class ShoppingCart extends Model implements Serializable {

    /** Public, since Kotlin callers use the field by name (getmRestaurantId is no property name). */
    @Column
    public String mRestaurantId;
    /**
     * The cart id as the cart API gives it, kept apart from the row id that the ActiveAndroid
     * Model assigns on save.
     */
    @Column
    private int shoppingCartId;
    @Column
    private String vendorName;
    @Column
    private String vendorAddress;
    @Column
    private String vendorLogo;
    @Column
    private String vendorType;
    @Column
    private String deliveryHour;
    /**
     * Stored as it is set; nothing here counts cartItemList, so the two can differ unless a caller
     * sets both.
     */
    @Column
    private int itemCount;
    /**
     * Like itemCount, this is stored as set and is never summed from the lines here.
     */
    @Column
    private double totalPrice;

    /**
     * Starts as an empty list and becomes null only if setCartItemList is given null. Since it is
     * not a column, a cart read back through getAll or findByRestaurantId has an empty list.
     */
    private List<CartItem> cartItemList = new ArrayList<>();

    /**
     * ActiveAndroid builds objects from rows through this no-argument constructor.
     */
    public ShoppingCart() {
        super();
    }

    public ShoppingCart(String restaurantId) {
        super();
        this.mRestaurantId = restaurantId;
    }

    public static void deleteAll() {
        // Has no where clause, so every vendor's cart row is removed at once.
        new Delete().from(ShoppingCart.class).execute();
    }

    /** Every stored cart, one per vendor. */
    public static List<ShoppingCart> getAll() {
        return new Select().from(ShoppingCart.class).execute();
    }

    /** The stored cart of a vendor, or null. */
    public static ShoppingCart findByRestaurantId(String restaurantId) {
        // When several rows share the same id, only the first match is returned.
        return new Select().from(ShoppingCart.class).where("mRestaurantId = ?", restaurantId).executeSingle();
    }

    public static void deleteByRestaurantId(String restaurantId) {
        // Removes every row with that id, duplicates included, and does nothing when none match.
        new Delete().from(ShoppingCart.class).where("mRestaurantId = ?", restaurantId).execute();
    }

    public String getmRestaurantId() {
        return mRestaurantId;
    }

    public void setmRestaurantId(String mRestaurantId) {
        this.mRestaurantId = mRestaurantId;
    }

    public int getShoppingCartId() {
        return shoppingCartId;
    }

    public void setShoppingCartId(int shoppingCartId) {
        this.shoppingCartId = shoppingCartId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getVendorAddress() {
        return vendorAddress;
    }

    public void setVendorAddress(String vendorAddress) {
        this.vendorAddress = vendorAddress;
    }

    public String getVendorLogo() {
        return vendorLogo;
    }

    public void setVendorLogo(String vendorLogo) {
        this.vendorLogo = vendorLogo;
    }

    public String getVendorType() {
        return vendorType;
    }

    public void setVendorType(String vendorType) {
        this.vendorType = vendorType;
    }

    public String getDeliveryHour() {
        return deliveryHour;
    }

    public void setDeliveryHour(String deliveryHour) {
        this.deliveryHour = deliveryHour;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public List<CartItem> getCartItemList() {
        return cartItemList;
    }

    public void setCartItemList(List<CartItem> cartItemList) {
        this.cartItemList = cartItemList;
    }
}

/*
 * Maps each cart line to one ActiveAndroid row of the CartItem table, with two static queries: one
 * finds a product's line by productId, and the other drops every line of one cart. The rest is
 * plain field access. Setters change only the object, and nothing is stored until save runs on it.
 */
package com.app.foodmandu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.Serializable;

/**
 * One line of a server cart as the cart API returns it, and as stored locally so a product's cart
 * line (its shoppingCartItemId and shoppingCartId) can be found when it is edited or removed.
 * isFavourite is 1 for a favourite product.
 */
@Table(name = "CartItem")
public class CartItem extends Model implements Serializable {

    /**
     * deleteByShoppingCart matches on this column to remove all lines of one cart.
     */
    @Column
    private int shoppingCartId;
    @Column
    private int shoppingCartItemId;
    /**
     * The boxed Boolean and Integer fields can be null when no value was set. Unboxing one into a
     * primitive then throws a NullPointerException, so check for null or compare with
     * Boolean.TRUE.
     */
    @Column
    private Boolean isBeverage;
    /**
     * Stored as given; nothing here keeps row numbers unique or in order.
     */
    @Column
    private int rowNumber;
    @Column
    private int productId;
    /**
     * A float, so fractional amounts such as 0.5 can be held; callers working in int must convert.
     */
    @Column
    private float quantity;
    @Column
    private String dateTime;
    @Column
    private String note;
    @Column
    private String name;
    @Column
    private double price;
    @Column
    private String description;
    @Column
    private String image;
    @Column
    private Integer isFavourite;
    /**
     * This and the other int columns read 0 when never set.
     */
    @Column
    private int productDeliveryTargetId;
    @Column
    private String tags;
    @Column
    private String quantityInfo;
    @Column
    private Boolean available;
    @Column
    private Boolean showItemImage;

    /**
     * ActiveAndroid needs this no-argument constructor to build lines from a query.
     */
    public CartItem() {
        super();
    }

    /** The stored line of a product, or null when the product is not in a cart. */
    public static CartItem getCartByProductId(int productId) {
        // productId is bound as a ? argument rather than pasted into the SQL. executeSingle
        // returns one matching row, so if two stored carts hold the same product only one line
        // comes back.
        return new Select().from(CartItem.class).where("productId = ?", productId).executeSingle();
    }

    /** Removes the stored lines of one cart. */
    public static void deleteByShoppingCart(int shoppingCartId) {
        // Deletes by cart id alone, whatever product each line holds. A cart id with no rows
        // deletes nothing.
        new Delete().from(CartItem.class).where("shoppingCartId = ?", shoppingCartId).execute();
    }

    public int getShoppingCartId() {
        return shoppingCartId;
    }

    public void setShoppingCartId(int shoppingCartId) {
        this.shoppingCartId = shoppingCartId;
    }

    public int getShoppingCartItemId() {
        return shoppingCartItemId;
    }

    public void setShoppingCartItemId(int shoppingCartItemId) {
        this.shoppingCartItemId = shoppingCartItemId;
    }

    public Boolean getIsBeverage() {
        return isBeverage;
    }

    public void setIsBeverage(Boolean isBeverage) {
        this.isBeverage = isBeverage;
    }

    public int getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public float getQuantity() {
        return quantity;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns null when no flag was set; in Java, comparing the Integer with == 1 unboxes it and
     * throws on null.
     */
    public Integer getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(Integer isFavourite) {
        this.isFavourite = isFavourite;
    }

    public int getProductDeliveryTargetId() {
        return productDeliveryTargetId;
    }

    public void setProductDeliveryTargetId(int productDeliveryTargetId) {
        this.productDeliveryTargetId = productDeliveryTargetId;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getQuantityInfo() {
        return quantityInfo;
    }

    public void setQuantityInfo(String quantityInfo) {
        this.quantityInfo = quantityInfo;
    }

    public Boolean getAvailable() {
        return available;
    }

    public void setAvailable(Boolean available) {
        this.available = available;
    }

    public Boolean getShowItemImage() {
        return showItemImage;
    }

    public void setShowItemImage(Boolean showItemImage) {
        this.showItemImage = showItemImage;
    }
}

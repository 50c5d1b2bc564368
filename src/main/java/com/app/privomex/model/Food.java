/*
 * Maps one cart or order line to a row of the ActiveAndroid table Food, and is also the plain
 * object that the menu code and Gson fill. The static helpers select or delete by restaurantId or
 * foodId alone. A food therefore joins its restaurant's stored lines only once setRestaurantId has
 * run, and deleting by foodId removes every row that shares that id. The menu constructor leaves
 * restaurantId, quantity and totalPrice at their defaults. The order-line constructor fills the
 * order-history columns, which otherwise stay empty.
 */
package com.app.foodmandu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.List;

/**
 * One product line of a cart, kept in the local database so the cart bar and the cart screens can
 * show counts and totals without a request; also the food of a menu row and of a cart-totals or
 * recommendation reply, which Gson fills by these field names. Queries use the columns foodId and
 * restaurantId.
 */
@Table(name = "Food")
public class Food extends Model implements Serializable {

    /**
     * Kept as text. deletAll turns its int argument into text before comparing, while
     * getFoodByRestaurantid takes the text as given, so 12 and "12" match the same rows.
     */
    @Column
    private String restaurantId;
    /**
     * Never derived from price and quantity in this class: setQuantity leaves it unchanged, so a
     * line at price 150 moved to quantity 2 still reads whatever totalPrice was last set.
     */
    @Column
    private double totalPrice;
    @Column
    private String categoryId;
    /**
     * The product id that deleteByItemId and getFoodById match on; nothing here makes it unique
     * per row.
     */
    @Column
    private int foodId;
    @Column
    private String name;
    @Column
    private double price;
    @Column
    private double oldprice;
    @Column
    private String description;
    @Column
    private boolean isFavourite;
    /**
     * A float, so fractional amounts fit; the int overload of setQuantity widens, turning 3 into
     * 3.0.
     */
    @Column
    private float quantity;
    @Column
    private String comment;
    @Column
    private boolean isVatApplicable;
    @Column
    private double serviceCharge;
    @Column
    private double minimumOrderAmount;
    @Column
    private String foodImage;
    @Column
    private String foodGridImage;
    @Column
    private String categoryTree;
    @Column
    private String quantityInfo;
    @Column
    private boolean available;
    @Column
    private boolean showItemImage;
    @Column
    private String type;
    @Column
    private String itemDisplayTag;
    @Column
    private int productDeliveryTargetId;
    @Column
    private String deliveryScheduleIcon;
    @Column
    private String keyword;

    // Order-history lines: the ordered options, the line amount, and what was changed by the
    // vendor (the quantity and amount before the change, its description and the line's state).
    @Column
    private String attributesXml;
    /**
     * Like the other order-history columns below, amount has a getter and no setter, so it is
     * written only by the order-line constructor, by reflection (Gson) or by a database load.
     */
    @Column
    private double amount;
    @Column
    private float oldQuantity;
    @Column
    private double oldAmount;
    @Column
    private String mDescription;
    @Column
    private String state;

    /** Used by the database when it loads a row, and for foods filled field by field. */
    public Food() {
        super();
    }

    /** A menu or cart food; the restaurant, quantity and images are set afterwards. */
    public Food(String categoryId, int foodId, String name, double price, String description, boolean isFavourite,
            double oldprice, int productDeliveryTargetId, boolean available, boolean showItemImage) {
        super();
        this.categoryId = categoryId;
        this.foodId = foodId;
        this.name = name;
        this.price = price;
        this.description = description;
        this.isFavourite = isFavourite;
        this.oldprice = oldprice;
        this.productDeliveryTargetId = productDeliveryTargetId;
        this.available = available;
        this.showItemImage = showItemImage;
    }

    /** One line of a past order, with the vendor as its restaurant. */
    public Food(int foodId, String name, double price, String description, float quantity, String attributesXml,
            double amount, String restaurantId, int productDeliveryTargetId, float oldQuantity, double oldAmount,
            String mDescription, String state) {
        super();
        this.foodId = foodId;
        this.name = name;
        this.price = price;
        this.description = description;
        this.quantity = quantity;
        this.attributesXml = attributesXml;
        this.amount = amount;
        this.restaurantId = restaurantId;
        this.productDeliveryTargetId = productDeliveryTargetId;
        this.oldQuantity = oldQuantity;
        this.oldAmount = oldAmount;
        this.mDescription = mDescription;
        this.state = state;
        // A past line's total starts as its line amount, so getTotalPrice and getAmount agree
        // until setTotalPrice is called.
        this.totalPrice = amount;
        // Lines of a past order count as available, whereas the menu constructor takes this flag
        // from its caller.
        this.available = true;
    }

    /** Removes the stored foods of one restaurant. */
    public static void deletAll(int restaurantId) {
        // Every row of that restaurant goes, whatever its foodId, so the restaurant's whole stored
        // cart is cleared.
        new Delete().from(Food.class).where("restaurantId = ?", String.valueOf(restaurantId)).execute();
    }

    /** Removes the stored rows of one product. */
    public static void deleteByItemId(int foodId) {
        // The condition names no restaurant, so rows with this foodId are removed from every
        // restaurant's lines.
        new Delete().from(Food.class).where("foodId = ?", foodId).execute();
    }

    /** The stored foods of one restaurant, in the order they were saved. */
    public static List<Food> getFoodByRestaurantid(String restaurantId) {
        // Foods whose restaurantId was never set never appear here; an empty result means that
        // restaurant has no stored lines.
        return new Select().from(Food.class).where("restaurantId = ?", restaurantId).execute();
    }

    /** The stored row of one product, or null. */
    public static Food getFoodById(int foodId) {
        // executeSingle yields one row even when several match, and which of them comes back is
        // left to the database.
        return new Select().from(Food.class).where("foodId = ?", foodId).executeSingle();
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public int getFoodId() {
        return foodId;
    }

    public void setFoodId(int foodId) {
        this.foodId = foodId;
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

    public double getOldprice() {
        return oldprice;
    }

    public void setOldprice(double oldprice) {
        this.oldprice = oldprice;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public float getQuantity() {
        return quantity;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    /** Whole-number quantities, as cart lines count them. */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isVatApplicable() {
        return isVatApplicable;
    }

    public void setVatApplicable(boolean vatApplicable) {
        isVatApplicable = vatApplicable;
    }

    public double getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public double getMinimumOrderAmount() {
        return minimumOrderAmount;
    }

    public void setMinimumOrderAmount(double minimumOrderAmount) {
        this.minimumOrderAmount = minimumOrderAmount;
    }

    public String getFoodImage() {
        return foodImage;
    }

    public void setFoodImage(String foodImage) {
        this.foodImage = foodImage;
    }

    public String getFoodGridImage() {
        return foodGridImage;
    }

    public void setFoodGridImage(String foodGridImage) {
        this.foodGridImage = foodGridImage;
    }

    public String getCategoryTree() {
        return categoryTree;
    }

    public void setCategoryTree(String categoryTree) {
        this.categoryTree = categoryTree;
    }

    public String getQuantityInfo() {
        return quantityInfo;
    }

    public void setQuantityInfo(String quantityInfo) {
        this.quantityInfo = quantityInfo;
    }

    public boolean getAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean getShowItemImage() {
        return showItemImage;
    }

    public void setShowItemImage(boolean showItemImage) {
        this.showItemImage = showItemImage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getItemDisplayTag() {
        return itemDisplayTag;
    }

    public void setItemDisplayTag(String itemDisplayTag) {
        this.itemDisplayTag = itemDisplayTag;
    }

    public int getProductDeliveryTargetId() {
        return productDeliveryTargetId;
    }

    public void setProductDeliveryTargetId(int productDeliveryTargetId) {
        this.productDeliveryTargetId = productDeliveryTargetId;
    }

    public String getDeliveryScheduleIcon() {
        return deliveryScheduleIcon;
    }

    public void setDeliveryScheduleIcon(String deliveryScheduleIcon) {
        this.deliveryScheduleIcon = deliveryScheduleIcon;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getAttributesXml() {
        return attributesXml;
    }

    public double getAmount() {
        return amount;
    }

    public float getOldQuantity() {
        return oldQuantity;
    }

    public double getOldAmount() {
        return oldAmount;
    }

    public String getMDescription() {
        return mDescription;
    }

    public String getState() {
        return state;
    }
}

/*
 * Holds one vendor as plain fields, each with a getter and setter. The only logic is in three
 * readers that turn stored flags into booleans. isVendorClosed and subMenuVisibility stay as text
 * and are parsed on every call, and isFavouriteVendor stays an int that the boolean getter and
 * setter convert. A Restaurant is built either with the no-argument constructor plus setters, or
 * with the constructor that takes every field in declaration order. Unlike Food, amounts such as
 * minimumOrderAmount are kept here as text.
 */
package com.app.foodmandu.model;

import com.app.foodmandu.model.restaurant.RestaurantLayout;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A restaurant (vendor) as the detail screens, the cart and the menu show it, built from the vendor
 * detail reply. The flags that arrive as text ("true"/"false": isVendorClosed, hasDeal,
 * subMenuVisibility) are read through ifIsVendorClosed and ifSubMenuVisible; isFavouriteVendor is
 * kept as 1 or 0.
 */
public class Restaurant implements Serializable {
    private String restaurantId;
    private String name;
    private String shortName;
    private String address1;
    private String cuisine;
    private String vendorImage;
    private String vendorLogo;
    /**
     * Text, as the vendor reply gives it; a caller that compares it with a cart total has to parse
     * it first.
     */
    private String minimumOrderAmount;
    /**
     * Raw text of the flag. Only "true", in any letter case, reads as closed, so "1", "yes", ""
     * and null all read as open.
     */
    private String isVendorClosed;
    private String closeNotice;
    /**
     * Also text, but with no parsing reader here; getHasDeal returns the raw text.
     */
    private String hasDeal;
    private String dealDescription;
    /**
     * Primitive coordinates read 0.0 when never set, which is a real position, whereas distance
     * stays null when absent.
     */
    private double latitude;
    private double longitude;
    private String description;
    /**
     * 1 for a favourite. isFavouriteVendor() tests for exactly 1, so any other value, such as 2,
     * reads as not favourite.
     */
    private int isFavouriteVendor;
    private String openingTime;
    private String closingTime;
    private int recurringOrderType;
    private String maxRecurringOrderDate;
    private String recurringOrderAvailableDays;
    private boolean allowAR;
    private int radiusAR;
    private boolean isMultivendor;
    private String phone1;
    private String phone2;
    /**
     * Starts as an empty list, but the full constructor and the setter store whatever they are
     * given, null included.
     */
    private ArrayList<RestaurantLayout> restaurantLayouts = new ArrayList<>();
    private String weblink;
    private String sharelink;
    private String itemAddWarning;
    private String promoTitle;
    private String promoText;
    private boolean isDelivering;
    private String notDeliveryMessage;
    private String notDeliveryMessageColor;
    private boolean isAllowSortByCategory;
    private String beyoundHoursWarning;
    /**
     * Boxed, so null means no distance was given, and unboxing it to double then throws.
     */
    private Double distance;
    private String deliveryDistanceString;
    private String subMenuVisibility;
    private String deliveryTimeInfo;

    /**
     * Leaves every field at its default: text null, numbers 0, not favourite, no layouts and a
     * null distance.
     */
    public Restaurant() {
    }

    /**
     * Every argument is positional and many neighbours are Strings, so a swapped pair such as
     * weblink and sharelink still compiles and lands in the wrong field.
     */
    public Restaurant(String restaurantId, String name, String shortName, String address1, String cuisine,
            String vendorImage, String vendorLogo, String minimumOrderAmount, String isVendorClosed,
            String closeNotice, String hasDeal, String dealDescription, double latitude,
            double longitude, String description, int isFavouriteVendor, String openingTime,
            String closingTime, int recurringOrderType, String maxRecurringOrderDate,
            String recurringOrderAvailableDays, boolean allowAR, int radiusAR, boolean isMultivendor,
            String phone1, String phone2, ArrayList<RestaurantLayout> restaurantLayouts,
            String weblink, String sharelink, String itemAddWarning, String promoTitle,
            String promoText, boolean isDelivering, String notDeliveryMessage,
            String notDeliveryMessageColor, boolean isAllowSortByCategory, String beyoundHoursWarning,
            Double distance, String deliveryDistanceString, String subMenuVisibility,
            String deliveryTimeInfo) {
        this.restaurantId = restaurantId;
        this.name = name;
        this.shortName = shortName;
        this.address1 = address1;
        this.cuisine = cuisine;
        this.vendorImage = vendorImage;
        this.vendorLogo = vendorLogo;
        this.minimumOrderAmount = minimumOrderAmount;
        this.isVendorClosed = isVendorClosed;
        this.closeNotice = closeNotice;
        this.hasDeal = hasDeal;
        this.dealDescription = dealDescription;
        this.latitude = latitude;
        this.longitude = longitude;
        this.description = description;
        this.isFavouriteVendor = isFavouriteVendor;
        this.openingTime = openingTime;
        this.closingTime = closingTime;
        this.recurringOrderType = recurringOrderType;
        this.maxRecurringOrderDate = maxRecurringOrderDate;
        this.recurringOrderAvailableDays = recurringOrderAvailableDays;
        this.allowAR = allowAR;
        this.radiusAR = radiusAR;
        this.isMultivendor = isMultivendor;
        this.phone1 = phone1;
        this.phone2 = phone2;
        this.restaurantLayouts = restaurantLayouts;
        this.weblink = weblink;
        this.sharelink = sharelink;
        this.itemAddWarning = itemAddWarning;
        this.promoTitle = promoTitle;
        this.promoText = promoText;
        this.isDelivering = isDelivering;
        this.notDeliveryMessage = notDeliveryMessage;
        this.notDeliveryMessageColor = notDeliveryMessageColor;
        this.isAllowSortByCategory = isAllowSortByCategory;
        this.beyoundHoursWarning = beyoundHoursWarning;
        this.distance = distance;
        this.deliveryDistanceString = deliveryDistanceString;
        this.subMenuVisibility = subMenuVisibility;
        this.deliveryTimeInfo = deliveryTimeInfo;
    }

    /** True when the vendor is closed now (the reply's flag, kept as text). */
    public boolean ifIsVendorClosed() {
        // Boolean.parseBoolean is true only for "true" ignoring case, so "TRUE" gives true and
        // "closed" gives false. A null flag gives false, so a vendor with no flag counts as open.
        return Boolean.parseBoolean(isVendorClosed);
    }

    /** True when the menu's sub-category bar is to be shown. */
    public boolean ifSubMenuVisible() {
        // Parsed the same way as ifIsVendorClosed, so with no value the bar counts as hidden.
        return Boolean.parseBoolean(subMenuVisibility);
    }

    public boolean isFavouriteVendor() {
        return isFavouriteVendor == 1;
    }

    /**
     * Writes only 1 or 0, so the value read back through isFavouriteVendor() matches the one set.
     */
    public void setFavouriteVendor(boolean favouriteVendor) {
        isFavouriteVendor = favouriteVendor ? 1 : 0;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getCuisine() {
        return cuisine;
    }

    public void setCuisine(String cuisine) {
        this.cuisine = cuisine;
    }

    public String getVendorImage() {
        return vendorImage;
    }

    public void setVendorImage(String vendorImage) {
        this.vendorImage = vendorImage;
    }

    public String getVendorLogo() {
        return vendorLogo;
    }

    public void setVendorLogo(String vendorLogo) {
        this.vendorLogo = vendorLogo;
    }

    public String getMinimumOrderAmount() {
        return minimumOrderAmount;
    }

    public void setMinimumOrderAmount(String minimumOrderAmount) {
        this.minimumOrderAmount = minimumOrderAmount;
    }

    /**
     * The unparsed text; ifIsVendorClosed gives the boolean.
     */
    public String getIsVendorClosed() {
        return isVendorClosed;
    }

    /**
     * Takes the text form, and any text other than "true" in some case reads as open.
     */
    public void setIsVendorClosed(String isVendorClosed) {
        this.isVendorClosed = isVendorClosed;
    }

    public String getCloseNotice() {
        return closeNotice;
    }

    public void setCloseNotice(String closeNotice) {
        this.closeNotice = closeNotice;
    }

    public String getHasDeal() {
        return hasDeal;
    }

    public void setHasDeal(String hasDeal) {
        this.hasDeal = hasDeal;
    }

    public String getDealDescription() {
        return dealDescription;
    }

    public void setDealDescription(String dealDescription) {
        this.dealDescription = dealDescription;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOpeningTime() {
        return openingTime;
    }

    public void setOpeningTime(String openingTime) {
        this.openingTime = openingTime;
    }

    public String getClosingTime() {
        return closingTime;
    }

    public void setClosingTime(String closingTime) {
        this.closingTime = closingTime;
    }

    public int getRecurringOrderType() {
        return recurringOrderType;
    }

    public void setRecurringOrderType(int recurringOrderType) {
        this.recurringOrderType = recurringOrderType;
    }

    public String getMaxRecurringOrderDate() {
        return maxRecurringOrderDate;
    }

    public void setMaxRecurringOrderDate(String maxRecurringOrderDate) {
        this.maxRecurringOrderDate = maxRecurringOrderDate;
    }

    public String getRecurringOrderAvailableDays() {
        return recurringOrderAvailableDays;
    }

    public void setRecurringOrderAvailableDays(String recurringOrderAvailableDays) {
        this.recurringOrderAvailableDays = recurringOrderAvailableDays;
    }

    public boolean isAllowAR() {
        return allowAR;
    }

    public void setAllowAR(boolean allowAR) {
        this.allowAR = allowAR;
    }

    public int getRadiusAR() {
        return radiusAR;
    }

    public void setRadiusAR(int radiusAR) {
        this.radiusAR = radiusAR;
    }

    public boolean isMultivendor() {
        return isMultivendor;
    }

    public void setMultivendor(boolean isMultivendor) {
        this.isMultivendor = isMultivendor;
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

    /**
     * Returns the stored list itself, so changes made by the caller show up in this restaurant.
     */
    public ArrayList<RestaurantLayout> getRestaurantLayouts() {
        return restaurantLayouts;
    }

    public void setRestaurantLayouts(ArrayList<RestaurantLayout> restaurantLayouts) {
        this.restaurantLayouts = restaurantLayouts;
    }

    public String getWeblink() {
        return weblink;
    }

    public void setWeblink(String weblink) {
        this.weblink = weblink;
    }

    public String getSharelink() {
        return sharelink;
    }

    public void setSharelink(String sharelink) {
        this.sharelink = sharelink;
    }

    public String getItemAddWarning() {
        return itemAddWarning;
    }

    public void setItemAddWarning(String itemAddWarning) {
        this.itemAddWarning = itemAddWarning;
    }

    public String getPromoTitle() {
        return promoTitle;
    }

    public void setPromoTitle(String promoTitle) {
        this.promoTitle = promoTitle;
    }

    public String getPromoText() {
        return promoText;
    }

    public void setPromoText(String promoText) {
        this.promoText = promoText;
    }

    public boolean isDelivering() {
        return isDelivering;
    }

    public void setDelivering(boolean isDelivering) {
        this.isDelivering = isDelivering;
    }

    public String getNotDeliveryMessage() {
        return notDeliveryMessage;
    }

    public void setNotDeliveryMessage(String notDeliveryMessage) {
        this.notDeliveryMessage = notDeliveryMessage;
    }

    public String getNotDeliveryMessageColor() {
        return notDeliveryMessageColor;
    }

    public void setNotDeliveryMessageColor(String notDeliveryMessageColor) {
        this.notDeliveryMessageColor = notDeliveryMessageColor;
    }

    public boolean isAllowSortByCategory() {
        return isAllowSortByCategory;
    }

    public void setAllowSortByCategory(boolean isAllowSortByCategory) {
        this.isAllowSortByCategory = isAllowSortByCategory;
    }

    public String getBeyoundHoursWarning() {
        return beyoundHoursWarning;
    }

    public void setBeyoundHoursWarning(String beyoundHoursWarning) {
        this.beyoundHoursWarning = beyoundHoursWarning;
    }

    /**
     * May return null when no distance was given; check before unboxing.
     */
    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public String getDeliveryDistanceString() {
        return deliveryDistanceString;
    }

    public void setDeliveryDistanceString(String deliveryDistanceString) {
        this.deliveryDistanceString = deliveryDistanceString;
    }

    /**
     * The unparsed text; ifSubMenuVisible gives the boolean.
     */
    public String getSubMenuVisibility() {
        return subMenuVisibility;
    }

    /**
     * Any text other than "true", ignoring case, hides the sub-category bar.
     */
    public void setSubMenuVisibility(String subMenuVisibility) {
        this.subMenuVisibility = subMenuVisibility;
    }

    public String getDeliveryTimeInfo() {
        return deliveryTimeInfo;
    }

    public void setDeliveryTimeInfo(String deliveryTimeInfo) {
        this.deliveryTimeInfo = deliveryTimeInfo;
    }
}

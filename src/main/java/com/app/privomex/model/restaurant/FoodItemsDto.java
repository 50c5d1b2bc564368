/*
 * Carries one product, for both restaurant menus and store lists, as fields with getters and
 * setters and no logic. Every field is a wrapper type or reference, so anything the reply omits
 * reads as null rather than zero or false. Callers therefore check before unboxing.
 */
package com.app.foodmandu.model.restaurant;

import java.io.Serializable;
import java.util.List;

/**
 * A product (a restaurant food or a store item) as the product replies give it: its id, name,
 * price and old price, description, images, tags and delivery schedule, whether it is available,
 * a favourite and shown with its image, the store's unit, brand and cart limit, the quantity the
 * user has in the cart, and whether it is sold only after the age check (allowAgeVerification).
 */
public class FoodItemsDto implements Serializable {

    /**
     * id and productId are separate fields, and nothing in this class ties them together or fills
     * one from the other.
     */
    private Integer id;
    private Integer productId;
    private String name;
    /**
     * price and oldPrice are independent nullable values that nothing here compares. A caller
     * showing a discount has to check that both are set and that oldPrice is the larger.
     */
    private Double price;
    private Double oldPrice;
    private String productDesc;
    /**
     * productImage, productGridImage and productImages are three separate image fields. The list
     * may be null or empty even when a single image is set.
     */
    private String productImage;
    private String productGridImage;
    private List<String> productImages;
    /**
     * These flags are boxed, so null is neither true nor false. A test such as
     * Boolean.TRUE.equals(value) treats a missing flag as false, while unboxing it throws.
     */
    private Boolean isFavouriteProduct;
    private Boolean available;
    private Boolean showItemImage;
    private Integer productDeliveryTargetId;
    private String type;
    /**
     * tags is one string rather than a list, and its format is not checked here.
     */
    private String tags;
    private String quantityInfo;
    private String itemDisplayTag;
    private String keyword;
    private String brand;
    private String unitInfo;
    /**
     * maxCartQuantity is the cart limit and quantity is how many the user has; both are null when
     * absent, and this class never compares them.
     */
    private Integer maxCartQuantity;
    private Integer productStoreId;
    private Integer quantity;
    private Boolean allowAgeVerification;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(Double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getProductGridImage() {
        return productGridImage;
    }

    public void setProductGridImage(String productGridImage) {
        this.productGridImage = productGridImage;
    }

    public List<String> getProductImages() {
        return productImages;
    }

    public void setProductImages(List<String> productImages) {
        this.productImages = productImages;
    }

    public Boolean getIsFavouriteProduct() {
        return isFavouriteProduct;
    }

    public void setIsFavouriteProduct(Boolean isFavouriteProduct) {
        this.isFavouriteProduct = isFavouriteProduct;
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

    public Integer getProductDeliveryTargetId() {
        return productDeliveryTargetId;
    }

    public void setProductDeliveryTargetId(Integer productDeliveryTargetId) {
        this.productDeliveryTargetId = productDeliveryTargetId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getItemDisplayTag() {
        return itemDisplayTag;
    }

    public void setItemDisplayTag(String itemDisplayTag) {
        this.itemDisplayTag = itemDisplayTag;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getUnitInfo() {
        return unitInfo;
    }

    public void setUnitInfo(String unitInfo) {
        this.unitInfo = unitInfo;
    }

    public Integer getMaxCartQuantity() {
        return maxCartQuantity;
    }

    public void setMaxCartQuantity(Integer maxCartQuantity) {
        this.maxCartQuantity = maxCartQuantity;
    }

    public Integer getProductStoreId() {
        return productStoreId;
    }

    public void setProductStoreId(Integer productStoreId) {
        this.productStoreId = productStoreId;
    }

    public Integer getQuantity() {
        return quantity;
    }

    /**
     * Plain assignment only: the value is not checked against maxCartQuantity or kept from going
     * negative.
     */
    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Boolean getAllowAgeVerification() {
        return allowAgeVerification;
    }

    public void setAllowAgeVerification(Boolean allowAgeVerification) {
        this.allowAgeVerification = allowAgeVerification;
    }
}

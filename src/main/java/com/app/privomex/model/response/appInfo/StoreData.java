/*
 * Describes the store entry of the app-info reply. It says whether its menu entry shows, gives its
 * card's image, title, subtitle and button text, says whether it is out of service, and names the
 * store and vendor it opens. Every member is a plain field with a getter and setter.
 */
package com.app.foodmandu.model.response.appInfo;

import java.io.Serializable;

/**
 * The grocery store of the app-info reply (see StoreConfig).
 */
public class StoreData implements Serializable {

    /**
     * showStoreMenu and outOfService are primitive booleans, so they read as false when the reply
     * leaves them out. A missing flag therefore hides the menu entry and counts as in service.
     */
    private boolean showStoreMenu;
    private String image;
    private String subTitle;
    private boolean outOfService;
    /**
     * storeId is a string while vendorId is a boxed number that may be null; the two are kept
     * apart and never converted into each other here.
     */
    private String storeId;
    private String title;
    private String buttonText;
    private Integer vendorId;

    public boolean getShowStoreMenu() {
        return showStoreMenu;
    }

    public void setShowStoreMenu(boolean showStoreMenu) {
        this.showStoreMenu = showStoreMenu;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean getOutOfService() {
        return outOfService;
    }

    public void setOutOfService(boolean outOfService) {
        this.outOfService = outOfService;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public Integer getVendorId() {
        return vendorId;
    }

    public void setVendorId(Integer vendorId) {
        this.vendorId = vendorId;
    }
}

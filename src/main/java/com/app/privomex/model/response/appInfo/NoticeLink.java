/*
 * Holds where a prompt leads as nullable fields, any of which may be null. Ids are boxed Long and
 * the rest are plain String, and nothing here checks which fields go together.
 */
package com.app.foodmandu.model.response.appInfo;

import java.io.Serializable;

/**
 * Where a notice leads: a vendor, menu, category or order, a search keyword or a web page.
 */
public class NoticeLink implements Serializable {

    /**
     * Long here, while LogAction and FavouriteVendorEvent hold vendor ids as Int, so passing one
     * on narrows it and must stay within the Int range.
     */
    private Long vendorId;
    private Long menuId;
    private String layoutName;
    /**
     * type and action are free text; which values exist is not fixed in this class.
     */
    private String type;
    private String keyword;
    private String action;
    private Long categoryId;
    /**
     * Kept as a raw string; nothing here parses or checks it as a URL.
     */
    private String url;
    private Long menuCategoryId;
    /**
     * Long here, while CheckoutResponse holds an order id as Integer, so moving between them needs
     * a conversion and a null check.
     */
    private Long orderId;

    public Long getVendorId() {
        return vendorId;
    }

    public void setVendorId(Long vendorId) {
        this.vendorId = vendorId;
    }

    public Long getMenuId() {
        return menuId;
    }

    public void setMenuId(Long menuId) {
        this.menuId = menuId;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getMenuCategoryId() {
        return menuCategoryId;
    }

    public void setMenuCategoryId(Long menuCategoryId) {
        this.menuCategoryId = menuCategoryId;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }
}

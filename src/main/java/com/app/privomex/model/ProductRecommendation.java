/*
 * Holds a titled list of recommended Food objects as plain fields with no logic. The id, title and
 * link title stay 0 or null until set.
 */
package com.app.foodmandu.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The products recommended with a cart: a titled list with a link title, filled from the
 * recommendation of the cart-totals reply.
 */
public class ProductRecommendation {

    private int id;
    private String title;
    private String linkTitle;
    /**
     * Starts as an empty list, so getFoodList is never null unless setFoodList is given null; the
     * getter hands out the list itself, not a copy.
     */
    private List<Food> foodList = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public List<Food> getFoodList() {
        return foodList;
    }

    public void setFoodList(List<Food> foodList) {
        this.foodList = foodList;
    }
}

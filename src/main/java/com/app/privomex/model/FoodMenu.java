/*
 * Pairs one Food with the Category it is listed under, so a menu list can head or group its rows
 * by category. Both parts come from the constructor and can be replaced through the setters.
 */
package com.app.foodmandu.model;

import java.io.Serializable;

/**
 * One row of a restaurant menu: a food with the category it is listed under.
 */
public class FoodMenu implements Serializable {

    private Category category;
    private Food food;

    public FoodMenu(Category category, Food food) {
        this.category = category;
        this.food = food;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public Food getFood() {
        return food;
    }

    public void setFood(Food food) {
        this.food = food;
    }
}

/*
 * Holds one restaurant menu category with the foods under it as a Serializable value object with
 * only fields and accessors. The eight-argument constructor fills the identity and display fields.
 * The grid setting, default view and foods are set afterwards through their setters.
 */
package com.app.foodmandu.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A menu category of a restaurant with its foods; defaultView is "List" or "Grid" (see
 * GridListMode), and gridViewAvailable tells whether the grid may be chosen.
 */
public class Category implements Serializable {

    private String id;
    private String name;
    /**
     * totalItems and hasItems are set separately, and nothing here keeps them in agreement; 0
     * items with hasItems true is possible.
     */
    private int totalItems;
    private boolean hasItems;
    private boolean hidden;
    private String description;
    private String icon;
    private String url;
    private boolean gridViewAvailable;
    private String defaultView;
    /**
     * Starts as an empty list, so a new category can be iterated without a null check;
     * setFoodMenus can still set null.
     */
    private ArrayList<FoodMenu> foodMenus = new ArrayList<>();

    /**
     * Leaves every field at its default: null strings, zero totalItems and false flags.
     */
    public Category() {
    }

    public Category(String id, String name, int totalItems, boolean hasItems, boolean hidden, String description,
            String icon, String url) {
        this.id = id;
        this.name = name;
        this.totalItems = totalItems;
        this.hasItems = hasItems;
        this.hidden = hidden;
        this.description = description;
        this.icon = icon;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public boolean isHasItems() {
        return hasItems;
    }

    public boolean isHidden() {
        return hidden;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public boolean isGridViewAvailable() {
        return gridViewAvailable;
    }

    public void setGridViewAvailable(boolean gridViewAvailable) {
        this.gridViewAvailable = gridViewAvailable;
    }

    public String getDefaultView() {
        return defaultView;
    }

    public void setDefaultView(String defaultView) {
        this.defaultView = defaultView;
    }

    /**
     * Returns the held list, not a copy, so adding to it changes this category.
     */
    public ArrayList<FoodMenu> getFoodMenus() {
        return foodMenus;
    }

    public void setFoodMenus(ArrayList<FoodMenu> foodMenus) {
        this.foodMenus = foodMenus;
    }
}

/*
 * Stores categories as ActiveAndroid rows and answers several lookups: all categories ordered by
 * displayOrder, one category by server id, those tagged for home or menu placement, and the
 * sliders linked to a category. Vendor ids and placement tags are each kept in one comma-joined
 * string column. The setters build that string from a List or a JSONArray, and getVendors parses
 * it back to ints. The placement filters load every row and then drop rows in memory.
 */
package com.app.foodmandu.model.listener;

import android.database.sqlite.SQLiteException;

import app.synevik.format.StaticHelpers;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.app.foodmandu.model.ResItemSlider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

@Table(name = "CategoryItem")
public class CategoryItem extends Model implements Serializable {

    @Column
    private String icon;
    @Column
    private String title;
    @Column
    private String vendors = "";
    @Column
    private long categoryid;
    @Column
    private boolean featured;
    @Column
    private int displayOrder;
    @Column
    private String menuIcon;
    @Column
    private String placements = "";

    /**
     * Removes every category row; a failure is only printed, so callers cannot tell whether the
     * table was cleared.
     */
    public static void deleteAll() {
        try {
            new Delete().from(CategoryItem.class).execute();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<CategoryItem> getAll() {
        try {
            // Sorts by displayOrder ascending; a SQLiteException yields an empty list instead of
            // reaching the caller.
            return new Select().distinct().from(CategoryItem.class).orderBy("displayOrder ASC").execute();
        } catch (SQLiteException e) {
            return new ArrayList<>();
        }
    }

    public static CategoryItem getById(long id) {
        // Matches the server category id column, not the local row Id that getSliders uses.
        return StaticHelpers.selectFrom(CategoryItem.class).where("categoryid = ?", id).executeSingle();
    }

    public static List<CategoryItem> getFeaturedinHome() {
        List<CategoryItem> categoryItems = getAll();
        for (Iterator<CategoryItem> iterator = categoryItems.iterator(); iterator.hasNext(); ) {
            CategoryItem categoryItem = iterator.next();
            // Keeps a row only if its placements string contains HOME as a substring, so a tag
            // like HOMEPAGE also matches. Rows are removed through the iterator so the loop does
            // not throw ConcurrentModificationException.
            if (categoryItem.getPlacements().isEmpty() || !(categoryItem.getPlacements().contains("HOME")))
                iterator.remove();
        }
        return categoryItems;
    }

    public static List<CategoryItem> getFeaturedinSide() {
        List<CategoryItem> categoryItems = getAll();
        for (Iterator<CategoryItem> iterator = categoryItems.iterator(); iterator.hasNext(); ) {
            CategoryItem categoryItem = iterator.next();
            if (categoryItem.getPlacements().isEmpty() || !(categoryItem.getPlacements().contains("MENU")))
                iterator.remove();

        }
        return categoryItems;
    }

    public static List<CategoryItem> getTitles() {
        return new Select().from(CategoryItem.class).execute();
    }

    public long getCategoryId() {
        return categoryid;
    }

    public void setCategoryId(long categoryid) {
        this.categoryid = categoryid;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public List<ResItemSlider> getSliders() {
        // Sliders refer to a category by its local row Id in HomeCategoryId; the column is
        // qualified with the table name that Cache reports for ResItemSlider.
        return StaticHelpers.selectFrom(ResItemSlider.class).where(Cache.getTableName(ResItemSlider.class) + ".HomeCategoryId=?", getId()).execute();
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(String menuIcon) {
        this.menuIcon = menuIcon;
    }

    public String getPlacements() {
        return placements;
    }

    /**
     * Appends the items, joined by commas, to the current value with no separator before the first
     * item. On an empty field, ["HOME","MENU"] gives "HOME,MENU", so a clean list needs the field
     * to start empty.
     */
    public void setPlacements(List<String> placements) {
        for (int i = 0; i < placements.size(); i++) {
            if (i == placements.size() - 1)
                this.placements += placements.get(i);
            else
                this.placements += placements.get(i) + ",";
        }
    }
    /**
     * Joins the same way as the List version; optString gives an empty string for a missing
     * element.
     */
    public void setPlacements(JSONArray placements) {
        for (int i = 0; i < placements.length(); i++) {
            if (i == placements.length() - 1)
                this.placements += placements.optString(i);
            else
                this.placements += placements.optString(i) + ",";
        }
    }

    /**
     * Null or blank gives an empty array. Each piece that is not an integer becomes 0 in its
     * place, so "3, x,7" gives [3, 0, 7].
     */
    public int[] getVendors() {
        if (vendors == null || vendors.trim().isEmpty()) return new int[0];

        String[] strArray = vendors.split(",");
        int[] intArray = new int[strArray.length];

        for (int i = 0; i < strArray.length; i++) {
            try {
                intArray[i] = Integer.parseInt(strArray[i].trim());
            } catch (NumberFormatException e) {
                intArray[i] = 0; // Handle parsing errors gracefully
            }
        }

        return intArray;
    }

    public void setVendors(List<Integer> vendors) {
        for (int i = 0; i < vendors.size(); i++) {
            if (i == vendors.size() - 1)
                this.vendors += String.valueOf(vendors.get(i));
            else
                this.vendors += String.valueOf(vendors.get(i)) + ",";
        }
    }

    /**
     * Joins the same way as setVendors(List); optInt gives 0 for a non-numeric element, so [5,
     * "a"] appends "5,0".
     */
    public void setVendors(JSONArray vendors) {

        for (int i = 0; i < vendors.length(); i++) {
            if (i == vendors.length() - 1)
                this.vendors += vendors.optInt(i);
            else
                this.vendors += vendors.optInt(i) + ",";
        }
    }
}

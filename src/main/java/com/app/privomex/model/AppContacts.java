/*
 * Stores each contact number as one ActiveAndroid row of the AppContacts table. Static helpers
 * read every row or wipe the whole table, so deleteAll removes every number, not one.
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
 * One phone number of the "call us" list that the app-info reply gives, stored for the More tab.
 */
@Table(name = "AppContacts")
public class AppContacts extends Model implements Serializable {

    @Column
    private String appContacts;

    /**
     * ActiveAndroid needs this no-argument constructor to build objects from query results.
     */
    public AppContacts() {
        super();
    }

    public AppContacts(String appContacts) {
        super();
        this.appContacts = appContacts;
    }

    /** Stores the number and returns this contact. */
    public AppContacts saveContact() {
        // save() writes the row through ActiveAndroid; returning this lets a caller build, store
        // and keep the contact in one expression.
        save();
        return this;
    }

    public static List<AppContacts> getAll() {
        return new Select().from(AppContacts.class).execute();
    }

    public static void deleteAll() {
        new Delete().from(AppContacts.class).execute();
    }

    public String getappContacts() {
        return appContacts;
    }
}

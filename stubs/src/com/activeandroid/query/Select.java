/**
 * Stand-in for the ActiveAndroid ORM, which no registry serves: starts a SELECT of whole model rows.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    private boolean mDistinct;

    public Select() {
    }

    public Select distinct() {
        mDistinct = true;
        return this;
    }

    public From from(Class<? extends Model> table) {
        return new From(table, false, mDistinct);
    }
}

/**
 * Stand-in for the ActiveAndroid ORM, which no registry serves: starts a DELETE of model rows.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public Delete() {
    }

    public From from(Class<? extends Model> table) {
        return new From(table, true, false);
    }
}

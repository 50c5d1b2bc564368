/**
 * Stand-in for the ActiveAndroid ORM, which no registry serves: base class of stored models, whose
 * fields marked with Column are saved to and loaded from the model's table.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public abstract class Model {
    /** Row id; null until the model is first saved. TableInfo sets it when loading a row. */
    Long mId;

    public Model() {
    }

    public Long getId() {
        return mId;
    }

    /** Inserts the model, or updates its row when it already has an id; returns the id. */
    public Long save() {
        TableInfo info = Cache.getTableInfo(getClass());
        SQLiteDatabase db = Cache.openDatabase();
        String table = TableInfo.quote(info.getTableName());
        String idName = TableInfo.quote(info.getIdName());
        ContentValues values = info.toValues(this);
        // ActiveAndroid only updates a saved model's row, even a deleted one, and notifies its
        // content provider; this stub re-inserts it and notifies nothing.
        if (mId != null) {
            if (db.update(table, values, idName + " = ?", new String[]{mId.toString()}) > 0) {
                return mId;
            }
            // The row was deleted meanwhile: store it again under the same id.
            values.put(idName, mId);
        }
        // A model with no columns inserts a row holding only its id.
        mId = db.insertOrThrow(table, values.size() == 0 ? idName : null, values);
        return mId;
    }

    /** Deletes the model's row, if it was saved. */
    public void delete() {
        if (mId == null) {
            return;
        }
        TableInfo info = Cache.getTableInfo(getClass());
        Cache.openDatabase().delete(TableInfo.quote(info.getTableName()),
                TableInfo.quote(info.getIdName()) + " = ?", new String[]{mId.toString()});
    }
}

/**
 * Stand-in for the ActiveAndroid ORM, which no registry serves: the rest of a SELECT or DELETE on
 * one model's table. Arguments are bound as SQLite parameters, keeping their types.
 */
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;
import com.activeandroid.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class From {
    private static final String TAG = "ActiveAndroid";

    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private final boolean mDistinct;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<Object> mArgs = new ArrayList<>();
    private String mOrderBy;

    From(Class<? extends Model> type, boolean delete, boolean distinct) {
        mType = type;
        mDelete = delete;
        mDistinct = distinct;
    }

    /** Adds a condition; several conditions must all hold. */
    public From where(String clause, Object... args) {
        return and(clause, args);
    }

    public From and(String clause, Object... args) {
        if (mWhere.length() > 0) {
            mWhere.append(" AND ");
        }
        mWhere.append('(').append(clause).append(')');
        if (args != null) {
            Collections.addAll(mArgs, args);
        }
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    /** Runs the query and returns its rows as an ArrayList; a delete returns an empty list. */
    public <T extends Model> List<T> execute() {
        if (mDelete) {
            delete();
            // ActiveAndroid's own execute returns null for a delete, not an empty list, so code
            // that relies on this empty list would fail with the real library.
            return new ArrayList<>();
        }
        return query(null);
    }

    /** The first row of the query, or null; a delete returns null. */
    public <T extends Model> T executeSingle() {
        if (mDelete) {
            delete();
            return null;
        }
        List<T> rows = query("1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    private String tableAndWhere(TableInfo info) {
        return "\"" + info.getTableName() + "\"" + (mWhere.length() > 0 ? " WHERE " + mWhere : "");
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> query(String limit) {
        TableInfo info = Cache.getTableInfo(mType);
        String sql = "SELECT " + (mDistinct ? "DISTINCT " : "") + "* FROM " + tableAndWhere(info)
                + (mOrderBy != null ? " ORDER BY " + mOrderBy : "")
                + (limit != null ? " LIMIT " + limit : "");
        Log.d(TAG, sql + " " + mArgs);
        final Object[] args = mArgs.toArray();
        // The factory gets the compiled query before it runs, so the arguments are bound there.
        Cursor cursor = Cache.openDatabase().rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                bind(query, args);
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sql, null, null);
        ArrayList<T> rows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                rows.add((T) info.fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    private void delete() {
        String sql = "DELETE FROM " + tableAndWhere(Cache.getTableInfo(mType));
        Log.d(TAG, sql + " " + mArgs);
        SQLiteStatement statement = Cache.openDatabase().compileStatement(sql);
        try {
            bind(statement, mArgs.toArray());
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /** Binds by type: whole numbers and booleans as integers, decimals as reals, the rest as text. */
    private static void bind(SQLiteProgram program, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                program.bindNull(i + 1);
            } else if (arg instanceof Boolean) {
                program.bindLong(i + 1, (Boolean) arg ? 1 : 0);
            } else if (arg instanceof Integer || arg instanceof Long || arg instanceof Short || arg instanceof Byte) {
                program.bindLong(i + 1, ((Number) arg).longValue());
            } else if (arg instanceof Double || arg instanceof Float) {
                program.bindDouble(i + 1, ((Number) arg).doubleValue());
            } else {
                program.bindString(i + 1, arg.toString());
            }
        }
    }
}

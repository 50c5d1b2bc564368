/**
 * Stand-in for the ActiveAndroid ORM, which no registry serves: maps one model class to its table,
 * turning a model into column values and a row back into a model.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class TableInfo {
    private final Class<? extends Model> mType;
    private final String mTableName;
    private final String mIdName;
    /** Each stored field with its column name, in declaration order, subclass first. */
    private final Map<Field, String> mColumns = new LinkedHashMap<>();

    TableInfo(Class<? extends Model> type) {
        mType = type;
        mTableName = Cache.getTableName(type);
        Table table = type.getAnnotation(Table.class);
        mIdName = table != null ? table.id() : "Id";
        Set<String> names = new HashSet<>();
        names.add(mIdName.toLowerCase(Locale.ROOT));
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                // Static fields and types with no column form (lists, maps, ...) are not stored.
                if (column == null || Modifier.isStatic(field.getModifiers()) || sqlType(field.getType()) == null) {
                    continue;
                }
                String name = column.name().isEmpty() ? field.getName() : column.name();
                // SQLite names are case-insensitive: the first field of a name wins.
                if (names.add(name.toLowerCase(Locale.ROOT))) {
                    field.setAccessible(true);
                    mColumns.put(field, name);
                }
            }
        }
    }

    public String getTableName() {
        return mTableName;
    }

    public String getIdName() {
        return mIdName;
    }

    /** SQLite type of a field type, or null when the type is not stored. */
    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class || t == Date.class || Model.class.isAssignableFrom(t)) {
            return "INTEGER";
        }
        // ActiveAndroid also stores byte, short and char fields, byte arrays and enums by name;
        // this stub skips them, so they are never saved.
        return null;
    }

    static String quote(String name) {
        return "\"" + name + "\"";
    }

    /** Creates the table if missing, and adds the columns that an older table lacks. */
    void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(mTableName))
                .append(" (").append(quote(mIdName)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<Field, String> e : mColumns.entrySet()) {
            sql.append(", ").append(quote(e.getValue())).append(' ').append(sqlType(e.getKey().getType()));
        }
        db.execSQL(sql.append(')').toString());

        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(mTableName) + ")", null);
        try {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndexOrThrow("name")).toLowerCase(Locale.ROOT));
            }
        } finally {
            cursor.close();
        }
        // ActiveAndroid adds columns to an existing table only through migration scripts; this
        // stub adds every missing one itself.
        for (Map.Entry<Field, String> e : mColumns.entrySet()) {
            if (!existing.contains(e.getValue().toLowerCase(Locale.ROOT))) {
                db.execSQL("ALTER TABLE " + quote(mTableName) + " ADD COLUMN " + quote(e.getValue()) + " "
                        + sqlType(e.getKey().getType()));
            }
        }
    }

    /** The column values of a model; booleans as 0/1, dates as millis, models as their id. */
    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<Field, String> e : mColumns.entrySet()) {
                // Keys are quoted, since SQLiteDatabase writes them into the SQL as given.
                String key = quote(e.getValue());
                Object value = e.getKey().get(model);
                if (value == null) {
                    values.putNull(key);
                } else if (value instanceof String) {
                    values.put(key, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(key, (Boolean) value ? 1 : 0);
                } else if (value instanceof Date) {
                    values.put(key, ((Date) value).getTime());
                } else if (value instanceof Model) {
                    values.put(key, ((Model) value).getId());
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(key, ((Number) value).doubleValue());
                } else {
                    values.put(key, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
        return values;
    }

    /** Builds a model from the cursor's current row through its no-arg constructor. */
    public Model fromCursor(Cursor cursor) {
        try {
            Constructor<? extends Model> constructor = mType.getDeclaredConstructor();
            constructor.setAccessible(true);
            Model model = constructor.newInstance();
            model.mId = cursor.getLong(cursor.getColumnIndexOrThrow(mIdName));
            for (Map.Entry<Field, String> e : mColumns.entrySet()) {
                int i = cursor.getColumnIndex(e.getValue());
                if (i < 0) {
                    continue;
                }
                Field field = e.getKey();
                Class<?> t = field.getType();
                if (cursor.isNull(i)) {
                    // A primitive keeps the value its constructor gave it.
                    if (!t.isPrimitive()) {
                        field.set(model, null);
                    }
                } else if (t == String.class) {
                    field.set(model, cursor.getString(i));
                } else if (t == int.class || t == Integer.class) {
                    field.set(model, cursor.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    field.set(model, cursor.getLong(i));
                } else if (t == double.class || t == Double.class) {
                    field.set(model, cursor.getDouble(i));
                } else if (t == float.class || t == Float.class) {
                    field.set(model, cursor.getFloat(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(model, cursor.getInt(i) != 0);
                } else if (t == Date.class) {
                    field.set(model, new Date(cursor.getLong(i)));
                } else {
                    // A model reference is stored as its id: load that row.
                    @SuppressWarnings("unchecked")
                    Class<? extends Model> refType = (Class<? extends Model>) t;
                    // ActiveAndroid first looks for the referenced model in its entity cache; this
                    // stub always queries, so each load builds a new instance.
                    String refId = quote(Cache.getTableInfo(refType).getIdName());
                    field.set(model, new Select().from(refType).where(refId + " = ?", cursor.getLong(i)).executeSingle());
                }
            }
            return model;
        } catch (ReflectiveOperationException ex) {
            throw new RuntimeException("Cannot build " + mType.getName() + " from a row", ex);
        }
    }
}

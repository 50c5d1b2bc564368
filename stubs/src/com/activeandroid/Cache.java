/**
 * Stand-in for the ActiveAndroid ORM, which no registry serves: holds the open database and the
 * table of each model class, registered the first time the class is saved or queried.
 */
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Table;

import java.util.HashMap;
import java.util.Map;

public final class Cache {
    private static SQLiteOpenHelper sHelper;
    private static final Map<Class<?>, TableInfo> sTables = new HashMap<>();

    private Cache() {
    }

    /** Opens the database anew, so a second initialize (a new Application) starts from its own file. */
    static synchronized void initialize(Configuration configuration) {
        // ActiveAndroid ignores a second initialize once initialized; this stub closes the old
        // database and forgets every table mapping.
        if (sHelper != null) {
            sHelper.close();
        }
        sTables.clear();
        sHelper = new SQLiteOpenHelper(configuration.context, configuration.databaseName, null,
                configuration.databaseVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created when each model is first used.
            }

            // ActiveAndroid runs its migration scripts from assets here; this stub runs none.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Rows are kept; columns that a model gained are added when it is first used.
            }
        };
        sHelper.getWritableDatabase();
    }

    /** The @Table name of a model class, or its simple name when it has none. */
    public static String getTableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getSimpleName();
    }

    /** The database that ActiveAndroid.initialize opened; used by Model and the query classes. */
    public static synchronized SQLiteDatabase openDatabase() {
        if (sHelper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize has not been called");
        }
        return sHelper.getWritableDatabase();
    }

    /** The mapping of a model class, creating its table the first time it is asked for. */
    public static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo info = sTables.get(type);
        if (info == null) {
            info = new TableInfo(type);
            info.createTable(openDatabase());
            sTables.put(type, info);
        }
        return info;
    }
}

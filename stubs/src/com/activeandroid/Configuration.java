/**
 * Stand-in for the ActiveAndroid ORM, which no registry serves: the database settings given to
 * ActiveAndroid.initialize.
 */
package com.activeandroid;

import android.content.Context;

public final class Configuration {
    final Context context;
    final String databaseName;
    final int databaseVersion;

    private Configuration(Builder builder) {
        context = builder.context;
        databaseName = builder.databaseName;
        databaseVersion = builder.databaseVersion;
    }

    public static class Builder {
        private final Context context;
        /**
         * ActiveAndroid reads an unset name and version from manifest meta-data; this stub keeps
         * these fixed defaults.
         */
        private String databaseName = "Application.db";
        private int databaseVersion = 1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDatabaseName(String databaseName) {
            this.databaseName = databaseName;
            return this;
        }

        public Builder setDatabaseVersion(int databaseVersion) {
            this.databaseVersion = databaseVersion;
            return this;
        }

        public Configuration create() {
            return new Configuration(this);
        }
    }
}

/*
 * Working replacement for ActiveAndroid (com.michaelpardo:activeandroid is not served by any
 * registry): an ORM over the platform's SQLite with only the members this app calls.
 */
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {

    private static final String TAG = "ActiveAndroid";
    /** Manifest meta-data: comma-separated Model class names whose tables are made at start. */
    private static final String AA_MODELS = "AA_MODELS";

    private static Context sContext;
    private static SQLiteDatabase sDatabase;
    /** Tables made in the open database. */
    private static final Set<String> sCreated = new HashSet<String>();

    private ActiveAndroid() {
    }

    /**
     * Opens the app's database and makes the tables of the models the manifest names; the tables
     * of other models are made on their first use.
     */
    public static void initialize(Context context) {
        synchronized (ActiveAndroid.class) {
            sContext = context.getApplicationContext();
            if (sDatabase != null) {
                sDatabase.close();
            }
            sCreated.clear();
            // The name is fixed here, whereas ActiveAndroid takes it from the AA_DB_NAME meta-data
            // and falls back to Application.db only when that is absent.
            sDatabase = sContext.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
        }
        // When AA_MODELS is absent this stub makes no tables at start, whereas ActiveAndroid then
        // scans the app's classes for every Model.
        registerManifestModels();
    }

    public static synchronized void dispose() {
        if (sDatabase != null) {
            sDatabase.close();
            sDatabase = null;
        }
        sCreated.clear();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sDatabase == null) {
            throw new IllegalStateException("ActiveAndroid.initialize() has not been called");
        }
        return sDatabase;
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    /** Makes the model's table in the open database once. */
    static synchronized void createTable(TableInfo info) {
        if (sCreated.add(info.getName())) {
            getDatabase().execSQL(info.getCreateSql());
        }
    }

    @SuppressWarnings("unchecked")
    private static void registerManifestModels() {
        String models = null;
        try {
            ApplicationInfo app = sContext.getPackageManager()
                    .getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = app.metaData;
            if (metaData != null) {
                models = metaData.getString(AA_MODELS);
            }
        } catch (PackageManager.NameNotFoundException e) {
            android.util.Log.w(TAG, "no application info", e);
        }
        if (models == null) {
            return;
        }
        for (String name : models.split(",")) {
            name = name.trim();
            if (name.length() == 0) {
                continue;
            }
            try {
                Class<?> type = Class.forName(name, true, sContext.getClassLoader());
                if (Model.class.isAssignableFrom(type)) {
                    TableInfo.of((Class<? extends Model>) type);
                } else {
                    android.util.Log.w(TAG, name + " in " + AA_MODELS + " is not a Model");
                }
            } catch (ClassNotFoundException e) {
                android.util.Log.w(TAG, name + " in " + AA_MODELS + " not found", e);
            }
        }
    }
}

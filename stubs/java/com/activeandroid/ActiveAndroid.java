/*
 * Working replacement for ActiveAndroid (com.michaelpardo:activeandroid is not served by any
 * registry): an ORM over the platform's SQLite with only the members this app calls.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class ActiveAndroid {

    private static Context sContext;
    private static SQLiteDatabase sDatabase;

    private ActiveAndroid() {
    }

    /** Opens the app's database; models are created on first use. */
    public static synchronized void initialize(Context context) {
        sContext = context.getApplicationContext();
        if (sDatabase != null) {
            sDatabase.close();
        }
        sDatabase = sContext.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
    }

    public static synchronized void dispose() {
        if (sDatabase != null) {
            sDatabase.close();
            sDatabase = null;
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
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
}

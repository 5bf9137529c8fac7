/*
 * Working replacement for ActiveAndroid (com.michaelpardo:activeandroid is not served by any
 * registry): a row of the table its subclass describes with @Table and @Column.
 */
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

public abstract class Model {

    private Long mId;

    public Model() {
    }

    void setId(long id) {
        mId = id;
    }

    /** Inserts the row, or updates it when it was saved or read before; returns its id. */
    public final Long save() {
        TableInfo info = TableInfo.of(getClass());
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        if (mId == null) {
            mId = db.insertOrThrow(info.getName(), null, info.toValues(this));
        } else {
            db.update(info.getName(), info.toValues(this), TableInfo.ID + " = ?",
                    new String[]{String.valueOf(mId)});
        }
        return mId;
    }
}

/*
 * Working replacement for ActiveAndroid (com.michaelpardo:activeandroid is not served by any
 * registry): the FROM part of a Select or Delete, with its where clause. Values are passed as
 * bind parameters ('?'), never written into the SQL.
 */
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class From {

    private final Class<? extends Model> mTable;
    private final boolean mDelete;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<Object> mArgs = new ArrayList<Object>();
    private String mOrderBy;
    private String mLimit;

    From(Class<? extends Model> table, boolean delete) {
        mTable = table;
        mDelete = delete;
    }

    public From where(String clause, Object... args) {
        if (mWhere.length() > 0) {
            return and(clause, args);
        }
        mWhere.append('(').append(clause).append(')');
        Collections.addAll(mArgs, args);
        return this;
    }

    public From and(String clause, Object... args) {
        if (mWhere.length() == 0) {
            return where(clause, args);
        }
        mWhere.append(" AND (").append(clause).append(')');
        Collections.addAll(mArgs, args);
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        mLimit = String.valueOf(limit);
        return this;
    }

    /** The rows picked (a Select), or deletes them and returns an empty list (a Delete). */
    public <T extends Model> List<T> execute() {
        TableInfo info = TableInfo.of(mTable);
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        if (mDelete) {
            StringBuilder sql = new StringBuilder("DELETE FROM ").append(info.getName());
            appendWhere(sql);
            db.execSQL(sql.toString(), bindArgs(mArgs));
            return new ArrayList<T>();
        }
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(info.getName());
        appendWhere(sql);
        if (mOrderBy != null) {
            sql.append(" ORDER BY ").append(mOrderBy);
        }
        if (mLimit != null) {
            sql.append(" LIMIT ").append(mLimit);
        }
        List<T> rows = new ArrayList<T>();
        Cursor cursor = db.rawQuery(sql.toString(), queryArgs(mArgs));
        try {
            while (cursor.moveToNext()) {
                T row = info.load(cursor);
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /** The first row picked, or null. */
    public <T extends Model> T executeSingle() {
        if (!mDelete) {
            mLimit = "1";
        }
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The number of rows the where clause picks. */
    public int count() {
        TableInfo info = TableInfo.of(mTable);
        StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM ").append(info.getName());
        appendWhere(sql);
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery(sql.toString(), queryArgs(mArgs));
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private void appendWhere(StringBuilder sql) {
        if (mWhere.length() > 0) {
            sql.append(" WHERE ").append(mWhere);
        }
    }

    /** A value as the column stores it: boolean as 1/0, Date as epoch milliseconds. */
    static Object toColumnValue(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        return value;
    }

    static Object[] bindArgs(List<Object> args) {
        Object[] bind = new Object[args.size()];
        for (int i = 0; i < bind.length; i++) {
            bind[i] = toColumnValue(args.get(i));
        }
        return bind;
    }

    /** rawQuery binds text only; SQLite turns it back into a number against a numeric column. */
    private static String[] queryArgs(List<Object> args) {
        String[] bind = new String[args.size()];
        for (int i = 0; i < bind.length; i++) {
            Object value = toColumnValue(args.get(i));
            bind[i] = value == null ? null : String.valueOf(value);
        }
        return bind;
    }
}

/*
 * Working replacement for ActiveAndroid (com.michaelpardo:activeandroid is not served by any
 * registry): the SET and WHERE parts of an Update; values are bind parameters.
 */
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds and runs an UPDATE, binding set arguments before where arguments; each where call ANDs
 * onto earlier clauses, unlike ActiveAndroid, where it replaces them.
 */
public final class Set {

    private final Class<? extends Model> mTable;
    private final String mSet;
    private final List<Object> mSetArgs = new ArrayList<Object>();
    private final StringBuilder mWhere = new StringBuilder();
    private final List<Object> mWhereArgs = new ArrayList<Object>();

    Set(Class<? extends Model> table, String set, Object[] args) {
        mTable = table;
        mSet = set;
        Collections.addAll(mSetArgs, args);
    }

    public Set where(String clause, Object... args) {
        if (mWhere.length() > 0) {
            mWhere.append(" AND ");
        }
        mWhere.append('(').append(clause).append(')');
        Collections.addAll(mWhereArgs, args);
        return this;
    }

    public void execute() {
        TableInfo info = TableInfo.of(mTable);
        StringBuilder sql = new StringBuilder("UPDATE ").append(info.getName()).append(" SET ").append(mSet);
        if (mWhere.length() > 0) {
            sql.append(" WHERE ").append(mWhere);
        }
        List<Object> args = new ArrayList<Object>(mSetArgs);
        args.addAll(mWhereArgs);
        ActiveAndroid.getDatabase().execSQL(sql.toString(), From.bindArgs(args));
    }
}

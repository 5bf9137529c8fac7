package com.talveno.android.am.view;

import android.content.Context;
import android.view.View;

/**
 * One row of a list built from cards: the subclass sets its view type and builds its own view.
 */
public abstract class Card<T> {

    /**
     * The row's view type, set by each subclass.
     */
    public int type;

    /**
     * Returns the row's view, reusing convertView when it is not null.
     */
    public abstract View getView(Context context, View convertView);
}

/*
 * Plain ImageView subtype whose only role is as the view type displayImage fills and tracks; the
 * three constructors mirror ImageView's, so it can be built from code or from layout XML.
 */
package com.talveno.android.am.core.netroid.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that NetroidManager.displayImage fills from a URL.
 */
public class NetworkImageView extends ImageView {

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

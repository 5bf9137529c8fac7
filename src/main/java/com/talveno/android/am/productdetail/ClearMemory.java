/*
 * Receives component callbacks for configuration changes and low memory but takes no action on
 * either.
 */
package com.talveno.android.am.productdetail;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

public class ClearMemory implements ComponentCallbacks {

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onLowMemory() {
	}
}

/*
 * Application subclass whose onCreate only runs the platform's own startup and adds no app-wide
 * setup.
 */
package com.talveno.android.am.h5;

import android.app.Application;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}

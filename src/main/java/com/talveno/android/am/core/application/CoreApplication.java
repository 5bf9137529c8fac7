/*
 * Application subclass that sets up the network layer first and offers a hard exit.
 */
package com.talveno.android.am.core.application;

import android.app.Application;

import com.talveno.android.am.core.netroid.NetroidManager;

/**
 * The application base: sets up the request queue.
 */
public class CoreApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity starts, so later requests find the cache folder already set.
        NetroidManager.init(this);
    }

    /** Leaves the app: ends the process. */
    public void exit() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

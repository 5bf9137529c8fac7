/*
 * Polls a condition between runs of the main looper for up to 20 s of wall time and fails with an
 * AssertionError on timeout. requestsDone reads NetroidManager's private pool by reflection to
 * tell whether any request is still running or waiting.
 */
package com.talveno.android.am;

import android.os.Looper;

import com.talveno.android.am.core.netroid.NetroidManager;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper until a condition holds: answers of the server arrive on worker threads
 * and are delivered through it.
 */
public class Idle {

    public static void until(Callable<Boolean> condition) throws Exception {
        // The limit is 20000 ms of real time, not looper time; the condition is always checked
        // once after an idle, even when the deadline has already passed.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The short sleep lets worker threads post their answers before the next idle picks
            // them up.
            Thread.sleep(10);
        }
    }

    /** Whether the app's request pool (NetroidManager's) has nothing running or queued. */
    public static boolean requestsDone() throws Exception {
        Field executor = NetroidManager.class.getDeclaredField("mExecutor");
        executor.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor.get(NetroidManager.getInstance());
        // Both checks are needed: a task can sit in the queue while no thread is active yet.
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }
}

/*
 * Multiplies an amount by a fixed millisecond factor; e.g. DAYS.toMillis(3) returns 259200000.
 */
package com.talveno.android.am.core.netroid;

/**
 * Units of a request's cache expiry.
 */
public enum TimeUnit {
    MINUTES(60 * 1000L), HOURS(60 * 60 * 1000L), DAYS(24 * 60 * 60 * 1000L);

    private final long millis;

    TimeUnit(long millis) {
        this.millis = millis;
    }

    public long toMillis(int amount) {
        return millis * amount;
    }
}

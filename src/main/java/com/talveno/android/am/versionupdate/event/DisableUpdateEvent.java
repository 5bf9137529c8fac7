/*
 * Carries a single int disable value for listeners of update events.
 */
package com.talveno.android.am.versionupdate.event;

public class DisableUpdateEvent {
    private int disable;

    public DisableUpdateEvent(int disable) {
        this.disable = disable;
    }

    public int getDisable() {
        return disable;
    }

    public void setDisable(int disable) {
        this.disable = disable;
    }
}

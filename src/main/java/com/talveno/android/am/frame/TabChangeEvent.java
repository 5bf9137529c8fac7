/*
 * A value object holding one tab index, set once in the constructor and only read afterwards.
 */
package com.talveno.android.am.frame;

/**
 * Asks FrameTabActivity to show the tab at tabIndex (0 home, 1 category, ...).
 */
public class TabChangeEvent {

    private int tabIndex;

    public TabChangeEvent(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}

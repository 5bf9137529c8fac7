/*
 * Carries a name and password fixed in the constructor; the getters are the only way to read them.
 */
package com.talveno.android.am.loginpage.eventBus;

/**
 * Asks the login page to log in with the given phone and password.
 */
public class ToLoginEvent {

    private String name;
    private String pwd;

    public ToLoginEvent(String name, String pwd) {
        this.name = name;
        this.pwd = pwd;
    }

    public String getName() {
        return name;
    }

    public String getPwd() {
        return pwd;
    }
}

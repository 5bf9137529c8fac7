/*
 * An empty type for the envelope's data slot; the no-argument constructor is all it has.
 */
package com.talveno.android.am.loginpage.bean;

/**
 * Answer of the registration steps (send code, check code, finish, reset password). The screens
 * only look at the envelope's return code, so it holds nothing of its own.
 */
public class RegistVerifyBean {

    public RegistVerifyBean() {
    }
}

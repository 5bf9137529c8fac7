/*
 * Holds one hot search word from the keyword response; only its getter and toString are used.
 */
package com.talveno.android.am.searchpage.bean;

/**
 * 热门搜索关键字 (PL004): one hot search word.
 */
public class KeyWordBean {

    private String keyWord;

    public KeyWordBean() {
    }

    public String getKeyWord() {
        return keyWord;
    }

    @Override
    public String toString() {
        return "KeyWordBean{keyWord='" + keyWord + "'}";
    }
}

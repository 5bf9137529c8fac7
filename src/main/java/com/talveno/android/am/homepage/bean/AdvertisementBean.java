/*
 * Adds nothing to BannerBean; only the type name differs.
 */
package com.talveno.android.am.homepage.bean;

/**
 * 首页广告 (HP002). An advertisement carries what a banner carries (image, link, type), so it is a
 * BannerBean.
 */
public class AdvertisementBean extends BannerBean {

    public AdvertisementBean() {
    }
}

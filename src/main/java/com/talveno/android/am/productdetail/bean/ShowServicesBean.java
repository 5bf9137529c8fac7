/*
 * Groups service entries from SkuAndServicesBean under one display name for the product detail
 * page, as a plain holder with accessors and a toString.
 */
package com.talveno.android.am.productdetail.bean;

import java.util.ArrayList;

/**
 * 描述：商品详情页面需要展示的服务
 */
public class ShowServicesBean {
    private String serviceName;
    /**
     * The list is stored and returned as the same reference, with no copy. If it was never set,
     * toString prints null for it.
     */
    private ArrayList<SkuAndServicesBean.ServicesEntity> servicesEntities;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public ArrayList<SkuAndServicesBean.ServicesEntity> getServicesEntities() {
        return servicesEntities;
    }

    public void setServicesEntities(ArrayList<SkuAndServicesBean.ServicesEntity> servicesEntities) {
        this.servicesEntities = servicesEntities;
    }

    @Override
    public String toString() {
        return "ShowServicesBean{" +
                "serviceName='" + serviceName + '\'' +
                ", servicesEntities=" + servicesEntities +
                '}';
    }
}

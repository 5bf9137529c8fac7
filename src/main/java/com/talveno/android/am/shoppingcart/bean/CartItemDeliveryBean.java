/*
 * Holds one delivery choice for a cart item: freight, total purchased area, delivery way, a
 * description, and a separate carrying fee given both as text and as an amount. It is a plain
 * mutable holder with no logic. Each getter returns the field as last set. Numeric fields start at
 * 0.0 and strings at null until a setter runs.
 */
package com.talveno.android.am.shoppingcart.bean;

/**
 * @file CartItemDeliveryBean.java
 * @package com.talveno.android.am.shoppingcart.bean
 * @description:商品详情,购买方式bean
 */
public class CartItemDeliveryBean {
    /**
     * 运费
     */
    private double freight;

    /**
     * 采购面积合计
     */
    private double allArea;

    /**
     * 购买方式：物流、自提
     */
    private String deliveryWay;

    /**
     * 说明
     */
    private String desc;

    /**
     * 搬运费用
     */
    private String truckageDesc;

    /**
     * 搬运金额
     */
    private double truckageFreight;


    public String getTruckageDesc() {
        return truckageDesc;
    }

    public void setTruckageDesc(String truckageDesc) {
        this.truckageDesc = truckageDesc;
    }

    public double getTruckageFreight() {
        return truckageFreight;
    }

    public void setTruckageFreight(double truckageFreight) {
        this.truckageFreight = truckageFreight;
    }

    public double getFreight() {
        return freight;
    }

    public double getAllArea() {
        return allArea;
    }

    public String getDeliveryWay() {
        return deliveryWay;
    }

    public String getDesc() {
        return desc;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public void setAllArea(double allArea) {
        this.allArea = allArea;
    }

    public void setDeliveryWay(String deliveryWay) {
        this.deliveryWay = deliveryWay;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        // Builds debugging text from freight, allArea, deliveryWay and desc only; truckageDesc and
        // truckageFreight do not appear in it.
        return "CartItemDeliveryBean [freight=" + freight + ", allArea=" + allArea + ", deliveryWay=" + deliveryWay + ", desc=" + desc + "]";
    }
}

/*
 * Holds the two ids of a product-detail response: the product's own hsid and the hsid of its SPU.
 * Neither field has a setter, so both are filled only by whatever builds the bean from the
 * response.
 */
package com.talveno.android.am.productdetail.bean;

/**
 * 描述：商品详情 as the product-detail requests return it; the lists use its ids to ask for the
 * product's SKUs.
 */
public class ProductDetailBean {

    private long hsid;      // 商品hsid
    private long spuHsid;   // spu hsid

    public ProductDetailBean() {
    }

    public long getHsid() {
        return hsid;
    }

    public long getSpuHsid() {
        return spuHsid;
    }

    @Override
    public String toString() {
        return "ProductDetailBean{hsid=" + hsid + ", spuHsid=" + spuHsid + '}';
    }
}

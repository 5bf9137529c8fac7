/*
 * Coupons carry the cart coupon's data plus two row flags, and are written into and read from an
 * intent by Java serialization. defaultWriteObject covers only the two flags declared here, so
 * writeObject appends the four inherited values in a fixed order that readObject reads back in the
 * same order. Because CouponAnother is not Serializable, Java builds that part with its
 * no-argument constructor on reading, and the setters then fill it.
 */
package com.talveno.android.am.discountticket.bean;

import com.talveno.android.am.shoppingcart.bean.CouponAnother;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 优惠券: one coupon of the coupon list. The same coupon as the cart's CouponAnother (couponCode,
 * deductAmount, couponHsid, hsid), plus the list's row state show (details open) and selector
 * (chosen). Serializable because the list goes to DiscountTicketlActivity in an Intent; the
 * inherited fields are written by hand since CouponAnother itself is not Serializable.
 */
public class Coupons extends CouponAnother implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean show;       // 展开适用商品
    private boolean selector;   // 选中

    public Coupons() {
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isSelector() {
        return selector;
    }

    public void setSelector(boolean selector) {
        this.selector = selector;
    }

    /**
     * Any change in the order or types here must be made in readObject too, or the values land in
     * the wrong fields.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(getCouponCode());
        out.writeInt(getDeductAmount());
        out.writeObject(getCouponHsid());
        out.writeObject(getHsid());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        setCouponCode((String) in.readObject());
        setDeductAmount(in.readInt());
        setCouponHsid((String) in.readObject());
        setHsid((String) in.readObject());
    }
}

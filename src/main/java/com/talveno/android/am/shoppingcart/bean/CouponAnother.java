/*
 * Carries a coupon's code, deduction amount and two identifiers, and lets Android pass it between
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the four fields
 * in the same order: couponCode, deductAmount, couponHsid, hsid. CREATOR calls that constructor
 * when a parcel is read back.
 */
package com.talveno.android.am.shoppingcart.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponAnother  implements Parcelable {
    private String couponCode;
    /**
     * Whole-number amount, parceled with writeInt, so it cannot hold a fractional value.
     */
    private int deductAmount;
    private String couponHsid;
    private String hsid;

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public int getDeductAmount() {
        return deductAmount;
    }

    public void setDeductAmount(int deductAmount) {
        this.deductAmount = deductAmount;
    }

    public String getCouponHsid() {
        return couponHsid;
    }

    public void setCouponHsid(String couponHsid) {
        this.couponHsid = couponHsid;
    }

    public String getHsid() {
        return hsid;
    }

    public void setHsid(String hsid) {
        this.hsid = hsid;
    }

    public CouponAnother(){

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format; the Parcel constructor reads in the same order,
        // so a change to one side needs the same change to the other.
        dest.writeString(this.couponCode);
        dest.writeInt(this.deductAmount);
        dest.writeString(this.couponHsid);
        dest.writeString(this.hsid);
    }

    public static final Parcelable.Creator<CouponAnother> CREATOR = new Parcelable.Creator<CouponAnother>() {
        @Override
        public CouponAnother createFromParcel(Parcel source) {
            return new CouponAnother(source);
        }

        @Override
        public CouponAnother[] newArray(int size) {
            return new CouponAnother[size];
        }
    };

    /**
     * Used by CREATOR; reads the fields in the exact order writeToParcel wrote them.
     */
    protected CouponAnother(Parcel in) {
        this.couponCode = in.readString();
        this.deductAmount = in.readInt();
        this.couponHsid = in.readString();
        this.hsid = in.readString();
    }

    public CouponAnother(String couponCode, int deductAmount, String couponHsid, String hsid) {

        this.couponCode = couponCode;
        this.deductAmount = deductAmount;
        this.couponHsid = couponHsid;
        this.hsid = hsid;
    }

    @Override
    public String toString() {
        return "CouponAnother{" +
                "couponCode='" + couponCode + '\'' +
                ", deductAmount=" + deductAmount +
                ", couponHsid='" + couponHsid + '\'' +
                ", hsid='" + hsid + '\'' +
                '}';
    }
}

/*
 * Describes one selectable recharge option as three ints (amount, hsid, rebate).
 * RechargeListRequest parses these options from the server and RechargeListAdapter shows them;
 * being Parcelable, they can also be passed between Android components.
 */
package com.talveno.android.am.wallet.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RechargeList implements Parcelable {

    private int amount;
    private int hsid;
    /**
     * Zero means no bonus: the list adapter hides the rebate label in that case, and a freshly
     * constructed instance starts at 0.
     */
    private int rebate;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getHsid() {
        return hsid;
    }

    public void setHsid(int hsid) {
        this.hsid = hsid;
    }

    public int getRebate() {
        return rebate;
    }

    public void setRebate(int rebate) {
        this.rebate = rebate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints are written as amount, hsid, rebate, and the Parcel constructor reads them back in
        // the same order. A Parcel carries no field names, so a mismatch would silently swap
        // values.
        dest.writeInt(this.amount);
        dest.writeInt(this.hsid);
        dest.writeInt(this.rebate);
    }

    public RechargeList() {
    }

    protected RechargeList(Parcel in) {
        this.amount = in.readInt();
        this.hsid = in.readInt();
        this.rebate = in.readInt();
    }

    public static final Creator<RechargeList> CREATOR = new Creator<RechargeList>() {
        @Override
        public RechargeList createFromParcel(Parcel source) {
            return new RechargeList(source);
        }

        @Override
        public RechargeList[] newArray(int size) {
            return new RechargeList[size];
        }
    };

    @Override
    public String toString() {
        return "RechargeList{" +
                "amount=" + amount +
                ", hsid=" + hsid +
                ", rebate=" + rebate +
                '}';
    }
}

/*
 * Holds the balance fields returned after a recharge as three strings and lets them pass between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * fields in the same order (rebateAccount, walletAccount, memberHsid) because a Parcel is read
 * back by position, not by name. CREATOR is the hook Android uses to rebuild instances from a
 * Parcel.
 */
package com.talveno.android.am.wallet.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 充值返回余额的json
 */

public class Balance implements Parcelable {

    /**
     * 返点账户
     */
    private String rebateAccount;
    /**
     * 钱包余额
     */
    private String walletAccount;
    private String memberHsid;

    public String getRebateAccount() {
        return rebateAccount;
    }

    public void setRebateAccount(String rebateAccount) {
        this.rebateAccount = rebateAccount;
    }

    public String getWalletAccount() {
        return walletAccount;
    }

    public void setWalletAccount(String walletAccount) {
        this.walletAccount = walletAccount;
    }

    public String getMemberHsid() {
        return memberHsid;
    }

    public void setMemberHsid(String memberHsid) {
        this.memberHsid = memberHsid;
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads against. Adding or
        // reordering a field means changing both places together, or values land in the wrong
        // fields.
        dest.writeString(this.rebateAccount);
        dest.writeString(this.walletAccount);
        dest.writeString(this.memberHsid);
    }

    /**
     * Leaves all three strings null until the setters run.
     */
    public Balance() {
    }

    protected Balance(Parcel in) {
        this.rebateAccount = in.readString();
        this.walletAccount = in.readString();
        this.memberHsid = in.readString();
    }

    public static final Parcelable.Creator<Balance> CREATOR = new Parcelable.Creator<Balance>() {
        @Override
        public Balance createFromParcel(Parcel source) {
            return new Balance(source);
        }

        @Override
        public Balance[] newArray(int size) {
            return new Balance[size];
        }
    };

    @Override
    public String toString() {
        return "Balance{" +
                "rebateAccount='" + rebateAccount + '\'' +
                ", walletAccount='" + walletAccount + '\'' +
                ", memberHsid='" + memberHsid + '\'' +
                '}';
    }
}

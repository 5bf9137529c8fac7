/*
 * Carries one added or edited address: the long hsid, receiver name, phone, street address and
 * city, plus flags telling an edit from an add and marking the default address. All values come in
 * through the seven-argument constructor. Afterwards only isEditAddress, hsid and isDefaultAddress
 * can change, while the four strings stay read-only.
 */
package com.talveno.android.am.ordersubmit.event;

public class AddAddressSuccessEvent {
    private boolean isEditAddress;//是否编辑地址
    /**
     * 添加地址返回的hsid
     */
    private long hsid;
    private String receiverName;
    private String phoneNo;
    private String receiverAddress;
    private String receiverCity;
    private boolean isDefaultAddress;//是否默认地址

    /**
     * Parameter order is edit flag, hsid, name, phone, address, city, default flag. The two
     * booleans sit at opposite ends, so swapping them still compiles.
     */
    public AddAddressSuccessEvent(boolean isEditAddress, long hsid, String receiverName, String phoneNo,
                                  String receiverAddress, String receiverCity, boolean isDefaultAddress) {
        this.isEditAddress = isEditAddress;
        this.hsid = hsid;
        this.receiverName = receiverName;
        this.phoneNo = phoneNo;
        this.receiverAddress = receiverAddress;
        this.receiverCity = receiverCity;
        this.isDefaultAddress = isDefaultAddress;
    }

    public boolean isEditAddress() {
        return isEditAddress;
    }

    public void setIsEditAddress(boolean isEditAddress) {
        this.isEditAddress = isEditAddress;
    }

    public long getHsid() {
        return hsid;
    }

    public void setHsid(long hsid) {
        this.hsid = hsid;
    }

    public boolean isDefaultAddress() {
        return isDefaultAddress;
    }

    public void setIsDefaultAddress(boolean isDefaultAddress) {
        this.isDefaultAddress = isDefaultAddress;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public String getReceiverCity() {
        return receiverCity;
    }
}

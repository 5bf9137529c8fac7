/*
 * Holds one order's invoice details as four strings: content, receiver name, phone number and
 * address. BillDetailRequest.parse builds it from the response text, and callers read it through
 * the getters.
 */
package com.talveno.android.am.bill.bean;

public class BillDetailBean {

	public static void main(String[] args) {

	}
	/**
	 * Each field stays null until a setter or the parser fills it, and nothing here checks the
	 * format of any value.
	 */
	private String billContent;
	private String receiveName;
	private String phoneNo;
	private String address;
	
	public String getBillContent() {
		return billContent;
	}
	public String getReceiveName() {
		return receiveName;
	}
	public String getPhoneNo() {
		return phoneNo;
	}
	public String getAddress() {
		return address;
	}
	public void setBillContent(String billContent) {
		this.billContent = billContent;
	}
	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	
	
	
}

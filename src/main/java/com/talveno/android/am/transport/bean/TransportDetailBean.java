/*
 * Holds one shipment's detail as returned for the logistics detail page: order and outbound
 * numbers, warehouse, receiver address, current status text, an update time and a list of per-step
 * status entries. TransportDetailRequest.parse builds it from the response body with
 * GsonUtil.jsonToBean, so its fields are filled from the response rather than through the setters.
 */
package com.talveno.android.am.transport.bean;

import java.util.ArrayList;

/**
 * 
  * @ClassName: TransportDetailBean 
  * @Description: 物流详情页面，物流详情bean
 */
public class TransportDetailBean {
	//订单号
	String hsid;
	//出库单号
	String orderCode;
	//发货仓库
	String warehouseName;
	//收货地址
	String receiverAddress;
	//物流状态
	String statusText;
	//更新时间
	long updatedate;
	//物流状态子项
	ArrayList<TransportDetailItemBean> statusItems;
	
	public String getHsid() {
		return hsid;
	}
	public void setHsid(String hsid) {
		this.hsid = hsid;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public String getWarehouseName() {
		return warehouseName;
	}
	public void setWarehouseName(String warehouseName) {
		this.warehouseName = warehouseName;
	}
	public String getReceiverAddress() {
		return receiverAddress;
	}
	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}
	public String getStatusText() {
		return statusText;
	}
	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}
	public long getUpdatedate() {
		return updatedate;
	}
	public void setUpdatedate(long updatedate) {
		this.updatedate = updatedate;
	}
	/**
	 * Returns the stored list itself, so callers that change it change this bean's list. It is
	 * null when the response carried no status entries.
	 */
	public ArrayList<TransportDetailItemBean> getStatusItems() {
		return statusItems;
	}
	public void setStatusItems(ArrayList<TransportDetailItemBean> statusItems) {
		this.statusItems = statusItems;
	}
	@Override
	public String toString() {
		// Prints statusItems through ArrayList.toString, which calls toString on each entry.
		return "TransportDetailBean [hsid=" + hsid + ", orderCode=" + orderCode
				+ ", warehouseName=" + warehouseName + ", receiverAddress="
				+ receiverAddress + ", statusText=" + statusText
				+ ", updatedate=" + updatedate + ", statusItems=" + statusItems
				+ "]";
	}
	
}

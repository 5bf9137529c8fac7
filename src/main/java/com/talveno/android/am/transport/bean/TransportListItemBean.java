/*
 * Read-only record of one shipment in the logistics list: its order code, sending warehouse,
 * receiving address, current status text and update time, with no setters, so the fields are
 * filled by reflection.
 */
package com.talveno.android.am.transport.bean;

/**
 * 物流列表: one shipment (出库单) of the logistics list.
 */
public class TransportListItemBean {
	//出库单号
	private String orderCode;
	//发货仓库
	private String warehouseName;
	//收货地址
	private String receiverAddress;
	//物流状态
	private String statusText;
	//更新时间
	private long updatedate;

	public TransportListItemBean() {
	}

	public String getOrderCode() {
		return orderCode;
	}

	public String getWarehouseName() {
		return warehouseName;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public String getStatusText() {
		return statusText;
	}

	public long getUpdatedate() {
		return updatedate;
	}

	/**
	 * Leaves out warehouseName and receiverAddress, so a logged item shows only the code, status
	 * and time.
	 */
	@Override
	public String toString() {
		return "TransportListItemBean [orderCode=" + orderCode + ", statusText=" + statusText
				+ ", updatedate=" + updatedate + "]";
	}
}

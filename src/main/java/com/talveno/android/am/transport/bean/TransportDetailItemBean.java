/*
 * Read-only record of one status step of a shipment, a status text and an update time; nothing
 * here assigns the fields, so they are filled by reflection.
 */
package com.talveno.android.am.transport.bean;

/**
 * 物流状态子项: one step of a shipment's logistics history.
 */
public class TransportDetailItemBean {
	//状态说明
	private String detailText;
	//更新时间
	private long updatedate;

	public TransportDetailItemBean() {
	}

	public String getDetailText() {
		return detailText;
	}

	public long getUpdatedate() {
		return updatedate;
	}

	@Override
	public String toString() {
		return "TransportDetailItemBean [detailText=" + detailText + ", updatedate=" + updatedate + "]";
	}
}

/*
 * Two invoice state codes: issuing an invoice (7401) and invoice issued (7402).
 */
package com.talveno.android.am.bill.constants;

public class BillConstants {

	public static final String BillState_7401 = "@!@7401";//开发票
	
	public static final String BillState_7402 = "@!@7402";//开发票完成
}

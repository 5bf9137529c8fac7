/*
 * Collects shared string constants for the order screens: OrderType codes 0 through 10 as decimal
 * strings, and PayType and OrderState codes that each join the prefix @!@ to a four-digit number.
 * All members are public static final, so the class itself carries no state and never needs an
 * instance.
 */
package com.talveno.android.am.order.constants;

public  class OrderConstants {

	//0待支付1待取货2待发货3已发货4已完成5已取消6换货7退货8待结算9已结算10已退款
	public static final String OrderType_0="0";
	public static final String OrderType_1="1";
	public static final String OrderType_2="2";
	public static final String OrderType_3="3";
	public static final String OrderType_4="4";
	public static final String OrderType_5="5";
	public static final String OrderType_6="6";
	public static final String OrderType_7="7";
	public static final String OrderType_8="8";
	public static final String OrderType_9="9";
    /**
     * These values are strings, so compare them with equals; "10" is a separate code from "1".
     */
    public static final String OrderType_10="10";
    //待支付(0)
	public static final String PayType_8101= "@!@8101";//已取消
	public static final String PayType_8102= "@!@8102";//取消订单
	public static final String PayType_8103= "@!@8103";//取消订单(预约订单)
	public static final String PayType_8104= "@!@8104";//未支付发票

	public static final String OrderState_7201= "@!@7201";//待支付
	public static final String OrderState_7202= "@!@7202";//待取货
	public static final String OrderState_7203= "@!@7203";//待发货
	public static final String OrderState_7204= "@!@7204";//已发货
	public static final String OrderState_7205= "@!@7205";//已完成
	public static final String OrderState_7206= "@!@7206";//已取消
	public static final String OrderState_7207= "@!@7207";//待安装
	public static final String OrderState_7209= "@!@7209";//待预约

}

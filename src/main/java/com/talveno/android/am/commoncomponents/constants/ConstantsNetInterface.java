/*
 * Builds server URLs by joining a base prefix with a fixed endpoint path. getNetInterfacePrefix
 * picks the API prefix and getWapPrefix the H5 page prefix. Both return the am.server system
 * property when it is set, and otherwise choose by the mutable ENV field compared with ENV_TEST,
 * ENV_EMULATE and ENV_PRODUCT. Each endpoint getter calls getNetInterfacePrefix on every call, so
 * nothing is cached and a change to ENV or to the property shows up in the next URL built.
 */
package com.talveno.android.am.commoncomponents.constants;

public class ConstantsNetInterface {
	/**
	 * Paths start with a slash while the prefixes end without one, so plain concatenation yields a
	 * single separator.
	 */
	public static final String INDEX = "/app/data/api/index";

	public static final String HOMEPAGE = "/app/data/api/homepage";/**首页数据*/

	public static final String PRODUCTS_LIST = "/app/data/api/product";/**产品列表*/
	public static final String DICTIONARY = "/app/data/api/dict";

	public static final String SMARTSHOP = "/app/data/api/intelligent";

	public static final String REFUND_Apply = "/app/data/api/refund";/**退货退款申请*/

	/**
	 * REFUND_INFO holds the same path as ORDER, so getRefundInfo and getOrderURL return identical
	 * strings.
	 */
	public static final String REFUND_INFO = "/app/data/api/order";/**退货退款详情*/

	public static final String PAYMENT = "/app/data/api/payment";

	public static final String REGIST = "/app/data/api/register";/**注册*/
	public static final String LOGIN = "/app/data/api/logon";/** 登录*/
	/**生产环境接口前缀*/
	private static final String PRODUCT_PREFIX="https://www.storefront.example/app/2.0";
	public static final String GETWALLETRECORDINFO="/app/data/api/getWalletRecordInfo";/**钱包记录*/
	public static final String CERTIFICATE = "/app/data/api/certificate";/**证明材料上传修改*/
	public static final String MEMBER = "/app/data/api/member";/**个人中心*/
	public static final String MEMBER_INFO = "/app/data/api/member";
	public static final String SHOPPING = "/app/data/api/shopping";/**购物车*/
	public static final String CITYAREA = "/app/data/api/common" ;/**城市综合接口*/
	public static final String ORDER = "/app/data/api/order";/**订单*/
	public static final String RECHARGE="/app/data/api/recharge";
	public static final String SEVICECHARGE="/app/data/api/getSurcharge";
	public static final String CATEGORY="/app/data/api/category";/**分类界面接口*/
	private static final String LOAN_ORDER_PAY = "/app/finance/orderpay";/**偿还贷款*/
	private static final String PAY_CHANNEL = "/app/data/api/paychannel";/**支付通道查询接口*/
	/**
	 * 	环境，测试环境、预生产环境、生产环境
	 */
	public static int ENV = 2;
	/**测试环境*/
	public static int ENV_TEST = 0;
	/**预生产环境*/
	public static int ENV_EMULATE = 1;
	/**生产环境*/
	public static int ENV_PRODUCT = 2;

	/**调试环境接口前缀*/
	public static final String DEBUG_PREFIX = "http://dev.storefront.example:2002/1.6.0";
	/**测试环境接口前缀*/
	private static final String TEST_PREFIX = "http://test.storefront.example:2002/app";
	/**预生产环境接口前缀*/
	private static final String EMULATE_PREFIX = "http://test.storefront.example:2111/app";

	/**非生产环境默认h5接口前缀*/
	private static final String DEBUG_H5_URL_PREFIX = "http://www.storefront.example";
	/**发布环境默认h5接口前缀*/
	private static final String RELEASE_H5_URL_PREFIX = "https://wap.storefront.example";

	/** System property that points the app at another server, e.g. http://127.0.0.1:8080/app */
	public static final String SERVER_SETTING = "am.server";

	/** 按环境选择h5页面前缀 */
	public static String getWapPrefix() {
		// Any non-null property value is returned as is, whatever ENV holds, and no slash is added
		// or trimmed.
		if (System.getProperty(SERVER_SETTING) != null) {
			return System.getProperty(SERVER_SETTING);
		}
		// Only ENV_PRODUCT selects the release H5 prefix; the test value, the pre-production value
		// and any other number all fall through to the debug prefix.
		if (ENV == ENV_PRODUCT) {
			return RELEASE_H5_URL_PREFIX;
		} else {
			return DEBUG_H5_URL_PREFIX;
		}
	}

	public static String getNetInterfacePrefix() {
		if (System.getProperty(SERVER_SETTING) != null) {
			return System.getProperty(SERVER_SETTING);
		}
		// ENV_TEST and ENV_EMULATE are also non-final, so reassigning them changes this mapping.
		// With the initial values, ENV 0 gives the test prefix, 1 gives pre-production, and 2 or
		// any other number gives production.
		if (ENV == ENV_TEST) {
			return TEST_PREFIX;
		}else if(ENV==ENV_EMULATE){
			return EMULATE_PREFIX;
		}else{
			return PRODUCT_PREFIX;
		}
	}

	/**
	 * With ENV left at 2 and no property set, this returns the production prefix followed by
	 * /app/data/api/product.
	 */
	public static String getProductsListUrl() {
		return getNetInterfacePrefix() + PRODUCTS_LIST;
	}

	public static String getDictUrl() {
		return getNetInterfacePrefix() + DICTIONARY;
	}

	public static String getRegistURL() {
		return getNetInterfacePrefix() + REGIST;
	}

	public static String getLoginURL() {
		return getNetInterfacePrefix() + LOGIN;
	}

	public static String getCertificateURL(){
		return getNetInterfacePrefix() + CERTIFICATE;
	}
	public static String getMemberURL(){
		return getNetInterfacePrefix() + MEMBER;
	}

	public static final String MSGCENTER = "/app/data/api/msgcenter";/**消息中心*/
	public static String getMessageURL(){
		return getNetInterfacePrefix() + MSGCENTER;
	}
	/**
	 * CategoryInfoRequest calls this both for the request URL and for its log line, so the two
	 * calls can differ only if ENV or the property changes between them.
	 */
	public static String getCategoryURL(){
		return getNetInterfacePrefix() + CATEGORY;
	}

	public static String getHomepageDataURL(){
		return getNetInterfacePrefix() + HOMEPAGE;
	}
	public static String getShoppingURL(){
		return getNetInterfacePrefix() + SHOPPING;
	}
	public static String getOrderURL(){
		return getNetInterfacePrefix() + ORDER;
	}

	public static String getCityAreaURL(){
		return getNetInterfacePrefix() + CITYAREA;
	}
	/**
	 * getCommonURL and getCityAreaURL both append CITYAREA and return the same string.
	 */
	public static String getCommonURL(){
		return getNetInterfacePrefix() + CITYAREA;
	}
	public static String getRechargeURL(){
		return getNetInterfacePrefix() + RECHARGE;
	}
	public static String getWalletrecordinfoURL(){
		return getNetInterfacePrefix()+GETWALLETRECORDINFO;
	}
	public static String getServiceChargeURL(){
		return getNetInterfacePrefix()+SEVICECHARGE;
	}

	/**
	 * The refund apply path is REFUND_Apply, not REFUND_INFO.
	 */
	public static String getConfirmRefund() {
		return getNetInterfacePrefix() + REFUND_Apply;
	}
	public static String getRefundInfo() {
		return getNetInterfacePrefix() + REFUND_INFO;
	}
	/**
	 * getMemberInfo appends MEMBER, so it returns the same URL as getMemberURL.
	 */
	public static String getMemberInfo() {
		return getNetInterfacePrefix() + MEMBER;
	}
	public static String getPaytype() {
		return getNetInterfacePrefix() + PAYMENT;
	}

	//smart shop URL
	public static String getSmartShopURL() {
		return getNetInterfacePrefix() + SMARTSHOP;
	}

	//index URL
	public static String getIndexURL() {
		return getNetInterfacePrefix() + INDEX;
	}

	/**
	 * NAVIGATION is declared below this method; as a static final compile-time constant its value
	 * is already fixed when this method first runs.
	 */
	public static String getNavigationURL() {
		return getNetInterfacePrefix() + NAVIGATION;
	}

	public static final String NAVIGATION = "/app/data/api/navigation";

	/**
	 * 支付通道查询接口
	 */
	public static String getPayChannel() {
		// PAY_CHANNEL is private, so this getter is the only way callers reach the payment channel
		// path.
		return getNetInterfacePrefix() + PAY_CHANNEL;
	}

	/**
	 * 偿还贷款
	 * @return 接口地址
	 */
	public static String getLoanOrderPay() {
		// This path sits under /app/finance rather than /app/data/api, but it still takes the same
		// environment prefix.
		return getNetInterfacePrefix() + LOAN_ORDER_PAY;
	}
}

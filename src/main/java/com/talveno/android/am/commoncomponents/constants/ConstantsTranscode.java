/*
 * Collects the transaction codes that request classes pass along with a URL; CategoryInfoRequest,
 * for one, hands HP702 to its base request for category data. Each code is a five-character string
 * equal to its field name, except L0001 and L0001N, which both hold L0004. The fields are
 * compile-time constants, so referencing classes keep the value they were compiled with until they
 * are rebuilt. Several labels repeat on distinct codes, so a label alone does not tell which code
 * an endpoint expects.
 */
package com.talveno.android.am.commoncomponents.constants;

public class ConstantsTranscode {
	/**注册*/
	public static final String R0001 = "R0001";
	/**
	 * R0002 through R0011, R1710 and R6010 sit under the registration label on R0001 but have no
	 * label of their own; each value repeats its name.
	 */
	public static final String R0002 = "R0002";
	public static final String R0003 = "R0003";
	public static final String R0005 = "R0005";
	public static final String R0008 = "R0008";
	public static final String R0009 = "R0009";
	public static final String R0010 = "R0010";
	public static final String R0011 = "R0011";
	public static final String R1710 = "R1710";
	public static final String R6010 = "R6010";
	/**
	 * OR168 is grouped with the R codes yet shares the OR prefix of OR001 and the other codes
	 * labelled for orders further down.
	 */
	public static final String OR168 = "OR168";
	public static final String R0004 = "R0004";
	/**登录*/
	public static final String L0001 = "L0004";
	/**
	 * L0001N and L0001 both hold L0004, so no field here sends L0001, and the two can be used
	 * interchangeably; editing one literal leaves the other unchanged.
	 */
	public static final String L0001N = "L0004";
	public static final String L0002 = "L0002";
	public static final String L0003 = "L0003";
	/**字典*/
	public static final String D0001 = "D0001";
	/**短信验证码*/
	public static final String S0001 = "S0001";
	/**
	 * The annotation warns callers of M0001, but the value itself is unchanged and still usable.
	 */
	@Deprecated
	public static final String M0001 = "M0001";
    /**密码找回重置*/
	public static final String M0002 = "M0002";
	/**
	 * M0003 has no label; it sits next to M0002, which is labelled for password reset.
	 */
	public static final String M0003 = "M0003";
	/**单品信息*/
	public static final String S0009 = "S0009";
	/**注册*/
	public static final String M0004 = "M0004";
	/**证明材料上传修改*/
	public static final String S6019 = "S6019";
	/**个人信息修改*/
	public static final String S0003 = "S0003";
	/**修改密码*/
	public static final String S1351 = "S1351";
	/**修改密码*/
	public static final String S9019 = "S9019";
	/**省市区县*/
	public static final String S0006 = "S0006";
	/**省市区县*/
	public static final String S0008 = "S0008";
	/**购物车增加修改 */
	public static final String S2001 = "S2001";
	/**购物车删除*/
	public static final String S2002 = "S2002";
	/**退货退款*/
	public static final String S0010 = "S0010";
	/**品台广告*/
	public static final String S0011 = "S0011";
	/**消息*/
	public static final String S0012 = "S0012";
	/**购物车*/
	public static final String S0015 = "S0015";
    /**城市**/
	public static final String  S0017= "S0017";
	/**忘记密码 **/
	public static final String S0002 = "S0002";
	/**结算页面_生成订单**/
	public static final String S0004 = "S0004";
	/**支付**/
	public static final String S0005 = "S0005";
	/**
	 * FNCN1 follows the payment code S0005 without a label of its own.
	 */
	public static final String FNCN1 = "FNCN1";
	/**导航**/
	public static final String NA001 = "NA001";
	/**订单**/
	public static final String OR001 = "OR001";
	/**检测升级**/
	public static final String UM001 = "UM001";
	/**删除订单**/
	public static final String OR002 = "OR002";
	/**购物车支付完跳支付成功**/
	public static final String OR003 = "OR003";
	/**取消订单**/
	public static final String OR004 = "OR004";
	/**确认收货**/
	public static final String OR005 = "OR005";
	/**删除订单**/
	public static final String OR006 = "OR006";
	/**
	 * OR007 and OR008 continue the OR codes unlabelled; OR002 and OR006 above share one delete
	 * label yet are distinct strings.
	 */
	public static final String OR007 = "OR007";
	public static final String OR008 = "OR008";

	/**物流跟踪信息**/
	public static final String WO001 = "WO001";
	/**
	 * WO004 sits beside WO001, labelled for logistics tracking, but holds its own value.
	 */
	public static final String WO004 = "WO004";
	/**退货申请**/
	public static final String OR009 = "OR009";
	/**退货退款详情**/
	public static final String OR010 = "OR010";
	/**
	 * OR011 to OR018 are unlabelled; OR014 is missing from this run and is declared further down.
	 */
	public static final String OR011 = "OR011";
	public static final String OR012 = "OR012";
	public static final String OR013 = "OR013";
	public static final String OR015 = "OR015";
	public static final String OR016 = "OR016";
	public static final String OR017 = "OR017";
	public static final String OR018 = "OR018";
	/**确认退货确认**/
	public static final String OR019 = "OR019";
	/**支付方式**/
	public static final String M0005 = "M0005";
	/**
	 * OR014 is declared out of numeric order; position in the class has no effect on its value.
	 */
	public static final String OR014 = "OR014";
	/**收银台**/
	public static final String G0002 = "G0002";
	/**单挑交易状态查询**/
	public static final String G0001 = "G0001";
	/**支付类型**/
	public static final String S4019 = "S4019";
	/**
	 * S5019 follows S4019, labelled for payment type, with no label of its own.
	 */
	public static final String S5019 = "S5019";

	/**自动登录用户信息表**/
	public static final String NS001 = "NS001";
	/**
	 * NL001 follows NS001, labelled for the auto-login user table.
	 */
	public static final String NL001 = "NL001";
	/**个人中心**/
	public static final String S3518="S3518";//修改用户信息
	/**
	 * S3518 and IS001 carry the same trailing note about modifying user info yet are different
	 * codes, as are S1351 and S9019 under the password label.
	 */
	public static final String IS001 = "IS001";//修改用户信息
	public static final String S1352 = "S1352";//通过手机号和补充编码查询相同信息
	public static final String RF002="RF002";
	/**查看物流**/
	public static final String IN001="IN001";
	/**地址管理**/
	public static final String IF001="IF001";
	/**
	 * IFD01, IP001, IPD01 and C0011 follow IF001, labelled for address management, without labels.
	 */
	public static final String IFD01="IFD01";
	public static final String IP001="IP001";
	public static final String IPD01="IPD01";
	public static final String C0011="C0011";
	/**查询贷款中库存**/
	public static final String RE001 = "RE001";
	/**申请贷款**/
	public static final String CG001 = "CG001";

	/**增加收货地址接口**/
	public static final String PL001 = "PL001";
	/**地址修改接口**/
	public static final String PL106 = "PL106";
	/** 地址删除接口**/
	public static final String PL107 = "PL107";
	/**查询收货地址接口 **/
	public static final String PL004 = "PL004";
	/** 增加开票信息接口**/
	public static final String PL003 = "PL003";
	/** 查询开票信息接口**/
	public static final String PL008 = "PL008";
	/** 删除发票信息接口**/
	public static final String PL006 = "PL006";
	/** 更新所有收货地址接口**/
	public static final String PL007 = "PL007";
	/** 查询默认收货地址接口**/
	public static final String PL357 = "PL357";
	/**查询贷款中库存**/
	public static final String RE351 = "RE351";
	/**取消融资购买**/
	public static final String S1019 = "S1019";
	/**征信授权**/
	public static final String OR137= "OR137";
	/**上传征信图片**/
	public static final String OR138= "OR138";
	//贷款信息回显
	public static final String OR139="OR139";
	//查询订单征信信息
	public static final String OR133="OR133";
	//查询报表地址
	public static final String OR132="OR132";
	/**产品资料上传**/
	public static final String OR146= "OR146";
	/**产品资料上传**/
	public static final String OR145= "OR145";
	/** 注册验证码**/
	public static final String S1404 = "S1404";
	/** 比价接近获取参数**/
	public static final String PL505 = "PL505";
	/** 根据支付方式查询支付通道**/
	public static final String PL507 = "PL507";
	/** 征信授权查询图片**/
	public static final String OR142 = "OR142";
	/**查询融资信息**/
	public static final String OR144 = "OR144";
	/**查询融资信息**/
	public static final String PL506 = "PL506";
	/**
	 * OR134, OR135 and HP001 are unlabelled. Labels also repeat here: OR144 and PL506 share one,
	 * as do OR145 and OR146, RE001 and RE351, and S0006 and S0008.
	 */
	public static final String OR134= "OR134";
	public static final String OR135= "OR135";
	public static final String HP001 = "HP001";
	/**种类**/
	public static final String HP002 = "HP002";
	/**分类获取商品列表**/
	public static final String HP003 = "HP003";
	/**获取用户列表**/
	public static final String HP502 = "HP502";
	/**获取分类**/
	public static final String HP503 = "HP503";
    /**获取地域**/
	public static final String HP504 = "HP504";
	/**分类信息**/
	public static final String HP702 = "HP702";
	/**获取签约信息**/
	public static final String HP505 = "HP505";
	/**
	 * OR402 through OR703 are unlabelled and jump between hundreds; the values need not form a
	 * contiguous range.
	 */
	public static final String OR402 = "OR402";
	public static final String OR403 = "OR403";
	public static final String OR404 = "OR404";
	public static final String OR502 = "OR502";
	public static final String OR503 = "OR503";
	public static final String OR504 = "OR504";
	public static final String OR602 = "OR602";
	public static final String OR603 = "OR603";
	public static final String OR604 = "OR604";
	public static final String OR703 = "OR703";
	/**
	 * SA001 and SA002 have no label.
	 */
	public static final String SA001 = "SA001";
	public static final String SA002 = "SA002";
	/**获取融支付**/
	public static final String OR166 = "OR166";
	/**融支付**/
	public static final String OR167 = "OR167";
	/**
	 * II001, INL01 and S1418 have no label.
	 */
	public static final String II001 = "II001";
	public static final String INL01 = "INL01";
    public static final String S1418 = "S1418";
	/**流水账单列表**/
	public static final String ND001 = "ND001";

	/**订单支付明细**/
	public static final String OR903 = "OR903";
	/**
	 * OR904, OR998 and OR999 follow OR903, labelled for order payment detail, without labels.
	 */
	public static final String OR904 = "OR904";
	public static final String OR998 = "OR998";
	public static final String OR999 = "OR999";

	/**
	 * P1602 is declared before P1601; declaration order has no effect on the values.
	 */
	public static final String P1602 = "P1602";
	public static final String P1601 = "P1601";
	public static final String PM161 = "PM161";
	public static final String PM001 = "PM001";
	public static final String PL705 = "PL705";

    /**
     * S1401, S1402 and S1504 are unlabelled, while the nearby number S1404 is declared above with
     * a registration code label.
     */
    public static final String S1401 = "S1401";
    public static final String S1402 = "S1402";
    public static final String S1504 = "S1504";

	/**
	 * S1704 through S1904 are unlabelled; each value repeats its name.
	 */
	public static final String S1704 = "S1704";
	public static final String S1705 = "S1705";
	public static final String S1804= "S1804";
	public static final String S1901 = "S1901";
	public static final String S1904 = "S1904";

	//运营平台相关
	/**通过id来查询个人存证**/
	public static final String ZN000 = "ZN000";
	/**通过认证查询个人存证**/
	public static final String ZN001 = "ZN001";
	/**获取签约列表**/
	public static final String ZN002 = "ZN002";
	/**通过id来查询公司存证**/
	public static final String ZN003 = "ZN003";
	/**查询企业存证**/
	public static final String ZN004 = "ZN004";
	/**获取存证信息**/
	public static final String ZN005 = "ZN005";
	/**查询签约信息列表**/
	public static final String ZN006 = "ZN006";
	/**登录状态**/
	public static final String WA001 = "WA001";
	/**
	 * WR001 and SP101 follow WA001, labelled for login status, without labels of their own.
	 */
	public static final String WR001 = "WR001";
	public static final String SP101 = "SP101";

}

/*
 * Holds one row of an order list: order, payment and pay-type codes with their display names,
 * three prices, a list of SkuBean items, the sec value, flags, and a countdown start stamp. The
 * no-argument constructor stamps countDownTimeStampStart from TimeUtils.getCurrentTimeInLong()
 * when the object is created. The full constructor instead takes the stamp as an argument. Every
 * other member is a plain accessor, and toString gives a readable dump.
 */
package com.talveno.android.am.order.bean;

import com.talveno.android.am.core.utils.TimeUtils;
import com.talveno.android.am.shoppingcart.bean.SkuBean;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderListItemBean {
    /**
     * 订单号
     */
    String orderCode;

    /**
     * 订单状态
     */
    String orderStatus;

    /**
     * 支付状态
     */
    String payStatus;

    /**
     * 支付方式
     */
    String payType;

    /**
     * 运费
     */
    double freight;

    /**
     * 商品总价
     */
    double totalPrice;

    /**
     *
     * 实际付款价钱
     */
    double actualPayPrice;


    /**
     * 支付有效截止时间
     */
    int sec;

    /**
     * 商品信息
     */
    ArrayList<SkuBean> orderExpandDtoList;

    /**
     * 用于判断订单列表页是否透传截止支付时间
     */
    int isTimeShow;

    /**
     * Set once at construction. Neither this stamp nor sec is updated by the bean as time passes;
     * only setCountDownTimeStampStart changes the stamp afterwards.
     */
    long countDownTimeStampStart;
    String orderStatusName;

    String payStatusName;


    String payTypeName;


    private String optType;


    /**
     * payOrderCode is stored apart from orderCode, and the two strings are set independently.
     */
    private String payOrderCode;

    public int getIsTimeShow() {
        return isTimeShow;
    }

    public void setIsTimeShow(int isTimeShow) {
        this.isTimeShow = isTimeShow;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    /**
     * Not a parameter of the full constructor, so it stays null there until setReceiverAddress is
     * called; isTimeShow likewise stays 0.
     */
    private String receiverAddress;

    public String getOptType() {
        return optType;
    }

    public void setOptType(String optType) {
        this.optType = optType;
    }

    /**
     * Reads the clock once, so an item created this way and filled by setters keeps its creation
     * moment as the countdown start.
     */
    public OrderListItemBean() {
        countDownTimeStampStart = TimeUtils.getCurrentTimeInLong();
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getActualPayPrice() {
        return actualPayPrice;
    }

    public void setActualPayPrice(double actualPayPrice) {
        this.actualPayPrice = actualPayPrice;
    }

    public int getSec() {
        return sec;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }

    public ArrayList<SkuBean> getOrderExpandDtoList() {
        return orderExpandDtoList;
    }

    public void setOrderExpandDtoList(ArrayList<SkuBean> orderExpandDtoList) {
        this.orderExpandDtoList = orderExpandDtoList;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public String getPayStatusName() {
        return payStatusName;
    }

    public void setPayStatusName(String payStatusName) {
        this.payStatusName = payStatusName;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public long getCountDownTimeStampStart() {
        return countDownTimeStampStart;
    }

    /**
     * Assigns all seventeen arguments to fields and does not read the clock, so passing 0 leaves
     * countDownTimeStampStart at 0. Strings come first and the doubles follow, so swapping two
     * String or two double arguments still compiles.
     */
    public OrderListItemBean(String orderCode, String orderStatus, String payStatus, String payType, String orderStatusName, String payStatusName, String payTypeName, double freight, double totalPrice, double actualPayPrice, int sec, ArrayList<SkuBean> orderExpandDtoList, long countDownTimeStampStart, String optType, String payOrderCode, String isShowInstallData, HashMap<String, Double> showAmount) {
        this.orderCode = orderCode;
        this.orderStatus = orderStatus;
        this.payStatus = payStatus;
        this.payType = payType;
        this.orderStatusName = orderStatusName;
        this.payStatusName = payStatusName;
        this.payTypeName = payTypeName;
        this.freight = freight;
        this.totalPrice = totalPrice;
        this.actualPayPrice = actualPayPrice;
        this.sec = sec;
        this.orderExpandDtoList = orderExpandDtoList;
        this.countDownTimeStampStart = countDownTimeStampStart;
        this.optType = optType;
        this.payOrderCode = payOrderCode;
        this.isShowInstallData = isShowInstallData;
        this.showAmount = showAmount;
    }

    /**
     * Returns the stored map itself, or null for an item built with the no-argument constructor
     * and never given one.
     */
    public HashMap<String, Double> getShowAmount() {
        return showAmount;
    }

    public void setShowAmount(HashMap<String, Double> showAmount) {
        this.showAmount = showAmount;
    }

    /**
     * Overrides the stamp taken at construction, changing the start point that pairs with sec.
     */
    public void setCountDownTimeStampStart(long countDownTimeStampStart) {
        this.countDownTimeStampStart = countDownTimeStampStart;
    }

    public String getPayOrderCode() {
        return payOrderCode;
    }

    public void setPayOrderCode(String payOrderCode) {
        this.payOrderCode = payOrderCode;
    }

    /**
     * isShowInstallData is a String flag, kept as text rather than a boolean.
     */
    public String getIsShowInstallData() {
        return isShowInstallData;
    }

    public void setIsShowInstallData(String isShowInstallData) {
        this.isShowInstallData = isShowInstallData;
    }

    /**
     * Declared after the accessors that use them, which Java allows.
     */
    private String isShowInstallData;
    private HashMap<String,Double> showAmount;//展示金额

    /**
     * Prints every field except isTimeShow, with orderExpandDtoList and showAmount shown through
     * their own toString.
     */
    @Override
    public String toString() {
        return "OrderListItemBean{" +
                "orderCode='" + orderCode + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", payType='" + payType + '\'' +
                ", orderStatusName='" + orderStatusName + '\'' +
                ", payStatusName='" + payStatusName + '\'' +
                ", payTypeName='" + payTypeName + '\'' +
                ", freight=" + freight +
                ", totalPrice=" + totalPrice +
                ", actualPayPrice=" + actualPayPrice +
                ", sec=" + sec +
                ", orderExpandDtoList=" + orderExpandDtoList +
                ", countDownTimeStampStart=" + countDownTimeStampStart +
                ", optType='" + optType + '\'' +
                ", payOrderCode='" + payOrderCode + '\'' +
                ", isShowInstallData='" + isShowInstallData + '\'' +
                ", receiverAddress='" + receiverAddress + '\'' +
                ", showAmount=" + showAmount +
                '}';
    }
}

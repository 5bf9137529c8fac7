/*
 * Mutable holder for one order's detail: scalar order, payment, delivery and receiver fields, a
 * list of SkuBean items, remark definitions, price explanations and several lists of string-keyed
 * maps. Nothing is computed. Getters return the stored value or reference, and setters replace it.
 * Eight fields have a getter but no setter and six have neither, so they get values only through
 * direct field access. toString prints the scalar fields plus two of the lists.
 */
package com.talveno.android.am.order.bean;

import com.talveno.android.am.shoppingcart.bean.SkuBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderDetailBean {
    /**
     * The ten list fields from here to installPic start as empty lists, so their getters return a
     * non-null list until a setter stores null. Each getter hands out the live list, so adding to
     * the result changes the bean.
     */
    private ArrayList<HashMap<String,String>> deliveryOrders = new ArrayList<>();//配送单
    private ArrayList<HashMap<String,String>> installOrder = new ArrayList<>();//安装单
    private ArrayList<HashMap<String,String>> orderAmountDetail = new ArrayList<>();//金额明细
    private ArrayList<HashMap<String, String>> orderInfo = new ArrayList<>();//订单提交信息
    /**
     * Unlike the other map lists, values here are Long. A missing key gives null from get, and
     * unboxing that into a long throws a NullPointerException.
     */
    private ArrayList<HashMap<String,Long>> showTime = new ArrayList<>();//订单各个状态的时间
    /**
     * Holds nested PayExplain objects rather than maps, so each entry has the fixed fields
     * secondPrice and endPrice.
     */
    private ArrayList<PayExplain> payExplain = new ArrayList<>();//价格说明

    private ArrayList<HashMap<String,String>> driver = new ArrayList<>();//司机信息
    /**
     * orderPic, measurePic and installPic are lists of bare strings; the bean applies no check to
     * their content.
     */
    private ArrayList<String> orderPic = new ArrayList<>();//订单

    private ArrayList<String> measurePic = new ArrayList<>();//量尺
    private ArrayList<String> installPic = new ArrayList<>();//安装

    /**
     * Like every list setter here, it stores the passed reference rather than a copy and accepts
     * null. After a null, getMeasurePic returns null instead of an empty list.
     */
    public ArrayList<String> getMeasurePic() {
        return measurePic;
    }

    public void setMeasurePic(ArrayList<String> measurePic) {
        this.measurePic = measurePic;
    }

    public ArrayList<String> getInstallPic() {
        return installPic;
    }

    public void setInstallPic(ArrayList<String> installPic) {
        this.installPic = installPic;
    }

    public ArrayList<HashMap<String, String>> getDriver() {
        return driver;
    }

    public void setDriver(ArrayList<HashMap<String, String>> driver) {
        this.driver = driver;
    }

    public ArrayList<String> getOrderPic() {
        return orderPic;
    }

    public void setOrderPic(ArrayList<String> orderPic) {
        this.orderPic = orderPic;
    }

    /**
     * Reads orderCode, which is declared further down; Java lets members use a field regardless of
     * where it is declared.
     */
    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    /**
     * 订单中商品信息
     */
    ArrayList<SkuBean> orderProductDtoList;

    /**
     * orderProductDtoList has no initializer, unlike the lists at the top, so this returns null
     * until setOrderProductDtoList is called.
     */
    public ArrayList<SkuBean> getOrderProductDtoList() {
        return orderProductDtoList;
    }

    public void setOrderProductDtoList(ArrayList<SkuBean> orderProductDtoList) {
        this.orderProductDtoList = orderProductDtoList;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    /**
     * 订单号
     */
    String orderCode;

    /**
     * 支付方式名称
     */
    String payTypeName;

    /**
     * 城市code
     */
    String cityCode;
    /**
     * cityName and cityCode are set independently, so nothing keeps the name and the code
     * consistent.
     */
    String cityName;

    /**
     * 区域code
     */
    String districtId;

    /**
     * 区域Name
     */
    String districtName;

    /**
     * 订单状态
     */
    String orderStatus;
    /**
     * Only orderStatusName has accessors. orderStatus itself can be set only by direct field
     * access and is shown only by toString.
     */
    String orderStatusName;

    /**
     * 运费
     */
    double freight;

    /**
     * 商品总价
     */
    double totalPrice;

    /**
     * 实际付款价钱
     */
    double actualPayPrice;

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    String receiverAddress;//收货地址
    /**
     * createdate has only a getter, so it stays 0 unless the field is assigned directly.
     */
    long createdate;

    /**
     * 支付方式
     */
    String payType;

    /**
     * 支付码
     */
    String payCode;

    /**
     * 支付状态
     */
    String payStatus;
    /**
     * bak2, sendDate, payType, deliveryWay and truckageFreight have no accessors at all and are
     * reached only by field access and toString.
     */
    String bak2;
    long sendDate;


    /**
     * 配送方式
     */
    String deliveryWay;
    String deliveryWayName;//配送方式名称

    /**
     * 卡费
     */
    double truckageFreight;

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    /**
     * 优惠券
     */
    double couponAmount;

    /**
     * phoneNo and receiverName have getters only, so they remain null unless the fields are
     * written directly.
     */
    String phoneNo;
    String receiverName;

    /**
     * goodsAmount has its own setter. Nothing here derives it from totalPrice, freight,
     * couponAmount or serviceAmount, so callers must keep these figures consistent themselves.
     */
    double goodsAmount;

    /**
     * A single remark string, separate from the bakDescs list of remark items further down.
     */
    String bakDesc;
    String payStatusName;

    public String getBakDesc() {
        return bakDesc;
    }

    public void setBakDesc(String bakDesc) {
        this.bakDesc = bakDesc;
    }

    public String getPayStatusName() {
        return payStatusName;
    }

    public void setPayStatusName(String payStatusName) {
        this.payStatusName = payStatusName;
    }

    public String getDeliveryWayName() {
        return deliveryWayName;
    }

    public void setDeliveryWayName(String deliveryWayName) {
        this.deliveryWayName = deliveryWayName;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public double getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(double goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public double getServiceAmount() {
        return serviceAmount;
    }

    public void setServiceAmount(double serviceAmount) {
        this.serviceAmount = serviceAmount;
    }

    /**
     * 是否可编辑
     */
    String isEdit;

    /**
     * 服务费
     */
    double serviceAmount;

    /**
     * isEdit is a String, so callers compare text rather than test a boolean; null means it was
     * never set.
     */
    public String getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(String isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * bakDescs has no initializer, so this returns null until setBakDescs is called.
     */
    public List<BakDescsEntity> getBakDescs() {
        return bakDescs;
    }

    public void setBakDescs(List<BakDescsEntity> bakDescs) {
        this.bakDescs = bakDescs;
    }

    /**
     * 备注项
     */
    private List<BakDescsEntity> bakDescs;
    /**
     * int flag that reads 0 when never set.
     */
    private int isBackBiz;

    public int getIsBackBiz() {
        return isBackBiz;
    }

    public void setIsBackBiz(int isBackBiz) {
        this.isBackBiz = isBackBiz;
    }

    public ArrayList<HashMap<String, String>> getDeliveryOrders() {
        return deliveryOrders;
    }

    public void setDeliveryOrders(ArrayList<HashMap<String, String>> deliveryOrders) {
        this.deliveryOrders = deliveryOrders;
    }

    public ArrayList<HashMap<String, String>> getInstallOrder() {
        return installOrder;
    }

    public void setInstallOrder(ArrayList<HashMap<String, String>> installOrder) {
        this.installOrder = installOrder;
    }

    public ArrayList<HashMap<String, String>> getOrderAmountDetail() {
        return orderAmountDetail;
    }

    public void setOrderAmountDetail(ArrayList<HashMap<String, String>> orderAmountDetail) {
        this.orderAmountDetail = orderAmountDetail;
    }

    public ArrayList<HashMap<String, String>> getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(ArrayList<HashMap<String, String>> orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * isInstallOrder reads 0 when never set and is not printed by toString.
     */
    public int getIsInstallOrder() {
        return isInstallOrder;
    }

    public void setIsInstallOrder(int isInstallOrder) {
        this.isInstallOrder = isInstallOrder;
    }

    /**
     * isInstallOrder 安装订单标识
     */
    private int isInstallOrder;

    public ArrayList<HashMap<String, Long>> getShowTime() {
        return showTime;
    }

    public void setShowTime(ArrayList<HashMap<String, Long>> showTime) {
        this.showTime = showTime;
    }

    public ArrayList<PayExplain> getPayExplain() {
        return payExplain;
    }

    public void setPayExplain(ArrayList<PayExplain> payExplain) {
        this.payExplain = payExplain;
    }

    /**
     * Static nested holder of three strings for one entry of bakDescs. Being static, it can be
     * created without an OrderDetailBean instance. isRequired is text, not a boolean.
     */
    public static class BakDescsEntity{

        private String isRequired;
        private String remarkTitle;
        private String remarkWaterMark;

        public String getIsRequired() {
            return isRequired;
        }

        public void setIsRequired(String isRequired) {
            this.isRequired = isRequired;
        }

        public String getRemarkTitle() {
            return remarkTitle;
        }

        public void setRemarkTitle(String remarkTitle) {
            this.remarkTitle = remarkTitle;
        }

        public String getRemarkWaterMark() {
            return remarkWaterMark;
        }

        public void setRemarkWaterMark(String remarkWaterMark) {
            this.remarkWaterMark = remarkWaterMark;
        }
    }


    /**
     * Static nested holder for entries of payExplain. Both prices are strings, so any arithmetic
     * on them needs a parse first.
     */
    public static class PayExplain{

        private String secondPrice;
        private String endPrice;

        public String getSecondPrice() {
            return secondPrice;
        }

        public void setSecondPrice(String secondPrice) {
            this.secondPrice = secondPrice;
        }

        public String getEndPrice() {
            return endPrice;
        }

        public void setEndPrice(String endPrice) {
            this.endPrice = endPrice;
        }
    }

    /**
     * From here on the getters have no matching setters, so these values stay at their defaults of
     * null, 0 or 0.0 unless the fields are assigned directly.
     */
    public String getReceiverName() {
        return receiverName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getPayCode() {
        return payCode;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public long getCreatedate() {
        return createdate;
    }

    /**
     * The money fields are doubles, so sums can carry binary rounding error; for example 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    public double getFreight() {
        return freight;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getActualPayPrice() {
        return actualPayPrice;
    }

    /**
     * Prints the scalar fields plus orderProductDtoList and bakDescs. The ten list fields declared
     * at the top and isInstallOrder are left out, and lists appear through their own toString.
     */
    @Override
    public String toString() {
        return "OrderDetailBean{" +
                "orderCode='" + orderCode + '\'' +
                ", orderProductDtoList=" + orderProductDtoList +
                ", orderStatus='" + orderStatus + '\'' +
                ", freight=" + freight +
                ", totalPrice=" + totalPrice +
                ", actualPayPrice=" + actualPayPrice +
                ", receiverAddress='" + receiverAddress + '\'' +
                ", createdate=" + createdate +
                ", payType='" + payType + '\'' +
                ", payCode='" + payCode + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", bak2='" + bak2 + '\'' +
                ", sendDate=" + sendDate +
                ", deliveryWay='" + deliveryWay + '\'' +
                ", truckageFreight=" + truckageFreight +
                ", couponAmount=" + couponAmount +
                ", phoneNo='" + phoneNo + '\'' +
                ", receiverName='" + receiverName + '\'' +
                ", bakDesc='" + bakDesc + '\'' +
                ", payStatusName='" + payStatusName + '\'' +
                ", deliveryWayName='" + deliveryWayName + '\'' +
                ", orderStatusName='" + orderStatusName + '\'' +
                ", goodsAmount=" + goodsAmount +
                ", cityName='" + cityName + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", districtId='" + districtId + '\'' +
                ", payTypeName='" + payTypeName + '\'' +
                ", districtName='" + districtName + '\'' +
                ", serviceAmount=" + serviceAmount +
                ", isEdit='" + isEdit + '\'' +
                ", bakDescs=" + bakDescs +
                ", isBackBiz=" + isBackBiz +
                '}';
    }
}

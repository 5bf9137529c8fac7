/*
 * The shop server replacement's services of the placed orders: the order list and its
 * row actions, the order detail and its remarks, refunds, install dates, invoices and shipments.
 *
 * Orders are those of checkout (ShopState.orders, OrderHandlers says what they hold) and the seed
 * ones of shop.json's "orderList" key ("orders", the same fields plus minutesAgo instead of
 * createdate, their lines as {productCode, buyQty}, and optionally refund, bill and shipments).
 * Extra fields an order may get: installDate (millis), bill {billFlag, billContent, receiveName,
 * phoneNo, address, billStatus}, deleted.
 * Rules: an unpaid order (@!@7201) is paid within PAY_MINUTES of its creation, or it is cancelled;
 * unpaid and not yet shipped orders (@!@7201, @!@7203) can be cancelled, finished and cancelled
 * ones (@!@7205, @!@7206) deleted; remarks are edited until the order is shipped; install days
 * are offered from INSTALL_FROM days on for INSTALL_DAYS days to orders waiting to be installed.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer.Reply;
import shopserver.ShopServer.ShopError;

import static shopserver.ShopState.text;

/**
 * Each command handler registered here finds the session user's orders through orders(), which
 * joins the seeded orders with the checkout ones, keeps the user's undeleted ones, marks unpaid
 * ones whose pay time has run out as cancelled, and sorts them newest first; order() then picks
 * one of them by orderCode. The handlers change these stored order objects in place, so
 * cancellations, deletions, remarks, bills and install dates last across calls. seed() runs first
 * in register because it adds the createdate, userName, line fields and totals that the other
 * methods read.
 */
class OrderListHandlers {

    static final int PAY_MINUTES = 30;
    static final int INSTALL_FROM = 2;
    static final int INSTALL_DAYS = 14;
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String ERROR = "0000002";
    private static final String UNPAID = "@!@7201";
    private static final String TO_SHIP = "@!@7203";
    private static final String SHIPPED = "@!@7204";
    private static final String DONE = "@!@7205";
    private static final String CANCELLED = "@!@7206";
    private static final String TO_INSTALL = "@!@7207";
    private static final String TO_MEASURE = "@!@7209";
    private static final String BILL_DONE = "@!@7402";
    /** The statuses of each tab of the list: all, to pay, to receive, to measure, to install. */
    private static final String[][] TABS = {null, {UNPAID}, {TO_SHIP, SHIPPED}, {TO_MEASURE}, {TO_INSTALL}};

    static void register(final ShopServer shop) {
        final ShopState state = shop.state();
        seed(shop);

        // OR903: a page (page, of pageNo orders) of the user's orders in the tab queryType (0-4, or 90-94 when tapped)
        shop.on("OR903", call -> {
            JsonObject user = state.sessionUser(call);
            int size = number(call.param("pageNo"), 10);
            int page = number(call.param("page"), 1);
            int tab = number(call.param("queryType"), 0) % 90;
            if (tab < 0 || tab >= TABS.length || size < 1 || page < 1) {
                throw new ShopError("0000001", "参数格式错误");
            }
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject order : orders(state, user)) {
                if (TABS[tab] == null || in(status(order), TABS[tab])) {
                    found.add(order);
                }
            }
            int pages = (found.size() + size - 1) / size;
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
                rows.add(row(state, found.get(i)));
            }
            return new Reply(found.isEmpty() ? null : rows).page(page, pages);
        });

        // OR137: cancels an order not paid or not shipped yet; its coupon can be used again
        shop.on("OR137", call -> {
            JsonObject order = order(state, call);
            if (!in(status(order), UNPAID, TO_SHIP)) {
                throw new ShopError(ERROR, "订单" + statusName(state, order) + "，不能取消");
            }
            order.addProperty("orderStatus", CANCELLED);
            JsonArray coupons = state.data().getAsJsonObject("checkout").getAsJsonObject("coupons")
                    .getAsJsonArray(text(order, "userName"));
            for (JsonElement coupon : coupons == null ? new JsonArray() : coupons) {
                if (coupon.getAsJsonObject().get("hsid").getAsString().equals(text(order, "couponHsid"))) {
                    coupon.getAsJsonObject().addProperty("used", false);
                }
            }
            return new Reply(null, "订单已取消");
        });

        // OR006: deletes a finished or cancelled order
        shop.on("OR006", call -> {
            JsonObject order = order(state, call);
            if (!in(status(order), DONE, CANCELLED)) {
                throw new ShopError(ERROR, "订单" + statusName(state, order) + "，不能删除");
            }
            order.addProperty("deleted", true);
            return new Reply(null, "订单已删除");
        });

        // S1901: puts the order's products that are still sold back into the cart
        shop.on("S1901", call -> {
            JsonObject order = order(state, call);
            int added = 0;
            for (JsonElement line : order.getAsJsonArray("orderExpandDtoList")) {
                JsonObject sku = sku(state, text(line.getAsJsonObject(), "productCode"));
                if (sku != null && "@!@5701".equals(text(sku, "productStatus")) && sku.get("stockQty").getAsInt() > 0) {
                    state.addToCart(text(order, "userName"), text(sku, "productCode"),
                            Math.min(line.getAsJsonObject().get("buyQty").getAsInt(), sku.get("stockQty").getAsInt()));
                    added++;
                }
            }
            if (added == 0) {
                throw new ShopError(ERROR, "订单中的商品已不能购买");
            }
            return new Reply(null, "已加入购物车");
        });

        // OR904: an order's detail
        shop.on("OR904", call -> new Reply(detail(state, order(state, call))));

        // OR145: the order's remarks (bakDesc: title -> text), until it is shipped
        shop.on("OR145", call -> {
            JsonObject order = order(state, call);
            if (!editable(order)) {
                throw new ShopError(ERROR, "订单" + statusName(state, order) + "，不能修改备注");
            }
            JsonObject remarks;
            try {
                remarks = JsonParser.parseString(call.required("bakDesc")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ShopError("0000001", "参数格式错误");
            }
            JsonObject bakDesc = order.getAsJsonObject("bakDesc");
            for (Map.Entry<String, JsonElement> remark : remarks.entrySet()) {
                if (!bakDesc.has(remark.getKey())) {
                    throw new ShopError(ERROR, "没有备注项" + remark.getKey());
                }
                bakDesc.add(remark.getKey(), remark.getValue());
            }
            return new Reply(null, "修改成功");
        });

        // RF002: the refund of an order: its state, amounts, pictures and products
        shop.on("RF002", call -> {
            JsonObject order = order(state, call);
            if (!order.has("refund")) {
                throw new ShopError(ERROR, "该订单没有退货信息");
            }
            return new Reply(refund(state, order));
        });

        // OR167: the days an order waiting to be installed can be installed on
        shop.on("OR167", call -> {
            JsonObject order = order(state, call);
            installable(state, order);
            JsonObject bean = new JsonObject();
            bean.addProperty("bDate", firstInstallDay());
            bean.addProperty("eDate", firstInstallDay() + (INSTALL_DAYS - 1) * DAY);
            bean.addProperty("curDate", System.currentTimeMillis());
            bean.addProperty("isSelDate", 1);
            bean.addProperty("desc", "请选择安装日期");
            return new Reply(bean);
        });

        // OR168: the install day (installDate, millis) chosen for the order
        shop.on("OR168", call -> {
            JsonObject order = order(state, call);
            installable(state, order);
            long day;
            try {
                day = Long.parseLong(call.required("installDate"));
            } catch (NumberFormatException e) {
                throw new ShopError("0000001", "参数格式错误");
            }
            if (day < firstInstallDay() || day >= firstInstallDay() + INSTALL_DAYS * DAY) {
                throw new ShopError(ERROR, "该日期不能预约安装");
            }
            order.addProperty("installDate", day);
            return new Reply(null, "预约成功");
        });

        // OR016: the order's invoice
        shop.on("OR016", call -> {
            JsonObject order = order(state, call);
            return new Reply(order.has("bill") ? order.getAsJsonObject("bill") : new JsonObject());
        });

        // OR015: the order's invoice: billFlag, title billContent, and bak1 "name@!@phone@!@address"; not once it is made
        shop.on("OR015", call -> {
            JsonObject order = order(state, call);
            if (order.has("bill") && BILL_DONE.equals(text(order.getAsJsonObject("bill"), "billStatus"))) {
                throw new ShopError(ERROR, "发票已开具，不能修改");
            }
            if (in(status(order), UNPAID, CANCELLED)) {
                throw new ShopError(ERROR, "订单" + statusName(state, order) + "，不能开发票");
            }
            if (!"@!@2101".equals(call.param("billFlag"))) {
                throw new ShopError(ERROR, "不支持的发票类型");
            }
            String[] post = call.required("bak1").split("@!@", -1);
            if (post.length != 3 || post[0].trim().isEmpty() || post[2].trim().isEmpty()) {
                throw new ShopError(ERROR, "请填写收件人和邮寄地址");
            }
            if (!post[1].matches("1[3578]\\d{9}")) {
                throw new ShopError(ERROR, "请输入正确的手机号");
            }
            JsonObject bill = new JsonObject();
            bill.addProperty("billFlag", call.param("billFlag"));
            bill.addProperty("billContent", call.required("billContent"));
            bill.addProperty("receiveName", post[0]);
            bill.addProperty("phoneNo", post[1]);
            bill.addProperty("address", post[2]);
            bill.addProperty("billStatus", "@!@7401");
            order.add("bill", bill);
            return new Reply(null, "保存成功");
        });

        // OR010: the shipments of the user's orders, latest news first
        shop.on("OR010", call -> {
            JsonObject user = state.sessionUser(call);
            List<JsonObject> shipments = new ArrayList<JsonObject>();
            for (JsonObject order : orders(state, user)) {
                for (JsonElement shipment : order.has("shipments") ? order.getAsJsonArray("shipments") : new JsonArray()) {
                    shipments.add(shipment(order, shipment.getAsJsonObject()));
                }
            }
            shipments.sort((a, b) -> Long.compare(b.get("updatedate").getAsLong(), a.get("updatedate").getAsLong()));
            JsonArray list = new JsonArray();
            for (JsonObject shipment : shipments) {
                shipment.remove("statusItems");
                shipment.remove("hsid");
                list.add(shipment);
            }
            return new Reply(list);
        });

        // OR011: a shipment (orderCode: its code) with its steps, latest first
        shop.on("OR011", call -> {
            JsonObject user = state.sessionUser(call);
            for (JsonObject order : orders(state, user)) {
                for (JsonElement shipment : order.has("shipments") ? order.getAsJsonArray("shipments") : new JsonArray()) {
                    if (text(shipment.getAsJsonObject(), "code").equals(call.required("orderCode"))) {
                        return new Reply(shipment(order, shipment.getAsJsonObject()));
                    }
                }
            }
            throw new ShopError(ERROR, "物流信息不存在");
        });
    }

    /** Dates the seed orders and their shipments, and fills their lines from the catalogue. */
    private static void seed(ShopServer shop) {
        ShopState state = shop.state();
        long now = System.currentTimeMillis();
        for (JsonObject order : seedOrders(state)) {
            order.addProperty("createdate", now - order.get("minutesAgo").getAsLong() * 60000);
            JsonObject user = null;
            for (JsonElement element : state.data().getAsJsonArray("users")) {
                if (text(element.getAsJsonObject(), "sysName").equals(text(order, "sysName"))) {
                    user = element.getAsJsonObject();
                }
            }
            order.addProperty("userName", text(user, "userName"));
            boolean member = ShopState.dealer(user);
            double goods = 0;
            for (JsonElement element : order.getAsJsonArray("orderExpandDtoList")) {
                JsonObject line = element.getAsJsonObject();
                JsonObject sku = sku(state, text(line, "productCode"));
                JsonObject spu = spu(state, text(line, "productCode"));
                line.addProperty("productName", text(spu, "productName"));
                line.addProperty("productPic", shop.url() + text(spu, "imageUrl"));
                line.addProperty("spuName", text(sku, "spuName").trim());
                line.add("skuType", spu.get("skuType"));
                line.add("productStatus", sku.get("productStatus"));
                line.addProperty("productPrice", sku.get(member ? "discountPrice" : "marketPrice").getAsDouble());
                line.add("marketPrice", sku.get("marketPrice"));
                line.add("discountPrice", sku.get("discountPrice"));
                line.addProperty("refundText", order.has("refund") ? "退货" : "");
                goods += line.get("productPrice").getAsDouble() * line.get("buyQty").getAsInt();
            }
            order.addProperty("totalPrice", round(goods));
            order.addProperty("actualPayPrice", round(Math.max(0, goods + order.get("freight").getAsDouble()
                    + order.get("truckageFreight").getAsDouble() - order.get("saleDiscount").getAsDouble()
                    - order.get("couponAmount").getAsDouble())));
            for (JsonElement shipment : order.has("shipments") ? order.getAsJsonArray("shipments") : new JsonArray()) {
                for (JsonElement step : shipment.getAsJsonObject().getAsJsonArray("steps")) {
                    step.getAsJsonObject().addProperty("updatedate",
                            now - step.getAsJsonObject().get("minutesAgo").getAsLong() * 60000);
                }
            }
        }
    }

    private static List<JsonObject> seedOrders(ShopState state) {
        List<JsonObject> orders = new ArrayList<JsonObject>();
        if (state.data().has("orderList")) {
            for (JsonElement order : state.data().getAsJsonObject("orderList").getAsJsonArray("orders")) {
                orders.add(order.getAsJsonObject());
            }
        }
        return orders;
    }

    /** The user's orders not deleted, newest first; unpaid ones past their time are cancelled. */
    private static List<JsonObject> orders(ShopState state, JsonObject user) {
        List<JsonObject> all = seedOrders(state);
        for (JsonElement order : state.orders()) {
            all.add(order.getAsJsonObject());
        }
        List<JsonObject> orders = new ArrayList<JsonObject>();
        for (JsonObject order : all) {
            if (text(order, "sysName").equals(text(user, "sysName")) && !order.has("deleted")) {
                if (UNPAID.equals(status(order)) && secondsToPay(order) <= 0) {
                    order.addProperty("orderStatus", CANCELLED);
                }
                orders.add(order);
            }
        }
        orders.sort((a, b) -> Long.compare(b.get("createdate").getAsLong(), a.get("createdate").getAsLong()));
        return orders;
    }

    /** How many of the user's orders each tab of the list (TABS) holds. */
    static int[] counts(ShopState state, JsonObject user) {
        int[] counts = new int[TABS.length];
        for (JsonObject order : orders(state, user)) {
            for (int tab = 0; tab < TABS.length; tab++) {
                if (TABS[tab] == null || in(status(order), TABS[tab])) {
                    counts[tab]++;
                }
            }
        }
        return counts;
    }

    /** The user's order orderCode; an error when there is none. */
    private static JsonObject order(ShopState state, ShopServer.Call call) throws ShopError {
        JsonObject user = state.sessionUser(call);
        String orderCode = call.required("orderCode");
        for (JsonObject order : orders(state, user)) {
            if (text(order, "orderCode").equals(orderCode)) {
                return order;
            }
        }
        throw new ShopError(ERROR, "订单不存在");
    }

    private static long secondsToPay(JsonObject order) {
        return PAY_MINUTES * 60 - (System.currentTimeMillis() - order.get("createdate").getAsLong()) / 1000;
    }

    /** The row buttons (OrderListAdpter's optType) of the order's state. */
    private static String optType(JsonObject order) {
        switch (status(order)) {
            case UNPAID:
                return "1";
            case TO_SHIP:
                return "3";
            case TO_INSTALL:
                return "5";
            case DONE:
            case CANCELLED:
                return "9";
            default:
                return "0";
        }
    }

    /** An OrderListItemBean row. */
    private static JsonObject row(ShopState state, JsonObject order) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"orderCode", "payOrderCode", "orderStatus", "payStatus", "payType",
                "freight", "totalPrice", "actualPayPrice", "receiverAddress", "orderExpandDtoList"}) {
            row.add(field, order.get(field));
        }
        row.addProperty("orderStatusName", statusName(state, order));
        row.addProperty("payStatusName", name(state, text(order, "payStatus")));
        row.addProperty("payTypeName", name(state, text(order, "payType")));
        row.addProperty("optType", optType(order));
        boolean unpaid = UNPAID.equals(status(order));
        row.addProperty("isTimeShow", unpaid ? 1 : 0);
        row.addProperty("sec", unpaid ? secondsToPay(order) : 0);
        JsonObject showAmount = new JsonObject();
        showAmount.add(unpaid ? "应付金额" : "实付金额", order.get("actualPayPrice"));
        row.add("showAmount", showAmount);
        return row;
    }

    private static boolean editable(JsonObject order) {
        return in(status(order), UNPAID, TO_SHIP, TO_MEASURE);
    }

    /** An OrderDetailBean. */
    private static JsonObject detail(ShopState state, JsonObject order) {
        JsonObject detail = new JsonObject();
        for (String field : new String[]{"orderCode", "orderStatus", "payType", "payStatus", "cityName", "districtName",
                "receiverName", "phoneNo", "receiverAddress", "createdate", "freight", "actualPayPrice", "deliveryWay"}) {
            detail.add(field, order.get(field));
        }
        double goods = order.get("totalPrice").getAsDouble();
        double service = order.get("truckageFreight").getAsDouble();
        double discount = order.get("couponAmount").getAsDouble() + order.get("saleDiscount").getAsDouble();
        detail.addProperty("orderStatusName", UNPAID.equals(status(order)) ? "等待付款" : statusName(state, order));
        detail.addProperty("payCode", text(order, "payOrderCode"));
        detail.addProperty("payTypeName", name(state, text(order, "payType")));
        detail.addProperty("payStatusName", name(state, text(order, "payStatus")));
        detail.addProperty("goodsAmount", goods);
        detail.addProperty("serviceAmount", service);
        detail.addProperty("couponAmount", discount);
        detail.addProperty("totalPrice", round(goods + order.get("freight").getAsDouble() + service));
        detail.add("orderProductDtoList", order.get("orderExpandDtoList"));
        JsonArray remarks = new JsonArray();
        for (Map.Entry<String, JsonElement> remark : order.getAsJsonObject("bakDesc").entrySet()) {
            JsonObject entity = new JsonObject();
            entity.addProperty("remarkTitle", remark.getKey());
            entity.addProperty("remarkWaterMark", remark.getValue().getAsString());
            entity.addProperty("isRequired", "0");
            remarks.add(entity);
        }
        detail.add("bakDescs", remarks);
        detail.addProperty("isEdit", editable(order) ? "1" : "0");
        detail.addProperty("isBackBiz", order.has("refund") ? 2 : in(status(order), UNPAID, CANCELLED) ? 0 : 1);
        JsonArray amounts = new JsonArray();
        amounts.add(entry("商品总价", money(goods)));
        amounts.add(entry("实付金额", money(order.get("actualPayPrice").getAsDouble())));
        detail.add("orderAmountDetail", amounts);
        JsonArray info = new JsonArray();
        info.add(entry("订单编号", text(order, "orderCode")));
        info.add(entry("下单时间", order.get("createdate").getAsString()));
        info.add(entry("支付方式", name(state, text(order, "payType"))));
        detail.add("orderInfo", info);
        JsonArray times = new JsonArray();
        if (order.has("installDate")) {
            JsonObject time = new JsonObject();
            time.add("安装日期", order.get("installDate"));
            times.add(time);
        }
        detail.add("showTime", times);
        return detail;
    }

    private static JsonObject entry(String key, String value) {
        JsonObject entry = new JsonObject();
        entry.addProperty(key, value);
        return entry;
    }

    /**
     * A RefundInfoBean: the refunded lines' amount, less their share of the order's discounts
     * (deliveryDiscount, of it saleDiscount from promotions) and the freight kept (deliveryAmount).
     */
    private static JsonObject refund(ShopState state, JsonObject order) {
        JsonObject seed = order.getAsJsonObject("refund");
        JsonArray products = new JsonArray();
        double amount = 0;
        for (JsonElement element : seed.getAsJsonArray("lines")) {
            JsonObject refunded = element.getAsJsonObject();
            for (JsonElement line : order.getAsJsonArray("orderExpandDtoList")) {
                JsonObject bean = line.getAsJsonObject();
                if (text(bean, "productCode").equals(text(refunded, "productCode"))) {
                    int qty = Math.min(refunded.get("qty").getAsInt(), bean.get("buyQty").getAsInt());
                    amount += qty * bean.get("productPrice").getAsDouble();
                    JsonObject sku = new JsonObject();
                    sku.addProperty("refundQty", String.valueOf(qty));
                    sku.add("spuName", bean.get("spuName"));
                    sku.add("skuType", bean.get("skuType"));
                    sku.addProperty("productPrice", money(bean.get("productPrice").getAsDouble()));
                    JsonArray skus = new JsonArray();
                    skus.add(sku);
                    JsonObject product = new JsonObject();
                    product.add("productName", bean.get("productName"));
                    product.add("productPic", bean.get("productPic"));
                    product.add("skuList", skus);
                    products.add(product);
                }
            }
        }
        double share = amount / order.get("totalPrice").getAsDouble();
        double sale = round(order.get("saleDiscount").getAsDouble() * share);
        double discount = round((order.get("couponAmount").getAsDouble() + order.get("saleDiscount").getAsDouble()) * share);
        double freight = seed.get("deliveryAmount").getAsDouble();
        JsonObject bean = new JsonObject();
        bean.add("refundOrigin", seed.get("refundOrigin"));
        bean.add("refundStatus", seed.get("refundStatus"));
        bean.addProperty("pageTitle", "商品退货");
        bean.addProperty("remarkTitle", "买家退款");
        bean.addProperty("isRequired", 0);
        bean.add("refundRemark", seed.get("refundRemark"));
        bean.addProperty("serviceRemark", "");
        bean.add("refundImages", seed.get("refundImages"));
        bean.addProperty("refundProductPrice", round(amount));
        bean.addProperty("saleDiscount", sale);
        bean.addProperty("deliveryAmount", freight);
        bean.addProperty("deliveryDiscount", discount);
        bean.addProperty("actualrefundPrice", round(Math.max(0, amount - discount - freight)));
        bean.add("refundProductDtoList", products);
        return bean;
    }

    private static void installable(ShopState state, JsonObject order) throws ShopError {
        if (!TO_INSTALL.equals(status(order))) {
            throw new ShopError(ERROR, "订单" + statusName(state, order) + "，不能预约安装");
        }
    }

    /** The start (local midnight) of the first day an install can be booked on. */
    private static long firstInstallDay() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, INSTALL_FROM);
        return day.getTimeInMillis();
    }

    /** A TransportDetailBean (TransportListItemBean's fields and the steps) of the order's shipment. */
    private static JsonObject shipment(JsonObject order, JsonObject shipment) {
        List<JsonObject> steps = new ArrayList<JsonObject>();
        for (JsonElement step : shipment.getAsJsonArray("steps")) {
            steps.add(step.getAsJsonObject());
        }
        steps.sort((a, b) -> Long.compare(b.get("updatedate").getAsLong(), a.get("updatedate").getAsLong()));
        JsonArray items = new JsonArray();
        for (JsonObject step : steps) {
            JsonObject item = new JsonObject();
            item.add("detailText", step.get("detailText"));
            item.add("updatedate", step.get("updatedate"));
            items.add(item);
        }
        JsonObject bean = new JsonObject();
        bean.add("hsid", order.get("orderCode"));
        bean.add("orderCode", shipment.get("code"));
        bean.add("warehouseName", shipment.get("warehouseName"));
        bean.add("receiverAddress", order.get("receiverAddress"));
        bean.add("statusText", steps.get(0).get("detailText"));
        bean.add("updatedate", steps.get(0).get("updatedate"));
        bean.add("statusItems", items);
        return bean;
    }

    private static JsonObject sku(ShopState state, String productCode) {
        for (JsonElement spu : state.data().getAsJsonArray("products")) {
            for (JsonElement sku : spu.getAsJsonObject().getAsJsonArray("skus")) {
                if (text(sku.getAsJsonObject(), "productCode").equals(productCode)) {
                    return sku.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject spu(ShopState state, String productCode) {
        for (JsonElement spu : state.data().getAsJsonArray("products")) {
            for (JsonElement sku : spu.getAsJsonObject().getAsJsonArray("skus")) {
                if (text(sku.getAsJsonObject(), "productCode").equals(productCode)) {
                    return spu.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static String status(JsonObject order) {
        return text(order, "orderStatus");
    }

    private static String statusName(ShopState state, JsonObject order) {
        return name(state, status(order));
    }

    private static String name(ShopState state, String code) {
        return state.dict().has(code) ? state.dict().get(code).getAsString() : "";
    }

    private static boolean in(String value, String... values) {
        for (String v : values) {
            if (v.equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static int number(String text, int otherwise) throws ShopError {
        try {
            return text == null || text.isEmpty() ? otherwise : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new ShopError("0000001", "参数格式错误");
        }
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static String money(double amount) {
        return String.format("%.2f", amount);
    }
}

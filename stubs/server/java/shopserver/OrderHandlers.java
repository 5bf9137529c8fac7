/*
 * The shop server replacement's services of cart, checkout, payment, orders, refunds and logistics.
 *
 * State they keep (in ShopState's data):
 * - "carts": user name -> [{hsid, productCode, buyNo}] (ShopState.cart / addToCart). An item is
 *   valid while its SKU is sold (productStatus @!@5701 and stock left); the others are the cart's
 *   invalid items.
 * - "addresses": user name -> [AddressBean JSON: hsid, receiverName, phoneNo, cityName,
 *   districtCode, districtName, receiverAddress, isDefault] (ShopState.addresses).
 * - "orders": [order] (ShopState.orders), made by OR602 from the selected cart items, which
 *   leave the cart. An order: orderCode, payOrderCode, userName, sysName, createdate (millis),
 *   cityCode, orderStatus (@!@7201 待支付, or @!@7203 待发货 for cash on delivery), payStatus
 *   (@!@7901 未支付), payType, deliveryWay, sendDate, measureDate, receiverName, phoneNo,
 *   cityName, districtCode, districtName, receiverAddress, bakDesc (remark title -> text),
 *   billFlag, billContent, couponHsid, couponCode, couponAmount, saleDiscount, totalPrice (goods),
 *   freight, truckageFreight, actualPayPrice, orderExpandDtoList (the SkuBean JSON of its lines,
 *   with productCode).
 * - the seed "checkout": remarks, date and measure categories, promotions, upstairs fee, freight
 *   by district, pay types, and each user's coupons ("used" is set by the order that takes one).
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import shopserver.ShopServer.Call;
import shopserver.ShopServer.Reply;
import shopserver.ShopServer.ShopError;

class OrderHandlers {

    private static final String BUYABLE = "@!@5701";
    private static final String OFF_SHELF = "@!@5702";
    private static final String OUT_OF_STOCK = "@!@5703";
    private static final String DOWNSTAIRS = "@!@7002";
    private static final String TO_THE_DOOR = "@!@7003";
    private static final String COD = "@!@8106";
    private static final String ERROR = "0000002";

    /** A cart item with its product (spu) and SKU; both null when the catalogue no longer has it. */
    static class Line {
        JsonObject item;
        JsonObject spu;
        JsonObject sku;

        int qty() {
            return item.get("buyNo").getAsInt();
        }

        String status() {
            if (sku == null) {
                return OFF_SHELF;
            }
            String status = sku.get("productStatus").getAsString();
            return BUYABLE.equals(status) && sku.get("stockQty").getAsInt() <= 0 ? OUT_OF_STOCK : status;
        }

        boolean buyable() {
            return BUYABLE.equals(status());
        }

        String name() {
            return spu == null ? item.get("productCode").getAsString() : spu.get("productName").getAsString();
        }
    }

    static void register(final ShopServer shop) {
        final ShopState state = shop.state();

        // S1904: the user's cart, the items that can't be bought listed apart
        shop.on("S1904", call -> {
            JsonObject user = state.sessionUser(call);
            JsonArray valid = new JsonArray();
            JsonArray invalid = new JsonArray();
            for (JsonElement item : state.cart(name(user))) {
                Line line = line(state, item.getAsJsonObject());
                (line.buyable() ? valid : invalid).add(skuBean(shop, user, line));
            }
            JsonObject cart = new JsonObject();
            cart.add("shoppingList", valid);
            cart.add("delShoppingList", invalid);
            return new Reply(cart);
        });

        // S2001: new quantities of cart items (shoppingList), or a product added (productCode, buyNo)
        shop.on("S2001", call -> {
            JsonObject user = state.sessionUser(call);
            if (call.param("shoppingList") != null) {
                saveQuantities(state, user, call.param("shoppingList"));
                return new Reply(null, "修改成功");
            }
            String productCode = call.required("productCode");
            int buyNo = number(call.required("buyNo"));
            JsonObject item = new JsonObject();
            item.addProperty("productCode", productCode);
            item.addProperty("buyNo", buyNo);
            Line line = line(state, item);
            if (line.sku == null) {
                throw new ShopError(ERROR, "商品不存在");
            }
            if (!line.buyable()) {
                throw new ShopError(ERROR, "商品" + state.dict().get(line.status()).getAsString());
            }
            if (buyNo < 1) {
                throw new ShopError(ERROR, "购买数量不能小于1");
            }
            for (JsonElement old : state.cart(name(user))) {
                if (old.getAsJsonObject().get("productCode").getAsString().equals(productCode)) {
                    buyNo += old.getAsJsonObject().get("buyNo").getAsInt();
                }
            }
            if (buyNo > line.sku.get("stockQty").getAsInt()) {
                throw new ShopError(ERROR, "库存不足");
            }
            state.addToCart(name(user), productCode, number(call.required("buyNo")));
            return new Reply(null, "加入购物车成功");
        });

        // S1402: removes the cart items hsids (JSON array)
        shop.on("S1402", call -> {
            JsonObject user = state.sessionUser(call);
            List<Long> hsids = ids(call.required("hsids"));
            int removed = 0;
            for (Iterator<JsonElement> it = state.cart(name(user)).iterator(); it.hasNext(); ) {
                if (hsids.contains(it.next().getAsJsonObject().get("hsid").getAsLong())) {
                    it.remove();
                    removed++;
                }
            }
            if (removed == 0) {
                throw new ShopError(ERROR, "商品已不在购物车中");
            }
            return new Reply(null, "删除成功");
        });

        // S2002: removes the cart items that can't be bought
        shop.on("S2002", call -> {
            JsonObject user = state.sessionUser(call);
            for (Iterator<JsonElement> it = state.cart(name(user)).iterator(); it.hasNext(); ) {
                if (!line(state, it.next().getAsJsonObject()).buyable()) {
                    it.remove();
                }
            }
            return new Reply(null, "删除成功");
        });

        // S0004: saves the quantities and answers the checkout of the selected items (selHsids "11,12")
        shop.on("S0004", call -> {
            JsonObject user = state.sessionUser(call);
            if (call.param("shoppingList") != null) {
                saveQuantities(state, user, call.param("shoppingList"));
            }
            List<Line> lines = buyableLines(state, user, ids("[" + call.required("selHsids") + "]"));
            JsonObject checkout = checkout(state);
            Set<Integer> categories = categories(state, lines);
            JsonArray products = new JsonArray();
            for (Line line : lines) {
                products.add(skuBean(shop, user, line));
            }
            JsonArray remarks = new JsonArray();
            for (JsonElement remark : checkout.getAsJsonArray("remarks")) {
                if (categories.contains(remark.getAsJsonObject().get("categoryHsid").getAsInt())) {
                    JsonObject entity = remark.getAsJsonObject().deepCopy();
                    entity.remove("categoryHsid");
                    remarks.add(entity);
                }
            }
            List<JsonObject> usable = coupons(state, user, lines, true);
            JsonObject best = null;
            for (JsonObject coupon : usable) {
                if (best == null || coupon.get("deductAmount").getAsInt() > best.get("deductAmount").getAsInt()) {
                    best = coupon;
                }
            }
            JsonObject submit = new JsonObject();
            submit.add("selShoppingList", products);
            submit.add("remarks", remarks);
            submit.addProperty("couponsNum", String.valueOf(usable.size()));
            submit.addProperty("isSelDate", anyIn(categories, checkout.getAsJsonArray("dateCategories")) ? "1" : "0");
            submit.addProperty("isSelMeasurDate", anyIn(categories, checkout.getAsJsonArray("measureCategories")) ? "1" : "0");
            submit.add("couponInfo", best == null ? JsonNull.INSTANCE : couponBean(best));
            return new Reply(submit);
        });

        // S1704: the promotions of the city
        shop.on("S1704", call -> {
            JsonArray activities = new JsonArray();
            for (JsonElement activity : checkout(state).getAsJsonArray("activities")) {
                if (activity.getAsJsonObject().get("cityCode").getAsString().equals(city(state, call))) {
                    JsonObject bean = new JsonObject();
                    bean.add("activityType", activity.getAsJsonObject().get("activityType"));
                    bean.add("shortName", activity.getAsJsonObject().get("shortName"));
                    activities.add(bean);
                }
            }
            return new Reply(activities);
        });

        // S0015: what the city's promotions take off the items hsid (JSON array)
        shop.on("S0015", call -> {
            JsonObject user = state.sessionUser(call);
            List<Line> lines = lines(state, user, ids(call.required("hsid")));
            JsonObject saleOff = new JsonObject();
            saleOff.addProperty("account", saleDiscount(state, user, lines, city(state, call)));
            return new Reply(saleOff);
        });

        // S1705: the delivery ways of the items hsids (JSON array), with the fee to carry them upstairs
        shop.on("S1705", call -> {
            JsonObject user = state.sessionUser(call);
            List<Line> lines = lines(state, user, ids(call.required("hsids")));
            double area = 0;
            for (Line line : lines) {
                if (line.spu != null && "平方米".equals(line.spu.get("productUnit").getAsString())) {
                    area += line.qty();
                }
            }
            double upstairs = truckage(state, lines);
            JsonArray ways = new JsonArray();
            for (String way : new String[]{DOWNSTAIRS, TO_THE_DOOR}) {
                JsonObject bean = new JsonObject();
                bean.addProperty("deliveryWay", way);
                bean.addProperty("desc", state.dict().get(way).getAsString());
                bean.addProperty("freight", 0);
                bean.addProperty("allArea", area);
                bean.addProperty("truckageDesc", TO_THE_DOOR.equals(way) ? "上楼搬运费¥" + money(upstairs) : "");
                bean.addProperty("truckageFreight", TO_THE_DOOR.equals(way) ? upstairs : 0);
                ways.add(bean);
            }
            return new Reply(ways);
        });

        // S1418: the user's coupons usable on the items hsids (JSON array), and the others not used yet
        shop.on("S1418", call -> {
            JsonObject user = state.sessionUser(call);
            List<Line> lines = lines(state, user, call.param("hsids") == null
                    ? new ArrayList<Long>() : ids(call.param("hsids")));
            JsonArray usable = new JsonArray();
            for (JsonObject coupon : coupons(state, user, lines, true)) {
                usable.add(couponBean(coupon));
            }
            JsonArray disabled = new JsonArray();
            for (JsonObject coupon : coupons(state, user, lines, false)) {
                disabled.add(couponBean(coupon));
            }
            JsonObject bean = new JsonObject();
            bean.add("coupons", usable);
            bean.add("disableCoupons", disabled);
            return new Reply(bean);
        });

        // SA001: the freight of the items products (JSON array) to the district districtCode
        shop.on("SA001", call -> {
            JsonObject user = state.sessionUser(call);
            List<Line> lines = lines(state, user, ids(call.required("products")));
            double goods = goodsAmount(user, lines, 0, state);
            double freight = freight(state, call.param("districtCode"), goods);
            JsonObject detail = new JsonObject();
            detail.addProperty("freightAmount", (int) freight);
            detail.addProperty("freightType", 10);
            JsonArray details = new JsonArray();
            details.add(detail);
            JsonObject bean = new JsonObject();
            bean.addProperty("totalAmount", goods + freight);
            bean.addProperty("goodsAmount", goods);
            bean.addProperty("totalFreight", freight);
            bean.add("freightDetails", details);
            return new Reply(bean);
        });

        // PM161: the pay ways, each disabled (isDisabled 1) where the items products (JSON array) rule it out
        shop.on("PM161", call -> {
            JsonObject user = state.sessionUser(call);
            List<Line> lines = lines(state, user, ids(call.required("products")));
            String cityName = "";
            for (JsonElement city : state.cities()) {
                if (city.getAsJsonObject().get("cityCode").getAsString().equals(city(state, call))) {
                    cityName = city.getAsJsonObject().get("cityName").getAsString();
                }
            }
            JsonArray payTypes = new JsonArray();
            for (JsonElement payType : checkout(state).getAsJsonArray("payTypes")) {
                JsonObject bean = payType.getAsJsonObject().deepCopy();
                bean.remove("selfOnly");
                bean.remove("minAmount");
                bean.addProperty("payTypeCity", cityName);
                bean.addProperty("isDisabled", payTypeAllowed(state, user, lines, payType.getAsJsonObject()) ? 0 : 1);
                payTypes.add(bean);
            }
            return new Reply(payTypes);
        });

        // OR166: the days to choose for delivery (selDateType 1) or measuring (2): the next 7 from
        // the first possible one, Sundays not open
        shop.on("OR166", call -> {
            boolean measure = "2".equals(call.required("selDateType"));
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, measure ? 1 : 2);
            JsonArray dates = new JsonArray();
            for (int i = 0; i < 7; i++) {
                JsonObject date = new JsonObject();
                date.addProperty("isSelect", day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 0 : 1);
                date.addProperty("sendDate", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
                date.addProperty("saleValue", "");
                date.addProperty("saleCode", "");
                dates.add(date);
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("isSelDate", 1);
            bean.add("sendDates", dates);
            bean.add("desc", checkout(state).get(measure ? "measureDesc" : "deliveryDesc"));
            return new Reply(bean);
        });

        // S0008: the user's addresses
        shop.on("S0008", call -> new Reply(state.addresses(name(state.sessionUser(call)))));

        // S0009: adds an address
        shop.on("S0009", call -> {
            JsonArray addresses = state.addresses(name(state.sessionUser(call)));
            JsonObject address = new JsonObject();
            long hsid = 0;
            for (JsonElement old : addresses) {
                hsid = Math.max(hsid, old.getAsJsonObject().get("hsid").getAsLong());
            }
            address.addProperty("hsid", hsid + 1);
            fillAddress(address, call, true);
            setDefault(addresses, address, addresses.size() == 0 || "true".equals(call.param("isDefault")));
            addresses.add(address);
            return new Reply(address);
        });

        // S0010: deletes the address hsid
        shop.on("S0010", call -> {
            JsonArray addresses = state.addresses(name(state.sessionUser(call)));
            JsonObject address = address(addresses, call.required("hsid"));
            addresses.remove(address);
            if (address.get("isDefault").getAsBoolean() && addresses.size() > 0) {
                addresses.get(0).getAsJsonObject().addProperty("isDefault", true);
            }
            return new Reply(null, "删除成功");
        });

        // S0011: changes the address hsid: the fields sent, and whether it is the default one
        shop.on("S0011", call -> {
            JsonArray addresses = state.addresses(name(state.sessionUser(call)));
            JsonObject address = address(addresses, call.required("hsid"));
            fillAddress(address, call, false);
            if (call.param("isDefault") != null) {
                setDefault(addresses, address, "true".equals(call.param("isDefault")));
            }
            return new Reply(address);
        });

        // OR602: the order of the selected cart items (shopHsid, JSON array), which leave the cart
        shop.on("OR602", call -> {
            JsonObject user = state.sessionUser(call);
            if (call.param("userName") != null && !call.param("userName").isEmpty()
                    && !call.param("userName").equals(user.get("sysName").getAsString())) {
                throw new ShopError(ERROR, "用户信息不符");
            }
            List<Long> hsids = ids(call.required("shopHsid"));
            if (hsids.isEmpty()) {
                throw new ShopError(ERROR, "不能提交空商品");
            }
            List<Line> lines = buyableLines(state, user, hsids);
            if (empty(call.param("receiverName")) || empty(call.param("phoneNo")) || empty(call.param("receiverAddress"))) {
                throw new ShopError(ERROR, "请填写完整地址或联系方式");
            }
            String way = call.param("deliveryWay");
            if (!DOWNSTAIRS.equals(way) && !TO_THE_DOOR.equals(way)) {
                throw new ShopError(ERROR, "请选择配送方式");
            }
            JsonObject payType = null;
            for (JsonElement type : checkout(state).getAsJsonArray("payTypes")) {
                if (type.getAsJsonObject().get("payTypeCode").getAsString().equals(call.param("payType"))) {
                    payType = type.getAsJsonObject();
                }
            }
            if (payType == null || !payTypeAllowed(state, user, lines, payType)) {
                throw new ShopError(ERROR, "该支付方式不可用");
            }
            Set<Integer> categories = categories(state, lines);
            if (anyIn(categories, checkout(state).getAsJsonArray("dateCategories")) && empty(call.param("sendDate"))) {
                throw new ShopError(ERROR, "请选择配送时间");
            }
            if (anyIn(categories, checkout(state).getAsJsonArray("measureCategories")) && empty(call.param("measureDate"))) {
                throw new ShopError(ERROR, "请选择测量时间");
            }
            JsonObject coupon = null;
            if (!empty(call.param("couponHsid"))) {
                for (JsonObject usable : coupons(state, user, lines, true)) {
                    if (usable.get("hsid").getAsString().equals(call.param("couponHsid"))) {
                        coupon = usable;
                    }
                }
                if (coupon == null) {
                    throw new ShopError(ERROR, "优惠券不可用");
                }
            }
            String cityCode = city(state, call);
            double goods = goodsAmount(user, lines, 0, state);
            double freight = freight(state, call.param("districtCode"), goods);
            double upstairs = TO_THE_DOOR.equals(way) ? truckage(state, lines) : 0;
            double sale = saleDiscount(state, user, lines, cityCode);
            int couponAmount = coupon == null ? 0 : coupon.get("deductAmount").getAsInt();
            double pay = Math.max(0, round(goods + freight + upstairs - sale - couponAmount));

            JsonArray orders = state.orders();
            String number = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", orders.size() + 1);
            JsonObject order = new JsonObject();
            order.addProperty("orderCode", "D" + number);
            order.addProperty("payOrderCode", "P" + number);
            order.addProperty("userName", name(user));
            order.add("sysName", user.get("sysName"));
            order.addProperty("createdate", System.currentTimeMillis());
            order.addProperty("cityCode", cityCode);
            order.addProperty("orderStatus", COD.equals(call.param("payType")) ? "@!@7203" : "@!@7201");
            order.addProperty("payStatus", "@!@7901");
            order.addProperty("payType", call.param("payType"));
            order.addProperty("deliveryWay", way);
            order.addProperty("sendDate", text(call.param("sendDate")));
            order.addProperty("measureDate", text(call.param("measureDate")));
            order.addProperty("receiverName", call.param("receiverName"));
            order.addProperty("phoneNo", call.param("phoneNo"));
            order.addProperty("cityName", "");
            order.addProperty("districtCode", call.param("districtCode"));
            order.addProperty("districtName", "");
            for (JsonElement address : state.addresses(name(user))) {
                if (address.getAsJsonObject().get("districtCode").getAsString().equals(call.param("districtCode"))) {
                    order.add("cityName", address.getAsJsonObject().get("cityName"));
                    order.add("districtName", address.getAsJsonObject().get("districtName"));
                }
            }
            order.addProperty("receiverAddress", call.param("receiverAddress"));
            order.add("bakDesc", empty(call.param("bakDesc")) ? new JsonObject() : JsonParser.parseString(call.param("bakDesc")));
            order.addProperty("billFlag", text(call.param("billFlag")));
            order.addProperty("billContent", text(call.param("billContent")));
            order.addProperty("couponHsid", coupon == null ? "" : coupon.get("hsid").getAsString());
            order.addProperty("couponCode", coupon == null ? "" : coupon.get("couponCode").getAsString());
            order.addProperty("couponAmount", couponAmount);
            order.addProperty("saleDiscount", sale);
            order.addProperty("totalPrice", goods);
            order.addProperty("freight", freight);
            order.addProperty("truckageFreight", upstairs);
            order.addProperty("actualPayPrice", pay);
            JsonArray products = new JsonArray();
            for (Line line : lines) {
                JsonObject bean = skuBean(shop, user, line);
                bean.add("productCode", line.item.get("productCode"));
                products.add(bean);
                state.cart(name(user)).remove(line.item);
            }
            order.add("orderExpandDtoList", products);
            orders.add(order);
            if (coupon != null) {
                coupon.addProperty("used", true);
                coupon.add("orderCode", order.get("orderCode"));
            }

            JsonObject bean = new JsonObject();
            bean.add("orderCode", order.get("orderCode"));
            bean.add("payOrderCode", order.get("payOrderCode"));
            bean.addProperty("createdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            bean.addProperty("totalPrice", money(goods));
            bean.addProperty("actualPayPrice", money(pay));
            bean.addProperty("realAmount", money(pay));
            return new Reply(bean, "下单成功");
        });
    }

    private static String name(JsonObject user) {
        return user.get("userName").getAsString();
    }

    private static JsonObject checkout(ShopState state) {
        return state.data.getAsJsonObject("checkout");
    }

    /** The call's city, else the first opened one. */
    private static String city(ShopState state, Call call) {
        String cityCode = call.param("cityCode");
        return empty(cityCode) ? state.cities().get(0).getAsJsonObject().get("cityCode").getAsString() : cityCode;
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static String text(String text) {
        return text == null ? "" : text;
    }

    private static int number(String text) throws ShopError {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new ShopError(ERROR, "购买数量错误");
        }
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static String money(double amount) {
        return String.format("%.2f", amount);
    }

    /** The ids of a JSON array of numbers or strings. */
    private static List<Long> ids(String json) throws ShopError {
        List<Long> ids = new ArrayList<Long>();
        try {
            for (JsonElement id : JsonParser.parseString(json).getAsJsonArray()) {
                ids.add(Long.parseLong(id.getAsString().trim()));
            }
        } catch (RuntimeException e) {
            throw new ShopError("0000001", "参数格式错误");
        }
        return ids;
    }

    /** The cart item with its product and SKU. */
    private static Line line(ShopState state, JsonObject item) {
        Line line = new Line();
        line.item = item;
        String productCode = item.get("productCode").getAsString();
        for (JsonElement spu : state.data.getAsJsonArray("products")) {
            for (JsonElement sku : spu.getAsJsonObject().getAsJsonArray("skus")) {
                if (sku.getAsJsonObject().get("productCode").getAsString().equals(productCode)) {
                    line.spu = spu.getAsJsonObject();
                    line.sku = sku.getAsJsonObject();
                }
            }
        }
        return line;
    }

    /** The user's cart items hsids; an error names one that is not in the cart. */
    private static List<Line> lines(ShopState state, JsonObject user, List<Long> hsids) throws ShopError {
        List<Line> lines = new ArrayList<Line>();
        for (long hsid : new LinkedHashSet<Long>(hsids)) {
            JsonObject found = null;
            for (JsonElement item : state.cart(name(user))) {
                if (item.getAsJsonObject().get("hsid").getAsLong() == hsid) {
                    found = item.getAsJsonObject();
                }
            }
            if (found == null) {
                throw new ShopError(ERROR, "商品已不在购物车中");
            }
            lines.add(line(state, found));
        }
        return lines;
    }

    /** As lines, all of them on sale with stock for their quantity. */
    private static List<Line> buyableLines(ShopState state, JsonObject user, List<Long> hsids) throws ShopError {
        List<Line> lines = lines(state, user, hsids);
        if (lines.isEmpty()) {
            throw new ShopError(ERROR, "请选择商品");
        }
        for (Line line : lines) {
            if (!line.buyable()) {
                throw new ShopError(ERROR, line.name() + state.dict().get(line.status()).getAsString() + "，请重新选择");
            }
            if (line.qty() > line.sku.get("stockQty").getAsInt()) {
                throw new ShopError(ERROR, line.name() + "库存不足，最多可买" + line.sku.get("stockQty").getAsInt());
            }
        }
        return lines;
    }

    /** Sets the quantities of shoppingList [{hsid, buyNo}]; entries of no cart item (e.g. a title row) are left out. */
    private static void saveQuantities(ShopState state, JsonObject user, String shoppingList) throws ShopError {
        JsonArray entries;
        try {
            entries = JsonParser.parseString(shoppingList).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ShopError("0000001", "参数格式错误");
        }
        for (JsonElement entry : entries) {
            long hsid = Long.parseLong(entry.getAsJsonObject().get("hsid").getAsString());
            for (JsonElement item : state.cart(name(user))) {
                if (item.getAsJsonObject().get("hsid").getAsLong() == hsid) {
                    int buyNo = number(entry.getAsJsonObject().get("buyNo").getAsString());
                    if (buyNo < 1) {
                        throw new ShopError(ERROR, "购买数量不能小于1");
                    }
                    item.getAsJsonObject().addProperty("buyNo", buyNo);
                }
            }
        }
    }

    /** The user's unit price: the discount price for a dealer, else the market price. */
    private static double price(JsonObject user, JsonObject sku) {
        return sku.get(ShopState.dealer(user) ? "discountPrice" : "marketPrice").getAsDouble();
    }

    /** The SkuBean JSON of a cart item: hsid is the cart item's. */
    private static JsonObject skuBean(ShopServer shop, JsonObject user, Line line) {
        JsonObject bean = new JsonObject();
        bean.add("hsid", line.item.get("hsid"));
        bean.addProperty("productName", line.name());
        bean.addProperty("productPic", line.spu == null ? "" : shop.url() + line.spu.get("imageUrl").getAsString());
        bean.addProperty("spuName", line.sku == null ? "" : line.sku.get("spuName").getAsString().trim());
        bean.add("skuType", line.spu == null ? null : line.spu.get("skuType"));
        bean.addProperty("productStatus", line.status());
        bean.addProperty("buyQty", line.qty());
        if (line.sku != null) {
            bean.addProperty("productPrice", price(user, line.sku));
            bean.add("marketPrice", line.sku.get("marketPrice"));
            bean.add("discountPrice", line.sku.get("discountPrice"));
        }
        bean.addProperty("refundText", "");
        return bean;
    }

    /** The top category of a category. */
    private static int topCategory(ShopState state, int categoryHsid) {
        for (JsonElement category : state.data.getAsJsonArray("categories")) {
            JsonObject c = category.getAsJsonObject();
            if (c.get("hsid").getAsInt() == categoryHsid && c.get("parentHsid").getAsInt() != 0) {
                return topCategory(state, c.get("parentHsid").getAsInt());
            }
        }
        return categoryHsid;
    }

    private static Set<Integer> categories(ShopState state, List<Line> lines) {
        Set<Integer> categories = new LinkedHashSet<Integer>();
        for (Line line : lines) {
            if (line.spu != null) {
                categories.add(topCategory(state, line.spu.get("categoryHsid").getAsInt()));
            }
        }
        return categories;
    }

    private static boolean anyIn(Set<Integer> categories, JsonArray wanted) {
        for (JsonElement category : wanted) {
            if (categories.contains(category.getAsInt())) {
                return true;
            }
        }
        return false;
    }

    /** What the lines cost the user; only those of the top category when it is not 0. */
    private static double goodsAmount(JsonObject user, List<Line> lines, int category, ShopState state) {
        double amount = 0;
        for (Line line : lines) {
            if (line.sku != null && (category == 0
                    || topCategory(state, line.spu.get("categoryHsid").getAsInt()) == category)) {
                amount += price(user, line.sku) * line.qty();
            }
        }
        return round(amount);
    }

    /** What the city's promotions take off: each one whose amount (of its category) is reached. */
    private static double saleDiscount(ShopState state, JsonObject user, List<Line> lines, String cityCode) {
        double discount = 0;
        for (JsonElement element : checkout(state).getAsJsonArray("activities")) {
            JsonObject activity = element.getAsJsonObject();
            int category = activity.has("categoryHsid") ? activity.get("categoryHsid").getAsInt() : 0;
            if (activity.get("cityCode").getAsString().equals(cityCode)
                    && goodsAmount(user, lines, category, state) >= activity.get("minAmount").getAsDouble()) {
                discount += activity.get("discount").getAsDouble();
            }
        }
        return discount;
    }

    /** The fee to carry the lines upstairs: each unit at its product's @!@7003 service price, else the seed's fee. */
    private static double truckage(ShopState state, List<Line> lines) {
        double fee = 0;
        for (Line line : lines) {
            double unit = checkout(state).get("upstairsFee").getAsDouble();
            if (line.spu != null) {
                for (JsonElement service : line.spu.getAsJsonArray("services")) {
                    if (TO_THE_DOOR.equals(service.getAsJsonObject().get("serviceValue").getAsString())) {
                        unit = service.getAsJsonObject().get("servicePrice").getAsDouble();
                    }
                }
            }
            fee += unit * line.qty();
        }
        return round(fee);
    }

    /** The freight to the district (its city is the code's first four digits): none from the seed's amount on. */
    private static double freight(ShopState state, String districtCode, double goods) throws ShopError {
        if (empty(districtCode) || districtCode.length() < 4) {
            throw new ShopError(ERROR, "请选择配送区域");
        }
        JsonObject city = checkout(state).getAsJsonObject("freight").getAsJsonObject(districtCode.substring(0, 4) + "00");
        if (city == null) {
            throw new ShopError(ERROR, "该地区暂不支持配送");
        }
        if (goods >= checkout(state).get("freeFreightFrom").getAsDouble()) {
            return 0;
        }
        JsonObject districts = city.getAsJsonObject("districts");
        if (districts != null && districts.has(districtCode)) {
            return districts.get(districtCode).getAsDouble();
        }
        return city.get("default").getAsDouble();
    }

    /** Cash on delivery only for self-operated products; a pay way with minAmount only from that amount on. */
    private static boolean payTypeAllowed(ShopState state, JsonObject user, List<Line> lines, JsonObject payType) {
        if (payType.has("selfOnly") && payType.get("selfOnly").getAsBoolean()) {
            for (Line line : lines) {
                if (line.spu == null || !"1".equals(line.spu.get("skuType").getAsString())) {
                    return false;
                }
            }
        }
        return !payType.has("minAmount") || goodsAmount(user, lines, 0, state) >= payType.get("minAmount").getAsDouble();
    }

    /**
     * The user's coupons not used yet: usable ones (not past endDate, and the lines' amount, of
     * their category if they name one, reaching minAmount), or else the others.
     */
    private static List<JsonObject> coupons(ShopState state, JsonObject user, List<Line> lines, boolean usable) {
        List<JsonObject> coupons = new ArrayList<JsonObject>();
        JsonArray all = checkout(state).getAsJsonObject("coupons").getAsJsonArray(name(user));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (JsonElement element : all == null ? new JsonArray() : all) {
            JsonObject coupon = element.getAsJsonObject();
            if (coupon.get("used").getAsBoolean()) {
                continue;
            }
            int category = coupon.has("categoryHsid") ? coupon.get("categoryHsid").getAsInt() : 0;
            boolean ok = coupon.get("endDate").getAsString().compareTo(today) >= 0
                    && goodsAmount(user, lines, category, state) >= coupon.get("minAmount").getAsDouble();
            if (ok == usable) {
                coupons.add(coupon);
            }
        }
        return coupons;
    }

    /** The Coupons / CouponAnother JSON of a coupon. */
    private static JsonObject couponBean(JsonObject coupon) {
        JsonObject bean = new JsonObject();
        bean.add("hsid", coupon.get("hsid"));
        bean.add("couponHsid", coupon.get("couponHsid"));
        bean.add("couponCode", coupon.get("couponCode"));
        bean.add("deductAmount", coupon.get("deductAmount"));
        return bean;
    }

    /** The user's address hsid. */
    private static JsonObject address(JsonArray addresses, String hsid) throws ShopError {
        for (JsonElement address : addresses) {
            if (address.getAsJsonObject().get("hsid").getAsString().equals(hsid)) {
                return address.getAsJsonObject();
            }
        }
        throw new ShopError(ERROR, "地址不存在");
    }

    /** Sets the address fields sent; a new address must have them all. */
    private static void fillAddress(JsonObject address, Call call, boolean all) throws ShopError {
        String[][] fields = {{"receiverName", "请填写收货人"}, {"phoneNo", "请输入正确的手机号"},
                {"cityName", "请选择配送城市"}, {"districtCode", "请选择配送区域"},
                {"districtName", "请选择配送区域"}, {"receiverAddress", "请填写配送地址"}};
        for (String[] field : fields) {
            String value = call.param(field[0]);
            if (empty(value)) {
                if (all) {
                    throw new ShopError(ERROR, field[1]);
                }
            } else if ("phoneNo".equals(field[0]) && !value.matches("1[3578]\\d{9}")) {
                throw new ShopError(ERROR, field[1]);
            } else {
                address.addProperty(field[0], value);
            }
        }
        if (!address.has("isDefault")) {
            address.addProperty("isDefault", false);
        }
    }

    /** Makes the address the default one (and no other), or not the default. */
    private static void setDefault(JsonArray addresses, JsonObject address, boolean isDefault) {
        if (isDefault) {
            for (JsonElement other : addresses) {
                other.getAsJsonObject().addProperty("isDefault", false);
            }
        }
        address.addProperty("isDefault", isDefault);
    }
}

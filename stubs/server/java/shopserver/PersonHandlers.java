/*
 * The shop server replacement's services of person center, certification, coupons, messages and wallet.
 * Seed keys of shop.json: messageTypes (joined to the dictionary), memberCoupons, memberMessages and memberWallets
 * (by sysName), publicMessages, rechargePackages, rechargeOrders. Seed times are "daysAgo" before the server's start.
 * The order badges count the user's orders as the order list's tabs hold them (OrderListHandlers).
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

import shopserver.ShopServer.Reply;
import shopserver.ShopServer.ShopError;

import static shopserver.ShopState.text;

class PersonHandlers {

    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String AUTHING = "@!@6102";
    private static final String PAID = "@!@7903";
    private static final String UNPAID = "@!@7901";
    /** Where the payment services tell that a recharge order was paid. */
    static final String RECHARGE_NOTIFY = "/app/data/api/rechargenotify";

    static void register(final ShopServer shop) {
        final ShopState state = shop.state();
        final JsonObject data = state.data();
        for (Map.Entry<String, JsonElement> type : data.getAsJsonObject("messageTypes").entrySet()) {
            state.dict().add(type.getKey(), type.getValue());
        }
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> messages : data.getAsJsonObject("memberMessages").entrySet()) {
            dated(messages.getValue().getAsJsonArray(), "createdate", now);
        }
        dated(data.getAsJsonArray("publicMessages"), "createdate", now);
        for (Map.Entry<String, JsonElement> wallet : data.getAsJsonObject("memberWallets").entrySet()) {
            dated(wallet.getValue().getAsJsonObject().getAsJsonArray("records"), "createDate", now);
        }

        // R0003: the user's certification state
        shop.on("R0003", call -> {
            JsonObject user = ownUser(state, call, "sysName");
            JsonObject answer = new JsonObject();
            answer.addProperty("mobile", text(user, "userName"));
            answer.addProperty("picUrl", text(user, "picUrl"));
            answer.addProperty("checkStatus", text(user, "bak1"));
            answer.addProperty("auditStatus", text(user, "bak1"));
            answer.addProperty("checkMessage", text(user, "checkMessage"));
            answer.addProperty("userFlag", text(user, "userFlag"));
            return new Reply(answer);
        });

        // the certificate picture (multipart, no transcode): kept, and the user is under review
        shop.on("/app/data/api/certificate", call -> {
            JsonObject user = state.sessionUser(call);
            byte[] picture = call.files.get("profile_picture");
            if (picture == null || picture.length == 0) {
                throw new ShopError("0000001", "请上传证明材料");
            }
            user.addProperty("certificate", Base64.getEncoder().encodeToString(picture));
            user.addProperty("picUrl", shop.url() + "/certificate/" + text(user, "sysName") + ".jpg");
            user.addProperty("bak1", AUTHING);
            user.addProperty("checkMessage", "");
            JsonObject answer = new JsonObject();
            answer.addProperty("picUrl", text(user, "picUrl"));
            answer.addProperty("userFlag", text(user, "userFlag"));
            answer.addProperty("bak1", AUTHING);
            return new Reply(answer, "上传成功");
        });

        // R0010: the number of coupons the user can use
        shop.on("R0010", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("couponNum", String.valueOf(coupons(data, state.sessionUser(call), true).size()));
            return new Reply(answer);
        });

        // R0011: the user's coupons, usable and expired
        shop.on("R0011", call -> {
            JsonObject user = state.sessionUser(call);
            JsonObject answer = new JsonObject();
            answer.add("coupons", coupons(data, user, true));
            answer.add("disableCoupons", coupons(data, user, false));
            return new Reply(answer);
        });

        // R1710: the user's orders counted by the order list's tabs (OR903), for the person center's badges
        shop.on("R1710", call -> {
            JsonObject user = state.sessionUser(call);
            int[] tabs = OrderListHandlers.counts(state, user);
            int pay = tabs[1], receive = tabs[2], measure = tabs[3], install = tabs[4], total = tabs[0];
            JsonObject answer = new JsonObject();
            answer.addProperty("waitPayNum", pay);
            answer.addProperty("waitReceiveNum", receive);
            answer.addProperty("waitMeasureNum", measure);
            answer.addProperty("waitInstallNum", install);
            answer.addProperty("installOrderNum", install);
            answer.addProperty("sendOrderNum", receive);
            answer.addProperty("couponNum", coupons(data, user, true).size());
            answer.addProperty("total", total);
            return new Reply(answer);
        });

        // M0002: the user's private messages
        shop.on("M0002", call -> new Reply(messages(data, ownUser(state, call, "sysName"))));

        // M0003: deletes the messages named (hsid, a JSON array) or all of them (isAll)
        shop.on("M0003", call -> {
            JsonArray messages = messages(data, ownUser(state, call, "sysName"));
            JsonArray named = named(call);
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (named == null || named.contains(messages.get(i).getAsJsonObject().get("hsid"))) {
                    messages.remove(i);
                }
            }
            return new Reply(null, "删除成功");
        });

        // M0004: marks the messages named (hsid, a JSON array) or all of them (isAll) read
        shop.on("M0004", call -> {
            JsonArray named = named(call);
            for (JsonElement message : messages(data, ownUser(state, call, "sysName"))) {
                if (named == null || named.contains(message.getAsJsonObject().get("hsid"))) {
                    message.getAsJsonObject().addProperty("isread", true);
                }
            }
            return new Reply(null);
        });

        // M0005: the public messages, for everybody
        shop.on("M0005", call -> new Reply(data.getAsJsonArray("publicMessages")));

        // WA001: the wallet's balance
        shop.on("WA001", call -> {
            JsonObject user = ownUser(state, call, "memberHsid");
            JsonObject wallet = wallet(data, user);
            JsonObject answer = new JsonObject();
            answer.addProperty("walletAccount", text(wallet, "walletAccount"));
            answer.addProperty("rebateAccount", text(wallet, "rebateAccount"));
            answer.addProperty("memberHsid", text(user, "sysName"));
            return new Reply(answer);
        });

        // RE001: the recharge packages
        shop.on("RE001", call -> new Reply(data.getAsJsonArray("rechargePackages")));

        // WR001: the wallet's records, newest first
        shop.on("WR001", call -> {
            JsonArray records = wallet(data, ownUser(state, call, "memberHsid")).getAsJsonArray("records");
            JsonArray newestFirst = new JsonArray();
            for (int i = records.size() - 1; i >= 0; i--) {
                newestFirst.add(records.get(i));
            }
            return new Reply(newestFirst);
        });

        // WO001: a recharge order of a package, unpaid, with what WeChat ("1") or Alipay ("2") needs to pay it
        shop.on("WO001", call -> {
            JsonObject user = ownUser(state, call, "memberHsid");
            String payType = call.required("payType");
            if (!"1".equals(payType) && !"2".equals(payType)) {
                throw new ShopError("0000001", "不支持的支付方式");
            }
            JsonObject pack = null;
            for (JsonElement element : data.getAsJsonArray("rechargePackages")) {
                if (text(element.getAsJsonObject(), "hsid").equals(call.required("rechargeruleHsid"))) {
                    pack = element.getAsJsonObject();
                }
            }
            if (pack == null) {
                throw new ShopError("0000001", "充值套餐不存在");
            }
            JsonArray orders = data.getAsJsonArray("rechargeOrders");
            String orderCode = String.format("RC%s%04d", LocalDate.now().toString().replace("-", ""), orders.size() + 1);
            String amount = money(text(pack, "amount"));
            JsonObject order = new JsonObject();
            order.addProperty("orderCode", orderCode);
            order.addProperty("memberHsid", text(user, "sysName"));
            order.addProperty("amount", amount);
            order.addProperty("rebate", money(text(pack, "rebate")));
            order.addProperty("payType", payType);
            order.addProperty("payStatus", UNPAID);
            orders.add(order);

            JsonObject answer = new JsonObject();
            answer.addProperty("orderCode", orderCode);
            if ("2".equals(payType)) {
                answer.addProperty("out_trade_no", orderCode);
                answer.addProperty("subject", "钱包充值");
                answer.addProperty("body", "钱包充值" + amount + "元");
                answer.addProperty("total_fee", amount);
                answer.addProperty("notify_url", shop.url() + RECHARGE_NOTIFY);
                answer.addProperty("it_b_pay", "30m");
                answer.addProperty("sec", "1800");
                answer.addProperty("sign", digest(orderCode + "&" + amount));
            } else {
                answer.addProperty("appid", "wx-shop-app");
                answer.addProperty("partnerid", "shop-partner");
                answer.addProperty("prepayid", "wx" + orderCode);
                answer.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
                answer.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                answer.addProperty("package", "Sign=WXPay");
                answer.addProperty("sign", digest("wx" + orderCode + "&" + amount));
            }
            return new Reply(answer);
        });

        // WO004: the app reports the payment service's answer; the order's state is the server's own
        shop.on("WO004", call -> {
            JsonObject user = state.sessionUser(call);
            JsonObject order = rechargeOrder(data, call.required("orderCode"));
            if (order == null || !text(order, "memberHsid").equals(text(user, "sysName"))) {
                throw new ShopError("0000001", "充值订单不存在");
            }
            order.addProperty("reportedStatus", call.param("resultStatus"));
            boolean paid = PAID.equals(text(order, "payStatus"));
            JsonObject answer = new JsonObject();
            answer.addProperty("orderCode", text(order, "orderCode"));
            answer.addProperty("payStatus", text(order, "payStatus"));
            answer.addProperty("orderStatus", text(order, "payStatus"));
            return new Reply(answer, paid ? "充值成功" : "充值未完成，订单未支付");
        });

        // the payment service's notice that a recharge order was paid: the wallet grows by it
        shop.on(RECHARGE_NOTIFY, call -> {
            JsonObject order = rechargeOrder(data, call.required("out_trade_no"));
            if (order == null) {
                throw new ShopError("0000001", "充值订单不存在");
            }
            if (!PAID.equals(text(order, "payStatus"))) {
                order.addProperty("payStatus", PAID);
                JsonObject wallet = wallet(data, text(order, "memberHsid"));
                wallet.addProperty("walletAccount", money(new BigDecimal(text(wallet, "walletAccount"))
                        .add(new BigDecimal(text(order, "amount"))).toPlainString()));
                wallet.addProperty("rebateAccount", money(new BigDecimal(text(wallet, "rebateAccount"))
                        .add(new BigDecimal(text(order, "rebate"))).toPlainString()));
                JsonObject record = new JsonObject();
                record.addProperty("direction", 0);
                record.addProperty("amount", text(order, "amount"));
                record.addProperty("createDate", System.currentTimeMillis());
                wallet.getAsJsonArray("records").add(record);
            }
            return new Reply(null, "success");
        });
    }

    /** The session's user; the parameter naming a user, when sent, must name them. */
    private static JsonObject ownUser(ShopState state, ShopServer.Call call, String param) throws ShopError {
        JsonObject user = state.sessionUser(call);
        String sysName = call.param(param);
        if (sysName != null && !sysName.isEmpty() && !sysName.equals(text(user, "sysName"))) {
            throw new ShopError("0000005", "无权访问其他用户的信息");
        }
        return user;
    }

    /** The user's coupons still valid today (usable) or past their end date. */
    private static JsonArray coupons(JsonObject data, JsonObject user, boolean usable) {
        JsonArray result = new JsonArray();
        JsonObject all = data.getAsJsonObject("memberCoupons");
        if (!all.has(text(user, "sysName"))) {
            return result;
        }
        String today = LocalDate.now().toString();
        for (JsonElement coupon : all.getAsJsonArray(text(user, "sysName"))) {
            if ((text(coupon.getAsJsonObject(), "endDate").compareTo(today) >= 0) == usable) {
                result.add(coupon);
            }
        }
        return result;
    }

    /** The user's private messages, made on first use. */
    private static JsonArray messages(JsonObject data, JsonObject user) {
        JsonObject all = data.getAsJsonObject("memberMessages");
        if (!all.has(text(user, "sysName"))) {
            all.add(text(user, "sysName"), new JsonArray());
        }
        return all.getAsJsonArray(text(user, "sysName"));
    }

    /** The hsids a message request names; null for all of them (isAll without hsid). */
    private static JsonArray named(ShopServer.Call call) throws ShopError {
        String hsid = call.param("hsid");
        if (hsid != null && !hsid.isEmpty()) {
            JsonArray named = new JsonArray();
            for (JsonElement element : JsonParser.parseString(hsid).getAsJsonArray()) {
                named.add(element.getAsString());
            }
            return named;
        }
        if ("true".equals(call.param("isAll"))) {
            return null;
        }
        throw new ShopError("0000001", "缺少参数hsid");
    }

    private static JsonObject wallet(JsonObject data, JsonObject user) {
        return wallet(data, text(user, "sysName"));
    }

    /** The wallet of the user named sysName, empty on first use (PayHandlers pays from it too). */
    static JsonObject wallet(JsonObject data, String sysName) {
        JsonObject all = data.getAsJsonObject("memberWallets");
        if (!all.has(sysName)) {
            JsonObject wallet = new JsonObject();
            wallet.addProperty("walletAccount", "0.00");
            wallet.addProperty("rebateAccount", "0.00");
            wallet.add("records", new JsonArray());
            all.add(sysName, wallet);
        }
        return all.getAsJsonObject(sysName);
    }

    private static JsonObject rechargeOrder(JsonObject data, String orderCode) {
        for (JsonElement element : data.getAsJsonArray("rechargeOrders")) {
            if (orderCode.equals(text(element.getAsJsonObject(), "orderCode"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Gives each item the time field "daysAgo" days before now. */
    private static void dated(JsonArray items, String field, long now) {
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            item.addProperty(field, now - item.remove("daysAgo").getAsLong() * DAY);
        }
    }

    private static String money(String amount) {
        return new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The server's signature of a payment request (a digest in place of the payment service's key). */
    private static String digest(String content) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(content.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * The shop server replacement's services of paying an order: the wallet and outside
 * payments (P1601), the app's report of an outside payment's answer (P1602, and UnionPay's OR017 /
 * OR019), the payment services' notice that an order was paid, the loan-pay channels (FNCN1) and
 * the loan-pay page.
 *
 * State: the orders of ShopState.orders() (OrderHandlers says what they hold); an order is paid
 * (payStatus @!@7903, orderStatus @!@7203 待发货) only by the wallet covering it whole or by a
 * payment notice. An outside payment asked for keeps, on the order, "walletPay" (the wallet's part,
 * taken when the notice comes) and "onlinePay" (the rest); the app's reports are kept as
 * "reportedStatus" and change nothing. The wallets are PersonHandlers' memberWallets (by sysName).
 * Seed key of shop.json: payChannels (the loan-pay channels, each with the order amounts it takes:
 * minAmount, maxAmount).
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import shopserver.ShopServer.Call;
import shopserver.ShopServer.Reply;
import shopserver.ShopServer.ShopError;

import static shopserver.ShopState.text;

class PayHandlers {

    /** Where the payment services tell that an order was paid (out_trade_no = its payOrderCode). */
    static final String PAY_NOTIFY = "/app/data/api/paynotify";

    private static final String UNPAID = "@!@7901";
    private static final String PAID = "@!@7903";
    private static final String TO_SEND = "@!@7203";
    private static final String ALIPAY = "@!@8101";
    private static final String WEIXIN = "@!@8102";
    private static final String LOAN = "@!@8108";
    private static final String ERROR = "0000001";

    static void register(final ShopServer shop) {
        final ShopState state = shop.state();
        final JsonObject data = state.data();

        // P1601: pay an order: from the wallet alone ("AAAAAAA", paid), or the wallet's part plus
        // an outside payment of the rest ("BBBBBBB" with what Alipay or WeChat needs)
        shop.on("P1601", call -> {
            JsonObject order = ownOrder(state, call, call.required("payOrderCode"));
            if (PAID.equals(text(order, "payStatus"))) {
                throw new ShopError(ERROR, "订单已支付");
            }
            String memberHsid = call.param("memberHsid");
            if (memberHsid != null && !memberHsid.equals(text(order, "sysName"))) {
                throw new ShopError("0000005", "无权支付其他用户的订单");
            }
            BigDecimal due = money(order.get("actualPayPrice").getAsString());
            BigDecimal walletPay;
            try {
                walletPay = money(call.param("walletPay") == null ? "0" : call.param("walletPay"));
            } catch (NumberFormatException e) {
                throw new ShopError(ERROR, "钱包支付金额错误");
            }
            if (walletPay.signum() < 0 || walletPay.compareTo(due) > 0) {
                throw new ShopError(ERROR, "钱包支付金额错误");
            }
            JsonObject wallet = PersonHandlers.wallet(data, text(order, "sysName"));
            if (walletPay.compareTo(money(text(wallet, "walletAccount"))) > 0) {
                throw new ShopError(ERROR, "钱包余额不足");
            }
            if (walletPay.compareTo(due) == 0) {
                takeFromWallet(wallet, walletPay);
                paid(order);
                return new Reply(null, "支付成功");
            }
            String payType = call.param("payType");
            BigDecimal rest = due.subtract(walletPay);
            JsonObject answer = new JsonObject();
            String payOrderCode = text(order, "payOrderCode");
            if (ALIPAY.equals(payType)) {
                answer.addProperty("orderCode", text(order, "orderCode"));
                answer.addProperty("out_trade_no", payOrderCode);
                answer.addProperty("subject", "订单" + text(order, "orderCode"));
                answer.addProperty("body", "订单" + text(order, "orderCode") + "支付" + rest.toPlainString() + "元");
                answer.addProperty("total_fee", rest.toPlainString());
                answer.addProperty("notify_url", shop.url() + PAY_NOTIFY);
                answer.addProperty("it_b_pay", "30m");
                answer.addProperty("sec", "1800");
                answer.addProperty("sign", digest(payOrderCode + "&" + rest.toPlainString()));
            } else if (WEIXIN.equals(payType)) {
                answer.addProperty("appid", "wx-shop-app");
                answer.addProperty("partnerid", "shop-partner");
                answer.addProperty("prepayid", "wx" + payOrderCode);
                answer.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
                answer.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                answer.addProperty("package", "Sign=WXPay");
                answer.addProperty("sign", digest("wx" + payOrderCode + "&" + rest.toPlainString()));
            } else {
                throw new ShopError(ERROR, "请选择一种支付方式");
            }
            order.addProperty("walletPay", walletPay.toPlainString());
            order.addProperty("onlinePay", rest.toPlainString());
            order.addProperty("onlinePayType", payType);
            return new Reply(answer, "请完成支付").code("BBBBBBB");
        });

        // P1602: the app reports what Alipay or WeChat answered; the answer is the server's own state
        shop.on("P1602", call -> result(order(state, call, "orderCode"), call));

        // OR017: a UnionPay trade number for the order's amount
        shop.on("OR017", call -> {
            JsonObject order = order(state, call, "payOrderCode");
            if (PAID.equals(text(order, "payStatus"))) {
                throw new ShopError(ERROR, "订单已支付");
            }
            order.addProperty("walletPay", "0.00");
            order.addProperty("onlinePay", text(order, "actualPayPrice"));
            order.addProperty("onlinePayType", "unionpay");
            JsonObject answer = new JsonObject();
            answer.addProperty("tn", "TN" + text(order, "payOrderCode"));
            return new Reply(answer, "请在银联控件中完成支付");
        });

        // OR019: the app reports what UnionPay answered
        shop.on("OR019", call -> result(order(state, call, "payOrderCode"), call));

        // the payment service's notice that an order was paid: the wallet's part is taken with it
        shop.on(PAY_NOTIFY, call -> {
            JsonObject order = find(state, call.required("out_trade_no"));
            if (order == null) {
                throw new ShopError(ERROR, "订单不存在");
            }
            if (!PAID.equals(text(order, "payStatus"))) {
                if (order.has("walletPay")) {
                    takeFromWallet(PersonHandlers.wallet(data, text(order, "sysName")), money(text(order, "walletPay")));
                }
                paid(order);
            }
            return new Reply(null, "success");
        });

        // FNCN1: the loan-pay channels for an order; a channel whose amounts leave the order out is disabled
        shop.on("FNCN1", call -> {
            JsonObject order = order(state, call, "orderCode");
            if (!LOAN.equals(text(order, "payType"))) {
                throw new ShopError(ERROR, "该订单不是借款支付");
            }
            BigDecimal due = money(text(order, "actualPayPrice"));
            JsonArray channels = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("payChannels")) {
                JsonObject channel = element.getAsJsonObject().deepCopy();
                boolean allowed = due.compareTo(money(text(channel, "minAmount"))) >= 0
                        && due.compareTo(money(text(channel, "maxAmount"))) <= 0;
                channel.addProperty("isDisabled", allowed ? 0 : 1);
                channel.addProperty("payTypeAmount", due.doubleValue());
                channels.add(channel);
            }
            return new Reply(channels);
        });

        // the loan-pay page of an order through a channel
        shop.page("/app/finance/orderpay", call -> {
            JsonObject order = find(state, call.required("orderCode"));
            JsonObject channel = null;
            for (JsonElement element : data.getAsJsonArray("payChannels")) {
                if (text(element.getAsJsonObject(), "payTypeCode").equals(call.param("payTypeCode"))) {
                    channel = element.getAsJsonObject();
                }
            }
            if (order == null || channel == null) {
                throw new ShopError(ERROR, "订单或支付渠道不存在");
            }
            return new Reply("<html><head><title>借款支付</title></head><body><h1>" + text(channel, "payTypeName")
                    + "</h1><p>订单 " + text(order, "orderCode") + "</p><p>借款金额 ¥"
                    + money(text(order, "actualPayPrice")).toPlainString() + "</p></body></html>");
        });
    }

    /** The answer to a report of a payment's result: the order's state as the server knows it. */
    private static Reply result(JsonObject order, Call call) {
        order.addProperty("reportedStatus", call.param("resultStatus"));
        boolean paid = PAID.equals(text(order, "payStatus"));
        JsonObject answer = new JsonObject();
        answer.addProperty("orderCode", text(order, "orderCode"));
        answer.addProperty("orderStatus", text(order, "orderStatus"));
        answer.addProperty("payStatus", text(order, "payStatus"));
        answer.addProperty("sec", "0");
        return new Reply(answer, paid ? "支付成功" : "支付未完成，订单未支付");
    }

    private static void paid(JsonObject order) {
        order.addProperty("payStatus", PAID);
        order.addProperty("orderStatus", TO_SEND);
    }

    private static void takeFromWallet(JsonObject wallet, BigDecimal amount) {
        if (amount.signum() == 0) {
            return;
        }
        wallet.addProperty("walletAccount", money(text(wallet, "walletAccount")).subtract(amount).toPlainString());
        JsonObject record = new JsonObject();
        record.addProperty("direction", 1);
        record.addProperty("amount", amount.toPlainString());
        record.addProperty("createDate", System.currentTimeMillis());
        wallet.getAsJsonArray("records").add(record);
    }

    /** The session user's order that the parameter names (by orderCode or payOrderCode). */
    private static JsonObject order(ShopState state, Call call, String param) throws ShopError {
        return ownOrder(state, call, call.required(param));
    }

    private static JsonObject ownOrder(ShopState state, Call call, String code) throws ShopError {
        JsonObject user = state.sessionUser(call);
        JsonObject order = find(state, code);
        if (order == null || !text(order, "sysName").equals(text(user, "sysName"))) {
            throw new ShopError(ERROR, "订单不存在");
        }
        return order;
    }

    private static JsonObject find(ShopState state, String code) {
        for (JsonElement element : state.orders()) {
            JsonObject order = element.getAsJsonObject();
            if (code.equals(text(order, "orderCode")) || code.equals(text(order, "payOrderCode"))) {
                return order;
            }
        }
        return null;
    }

    private static BigDecimal money(String amount) {
        return new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP);
    }

    private static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

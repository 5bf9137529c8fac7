/*
 * The shop server replacement's services of login, registration and password, and a
 * plain stand-in for WeChat's token service, which the app reaches here through the am.server setting.
 */
package shopserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

import shopserver.ShopServer.ShopError;

public class AccountHandlers {

    /** Purposes of a verification code, as the app's fragments name them. */
    public static final String REGIST = "regist";
    public static final String FETCH = "fetch";

    /** Where the state keeps the codes sent: "purpose:phone" to code. */
    private static final String CODES = "accountVcodes";

    private static final SecureRandom RANDOM = new SecureRandom();

    /** The path of WeChat's token service, where WXEntryActivity trades a sign-in code. */
    static final String WX_TOKEN = "/sns/oauth2/access_token";

    static void register(final ShopServer shop) {
        final ShopState state = shop.state();

        // L0004: login with phone and password hash; opens a session
        shop.on("L0004", call -> {
            JsonObject user = state.user(call.required("userName"));
            if (user == null) {
                throw new ShopError("0000002", "用户不存在，请注册");
            }
            if (!user.get("password").getAsString().equals(call.required("userPwd"))) {
                throw new ShopError("0000006", "手机号或密码不正确");
            }
            return new ShopServer.Reply(loginAnswer(state, user), "登录成功");
        });

        // L0003: WeChat login, the member bound to the WeChat openid
        shop.on("L0003", call -> {
            String openid = call.required("openid");
            call.required("token");
            for (int i = 0; i < state.data.getAsJsonArray("users").size(); i++) {
                JsonObject user = state.data.getAsJsonArray("users").get(i).getAsJsonObject();
                if (user.has("openid") && user.get("openid").getAsString().equals(openid)) {
                    return new ShopServer.Reply(loginAnswer(state, user), "登录成功");
                }
            }
            throw new ShopError("0000002", "该微信号未绑定会员");
        });

        // WeChat's token service (stand-in), answered in WeChat's own shape: a code always gives the
        // same openid ("o_wx_" + code), with a new access token; an empty code is refused
        shop.on(WX_TOKEN, call -> {
            // Unlike WeChat's own token service, which checks appid, secret and grant_type, lets
            // each code be used only once and also answers refresh_token and scope, this stub
            // reads only the code parameter, takes the same code any number of times and answers
            // only openid, access_token and expires_in.
            String code = call.param("code");
            JsonObject answer = new JsonObject();
            if (code == null || code.isEmpty()) {
                answer.addProperty("errcode", 40029);
                answer.addProperty("errmsg", "invalid code");
            } else {
                answer.addProperty("openid", "o_wx_" + code);
                answer.addProperty("access_token", UUID.randomUUID().toString());
                answer.addProperty("expires_in", 7200);
            }
            return new ShopServer.Reply(answer).raw();
        });

        // R0001 / R0004: send a code for registration / for a new password
        shop.on("R0001", call -> {
            String phone = call.required("userName");
            if (state.user(phone) != null) {
                throw new ShopError("0000003", "该手机号已注册");
            }
            return sendCode(state, REGIST, phone);
        });
        shop.on("R0004", call -> {
            String phone = call.required("userName");
            if (state.user(phone) == null) {
                throw new ShopError("0000002", "用户不存在，请注册");
            }
            return sendCode(state, FETCH, phone);
        });

        // R0008 / R0009: is the code the one sent
        shop.on("R0008", call -> {
            checkCode(state, REGIST, call);
            return new ShopServer.Reply(new JsonObject(), "验证成功");
        });
        shop.on("R0009", call -> {
            checkCode(state, FETCH, call);
            return new ShopServer.Reply(new JsonObject(), "验证成功");
        });

        // R0002: register the phone with the password hash
        shop.on("R0002", call -> {
            String phone = checkCode(state, REGIST, call);
            String password = call.required("userPwd");
            if (state.user(phone) != null) {
                throw new ShopError("0000003", "该手机号已注册");
            }
            JsonObject user = new JsonObject();
            user.addProperty("userName", phone);
            user.addProperty("password", password);
            user.addProperty("sysName", "U" + (10001 + state.data.getAsJsonArray("users").size()));
            user.addProperty("nickName", phone);
            user.addProperty("userFlag", "@!@6001");
            user.addProperty("bak1", "@!@6101");
            user.addProperty("checkMessage", "");
            user.addProperty("picUrl", "");
            user.addProperty("headimgurl", "");
            state.data.getAsJsonArray("users").add(user);
            codes(state).remove(REGIST + ":" + phone);
            return new ShopServer.Reply(new JsonObject(), "注册成功");
        });

        // R0005: set a new password hash
        shop.on("R0005", call -> {
            String phone = checkCode(state, FETCH, call);
            JsonObject user = state.user(phone);
            if (user == null) {
                throw new ShopError("0000002", "用户不存在，请注册");
            }
            user.addProperty("password", call.required("userPwd"));
            codes(state).remove(FETCH + ":" + phone);
            return new ShopServer.Reply(new JsonObject(), "密码修改成功");
        });
    }

    /** The code last sent to the phone for the purpose (REGIST or FETCH), or null: what the SMS would say. */
    public static String sentCode(ShopState state, String purpose, String phone) {
        synchronized (state) {
            JsonObject codes = codes(state);
            return codes.has(purpose + ":" + phone) ? codes.get(purpose + ":" + phone).getAsString() : null;
        }
    }

    private static JsonObject codes(ShopState state) {
        if (!state.data.has(CODES)) {
            state.data.add(CODES, new JsonObject());
        }
        return state.data.getAsJsonObject(CODES);
    }

    private static ShopServer.Reply sendCode(ShopState state, String purpose, String phone) {
        codes(state).addProperty(purpose + ":" + phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return new ShopServer.Reply(new JsonObject(), "验证码已发送");
    }

    /** Checks the call's vcode against the one sent to its userName; returns the phone. */
    private static String checkCode(ShopState state, String purpose, ShopServer.Call call) throws ShopError {
        String phone = call.required("userName");
        String sent = sentCode(state, purpose, phone);
        if (sent == null || !sent.equals(call.param("vcode"))) {
            throw new ShopError("0000007", "验证码错误");
        }
        return phone;
    }

    private static JsonObject loginAnswer(ShopState state, JsonObject user) {
        JsonObject answer = new JsonObject();
        for (String field : new String[] {"sysName", "nickName", "userFlag", "picUrl", "bak1", "checkMessage", "headimgurl"}) {
            answer.add(field, user.get(field));
        }
        answer.addProperty("sessionId", state.openSession(user.get("userName").getAsString()));
        return answer;
    }
}

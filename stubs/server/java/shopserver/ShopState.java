/*
 * The shop server replacement's state: the seed data of shop.json, and what requests change.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ShopState {

    final JsonObject data;
    /** Open sessions: JSESSIONID to user name. */
    private final Map<String, String> sessions = new HashMap<String, String>();

    private ShopState(JsonObject data) {
        this.data = data;
    }

    /** shop.json from the class path, else from stubs/server/ under the working folder. */
    static ShopState load() throws IOException {
        String json = new String(ShopServer.resource("shop.json"), StandardCharsets.UTF_8);
        return new ShopState(JsonParser.parseString(json).getAsJsonObject());
    }

    /** The "@!@NNNN" codes with their names. */
    public JsonObject dict() {
        return data.getAsJsonObject("dict");
    }

    public JsonObject app() {
        return data.getAsJsonObject("app");
    }

    public JsonArray cities() {
        return data.getAsJsonArray("cities");
    }

    /** The registered user with this user name (phone number), or null. */
    public JsonObject user(String userName) {
        for (int i = 0; i < data.getAsJsonArray("users").size(); i++) {
            JsonObject user = data.getAsJsonArray("users").get(i).getAsJsonObject();
            if (user.get("userName").getAsString().equals(userName)) {
                return user;
            }
        }
        return null;
    }

    /** Whether the user (null: nobody logged in) is a dealer ("@!@6002"), who pays the discount price. */
    public static boolean dealer(JsonObject user) {
        return user != null && "@!@6002".equals(user.get("userFlag").getAsString());
    }

    /** Opens a session for the user and returns its id. */
    public String openSession(String userName) {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, userName);
        return sessionId;
    }

    /** The user of the call's session; "0000004" (not logged in) when there is none. */
    public JsonObject sessionUser(ShopServer.Call call) throws ShopServer.ShopError {
        String userName = call.sessionId == null ? null : sessions.get(call.sessionId);
        JsonObject user = userName == null ? null : user(userName);
        if (user == null) {
            throw new ShopServer.ShopError(ShopServer.NOT_LOGGED_IN, "请先登录");
        }
        return user;
    }

    /** The user name of an open session, or null. */
    public String sessionUserName(String sessionId) {
        synchronized (this) {
            return sessions.get(sessionId);
        }
    }

    /** The user's cart ("carts" state by user name): items {hsid, productCode, buyNo}, oldest first. */
    public JsonArray cart(String userName) {
        return listOf("carts", userName);
    }

    /**
     * Adds buyNo of the product (a SKU's productCode) to the user's cart: to the item of that
     * product when there is one, else as a new item with a new hsid. Returns the item.
     */
    public JsonObject addToCart(String userName, String productCode, int buyNo) {
        JsonArray cart = cart(userName);
        for (int i = 0; i < cart.size(); i++) {
            JsonObject item = cart.get(i).getAsJsonObject();
            if (item.get("productCode").getAsString().equals(productCode)) {
                item.addProperty("buyNo", item.get("buyNo").getAsInt() + buyNo);
                return item;
            }
        }
        long hsid = 0;
        for (Map.Entry<String, JsonElement> carts : data.getAsJsonObject("carts").entrySet()) {
            for (JsonElement item : carts.getValue().getAsJsonArray()) {
                hsid = Math.max(hsid, item.getAsJsonObject().get("hsid").getAsLong());
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("hsid", hsid + 1);
        item.addProperty("productCode", productCode);
        item.addProperty("buyNo", buyNo);
        cart.add(item);
        return item;
    }

    /** The user's delivery addresses ("addresses" state by user name), as AddressBean reads them. */
    public JsonArray addresses(String userName) {
        return listOf("addresses", userName);
    }

    /** The placed orders ("orders" state), oldest first; OrderHandlers says what they hold. */
    public JsonArray orders() {
        if (!data.has("orders")) {
            data.add("orders", new JsonArray());
        }
        return data.getAsJsonArray("orders");
    }

    /** data[key][userName], both made when missing. */
    private JsonArray listOf(String key, String userName) {
        if (!data.has(key)) {
            data.add(key, new JsonObject());
        }
        JsonObject lists = data.getAsJsonObject(key);
        if (!lists.has(userName)) {
            lists.add(userName, new JsonArray());
        }
        return lists.getAsJsonArray(userName);
    }

    /** The whole state, for an area's seed keys and for tests that read or change them. */
    public JsonObject data() {
        return data;
    }

    /** The value of key as text, "" when the object or the value is missing or null. */
    static String text(JsonObject object, String key) {
        return object == null || !object.has(key) || object.get(key).isJsonNull() ? "" : object.get(key).getAsString();
    }
}

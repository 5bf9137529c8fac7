/*
 * The shop server replacement's state: the seed data of shop.json, and what requests change.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
        InputStream in = ShopState.class.getResourceAsStream("/shop.json");
        if (in == null) {
            in = Files.newInputStream(new File("stubs/server/shop.json").toPath());
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new ShopState(JsonParser.parseReader(reader).getAsJsonObject());
        }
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

    /** The whole state as JSON, for tests that read or seed it. */
    public JsonObject data() {
        return data;
    }
}

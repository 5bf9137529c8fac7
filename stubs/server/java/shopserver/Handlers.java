/*
 * The shop server replacement's services, keyed by transcode.
 */
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer.ShopError;

public class Handlers {

    static void register(final ShopServer shop) throws IOException {
        final ShopState state = shop.state();

        // each picture the seed data names ("/pic/<kind>/..."): the placeholder of its kind, pic/<kind>.png
        for (String path : pictures(state.data(), new ArrayList<String>())) {
            shop.file(path, ShopServer.resource("pic/" + path.split("/")[2] + ".png"));
        }
        // the upgrade package UM001 hands out: a placeholder file
        shop.file(state.app().get("url").getAsString(), ShopServer.resource("download/TileExpert.apk"));

        // D0001: the whole dictionary
        shop.on("D0001", call -> new ShopServer.Reply(state.dict()));

        // UM001: is there a newer version than the caller's
        shop.on("UM001", call -> {
            String version = call.required("version");
            JsonObject app = state.app();
            JsonObject answer = app.deepCopy();
            answer.addProperty("url", shop.url() + app.get("url").getAsString());
            answer.addProperty("isUpgrade", compareVersions(app.get("version").getAsString(), version) > 0 ? 1 : 0);
            return new ShopServer.Reply(answer);
        });

        // HP001: the opened cities
        shop.on("HP001", call -> new ShopServer.Reply(state.cities()));

        // each area's services
        AccountHandlers.register(shop);
        CatalogueHandlers.register(shop);
        DetailHandlers.register(shop);
        OrderHandlers.register(shop);
        OrderListHandlers.register(shop);
        PersonHandlers.register(shop);
        PayHandlers.register(shop);
        WebHandlers.register(shop);
        SmartShopHandlers.register(shop);
    }

    /** The picture paths ("/pic/...") anywhere in element, added to found. */
    private static List<String> pictures(JsonElement element, List<String> found) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                pictures(entry.getValue(), found);
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                pictures(item, found);
            }
        } else if (element.isJsonPrimitive() && element.getAsString().startsWith("/pic/")) {
            found.add(element.getAsString());
        }
        return found;
    }

    /** Compares dotted version numbers part by part: negative, zero or positive. */
    static int compareVersions(String a, String b) throws ShopError {
        String[] as = a.split("\\.");
        String[] bs = b.split("\\.");
        try {
            for (int i = 0; i < Math.max(as.length, bs.length); i++) {
                int x = i < as.length ? Integer.parseInt(as[i]) : 0;
                int y = i < bs.length ? Integer.parseInt(bs[i]) : 0;
                if (x != y) {
                    return Integer.compare(x, y);
                }
            }
        } catch (NumberFormatException e) {
            throw new ShopError("0000001", "版本号格式错误");
        }
        return 0;
    }
}

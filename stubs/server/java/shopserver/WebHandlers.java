/*
 * The shop server replacement's services of the wap pages (issue 18): the plain HTML pages of
 * shop.json's "wapPages", served by path under the wap prefix.
 */
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class WebHandlers {

    static final String TRANSACTION_INFO = "/appH5/transaction_info.html";

    static void register(final ShopServer shop) {
        final ShopState state = shop.state();
        final JsonObject pages = state.data.getAsJsonObject("wapPages");

        // the pages as they are (extra costs, freight); the wallet's page is replaced below
        for (Map.Entry<String, JsonElement> page : pages.entrySet()) {
            final String html = page.getValue().getAsString();
            shop.page(page.getKey(), call -> new ShopServer.Reply(html));
        }

        // the wallet's detail page of the user that sysName names
        shop.page(TRANSACTION_INFO, call -> {
            String sysName = call.required("sysName");
            for (JsonElement user : state.data.getAsJsonArray("users")) {
                if (sysName.equals(user.getAsJsonObject().get("sysName").getAsString())) {
                    return new ShopServer.Reply(pages.get(TRANSACTION_INFO).getAsString()
                            .replace("{nickName}", user.getAsJsonObject().get("nickName").getAsString()));
                }
            }
            throw new ShopServer.ShopError("0000002", "用户不存在");
        });
    }
}

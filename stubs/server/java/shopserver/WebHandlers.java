/*
 * The shop server replacement's services of the wap pages: the plain HTML pages of
 * shop.json's "wapPages", served by path under the wap prefix, and the pages its banners link.
 */
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class WebHandlers {

    static final String TRANSACTION_INFO = "/appH5/transaction_info.html";
    static final String ACTIVITY = "/wap/activity.html";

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

        // the activity page that a link-type-1 banner links (/app/wap/activity.html?id=<its hsid>), naming the banner
        shop.page(ACTIVITY, call -> {
            String id = call.required("id");
            for (JsonElement banner : state.data.getAsJsonArray("banners")) {
                JsonObject bean = banner.getAsJsonObject();
                if (id.equals(bean.get("hsid").getAsString()) && bean.get("linkType").getAsInt() == 1) {
                    String name = bean.get("naviName").getAsString();
                    return new ShopServer.Reply("<html><head><meta charset=\"UTF-8\"><title>" + name
                            + "</title></head><body><h1>" + name + "</h1></body></html>");
                }
            }
            throw new ShopServer.ShopError("0000002", "活动不存在");
        });
    }
}

/*
 * The shop server replacement's smart-shop services, on the seed's "smartShops": per
 * city, the recommended products (spuHsid), some with a SKU already chosen (productCode, buyQty).
 * - ZN001 (cityCode): the city's recommendation as SpuOrSkuBean rows; for a logged-in user it is
 *   the user's own copy ("smartShopLists" state: user name, then city), which ZN002 shrinks.
 * - ZN002 (spuHsid and/or productCode): removes the row from the user's lists.
 * - ZN003 (cityCode): the products that can be added to the list: every catalogue product as an
 *   SPU row.
 * Prices are those the user sees: the discount price (with the agent price struck) for a dealer
 * ("@!@6002"), else the market price.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import shopserver.ShopServer.ShopError;

class SmartShopHandlers {

    static void register(final ShopServer shop) {
        final ShopState state = shop.state();

        // ZN001: the recommendation of the city
        shop.on("ZN001", call -> {
            JsonObject city = CatalogueHandlers.city(state, call);
            String userName = state.sessionUserName(call.sessionId);
            boolean dealer = ShopState.dealer(state.user(userName));
            JsonArray items = userName == null ? seed(state, city) : listOf(state, userName, city);
            JsonArray rows = new JsonArray();
            for (JsonElement element : items) {
                JsonObject row = row(shop, state, element.getAsJsonObject(), dealer);
                if (row != null) {
                    rows.add(row);
                }
            }
            return new ShopServer.Reply(rows);
        });

        // ZN003: the products to choose from
        shop.on("ZN003", call -> {
            CatalogueHandlers.city(state, call);
            boolean dealer = ShopState.dealer(state.user(state.sessionUserName(call.sessionId)));
            JsonArray rows = new JsonArray();
            for (JsonObject product : CatalogueHandlers.products(state)) {
                JsonObject item = new JsonObject();
                item.add("spuHsid", product.get("spuHsid"));
                rows.add(row(shop, state, item, dealer));
            }
            return new ShopServer.Reply(rows);
        });

        // ZN002: a row deleted from the list: the one of this product (spuHsid) or SKU (productCode)
        shop.on("ZN002", call -> {
            JsonObject user = state.sessionUser(call);
            String spuHsid = call.param("spuHsid");
            String productCode = call.param("productCode");
            if ((spuHsid == null || spuHsid.isEmpty()) && (productCode == null || productCode.isEmpty())) {
                throw new ShopError("0000001", "缺少参数spuHsid");
            }
            int removed = 0;
            String userName = user.get("userName").getAsString();
            for (JsonObject city : cities(state)) {
                for (Iterator<JsonElement> it = listOf(state, userName, city).iterator(); it.hasNext(); ) {
                    JsonObject item = it.next().getAsJsonObject();
                    if (item.get("spuHsid").getAsString().equals(spuHsid)
                            || item.has("productCode") && item.get("productCode").getAsString().equals(productCode)) {
                        it.remove();
                        removed++;
                    }
                }
            }
            if (removed == 0) {
                throw new ShopError("0000001", "商品已不在清单中");
            }
            return new ShopServer.Reply(null, "删除成功");
        });
    }

    /** The seed's items for the city (empty when it has none). */
    static JsonArray seed(ShopState state, JsonObject city) {
        for (JsonElement element : state.data.getAsJsonArray("smartShops")) {
            JsonObject shop = element.getAsJsonObject();
            if (shop.get("cityCode").getAsString().equals(city.get("cityCode").getAsString())) {
                return shop.getAsJsonArray("items");
            }
        }
        return new JsonArray();
    }

    /** The user's own list for the city, copied from the seed the first time. */
    static JsonArray listOf(ShopState state, String userName, JsonObject city) {
        if (!state.data.has("smartShopLists")) {
            state.data.add("smartShopLists", new JsonObject());
        }
        JsonObject lists = state.data.getAsJsonObject("smartShopLists");
        if (!lists.has(userName)) {
            lists.add(userName, new JsonObject());
        }
        JsonObject ofUser = lists.getAsJsonObject(userName);
        String cityCode = city.get("cityCode").getAsString();
        if (!ofUser.has(cityCode)) {
            ofUser.add(cityCode, seed(state, city).deepCopy());
        }
        return ofUser.getAsJsonArray(cityCode);
    }

    static List<JsonObject> cities(ShopState state) {
        List<JsonObject> cities = new ArrayList<JsonObject>();
        for (JsonElement element : state.cities()) {
            cities.add(element.getAsJsonObject());
        }
        return cities;
    }

    /**
     * One row as SpuOrSkuBean reads it: a product (isSelectSku 0, the price of the SKU lists show)
     * or, with productCode, that SKU (isSelectSku 1, its spec text, quantity, and selectedStandard:
     * the index of its value in each spec row as the spec dialog builds the rows from NA001).
     * Null when the product or SKU is not in the catalogue.
     */
    static JsonObject row(ShopServer shop, ShopState state, JsonObject item, boolean dealer) {
        JsonObject product = CatalogueHandlers.product(state, item.get("spuHsid").getAsLong());
        if (product == null) {
            return null;
        }
        JsonObject sku = CatalogueHandlers.shownSku(product);
        boolean chosen = item.has("productCode");
        if (chosen) {
            sku = null;
            for (JsonElement each : product.getAsJsonArray("skus")) {
                if (each.getAsJsonObject().get("productCode").getAsString().equals(item.get("productCode").getAsString())) {
                    sku = each.getAsJsonObject();
                }
            }
            if (sku == null) {
                return null;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("spuHsid", product.get("spuHsid").getAsString());
        row.addProperty("productName", product.get("productName").getAsString());
        row.addProperty("productPic", CatalogueHandlers.url(shop, product.get("imageUrl").getAsString()));
        row.addProperty("skuType", product.get("skuType").getAsString());
        row.addProperty("displayPrice", sku.get(dealer ? "discountPrice" : "marketPrice").getAsDouble());
        row.addProperty("noDisplayPrice", dealer ? sku.get("agentPrice").getAsDouble() : 0);
        row.addProperty("isSelectSku", chosen ? 1 : 0);
        if (chosen) {
            row.addProperty("productCode", sku.get("productCode").getAsString());
            row.addProperty("spuName", sku.get("spuName").getAsString());
            row.addProperty("buyQty", item.get("buyQty").getAsInt());
            row.addProperty("services", "[]");
            row.add("selectedStandard", selectedStandard(product, sku));
        }
        return row;
    }

    /** attributeCode to the index of the SKU's value among the row's values of the SKUs on sale. */
    static JsonObject selectedStandard(JsonObject product, JsonObject sku) {
        JsonObject selected = new JsonObject();
        for (JsonElement mine : sku.getAsJsonArray("speList")) {
            String code = mine.getAsJsonObject().get("attributeCode").getAsString();
            List<String> values = new ArrayList<String>();
            for (JsonElement each : product.getAsJsonArray("skus")) {
                if (DetailHandlers.OFF_SHELF.equals(each.getAsJsonObject().get("productStatus").getAsString())) {
                    continue;
                }
                for (JsonElement spec : each.getAsJsonObject().getAsJsonArray("speList")) {
                    JsonObject attribute = spec.getAsJsonObject();
                    String value = attribute.get("attributeValue").getAsString();
                    if (attribute.get("attributeCode").getAsString().equals(code) && !values.contains(value)) {
                        values.add(value);
                    }
                }
            }
            selected.addProperty(code, values.indexOf(mine.getAsJsonObject().get("attributeValue").getAsString()));
        }
        return selected;
    }
}

/*
 * The shop server replacement's services of the product page, the spec choice and adding to the
 * cart (issue 10), on the catalogue's "products" (each with its "skus" and "services"):
 * - PL003 (spuHsid, hsid): the product's variants, as the page's SPUBean list.
 * - NA001 (spuHsid: a product's spuHsid, or one SKU's productHsid): its SKUs with their spec
 *   values, its services and its unit, as one SkuAndServicesBean.
 * - S2001 with productCode, buyNo, cityCode: adds the SKU to the logged-in user's cart; the
 *   answer's data is the number of lines in the cart. (S2001 with shoppingList instead, the
 *   cart's change of quantities, is the cart's own, issue 11.)
 * SKUs off the shelf ("@!@5702") are neither shown nor sold. What the app calls "sellQty" (shown
 * as 库存) is the SKU's stockQty.
 *
 * The carts are kept in the state's data under "carts": user name -> array of lines
 *   {"hsid": line id, "productCode", "productHsid", "spuHsid", "buyNo", "cityCode"},
 * one line per SKU (adding a SKU again raises its buyNo); line ids are unique over all carts.
 * ShopState.cart(userName) gives a user's lines; sku(state, productCode) below is there for the
 * cart's services too.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import shopserver.ShopServer.ShopError;

class DetailHandlers {

    static final String OFF_SHELF = "@!@5702";

    static void register(final ShopServer shop) {
        final ShopState state = shop.state();

        // PL003: the variants of the product
        shop.on("PL003", call -> {
            JsonObject product = product(state, call.param("spuHsid"), call.param("hsid"));
            JsonArray spus = new JsonArray();
            for (JsonElement element : product.getAsJsonArray("skus")) {
                JsonObject sku = element.getAsJsonObject();
                if (OFF_SHELF.equals(sku.get("productStatus").getAsString())) {
                    continue;
                }
                JsonObject spu = new JsonObject();
                spu.add("spuHsid", product.get("spuHsid"));
                spu.add("productHsid", sku.get("productHsid"));
                spu.add("productCode", sku.get("productCode"));
                spu.add("productName", product.get("productName"));
                spu.add("spuName", sku.get("spuName"));
                spu.add("marketPrice", sku.get("marketPrice"));
                spu.add("discountPrice", sku.get("discountPrice"));
                spu.add("agentPrice", sku.get("agentPrice"));
                spu.add("sellQty", sku.get("stockQty"));
                spu.add("categoryHsid", product.get("categoryHsid"));
                spu.addProperty("prodcutPic", CatalogueHandlers.url(shop, product.get("imageUrl").getAsString()));
                spu.add("unitConvertList", product.get("unitConvertList"));
                spus.add(spu);
            }
            return new ShopServer.Reply(spus);
        });

        // NA001: the SKUs, their spec values and the services of the product (registered after
        // CatalogueHandlers' NA001, which it replaces: stock as sellQty, no SKU off the shelf,
        // service values as the dialogs show them)
        shop.on("NA001", call -> {
            String spuHsid = call.required("spuHsid");
            JsonObject product = product(state, spuHsid, spuHsid);
            JsonArray skuList = new JsonArray();
            for (JsonElement element : product.getAsJsonArray("skus")) {
                JsonObject sku = element.getAsJsonObject();
                if (OFF_SHELF.equals(sku.get("productStatus").getAsString())) {
                    continue;
                }
                JsonObject bean = new JsonObject();
                bean.add("productHsid", sku.get("productHsid"));
                bean.add("productCode", sku.get("productCode"));
                bean.add("productName", product.get("productName"));
                bean.addProperty("prodcutPic", CatalogueHandlers.url(shop, product.get("imageUrl").getAsString()));
                bean.add("spuName", sku.get("spuName"));
                bean.add("skuType", product.get("skuType"));
                bean.addProperty("sellQty", sku.get("stockQty").getAsString());
                bean.add("marketPrice", sku.get("marketPrice"));
                bean.add("discountPrice", sku.get("discountPrice"));
                bean.add("agentPrice", sku.get("agentPrice"));
                bean.add("speList", sku.get("speList"));
                skuList.add(bean);
            }
            // service values may be dictionary codes: the dialogs show them as they come
            JsonArray services = new JsonArray();
            for (JsonElement element : product.getAsJsonArray("services")) {
                JsonObject service = element.getAsJsonObject().deepCopy();
                JsonElement name = state.dict().get(service.get("serviceValue").getAsString());
                if (name != null) {
                    service.add("serviceValue", name);
                }
                services.add(service);
            }
            JsonObject data = new JsonObject();
            data.add("displayProductUnit", product.get("productUnit"));
            data.add("services", services);
            data.add("skuList", skuList);
            return new ShopServer.Reply(data);
        });

        // S2001 with productCode: into the user's cart
        shop.on("S2001", call -> {
            JsonObject user = state.sessionUser(call);
            JsonObject sku = sku(state, call.required("productCode"));
            if (sku == null || OFF_SHELF.equals(sku.get("productStatus").getAsString())) {
                throw new ShopError("0000001", "商品已下架");
            }
            int buyNo;
            try {
                buyNo = Integer.parseInt(call.required("buyNo"));
            } catch (NumberFormatException e) {
                buyNo = 0;
            }
            if (buyNo < 1) {
                throw new ShopError("0000001", "购买数量无效");
            }
            JsonArray cart = state.cart(user.get("userName").getAsString());
            JsonObject line = null;
            for (JsonElement element : cart) {
                if (element.getAsJsonObject().get("productCode").equals(sku.get("productCode"))) {
                    line = element.getAsJsonObject();
                }
            }
            int inCart = line == null ? 0 : line.get("buyNo").getAsInt();
            if (inCart + buyNo > sku.get("stockQty").getAsInt()) {
                throw new ShopError("0000001", "库存不足");
            }
            if (line == null) {
                line = new JsonObject();
                line.addProperty("hsid", nextLineHsid(state));
                line.add("productCode", sku.get("productCode"));
                line.add("productHsid", sku.get("productHsid"));
                line.add("spuHsid", CatalogueHandlers.productOfSku(state, sku.get("productHsid").getAsLong()).get("spuHsid"));
                cart.add(line);
            }
            line.addProperty("buyNo", inCart + buyNo);
            line.addProperty("cityCode", call.param("cityCode"));
            return new ShopServer.Reply(cart.size(), "加入购物车成功");
        });
    }

    /** The product with this spuHsid, else the one holding the SKU with this productHsid. */
    static JsonObject product(ShopState state, String spuHsid, String hsid) throws ShopError {
        JsonObject product = null;
        try {
            product = spuHsid == null || spuHsid.isEmpty() ? null
                    : CatalogueHandlers.product(state, Long.parseLong(spuHsid));
            if (product == null && hsid != null && !hsid.isEmpty()) {
                product = CatalogueHandlers.productOfSku(state, Long.parseLong(hsid));
            }
        } catch (NumberFormatException e) {
            product = null;
        }
        if (product == null) {
            throw new ShopError("0000001", "商品不存在");
        }
        return product;
    }

    /** The SKU with this product code, or null. */
    static JsonObject sku(ShopState state, String productCode) {
        for (JsonElement element : state.data.getAsJsonArray("products")) {
            for (JsonElement sku : element.getAsJsonObject().getAsJsonArray("skus")) {
                if (sku.getAsJsonObject().get("productCode").getAsString().equals(productCode)) {
                    return sku.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static long nextLineHsid(ShopState state) {
        long max = 0;
        for (String userName : state.data.getAsJsonObject("carts").keySet()) {
            for (JsonElement line : state.data.getAsJsonObject("carts").getAsJsonArray(userName)) {
                max = Math.max(max, line.getAsJsonObject().get("hsid").getAsLong());
            }
        }
        return max + 1;
    }
}

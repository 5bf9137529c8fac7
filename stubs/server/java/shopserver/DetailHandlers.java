/*
 * The shop server replacement's services of the product page and the spec choice, on
 * the catalogue's "products" (each with its "skus" and "services"):
 * - PL003 (spuHsid, hsid): the product's variants, as the page's SPUBean list.
 * - NA001 (spuHsid: a product's spuHsid, or one SKU's productHsid): its SKUs with their spec
 *   values, its services and its unit, as one SkuAndServicesBean.
 * SKUs off the shelf ("@!@5702") are not shown. What the app calls "sellQty" (shown as 库存) is
 * the SKU's stockQty. Adding to the cart (S2001 with productCode) is OrderHandlers' S2001, into
 * ShopState.cart.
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
            // a service value that is a dictionary code goes as its name: the dialogs show it as is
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
}

/*
 * The shop server replacement's services of home, cities, categories, product lists, search, product detail and smart shop.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import shopserver.ShopServer.ShopError;

class CatalogueHandlers {

    /** Rows of a product list page when the request does not say. */
    static final int PAGE_SIZE = 10;

    static void register(final ShopServer shop) {
        final ShopState state = shop.state();

        // IN001: the home page's category slots of the city
        shop.on("IN001", call -> {
            JsonObject city = city(state, call);
            JsonArray slots = new JsonArray();
            for (JsonObject slot : ofCity(state, "indexTypes", city)) {
                JsonObject answer = slot.deepCopy();
                answer.addProperty("imageUrl", url(shop, slot.get("imageUrl").getAsString()));
                slots.add(answer);
            }
            return new ShopServer.Reply(slots);
        });

        // IP001: the home page's banners of the city
        shop.on("IP001", call -> {
            JsonObject city = city(state, call);
            JsonArray banners = new JsonArray();
            for (JsonObject banner : ofCity(state, "banners", city)) {
                JsonObject answer = banner.deepCopy();
                answer.addProperty("imageUrl", url(shop, banner.get("imageUrl").getAsString()));
                // link type 1 is a web page of the server, type 2 names a product (its spuHsid)
                if (banner.get("linkType").getAsInt() == 1) {
                    answer.addProperty("linkUrl", url(shop, banner.get("linkUrl").getAsString()));
                }
                banners.add(answer);
            }
            return new ShopServer.Reply(banners);
        });

        // IF001: the home page's product groups of the city, each a category with its products
        shop.on("IF001", call -> {
            JsonObject city = city(state, call);
            JsonArray groups = new JsonArray();
            for (JsonObject group : ofCity(state, "homeGroups", city)) {
                JsonObject category = category(state, group.get("categoryHsid").getAsLong());
                JsonObject answer = new JsonObject();
                answer.addProperty("categoryHsid", category.get("hsid").getAsLong());
                answer.addProperty("categoryCode", category.get("categoryCode").getAsString());
                answer.addProperty("categoryName", category.get("categoryName").getAsString());
                answer.addProperty("parentid", category.get("parentHsid").getAsLong());
                answer.addProperty("categoryLevel", category.get("categoryLevel").getAsInt());
                answer.addProperty("seq", category.get("seq").getAsInt());
                answer.addProperty("showSeq", group.get("showSeq").getAsInt());
                JsonArray products = new JsonArray();
                for (JsonElement spuHsid : group.getAsJsonArray("spuHsids")) {
                    JsonObject product = product(state, spuHsid.getAsLong());
                    if (product != null) {
                        products.add(homeProduct(shop, state, product, city));
                    }
                }
                answer.add("productStandardList", products);
                groups.add(answer);
            }
            return new ShopServer.Reply(groups);
        });

        // II001: the smart-shop entry was tapped; counted per city in the state's "smartShopVisits"
        shop.on("II001", call -> {
            String cityCode = city(state, call).get("cityCode").getAsString();
            if (!state.data.has("smartShopVisits")) {
                state.data.add("smartShopVisits", new JsonObject());
            }
            JsonObject visits = state.data.getAsJsonObject("smartShopVisits");
            visits.addProperty(cityCode, visits.has(cityCode) ? visits.get(cityCode).getAsInt() + 1 : 1);
            return new ShopServer.Reply(null);
        });

        // HP702: the category tree: first-level categories (navis) and, by their hsid, their
        // second-level ones (secondNavis)
        shop.on("HP702", call -> {
            JsonObject city = city(state, call);
            JsonArray navis = new JsonArray();
            JsonObject secondNavis = new JsonObject();
            for (JsonObject category : categories(state)) {
                if (category.get("categoryLevel").getAsInt() == 1) {
                    navis.add(categoryInfo(shop, category, city));
                    JsonArray children = new JsonArray();
                    for (JsonObject child : children(state, category.get("hsid").getAsLong())) {
                        children.add(categoryInfo(shop, child, city));
                    }
                    secondNavis.add(category.get("hsid").getAsString(), children);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("navis", navis);
            answer.add("secondNavis", secondNavis);
            return new ShopServer.Reply(answer);
        });

        // NL001 (category tab) and INL01 (opened from the home page): the products of each
        // second-level category under a first-level one, page by page
        ShopServer.Handler sections = call -> {
            JsonObject city = city(state, call);
            long naviHsid = number(call, "naviHsid");
            JsonObject first = category(state, naviHsid);
            if (first.get("categoryLevel").getAsInt() != 1) {
                throw new ShopError("0000001", "不是一级分类");
            }
            int page = number(call, "pageNo", 1);
            int size = number(call, "page", PAGE_SIZE);
            int totalPageCount = 0;
            JsonArray answer = new JsonArray();
            for (JsonObject child : children(state, naviHsid)) {
                List<JsonObject> products = sorted(state, call, inCategory(state, child.get("hsid").getAsLong()));
                totalPageCount = Math.max(totalPageCount, pageCount(products.size(), size));
                JsonObject section = new JsonObject();
                section.addProperty("secondNaviHsid", child.get("hsid").getAsString());
                section.addProperty("secondNaviName", child.get("naviName").getAsString());
                section.add("secondNaviList", listPage(shop, state, products, page, size, city, call));
                answer.add(section);
            }
            return new ShopServer.Reply(answer).page(page, totalPageCount);
        };
        shop.on("NL001", sections);
        shop.on("INL01", sections);

        // NS001 (from a category) and IS001 (from a search): a product list, page by page.
        // iSearch IS0001 matches product names with serarchContext, IS0002 takes the products of
        // the category naviHsid (with those of its children)
        ShopServer.Handler list = call -> {
            JsonObject city = city(state, call);
            List<JsonObject> found;
            if ("IS0001".equals(call.param("iSearch"))) {
                String query = call.required("serarchContext").trim().toLowerCase();
                found = new ArrayList<JsonObject>();
                for (JsonObject product : products(state)) {
                    if (product.get("productName").getAsString().toLowerCase().contains(query)) {
                        found.add(product);
                    }
                }
            } else {
                long naviHsid = number(call, "naviHsid");
                category(state, naviHsid);
                found = inCategory(state, naviHsid);
                for (JsonObject child : children(state, naviHsid)) {
                    found.addAll(inCategory(state, child.get("hsid").getAsLong()));
                }
            }
            List<JsonObject> products = sorted(state, call, found);
            int page = number(call, "pageNo", 1);
            int size = number(call, "page", PAGE_SIZE);
            return new ShopServer.Reply(listPage(shop, state, products, page, size, city, call))
                    .page(page, pageCount(products.size(), size));
        };
        shop.on("NS001", list);
        shop.on("IS001", list);

        // NA001 (a product's SKUs and services) is DetailHandlers'

        // PL004: the hot search keywords
        shop.on("PL004", call -> {
            JsonArray keyWords = new JsonArray();
            for (JsonElement keyWord : state.data.getAsJsonArray("keywords")) {
                JsonObject answer = new JsonObject();
                answer.add("keyWord", keyWord);
                keyWords.add(answer);
            }
            return new ShopServer.Reply(keyWords);
        });
    }

    /** The request's city: its cityCode among the opened cities, the first one when not given. */
    static JsonObject city(ShopState state, ShopServer.Call call) throws ShopError {
        String cityCode = call.param("cityCode");
        for (JsonElement element : state.cities()) {
            JsonObject city = element.getAsJsonObject();
            if (cityCode == null || cityCode.isEmpty() || city.get("cityCode").getAsString().equals(cityCode)) {
                return city;
            }
        }
        throw new ShopError("0000001", "当前城市未开通");
    }

    /** The entries of a seed list (banners, indexTypes, homeGroups) for the city, in showSort/showSeq order. */
    static List<JsonObject> ofCity(ShopState state, String key, JsonObject city) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement element : state.data.getAsJsonArray(key)) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("cityCode").getAsString().equals(city.get("cityCode").getAsString())) {
                found.add(entry);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(order(a), order(b));
            }

            private int order(JsonObject entry) {
                return (entry.has("showSort") ? entry.get("showSort") : entry.get("showSeq")).getAsInt();
            }
        });
        return found;
    }

    static List<JsonObject> categories(ShopState state) {
        List<JsonObject> categories = new ArrayList<JsonObject>();
        for (JsonElement element : state.data.getAsJsonArray("categories")) {
            categories.add(element.getAsJsonObject());
        }
        return categories;
    }

    /** The category with this hsid; an error answer when there is none. */
    static JsonObject category(ShopState state, long hsid) throws ShopError {
        for (JsonObject category : categories(state)) {
            if (category.get("hsid").getAsLong() == hsid) {
                return category;
            }
        }
        throw new ShopError("0000001", "分类不存在");
    }

    static List<JsonObject> children(ShopState state, long parentHsid) {
        List<JsonObject> children = new ArrayList<JsonObject>();
        for (JsonObject category : categories(state)) {
            if (category.get("parentHsid").getAsLong() == parentHsid) {
                children.add(category);
            }
        }
        return children;
    }

    static List<JsonObject> products(ShopState state) {
        List<JsonObject> products = new ArrayList<JsonObject>();
        for (JsonElement element : state.data.getAsJsonArray("products")) {
            products.add(element.getAsJsonObject());
        }
        return products;
    }

    /** The product (SPU) with this spuHsid, or null. */
    static JsonObject product(ShopState state, long spuHsid) {
        for (JsonObject product : products(state)) {
            if (product.get("spuHsid").getAsLong() == spuHsid) {
                return product;
            }
        }
        return null;
    }

    /** The product one of whose SKUs has this productHsid, or null. */
    static JsonObject productOfSku(ShopState state, long productHsid) {
        for (JsonObject product : products(state)) {
            for (JsonElement sku : product.getAsJsonArray("skus")) {
                if (sku.getAsJsonObject().get("productHsid").getAsLong() == productHsid) {
                    return product;
                }
            }
        }
        return null;
    }

    static List<JsonObject> inCategory(ShopState state, long categoryHsid) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject product : products(state)) {
            if (product.get("categoryHsid").getAsLong() == categoryHsid) {
                found.add(product);
            }
        }
        return found;
    }

    /** The SKU a list shows for the product: its first one on sale, else its first. */
    static JsonObject shownSku(JsonObject product) {
        JsonArray skus = product.getAsJsonArray("skus");
        for (JsonElement sku : skus) {
            if ("@!@5701".equals(sku.getAsJsonObject().get("productStatus").getAsString())) {
                return sku.getAsJsonObject();
            }
        }
        return skus.get(0).getAsJsonObject();
    }

    /** What the product sold over all its SKUs. */
    static int sold(JsonObject product) {
        int sold = 0;
        for (JsonElement sku : product.getAsJsonArray("skus")) {
            sold += sku.getAsJsonObject().get("sellQty").getAsInt();
        }
        return sold;
    }

    /**
     * The products in the order the list asks: sortPrice or sortSellCount "0" is the active
     * column (price as the user sees it: discount price for a dealer, isAgent "1", else market
     * price; sales over all SKUs), sortSymbol "asc" or "desc"; with neither active, catalogue order.
     */
    static List<JsonObject> sorted(ShopState state, ShopServer.Call call, List<JsonObject> products) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(products);
        final boolean agent = "1".equals(call.param("isAgent"));
        Comparator<JsonObject> order = null;
        if ("0".equals(call.param("sortPrice"))) {
            order = new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    String price = agent ? "discountPrice" : "marketPrice";
                    return Double.compare(shownSku(a).get(price).getAsDouble(), shownSku(b).get(price).getAsDouble());
                }
            };
        } else if ("0".equals(call.param("sortSellCount"))) {
            order = new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Integer.compare(sold(a), sold(b));
                }
            };
        }
        if (order != null) {
            Collections.sort(sorted, "desc".equals(call.param("sortSymbol")) ? Collections.reverseOrder(order) : order);
        }
        return sorted;
    }

    static int pageCount(int rows, int size) {
        return (rows + size - 1) / size;
    }

    /** One page of products as the list rows (ProductListBean) read them. */
    static JsonArray listPage(ShopServer shop, ShopState state, List<JsonObject> products, int page, int size,
            JsonObject city, ShopServer.Call call) {
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < products.size() && i < page * size; i++) {
            JsonObject product = products.get(i);
            JsonObject sku = shownSku(product);
            double minDiscountPrice = Double.MAX_VALUE;
            for (JsonElement each : product.getAsJsonArray("skus")) {
                minDiscountPrice = Math.min(minDiscountPrice, each.getAsJsonObject().get("discountPrice").getAsDouble());
            }
            JsonObject row = new JsonObject();
            row.addProperty("hsid", sku.get("productHsid").getAsLong());
            row.addProperty("spuHsid", product.get("spuHsid").getAsLong());
            row.addProperty("cityCode", city.get("cityCode").getAsString());
            row.addProperty("displayName", product.get("productName").getAsString());
            row.addProperty("imageUrl", url(shop, product.get("imageUrl").getAsString()));
            row.addProperty("marketPrice", sku.get("marketPrice").getAsDouble());
            row.addProperty("discountPrice", sku.get("discountPrice").getAsDouble());
            row.addProperty("agentPrice", sku.get("agentPrice").getAsDouble());
            row.addProperty("minDiscountPrice", minDiscountPrice);
            row.addProperty("skuType", product.get("skuType").getAsString());
            rows.add(row);
        }
        return rows;
    }

    /** A product as the home page's groups (HomePageProductBean) read it. */
    static JsonObject homeProduct(ShopServer shop, ShopState state, JsonObject product, JsonObject city)
            throws ShopError {
        JsonObject sku = shownSku(product);
        JsonObject category = category(state, product.get("categoryHsid").getAsLong());
        JsonObject answer = new JsonObject();
        answer.addProperty("hsid", sku.get("productHsid").getAsString());
        answer.addProperty("spuHsid", product.get("spuHsid").getAsString());
        answer.addProperty("cityCode", city.get("cityCode").getAsString());
        answer.addProperty("cityName", city.get("cityName").getAsString());
        answer.addProperty("categoryHsid", category.get("hsid").getAsString());
        answer.addProperty("categoryCode", category.get("categoryCode").getAsString());
        answer.addProperty("productCode", sku.get("productCode").getAsString());
        answer.addProperty("productName", product.get("productName").getAsString());
        answer.addProperty("brandName", product.get("brandName").getAsString());
        answer.addProperty("marketPrice", sku.get("marketPrice").getAsString());
        answer.addProperty("discountPrice", sku.get("discountPrice").getAsString());
        answer.addProperty("agentPrice", sku.get("agentPrice").getAsString());
        answer.addProperty("productStatus", sku.get("productStatus").getAsString());
        answer.addProperty("productUnit", product.get("productUnit").getAsString());
        answer.addProperty("stockQty", sku.get("stockQty").getAsString());
        answer.addProperty("sellQty", sku.get("sellQty").getAsString());
        answer.addProperty("sellCount", String.valueOf(sold(product)));
        answer.addProperty("createdate", product.get("createdate").getAsString());
        answer.addProperty("imageUrl", url(shop, product.get("imageUrl").getAsString()));
        answer.addProperty("skuType", product.get("skuType").getAsString());
        return answer;
    }

    /** A category as the category tab (CategoryInfoBean) reads it, for the city. */
    static JsonObject categoryInfo(ShopServer shop, JsonObject category, JsonObject city) {
        JsonObject answer = new JsonObject();
        answer.addProperty("hsid", category.get("hsid").getAsLong());
        answer.addProperty("cityCode", city.get("cityCode").getAsString());
        answer.addProperty("cityName", city.get("cityName").getAsString());
        answer.addProperty("categoryCode", category.get("categoryCode").getAsString());
        answer.addProperty("categoryName", category.get("categoryName").getAsString());
        answer.addProperty("parentid", category.get("parentHsid").getAsInt());
        answer.addProperty("parentHsid", category.get("parentHsid").getAsInt());
        answer.addProperty("categoryLevel", category.get("categoryLevel").getAsInt());
        answer.addProperty("isVaild", "1");
        answer.addProperty("seq", category.get("seq").getAsInt());
        answer.addProperty("showSeq", category.get("seq").getAsInt());
        answer.addProperty("naviName", category.get("naviName").getAsString());
        answer.addProperty("imageUrl", url(shop, category.get("imageUrl").getAsString()));
        return answer;
    }

    /** A path of the seed data as a URL of this server. */
    static String url(ShopServer shop, String path) {
        return shop.url().substring(0, shop.url().length() - "/app".length()) + path;
    }

    /** A whole-number parameter; an error answer when it is missing or not a number. */
    static long number(ShopServer.Call call, String name) throws ShopError {
        try {
            return Long.parseLong(call.required(name));
        } catch (NumberFormatException e) {
            throw new ShopError("0000001", "参数" + name + "格式错误");
        }
    }

    /** A positive whole-number parameter, or the default when it is not given. */
    static int number(ShopServer.Call call, String name, int byDefault) throws ShopError {
        if (call.param(name) == null || call.param(name).isEmpty()) {
            return byDefault;
        }
        int value = (int) number(call, name);
        if (value <= 0) {
            throw new ShopError("0000001", "参数" + name + "格式错误");
        }
        return value;
    }
}

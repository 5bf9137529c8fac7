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

public class ShopState {

    final JsonObject data;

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
}

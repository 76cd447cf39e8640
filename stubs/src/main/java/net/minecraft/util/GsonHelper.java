// Stand-in for Minecraft 1.20.1: GsonHelper (JSON member reading).
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public final class GsonHelper {
    private GsonHelper() {}

    private static JsonElement member(JsonObject json, String key, String expected) {
        if (!json.has(key)) throw new JsonSyntaxException("Missing " + key + ", expected to find a " + expected);
        return json.get(key);
    }

    /** getAsString(json, key). */
    public static String m_13906_(JsonObject json, String key) {
        JsonElement e = member(json, key, "string");
        // The error text quotes the raw element, where Minecraft names its kind, such as "an
        // array".
        if (!e.isJsonPrimitive()) throw new JsonSyntaxException("Expected " + key + " to be a string, was " + e);
        return e.getAsString();
    }

    /** getAsInt(json, key, fallback). */
    public static int m_13824_(JsonObject json, String key, int fallback) {
        if (!json.has(key)) return fallback;
        JsonElement e = json.get(key);
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()) throw new JsonSyntaxException("Expected " + key + " to be a Int, was " + e);
        return e.getAsInt();
    }

    /** getAsJsonArray(json, key). */
    public static JsonArray m_13933_(JsonObject json, String key) {
        JsonElement e = member(json, key, "JsonArray");
        if (!e.isJsonArray()) throw new JsonSyntaxException("Expected " + key + " to be a JsonArray, was " + e);
        return e.getAsJsonArray();
    }
}

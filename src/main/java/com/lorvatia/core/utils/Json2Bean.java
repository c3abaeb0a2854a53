package com.lorvatia.core.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON <-> bean through Gson.
 */
public class Json2Bean {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static String toJsonFromBean(Object bean) {
        return GSON.toJson(bean);
    }

    /**
     * Bean from JSON; null for blank text. Malformed JSON throws JsonSyntaxException.
     */
    public static <T> T getT(String json, Class<T> clazz) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        return GSON.fromJson(json, clazz);
    }

    /**
     * List of beans from a JSON array; empty list for blank text.
     */
    public static <T> List<T> getList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        JsonElement element = JsonParser.parseString(json);
        if (!element.isJsonArray()) {
            return list;
        }
        JsonArray array = element.getAsJsonArray();
        for (JsonElement item : array) {
            list.add(GSON.fromJson(item, clazz));
        }
        return list;
    }
}

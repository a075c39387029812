/*
 * Turns org.json objects and arrays into Java objects through one shared Gson, by printing them to
 * JSON text and parsing that text again.
 */
package com.ellara.light.publicutils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * JSON转实体(Gson)，JSON的键即字段名
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    /**
     * json为null或与实体对不上时返回null
     */
    public static <T> T convert(JSONObject json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json.toString(), cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * 返回ArrayList；array为null时为空列表
     */
    public static <T> ArrayList<T> convertList(JSONArray array, Class<T> cls) {
        if (array == null) {
            return new ArrayList<>();
        }
        // The parameterized ArrayList type makes Gson build cls elements; a raw ArrayList would
        // give maps for JSON objects instead.
        return GSON.fromJson(array.toString(), TypeToken.getParameterized(ArrayList.class, cls).getType());
    }
}

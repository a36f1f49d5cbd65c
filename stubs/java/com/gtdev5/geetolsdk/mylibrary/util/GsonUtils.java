// Stand-in for the maker's SDK class com.gtdev5.geetolsdk.mylibrary.util.GsonUtils: JSON to bean
// with Gson, null when the text does not parse.
package com.gtdev5.geetolsdk.mylibrary.util;

import com.google.gson.Gson;

public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T getFromClass(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}

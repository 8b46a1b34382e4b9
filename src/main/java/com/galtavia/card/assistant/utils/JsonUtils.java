/*
 * Converts between JSON text and Java objects with Gson. Parsing uses one shared instance, and a
 * parse failure shows a toast and yields null.
 */
package com.galtavia.card.assistant.utils;

import com.galtavia.card.assistant.App;

/**
 * description：json 解析工具类
 */
public class JsonUtils {
    private static com.google.gson.Gson gson = null;

    static {
        if (gson == null) {
            gson = new com.google.gson.Gson();
        }

    }

    /**
     * json解析成bean
     */
    public static <T> T fromJson(String gsonString, Class<T> cls) {
        T t = null;
        if (gson != null) {
            try {
                t = gson.fromJson(gsonString, cls);
            } catch (Exception e) {
                ToastUtils.showToast(App.instance,"json数据解析失败");
            }
        }
        return t;
    }

    /**
     * bean转成json
     */
    public static String toJson(Object t) {
        com.google.gson.Gson gsons = null;
        com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();
        // A new Gson is built on each call; it writes null fields as null and leaves characters
        // such as < and = unescaped.
        gsons = builder.serializeNulls().disableHtmlEscaping().create();
        String json = null;
        if (gsons != null) {
            json = gsons.toJson(t);
        }
        return json;
    }

}

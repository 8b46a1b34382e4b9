package com.galtavia.card.assistant.utils;

import com.galtavia.card.assistant.App;

/**
 * description：json 解析工具类
 */
public class JsonUtils {
    private static com.c.b.f gson = null;

    static {
        if (gson == null) {
            gson = new com.c.b.f();
        }

    }

    /**
     * json解析成bean
     */
    public static <T> T fromJson(String gsonString, Class<T> cls) {
        T t = null;
        if (gson != null) {
            try {
                t = gson.a(gsonString, cls);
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
        com.c.b.f gsons = null;
        com.c.b.g builder = new com.c.b.g();
        gsons = builder.a().b().c();
        String json = null;
        if (gsons != null) {
            json = gsons.a(t);
        }
        return json;
    }

}

// Stand-in for the app's API server (the real one cannot be had here): JSON in and out, by Gson.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/** Objects become maps (in their order), arrays lists, numbers Double. */
public final class Json {
    private static final Gson GSON = new Gson();

    private Json() {
    }

    public static Map<String, Object> parseObject(String text) {
        Map<String, Object> object = GSON.fromJson(text, new TypeToken<Map<String, Object>>() { }.getType());
        if (object == null) {
            throw new IllegalArgumentException("not a JSON object");
        }
        return object;
    }

    public static String write(Object value) {
        return GSON.toJson(value);
    }
}

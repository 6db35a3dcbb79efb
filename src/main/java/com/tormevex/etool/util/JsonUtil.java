/*
 * Converts a JsonEntity to a JSONObject through JsonConverter, or to a flat map of its top-level
 * keys with every value turned into its String.valueOf text.
 */
package com.tormevex.etool.util;

import com.tormevex.etool.common.JsonConverter;
import com.tormevex.etool.common.JsonEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    public static JSONObject toJson(JsonEntity object) {
        return JsonConverter.toJsonObject(object);
    }

    public static Map toMap(JsonEntity object) {
        JSONObject json = JsonConverter.toJsonObject(object);
        Map map = new HashMap();
        try {
            if (json != null) {
                Iterator nameItr = json.keys();
                while (nameItr.hasNext()) {
                    String name = (String) nameItr.next();
                    Object value = json.get(name);
                    // Nested objects and arrays become their JSON text, and a JSON null becomes
                    // the text "null".
                    map.put(name,String.valueOf(value));
                }
            }
        } catch (JSONException e) {

        }
        // A null JSONObject gives an empty map, and a JSONException gives the entries read so far;
        // callers never get null.
        return map;
    }
}

package com.tormevex.etool.common;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonConverter {

    /**
     * Null when the entity is missing or its text is not a JSON object.
     */
    public static JSONObject toJsonObject(JsonEntity entity) {
        if (entity == null || entity.getText() == null) {
            return null;
        }
        try {
            // A JSON array or a bare value throws here and yields null, just like malformed text.
            return new JSONObject(entity.getText());
        } catch (JSONException e) {
            return null;
        }
    }
}

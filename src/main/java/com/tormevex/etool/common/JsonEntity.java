package com.tormevex.etool.common;

/**
 * A text that is expected to hold one JSON object.
 */
public class JsonEntity {
    /**
     * The text may be null, and JsonConverter treats a null text as no object.
     */
    private final String text;

    public JsonEntity(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

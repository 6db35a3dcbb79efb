package com.tormevex.etool.common;

/**
 * The body of one server answer.
 */
public class HttpResult extends JsonEntity {

    /**
     * The body may be any text, and JsonConverter returns null when it is not a JSON object.
     */
    public HttpResult(String body) {
        super(body);
    }
}

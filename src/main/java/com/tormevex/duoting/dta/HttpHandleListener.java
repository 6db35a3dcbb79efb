/*
 * Receives a finished request's url, its raw result and the parsed JSON, or an error message.
 */
package com.tormevex.duoting.dta;

import com.tormevex.etool.common.HttpResult;

import org.json.JSONObject;

public interface HttpHandleListener {

    void onComplete(String url, HttpResult res, JSONObject json);

    void onFail(String url, String errorMsg);

}

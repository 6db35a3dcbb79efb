/*
 * Receives one request's outcome: a result object on success, or a message on failure.
 */
package com.tormevex.etool.common.dta;

public interface HttpModuleHandleListener {
    void onComplete(Object request, Object result);

    void onFail(Object request, String message);
}

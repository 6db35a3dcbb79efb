/*
 * Gets the original request object back, together with either a response map or error text.
 */
package com.tormevex.duoting.dta;

import java.util.Map;

public interface HttpModuleHandleListener {
    void onComplete(Object request, Map response);

    void onFail(Object request, String errorMsg);
}

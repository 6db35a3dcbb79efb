/*
 * A callback pair that reports either a result object or an error message.
 */
package com.tormevex.duoting.dta;

public interface CallBackListener {
    void onSuccess(Object obj);

    void onFail(String errorMsg);

}

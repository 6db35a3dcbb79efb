/*
 * Receives the result of sending feedback. On failure it only shows a toast and leaves the screen
 * open for another try. On success it thanks the user and closes the screen.
 */
package com.tormevex.duoting;

import com.tormevex.duoting.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.ToastUtil;

import java.util.Map;

class FeedbackSubmitListener implements HttpModuleHandleListener {
    final FeedToMeActivity activity;

    FeedbackSubmitListener(FeedToMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(Object result, String message) {
        ToastUtil.show(activity, "发送失败!");
    }

    @Override
    public void onComplete(Object result, Map params) {
        ToastUtil.show(activity, "感谢反馈!");
        activity.finish();
    }
}

/*
 * Stand-in for the WeChat open SDK. There is no WeChat app on this host, so requests are not
 * delivered: sendReq answers false, as the real SDK does when WeChat is missing.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // Ignores its arguments, and both calls always answer false; the real SDK reaches an
        // installed WeChat.
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}

/*
 * Stand-in for the WeChat open SDK (sign-in and share through the WeChat app, not rebuilt here).
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}

/*
 * Stand-in for the WeChat open SDK: what every request to the WeChat app carries.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
    public String transaction;
}

/*
 * Shared constants: two WeChat app id strings, the type strings "buy", "seller", "group" and
 * "p2p", and integer request codes; Tabhome returns to its first tab when an activity result
 * arrives with requestCode10008.
 */
package com.tormevex.duoting;

public class AppConstants {

    public static final String wechatAppIdPrimary = "YOUR_WECHAT_APP_ID";

    public static final String wechatAppIdSecondary = "YOUR_SECONDARY_WECHAT_APP_ID";

    public static final int requestCode10001 = 10001;
    public static final String buyType = "buy";
    public static final String sellerType = "seller";
    public static final int requestCode10002 = 10002;
    public static final String groupType = "group";
    public static final String p2pType = "p2p";
    public static final int requestCode10004 = 10004;
    public static final int requestCode10006 = 10006;
    public static final int requestCode10007 = 10007;
    public static final int requestCode10009 = 10009;
    public static final int requestCode10008 = 10008;
}

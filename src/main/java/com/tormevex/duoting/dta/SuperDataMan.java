/*
 * Base class for the data managers. It wraps the SharedPreferences from PrefsUtil in typed static
 * get and save helpers, and it turns request objects into form-encoded POSTs. Each request flows
 * from handle to handleRequest: the network is checked, params come from reflection or a ready
 * NameValuePair list, aid and imei are appended, and HttpExecutor runs the post. The result is
 * parsed to a JSONObject, which each handle variant converts for its own listener, either into a
 * Map built against the request's class or through an IHttpJsonConvert.
 */
package com.tormevex.duoting.dta;

import android.content.SharedPreferences;

import com.tormevex.duoting.XiaoYouApplication;
import com.tormevex.etool.common.DeviceInfo;
import com.tormevex.etool.common.HttpRequestHandler;
import com.tormevex.etool.common.HttpResult;
import com.tormevex.etool.common.PrefsUtil;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.common.http.HttpExecutor;
import com.tormevex.etool.util.AppLog;
import com.tormevex.etool.util.JsonUtil;
import com.tormevex.etool.util.NetworkUtils;
import com.tormevex.etool.util.ReflectionUtil;
import com.tormevex.etool.util.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SuperDataMan {
    /**
     * The base endpoint for module requests. handleRequest(module, viewId, ...) appends the module
     * and viewid query parameters to it.
     */
    protected static final String HTTP_URL = "http://reader.example/ireader/module.s";

    /**
     * Preference key holding the formatted date on which setShowUpdateToday last ran.
     */
    protected static final String CONFIG_UPDATE_TODAY = "config_update_today";

    public static final String SETTING_2G = "setting_2g";
    public static final String SETTING_PLAY_CLOSE = "setting_play_close";
    public static final String SETTING_PLAY_BACKGROUND = "setting_play_background";

    /**
     * Every save uses commit, which writes synchronously, so the value is stored when the method
     * returns. All overloads read and write the SharedPreferences that PrefsUtil returns for the
     * application.
     */
    public static void savePref(String key, String val) {
        SharedPreferences config = PrefsUtil.getPrefs(XiaoYouApplication.getInstance());
        SharedPreferences.Editor ed = config.edit();

        ed.putString(key, val);

        ed.commit();
    }

    public static String getPref(String key, String defVal) {
        SharedPreferences config = PrefsUtil.getPrefs(XiaoYouApplication.getInstance());
        return config.getString(key, defVal);
    }

    /**
     * val is unboxed for putLong, so a null Long throws a NullPointerException, and
     * getPref(String, Long) unboxes defVal the same way.
     */
    public static void savePref(String key, Long val) {
        SharedPreferences config = PrefsUtil.getPrefs(XiaoYouApplication.getInstance());
        SharedPreferences.Editor ed = config.edit();

        ed.putLong(key, val);

        ed.commit();
    }

    public static Long getPref(String key, Long defVal) {
        SharedPreferences config = PrefsUtil.getPrefs(XiaoYouApplication.getInstance());
        return config.getLong(key, defVal);
    }

    public static void savePref(String key, boolean val) {
        PrefsUtil.getPrefs(XiaoYouApplication.getInstance()).edit().putBoolean(key, val).commit();
    }

    public static boolean getPref(String key, boolean defVal) {
        return PrefsUtil.getPrefs(XiaoYouApplication.getInstance()).getBoolean(key, defVal);
    }

    public static void savePref(String key, int val) {
        PrefsUtil.getPrefs(XiaoYouApplication.getInstance()).edit().putInt(key, val).commit();
    }

    public static int getPref(String key, int defVal) {
        return PrefsUtil.getPrefs(XiaoYouApplication.getInstance()).getInt(key, defVal);
    }

    public static void removePref(String key) {
        PrefsUtil.getPrefs(XiaoYouApplication.getInstance()).edit().remove(key).commit();
    }

    /**
     * Builds "aid=<encoded>&imei=<encoded>&", with a trailing '&' so more pairs can follow. For
     * example, an aid of "a b" is written as "a+b". If encoding throws, for instance on a null aid
     * or imei, the exception is dropped and whatever was already appended is returned.
     */
    public String fullRequestParams() {
        DeviceInfo bi = DeviceInfo.getInstance(XiaoYouApplication.getInstance());
        String imei = bi.getImei();
        String aid = bi.getAid();

        StringBuilder params = new StringBuilder("");
        try {
            params.append("aid=").append(URLEncoder.encode(aid, "utf-8")).append("&");
            params.append("imei=").append(URLEncoder.encode(imei, "utf-8")).append("&");
        } catch (Exception e) {
        }

        return params.toString();
    }

    /**
     * Appends aid and then imei to the caller's list in place, after anything it already holds. If
     * the aid step throws, neither pair is added; if only imei fails, aid alone is added.
     */
    public void fullRequestParams(List<NameValuePair> params) {
        DeviceInfo bi = DeviceInfo.getInstance(XiaoYouApplication.getInstance());
        String imei = bi.getImei();
        String aid = bi.getAid();

        try {
            params.add(new BasicNameValuePair("aid", URLEncoder.encode(aid, "utf-8")));
            params.add(new BasicNameValuePair("imei", URLEncoder.encode(imei, "utf-8")));
        } catch (Exception e) {
        }
    }

    /**
     * 处理module请求，反射成params
     * 
     * @param module
     * @param viewId
     * @param request
     * @param listener
     */
    protected void handle(String module, String viewId, final Object request, final HttpModuleHandleListener listener) {
        // Wraps the caller's listener. The parsed JSON is mapped through ReflectionUtil against
        // the request's class, and the original request object is handed back with the map or the
        // error.
        handleRequest(module, viewId, request, new HttpHandleListener() {

            @Override
            public void onComplete(String url, HttpResult res, JSONObject json) {
                Map response = ReflectionUtil.jsonToMap(request.getClass(), json);
                listener.onComplete(request, response);

            }

            @Override
            public void onFail(String url, String errorMsg) {
                listener.onFail(request, errorMsg);
            }
        });
    }

    protected void handle(String url, final Object request, final HttpModuleHandleListener listener) {
        // Works like the module variant, except that the caller supplies the full url and
        // handleRequest adds a trailing '&' to it.
        handleRequest(url, request, new HttpHandleListener() {

            @Override
            public void onComplete(String url, HttpResult res, JSONObject json) {
                Map response = ReflectionUtil.jsonToMap(request.getClass(), json);
                listener.onComplete(request, response);

            }

            @Override
            public void onFail(String url, String errorMsg) {
                listener.onFail(request, errorMsg);
            }
        });
    }

    /**
     * Posts the params (a Map, or a List of NameValuePair) to the url; the listener gets what the
     * converter makes of the answer's text.
     */
    public void handle(String url, Object params, final com.tormevex.etool.common.dta.HttpModuleHandleListener listener,
            final IHttpJsonConvert convert) {
        // A Map becomes pairs through String.valueOf, so a null key or value is sent as the text
        // "null". Any other params must be a List, because the cast fails for other types. Either
        // way a new list is built, so the aid and imei that handleRequest appends never reach the
        // caller's list.
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        if (params instanceof Map) {
            for (Object o : ((Map) params).entrySet()) {
                Map.Entry e = (Map.Entry) o;
                nameValues.add(new BasicNameValuePair(String.valueOf(e.getKey()), String.valueOf(e.getValue())));
            }
        } else {
            nameValues.addAll((List<NameValuePair>) params);
        }
        handleRequest(url, nameValues, new HttpHandleListener() {

            @Override
            public void onComplete(String url, HttpResult res, JSONObject json) {
                // The JSONObject built by handleRequest is ignored here, because convert works on
                // the raw response text.
                listener.onComplete(url, convert.convert(res.getText()));
            }

            @Override
            public void onFail(String url, String errorMsg) {
                listener.onFail(url, errorMsg);
            }
        });
    }

    /**
     * 处理请求，反射成params
     * 
     * @param url
     * @param request
     * @param listener
     */
    public void handleRequest(String url, Object request, final HttpHandleListener listener) {
        // When offline, a toast is shown and onFail gets an empty url and message before any
        // request is built.
        if (!NetworkUtils.isNetworkAvailable(XiaoYouApplication.getInstance())) {
            ToastUtil.show(XiaoYouApplication.getInstance(), "连不上网络咯!");
            listener.onFail("", "");
        } else {
            // A trailing '&' is always added; for example, a url ending in "?h=X" becomes "?h=X&".
            String request_url = url + "&";

            AppLog.debug("request url:" + request_url);
            // A List request is used as it is, so the aid and imei pairs below are appended to the
            // caller's own list. Any other object is turned into pairs by ReflectionUtil.
            List<NameValuePair> nameValues = request instanceof List ? (List<NameValuePair>) request
                    : ReflectionUtil.toNameValuePairs(request);
            fullRequestParams(nameValues);

            try {
                HttpPost post = new HttpPost(request_url);
                post.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                post.setEntity(new UrlEncodedFormEntity(nameValues, "UTF-8"));

                // 设置request
                HttpRequestHandler requestHandler = new HttpRequestHandler(new HttpRequestHandler.Callback() {

                    @Override
                    public void onComplete(String url, HttpResult res) {
                        // A null result is reported as "data is null". Otherwise the listener gets
                        // both the raw result and the JSON that JsonUtil makes of it.
                        if (res == null) {
                            listener.onFail(url, "data is null");
                        } else {
                            JSONObject json = JsonUtil.toJson(res);
                            listener.onComplete(url, res, json);
                        }
                    }
                });
                HttpExecutor.execute(requestHandler, new HttpUriRequest[]{post});

            } catch (Exception e) {
                // Any exception while building or submitting the post, such as an encoding error,
                // reaches onFail with the url and the exception message, which may be null.
                AppLog.debug("fail to fetch data: ", e);
                listener.onFail(request_url, e.getMessage());
            }
        }
    }

    /**
     * 处理module请求，反射成params
     * 
     * @param module
     * @param viewId
     * @param request
     * @param listener
     */
    protected void handleRequest(String module, String viewId, Object request, final HttpHandleListener listener) {
        if (!NetworkUtils.isNetworkAvailable(XiaoYouApplication.getInstance())) {
            ToastUtil.show(XiaoYouApplication.getInstance(), "连不上网络咯!");
            listener.onFail("", "");
        } else {
            // module and viewId are joined without encoding; for example, "feed" and
            // "feed_main_insert" give HTTP_URL + "?module=feed&viewid=feed_main_insert&".
            String request_url = HTTP_URL + "?module=" + module + "&viewid=" + viewId + "&";

            AppLog.debug("request url:" + request_url);
            // Unlike the url variant, this variant always converts the request by reflection and
            // never uses it as a ready list.
            List<NameValuePair> nameValues = ReflectionUtil.toNameValuePairs(request);
            fullRequestParams(nameValues);

            try {
                HttpPost post = new HttpPost(request_url);
                post.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                post.setEntity(new UrlEncodedFormEntity(nameValues, "UTF-8"));

                // 设置request
                HttpRequestHandler requestHandler = new HttpRequestHandler(new HttpRequestHandler.Callback() {

                    @Override
                    public void onComplete(String url, HttpResult res) {
                        if (res == null) {
                            listener.onFail(url, "data is null");
                        } else {
                            JSONObject json = JsonUtil.toJson(res);
                            listener.onComplete(url, res, json);
                        }
                    }
                });
                HttpExecutor.execute(requestHandler, new HttpUriRequest[]{post});

            } catch (Exception e) {
                AppLog.debug("fail to fetch data: ", e);
                listener.onFail(request_url, e.getMessage());
            }
        }
    }
}

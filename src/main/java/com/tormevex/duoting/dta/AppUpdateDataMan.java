/*
 * Fetches the app update description and tracks whether the update prompt was recorded for today.
 * listAppUpdate posts the device's aid and imei as a form to the update endpoint. It reads title,
 * url, remark, ver and verCode from the JSON answer into an AppUpdate and hands that to the
 * listener, and any failure goes to onFail instead. isShowUpdateToday and setShowUpdateToday keep
 * today's formatted date in a preference, so the prompt can be limited to once per day.
 */
package com.tormevex.duoting.dta;

import com.tormevex.duoting.XiaoYouApplication;
import com.tormevex.etool.util.AppLog;
import com.tormevex.etool.util.DateFormatter;
import com.tormevex.etool.util.JsonUtil;
import com.tormevex.etool.util.NetworkUtils;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.common.HttpRequestHandler;
import com.tormevex.etool.common.HttpResult;
import com.tormevex.etool.common.http.HttpExecutor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

public class AppUpdateDataMan extends SuperDataMan {

    private static AppUpdateDataMan appUpdateDataMan;

    private AppUpdateDataMan() {
    }

    public static synchronized AppUpdateDataMan getAppUpdateDataMan() {
        if (appUpdateDataMan == null) {
            appUpdateDataMan = new AppUpdateDataMan();
        }

        return appUpdateDataMan;
    }

    public void listAppUpdate(final com.tormevex.etool.common.dta.HttpModuleHandleListener listener) {
        // When offline, a toast is shown and onFail gets an empty url and message, and no request
        // is made.
        if (!NetworkUtils.isNetworkAvailable(XiaoYouApplication.getInstance())) {
            ToastUtil.show(XiaoYouApplication.getInstance(), "连不上网络咯!");
            listener.onFail("", "");
        } else {
            String request_url = "http://listen.example/appapi/api.s?h=ListenAppUpdateHandler";

            AppLog.debug("request url:" + request_url);
            List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
            // Only the aid and imei pairs from the base class are sent, because this path builds
            // its own post instead of going through handleRequest.
            fullRequestParams(nameValues);

            try {
                HttpPost request = new HttpPost(request_url);
                request.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                request.setEntity(new UrlEncodedFormEntity(nameValues, "UTF-8"));
                HttpExecutor.execute(new HttpRequestHandler(new HttpRequestHandler.Callback() {

                    @Override
                    public void onComplete(String url, HttpResult res) {
                        // A null result fails with "data is null". A missing or mistyped field
                        // makes the JSONObject getters throw, which is caught below and reported
                        // as "json parse error". The same text is used when JsonUtil returns no
                        // JSON.
                        if (res == null) {
                            listener.onFail(url, "data is null");
                        } else {
                            JSONObject json = JsonUtil.toJson(res);

                            try {
                                if (json != null) {
                                    AppUpdate appUpdate = new AppUpdate();
                                    appUpdate.setTitle(json.getString("title"));
                                    appUpdate.setUrl(json.getString("url"));
                                    appUpdate.setRemark(json.getString("remark"));
                                    appUpdate.setVer(json.getString("ver"));
                                    appUpdate.setVerCode(json.getInt("verCode"));

                                    listener.onComplete(url, appUpdate);
                                } else {
                                    listener.onFail(url, "json parse error");
                                }

                            } catch (Exception ex) {
                                listener.onFail(url, "json parse error");
                            }
                        }
                    }
                }), new HttpUriRequest[]{request});

            } catch (Exception e) {
                // Reached when building or submitting the post throws, and the listener gets the
                // url and the exception message.
                AppLog.debug("fail to fetch data: ", e);
                listener.onFail(request_url, e.getMessage());
            }
        }

    }

    /**
     * True when the stored date equals today's formatted date, for example a value saved by
     * setShowUpdateToday earlier the same day. Once the date changes, the two strings differ and
     * it returns false.
     */
    public boolean isShowUpdateToday() {
        String today = DateFormatter.formatDate(System.currentTimeMillis());
        String pref = getPref(CONFIG_UPDATE_TODAY, "");
        if (pref.equals(today)) {
            return true;
        } else {
            return false;
        }
    }

    public void setShowUpdateToday() {
        savePref(CONFIG_UPDATE_TODAY, DateFormatter.formatDate(System.currentTimeMillis()));
    }

}

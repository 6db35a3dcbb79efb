/*
 * Sends a batch of Apache HTTP requests one after another on a single new thread. Each request
 * gets a fresh DefaultHttpClient with a 15 second timeout and the system proxy. The body is
 * decoded as UTF-8 and wrapped in an HttpResult only for status 200. The URL and result go to
 * HttpRequestHandler.complete, which posts them to the main thread in request order.
 */
package com.tormevex.etool.common.http;

import com.tormevex.duoting.XiaoYouApplication;
import com.tormevex.etool.common.HttpClientUtils;
import com.tormevex.etool.common.HttpRequestHandler;
import com.tormevex.etool.common.HttpResult;
import com.tormevex.etool.util.AppLog;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpExecutor {
    /**
     * 15000 ms, used for both the connect timeout and the read timeout.
     */
    private static final int TIME_OUT = 1000 * 15;

    /**
     * Sends each request on a worker thread; the handler gets each answer on the main thread, or
     * null when the request failed or the server did not answer 200.
     */
    public static void execute(final HttpRequestHandler handler, final HttpUriRequest[] requests) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (HttpUriRequest request : requests) {
                    String url = request.getURI().toString();
                    HttpResult result = null;
                    // A new client for each request, shut down in finally so its connections close
                    // even after an exception.
                    DefaultHttpClient client = new DefaultHttpClient();
                    HttpClientUtils.setTimeout(client, TIME_OUT);
                    HttpClientUtils.configure(client, XiaoYouApplication.getInstance());
                    try {
                        HttpResponse response = client.execute(request);
                        // The body is read before the status is checked, so a non-200 answer is
                        // consumed too and then dropped.
                        String body = EntityUtils.toString(response.getEntity(), "utf-8");
                        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                            result = new HttpResult(body);
                        }
                    } catch (Exception e) {
                        AppLog.debug("request failed: " + url, e);
                    } finally {
                        client.getConnectionManager().shutdown();
                    }
                    // Called for every request, including failures, so the handler gets exactly
                    // one answer per request.
                    handler.complete(url, result);
                }
            }
        }).start();
    }
}

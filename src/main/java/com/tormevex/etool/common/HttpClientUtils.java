/*
 * Static helpers that prepare an Apache HttpClient before use. setTimeout applies one value in
 * milliseconds to both the connect timeout and the socket read timeout. configure sets the system
 * default proxy as the client's route, but only when a host is set and the port is positive.
 */
package com.tormevex.etool.common;

import android.content.Context;
import android.net.Proxy;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpConnectionParams;

public class HttpClientUtils {

    public static void setTimeout(HttpClient client, int millis) {
        HttpConnectionParams.setConnectionTimeout(client.getParams(), millis);
        HttpConnectionParams.setSoTimeout(client.getParams(), millis);
    }

    /**
     * Routes the client through the system's proxy when one is set.
     */
    public static void configure(HttpClient client, Context context) {
        String host = Proxy.getDefaultHost();
        int port = Proxy.getDefaultPort();
        if (host != null && port > 0) {
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(host, port));
        }
    }
}

/*
 * Posts a multipart form to a URL with Apache HttpClient and returns the response body as text.
 * Non-blank string fields become UTF-8 parts, and an existing file becomes a part named file. Only
 * status 200 or 206 bodies are read; any other status gives null, and every exception is rethrown
 * unchanged through sneakyThrow.
 */
package com.tormevex.etool.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

import com.tormevex.etool.common.HttpClientUtils;

public class MultipartUploader {

    public static String upload(String url, Map texts, File file) {
        try {
            HttpPost request = new HttpPost(url);
            MultipartEntity mEntity = new MultipartEntity();

            if (texts != null && !texts.isEmpty()) {
                Iterator i = texts.entrySet().iterator();
                while (i.hasNext()) {
                    Map.Entry e = (Map.Entry) i.next();
                    // Values must be Strings; null or whitespace-only values are skipped, and a
                    // non-String value fails the cast and is rethrown.
                    if (e.getValue() != null && ((String) e.getValue()).trim().length() > 0) {
                        mEntity.addPart((String) e.getKey(), new StringBody((String) e.getValue(), Charset.forName("UTF-8")));
                    }
                }
            }
            // With a null or nonexistent file, only the text parts are sent.
            if (file != null && file.exists()) {
                mEntity.addPart("file", new FileBody(file));
            }
            request.setEntity(mEntity);
            StringBuffer sb = new StringBuffer();
            String jsonText = null;
            HttpClient httpClient = new DefaultHttpClient();
            // A fresh client is made for each call, with its timeout set through HttpClientUtils
            // to 100000.
            HttpClientUtils.setTimeout(httpClient, 100000);
            HttpResponse response = httpClient.execute(request);
            int status = response.getStatusLine().getStatusCode();
            if (status != HttpStatus.SC_OK && status != HttpStatus.SC_PARTIAL_CONTENT) {
                jsonText = null;
            } else {
                // >>> try to get response into String, could be json format.
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    InputStream instream = entity.getContent();
                    // Lines are joined without separators, so newlines in the body are dropped;
                    // decoding uses the platform default charset.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                }
                // Abort releases the connection once the body has been read.
                request.abort();
                jsonText = sb.toString();
            }
            return jsonText;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure turns the cast into nothing, so the original throwable is thrown; the
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
